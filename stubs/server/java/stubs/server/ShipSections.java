// Stand-in for the app's API server, ship side: the filters of ship/list, trade/list and shipRecord/list, and what ship/detail shows beyond the posted fields.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Hooks on the ship, trade and shipRecord sections of Listings. A ship with no reported position is
 * placed at its 所在地 port (ports.txt), reported at its publish time; its 常去城市 and 船闸 are
 * counted over its owner's posts of the same ship.
 */
class ShipSections {

    /** Name -> {latitude, longitude}; names ending in 船闸 are locks. */
    private final Map<String, double[]> places = new LinkedHashMap<>();
    private final Listings listings;

    ShipSections(ApiServer s) {
        listings = s.listings;
        new BufferedReader(new InputStreamReader(ShipSections.class.getResourceAsStream("/ports.txt"), StandardCharsets.UTF_8))
                .lines().filter(line -> !line.startsWith("#") && !line.trim().isEmpty()).forEach(line -> {
                    String[] p = line.trim().split("\\s+");
                    places.put(p[0], new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[2])});
                });
        Listings.Section ship = listings.sections.get("ship");
        ship.filter = searchFilter("suozaidi", "daodadi");
        ship.extra = this::shipDetail;
        listings.sections.get("trade").filter = (q, d) -> q.get("tradeType").isEmpty() || q.get("tradeType").equals(str(d, "typeid"));
        // The ship picker and the ship form's preload send no isMyPage: the record list is always the caller's own fleet.
        listings.sections.get("shipRecord").filter = (q, d) -> listings.listings.get(str(d, "aid")).owner == q.login().mid;
    }

    /**
     * The goods/ship list filter (GoodsOrShipListRequest): from/to (comma-separated places, "不限"
     * or empty for any) against the stored fields, tonnage bounds on dunwei, title, and period
     * 1 = published within 7 days, 2 = within 30 days.
     */
    static BiPredicate<ApiServer.Req, JsonObject> searchFilter(String fromField, String toField) {
        return (q, d) -> names(q.get("from"), str(d, fromField)) && names(q.get("to"), str(d, toField))
                && str(d, "title").contains(q.get("title")) && tonnage(q, str(d, "dunwei"))
                && (q.getInt("period", 0) != 1 && q.getInt("period", 0) != 2
                || now() - Long.parseLong(str(d, "pubdate")) <= (q.getInt("period", 0) == 1 ? 7 : 30) * 86400L);
    }

    private static boolean names(String wanted, String have) {
        for (String w : wanted.split("[,，]")) {
            w = w.trim().replaceAll("[市港]$", "");
            if (w.isEmpty() || w.equals("不限") || w.equals("全国") || have.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tonnage(ApiServer.Req q, String dunwei) {
        String low = q.get("lowerUnit"), high = q.get("upperUnit");
        try {
            double t = Double.parseDouble(dunwei);
            return (low.isEmpty() || t >= Double.parseDouble(low)) && (high.isEmpty() || t <= Double.parseDouble(high));
        } catch (NumberFormatException e) {
            return low.isEmpty() && high.isEmpty();
        }
    }

    /** Position (degrees x 1e6, as ShipModel reads it), ship record's mmsi, cities and chuanzha. */
    private void shipDetail(Listings.Listing l, JsonObject o) {
        double[] at = places.get(port(str(o, "suozaidi")));
        if (!o.has("lat") && at != null) {
            o.addProperty("lat", Math.round(at[0] * 1e6));
            o.addProperty("lon", Math.round(at[1] * 1e6));
            o.addProperty("lasttime", str(o, "pubdate"));
        }
        Listings.Listing record = listings.listings.get(str(o, "shipRecordId"));
        if (record != null && record.section.path.equals("shipRecord") && record.data.has("mmsi")) {
            o.add("mmsi", record.data.get("mmsi"));
        }
        Map<String, Integer> cities = new LinkedHashMap<>();
        Map<String, Integer> locks = new LinkedHashMap<>();
        for (Listings.Listing post : listings.listings.values()) {
            if (post.section != l.section || post.owner != l.owner || !str(post.data, "title").equals(str(o, "title"))) {
                continue;
            }
            String from = str(post.data, "suozaidi");
            cities.merge(port(from).isEmpty() ? from : port(from), 1, Integer::sum);
            Set<String> passed = new HashSet<>();
            for (String to : str(post.data, "daodadi").split("[,，]")) {
                to = to.trim();
                if (to.isEmpty()) {
                    continue;
                }
                cities.merge(port(to).isEmpty() ? to : port(to), 1, Integer::sum);
                double[] a = places.get(port(from)), b = places.get(port(to));
                for (Map.Entry<String, double[]> lock : places.entrySet()) {
                    if (a != null && b != null && lock.getKey().endsWith("船闸")
                            && (a[1] - lock.getValue()[1]) * (b[1] - lock.getValue()[1]) < 0) {
                        passed.add(lock.getKey());
                    }
                }
            }
            passed.forEach(lock -> locks.merge(lock, 1, Integer::sum));
        }
        o.add("cities", areas(cities));
        o.add("chuanzha", areas(locks));
    }

    /** [{city, times}], most frequent first. */
    private static JsonArray areas(Map<String, Integer> counts) {
        JsonArray list = new JsonArray();
        counts.entrySet().stream().filter(e -> !e.getKey().isEmpty())
                .sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
                    JsonObject a = new JsonObject();
                    a.addProperty("city", e.getKey());
                    a.addProperty("times", e.getValue());
                    list.add(a);
                });
        return list;
    }

    /** The table port named in the text ("武汉阳逻港" -> "武汉"), or "". */
    private String port(String text) {
        return places.keySet().stream().filter(p -> !p.endsWith("船闸") && text.contains(p)).findFirst().orElse("");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
