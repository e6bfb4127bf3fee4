// Stand-in for the app's API server, map side: ship positions (mapships.txt), follows, daily look-ups, tracks, ship seeking and the area lists (areas.txt, ports.txt).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The ships of mapships.txt, last reported the given minutes before the server started; a ship's
 * aid is its MMSI, and ship postings with a position and an MMSI show as green ships too. Contact
 * phones show once the user spent one of the day's look-ups on the ship (3 a day, members 20;
 * code 36865 when none are left). A user may follow 5 ships (code 32769 beyond). Tracks are made
 * up from the position: the ship swings 0.2 degrees each way along its heading every 4 days.
 */
class ShipMap {

    static final int LOOKUPS = 3;
    static final int MEMBER_LOOKUPS = 20;
    static final int FOLLOWS = 5;
    private static final long HOUR = 3600;

    static class Ship {
        String mmsi, name, sog, tonnage, length, width, draught, seal, phone, linkman, dest, empty;
        double lat, lon;
        int hdg, type;
        long time;
        final Map<String, Integer> visited = new LinkedHashMap<>();
        final Map<String, Integer> locks = new LinkedHashMap<>();
    }

    private final Map<String, Ship> ships = new LinkedHashMap<>();
    private final List<Map<String, Object>> providers = new ArrayList<>();
    /** Port name -> {latitude, longitude}; the locks apart. */
    private final Map<String, double[]> ports = new LinkedHashMap<>();
    private final List<Map<String, Object>> locks = new ArrayList<>();
    /** Province, city or district name, or an id of the areas answer -> the port cities it covers. */
    private final Map<String, Set<String>> covers = new HashMap<>();
    private final List<Map<String, Object>> provinces = new ArrayList<>();
    private final List<Map<String, Object>> picker = new ArrayList<>();
    /** Mid -> followed MMSI -> the mobile given with the follow. */
    private final Map<Long, Map<String, String>> follows = new HashMap<>();
    /** Aid -> mids that spent a look-up on it. */
    private final Map<String, Set<Long>> viewed = new HashMap<>();
    /** "mid day" -> look-ups spent. */
    private final Map<String, Integer> spent = new HashMap<>();
    private final Listings listings;

    ShipMap(ApiServer s) {
        listings = s.listings;
        load(s);
        s.route("areas", q -> provinces);
        s.route("ship/areas", q -> new ApiServer.Page(ApiServer.GSON.toJson(map("provinces", picker))));
        s.route("ship/chuanzhas", q -> new ApiServer.Page(ApiServer.GSON.toJson(locks)));
        s.route("shipLocation/queryServiceProviders", q -> providers);
        s.route("shipLocation/locationSearch", this::locationSearch);
        s.route("shipLocation/queryShipsByWords", q -> find(q.get("words")).stream()
                .map(sh -> json(sh, q.user)).collect(Collectors.toList()));
        s.route("shipLocation/queryDetailByMmsi", q -> json(ship(q.get("mmsi"), 36866), q.user));
        s.route("shipLocation/shipDetail", q -> detail(q, "ship"));
        s.route("shipLocation/shipRecordDetail", q -> detail(q, "shipRecord"));
        s.route("shipLocation/queryLast3DaysLocation", q -> {
            Ship sh = ships.get(q.get("mmsi"));
            List<Map<String, Object>> route = new ArrayList<>();
            for (double[] p : sh == null ? Collections.<double[]>emptyList() : track(sh, sh.time - 72 * HOUR, sh.time)) {
                String t = String.valueOf((long) p[2]);
                route.add(map("mmsi", sh.mmsi, "lat", Math.round(p[0] * 1e6), "lon", Math.round(p[1] * 1e6),
                        "lastTime", t, "lasttime", t));
            }
            return route;
        });
        s.route("shipLocation/queryLocations", q -> {
            Ship sh = ship(q.get("mmsi"), 1);
            long from, to;
            try {
                DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
                from = epoch(LocalDate.parse(q.get("timeStart"), f));
                to = epoch(LocalDate.parse(q.get("timeEnd"), f).plusDays(1)) - 1;
            } catch (RuntimeException e) {
                throw ApiServer.fail("请选择开始和结束日期");
            }
            SimpleDateFormat label = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return track(sh, Math.max(from, to - 31 * 24 * HOUR), to).stream().map(p -> map("lat", p[0], "lng", p[1],
                    "lastDate", label.format(new Date((long) p[2] * 1000)))).collect(Collectors.toList());
        });
        s.route("shipLocation/getRestCount", q -> String.valueOf(rest(q.login())));
        s.route("shipLocation/viewDetail", q -> {
            Users.User u = q.login();
            String aid = q.get("aid");
            Listings.Listing l = listings.listings.get(aid);
            Set<Long> seen = ships.containsKey(aid) ? viewed.computeIfAbsent(aid, k -> new HashSet<>())
                    : l != null && l.section.path.equals("ship") ? l.viewers : null;
            if (seen == null) {
                throw ApiServer.fail("该船舶不存在");
            }
            if (!seen.contains(u.mid)) {
                if (rest(u) <= 0) {
                    throw new ApiServer.ApiError(36865, "今日查看次数已用完，升级后可查看更多");
                }
                spent.merge(u.mid + " " + LocalDate.now(), 1, Integer::sum);
                seen.add(u.mid);
            }
            return "查看成功";
        });
        s.route("shipLocation/addConcern", q -> {
            Map<String, String> mine = follows(q.login());
            String mmsi = ship(q.get("mmsi"), 1).mmsi;
            if (mine.containsKey(mmsi)) {
                throw ApiServer.fail("已关注该船舶");
            }
            if (mine.size() >= FOLLOWS) {
                throw new ApiServer.ApiError(32769, "关注船舶已达上限" + FOLLOWS + "条，请升级船舶容量");
            }
            mine.put(mmsi, q.get("mobile"));
            return "关注成功";
        });
        s.route("shipLocation/cancelConcern", q -> {
            if (follows(q.login()).remove(q.get("mmsi")) == null) {
                throw ApiServer.fail("未关注该船舶");
            }
            return "已取消关注";
        });
        s.route("shipLocation/queryMyConcerns", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            follows(q.login()).forEach((mmsi, mobile) -> rows.add(followed(ships.get(mmsi), q.user, mobile)));
            int from = (Math.max(1, q.getInt("_index", 1)) - 1) * 10;
            return map("records", rows.stream().skip(from).limit(10).collect(Collectors.toList()), "size", 10);
        });
        s.route("shipLocation/queryMyConcernInfos", q -> map("usedCount", String.valueOf(follows(q.login()).size()),
                "concernCount", String.valueOf(FOLLOWS), "expireTime", "0"));
        s.route("att/search", q -> find(q.get("search")).stream().map(sh -> record(sh, q.user)).collect(Collectors.toList()));
        s.route("seekShip/seekShipsByLocation", q -> {
            List<Ship> found = new ArrayList<>();
            for (Ship sh : ships.values()) {
                boolean near = q.get("city").isEmpty()
                        ? Math.hypot(sh.lat - num(q.get("locationY")), sh.lon - num(q.get("locationX"))) <= 1
                        : covers.getOrDefault(q.get("city"), Collections.emptySet()).contains(port(sh));
                if (near && between(sh.tonnage, q.get("minTonne"), q.get("maxTonne"))) {
                    found.add(sh);
                }
            }
            return found.stream().map(sh -> record(sh, q.user)).collect(Collectors.toList());
        });
        s.route("seekShip/seekShips", q -> {
            q.login();
            Set<String> cities = new HashSet<>();
            for (String id : q.get("city").split(",")) {
                cities.addAll(covers.getOrDefault(id, Collections.emptySet()));
            }
            return String.valueOf(ships.values().stream().filter(sh -> cities.contains(port(sh))
                    && between(sh.tonnage, q.get("minTonne"), q.get("maxTonne"))).count());
        });
        s.route("seekShip/publish", q -> {
            Users.User u = q.login();
            for (String key : new String[]{"city", "cargo", "tonnage", "location", "destination", "minTonne", "maxTonne"}) {
                if (q.get(key).isEmpty()) {
                    throw ApiServer.fail("请填写完整的找船信息");
                }
            }
            int n = q.getInt("smsnum", 0);
            if (n <= 0) {
                throw ApiServer.fail("所选地点没有可发送短信的船舶");
            }
            String price = new BigDecimal(n).multiply(new BigDecimal("0.1")).setScale(2).toPlainString();
            return Profile.info(Profile.order(u, "seekShip", "群发找船短信" + n + "条", price), null);
        });
        // A ship found by name without a record is looked up with aid "0": its AIS position, in
        // 1/600000 degree.
        ApiServer.Handler[] record = new ApiServer.Handler[1];
        record[0] = s.route("shipRecord/detail", q -> {
            if (!q.get("aid").equals("0")) {
                return record[0].handle(q);
            }
            Ship sh = ships.containsKey(q.get("mmsi")) ? ships.get(q.get("mmsi"))
                    : find(q.get("pyname")).stream().findFirst().orElseThrow(() -> ApiServer.fail("未查询到该船舶"));
            Map<String, Object> o = record(sh, q.user);
            o.put("x", Math.round((Double) o.get("x") * 600000));
            o.put("y", Math.round((Double) o.get("y") * 600000));
            return o;
        });
    }

    private void load(ApiServer s) {
        for (String[] p : lines("/ports.txt")) {
            if (p[0].endsWith("船闸")) {
                locks.add(map("chuanzhaming", p[0]));
            } else {
                ports.put(p[0], new double[]{num(p[1]), num(p[2])});
            }
        }
        for (String[] p : lines("/areas.txt")) {
            String pid = String.valueOf(provinces.size() + 1);
            List<Map<String, Object>> cities = new ArrayList<>();
            List<Map<String, Object>> pickerCities = new ArrayList<>();
            for (int i = 1; i < p.length; i++) {
                String[] c = p[i].split(":");
                String cid = pid + String.format("%02d", i);
                List<String> districts = c.length > 1 ? Arrays.asList(c[1].split(",")) : new ArrayList<>();
                cities.add(map("cid", cid, "cname", c[0], "pid", pid));
                pickerCities.add(map("city", c[0], "dicts", districts));
                for (String name : concat(districts, c[0], cid, p[0], pid)) {
                    covers.computeIfAbsent(name, k -> new HashSet<>()).add(c[0]);
                }
            }
            provinces.add(map("pid", pid, "pname", p[0], "cities", cities));
            picker.add(map("province", p[0], "cities", pickerCities));
        }
        long now = System.currentTimeMillis() / 1000;
        for (String[] p : lines("/mapships.txt")) {
            if (p[0].equals("sp")) {
                providers.add(map("title", p[1], "lat", Math.round(num(p[2]) * 1e6), "lon", Math.round(num(p[3]) * 1e6),
                        "linkName", p[4], "mobile", p[5], "info", p[6], "img", ""));
                continue;
            }
            Ship sh = new Ship();
            sh.mmsi = p[0];
            sh.name = p[1];
            sh.lat = num(p[2]);
            sh.lon = num(p[3]);
            sh.sog = p[4];
            sh.hdg = Integer.parseInt(p[5]);
            sh.type = Integer.parseInt(p[6]);
            sh.tonnage = p[7];
            sh.length = p[8];
            sh.width = p[9];
            sh.draught = p[10];
            sh.seal = dash(p[11]);
            sh.time = now - Long.parseLong(p[12]) * 60;
            sh.phone = p[13];
            sh.linkman = p[14];
            sh.dest = dash(p[15]);
            sh.empty = dash(p[16]);
            counts(p[17], sh.visited);
            counts(p[18], sh.locks);
            ships.put(sh.mmsi, sh);
        }
    }

    /**
     * Red: followed ships; green: type 1 and ship postings; blue: type 2. Bounds: location1 and 2,
     * the top-left and bottom-right corners as "lonE6,latE6". Filters: type (1 green, 2 blue,
     * 3 followed), tonnage lowerUnit/upperUnit, timeType (reported within 2, 24, 48 or 72 hours),
     * cities (places visited at least times times) and chuanzhas (locks passed).
     */
    private Object locationSearch(ApiServer.Req q) {
        double[] a = corner(q.get("location1")), b = corner(q.get("location2"));
        Predicate<double[]> inside = p -> a == null || b == null
                || p[0] <= a[0] && p[0] >= b[0] && p[1] >= a[1] && p[1] <= b[1];
        String type = q.get("type").isEmpty() ? "0" : q.get("type");
        int hours = new int[]{0, 2, 24, 48, 72}[Math.max(0, Math.min(4, q.getInt("timeType", 0)))];
        int times = Math.max(1, q.getInt("times", 1));
        long now = System.currentTimeMillis() / 1000;
        Map<String, String> mine = q.user == null ? Collections.emptyMap() : follows(q.user);
        List<Object> red = new ArrayList<>(), green = new ArrayList<>(), blue = new ArrayList<>();
        for (Ship sh : ships.values()) {
            if (!inside.test(new double[]{sh.lat, sh.lon}) || hours > 0 && now - sh.time > hours * HOUR
                    || !between(sh.tonnage, q.get("lowerUnit"), q.get("upperUnit"))
                    || !any(q.get("cities"), n -> covers.getOrDefault(n, Collections.emptySet()).stream()
                    .anyMatch(c -> sh.visited.getOrDefault(c, 0) >= times))
                    || !any(q.get("chuanzhas"), sh.locks::containsKey)) {
                continue;
            }
            String code = mine.containsKey(sh.mmsi) ? "3" : String.valueOf(sh.type);
            if (type.equals("0") || type.equals(code)) {
                (code.equals("3") ? red : sh.type == 1 ? green : blue).add(followed(sh, q.user, mine.get(sh.mmsi)));
            }
        }
        for (Listings.Listing l : type.equals("0") || type.equals("1") ? listings.listings.values()
                : Collections.<Listings.Listing>emptyList()) {
            JsonObject o = l.section.path.equals("ship") ? listings.view(l, q.user) : new JsonObject();
            if (o.has("lat") && o.has("mmsi") && inside.test(new double[]{o.get("lat").getAsLong() / 1e6, o.get("lon").getAsLong() / 1e6})
                    && between(str(o, "dunwei"), q.get("lowerUnit"), q.get("upperUnit"))) {
                o.addProperty("cnname", str(o, "title"));
                o.addProperty("dest", str(o, "dunwei"));
                green.add(o);
            }
        }
        return map("red", red, "green", green, "blue", blue);
    }

    /** What ShipMapModel, ShipModel and ShipRecordDetailModel read; the phone only once looked up. */
    private Map<String, Object> json(Ship sh, Users.User u) {
        boolean seen = u != null && viewed.getOrDefault(sh.mmsi, Collections.emptySet()).contains(u.mid);
        return map("aid", sh.mmsi, "mmsi", sh.mmsi, "cnname", sh.name, "title", sh.name, "chuanming", sh.name,
                "lat", Math.round(sh.lat * 1e6), "lon", Math.round(sh.lon * 1e6), "hdg", sh.hdg,
                "cog", sh.hdg == 0 ? "" : String.valueOf(sh.hdg), "sog", sh.sog, "lasttime", String.valueOf(sh.time),
                "time", String.valueOf(sh.time), "dest", sh.tonnage, "dunwei", sh.tonnage, "length", sh.length,
                "chuanchang", sh.length, "width", sh.width, "chuankuan", sh.width, "draught", sh.draught,
                "chuanshen", sh.draught, "seal", sh.seal, "daodadi", sh.dest, "fangkong", sh.empty, "consumed", seen,
                "publishTel", seen ? sh.phone : "", "publishLinkMan", sh.linkman,
                "cities", areas(sh.visited), "chuanzha", areas(sh.locks));
    }

    /** A followed ship as ShipFollowModel reads it (x/y in millionths of a degree), also a red map ship. */
    private Map<String, Object> followed(Ship sh, Users.User u, String mobile) {
        Map<String, Object> o = json(sh, u);
        o.put("x", o.get("lon"));
        o.put("y", o.get("lat"));
        o.put("mobile", mobile);
        return o;
    }

    /** As ShipRecordListModel reads it: x/y in degrees, and the aid of the ship's record, if any. */
    private Map<String, Object> record(Ship sh, Users.User u) {
        Map<String, Object> o = json(sh, u);
        String aid = listings.listings.values().stream().filter(l -> l.section.path.equals("shipRecord")
                && sh.mmsi.equals(str(l.data, "mmsi"))).map(l -> str(l.data, "aid")).findFirst().orElse("");
        o.put("x", sh.lon);
        o.put("y", sh.lat);
        o.put("aid", aid);
        o.put("grabe", aid.isEmpty());
        return o;
    }

    private Object detail(ApiServer.Req q, String section) {
        Ship sh = ships.get(q.get("aid"));
        if (sh != null) {
            return json(sh, q.user);
        }
        Listings.Listing l = listings.listings.get(q.get("aid"));
        if (l == null || !l.section.path.equals(section)) {
            throw ApiServer.fail("该船舶信息不存在");
        }
        return listings.view(l, q.user);
    }

    private Ship ship(String mmsi, int code) {
        Ship sh = ships.get(mmsi);
        if (sh == null) {
            throw new ApiServer.ApiError(code, "未查询到该船舶，请核对MMSI");
        }
        return sh;
    }

    /** Ships whose name or MMSI contains the words. */
    private List<Ship> find(String words) {
        if (words.isEmpty()) {
            throw ApiServer.fail("请输入船名或MMSI");
        }
        return ships.values().stream().filter(sh -> sh.name.contains(words) || sh.mmsi.contains(words)).collect(Collectors.toList());
    }

    private Map<String, String> follows(Users.User u) {
        return follows.computeIfAbsent(u.mid, k -> new LinkedHashMap<>());
    }

    private int rest(Users.User u) {
        return (u.rank > 11 ? MEMBER_LOOKUPS : LOOKUPS) - spent.getOrDefault(u.mid + " " + LocalDate.now(), 0);
    }

    /** The nearest port: the ship's city. */
    private String port(Ship sh) {
        return ports.entrySet().stream().min((x, y) -> Double.compare(
                Math.hypot(x.getValue()[0] - sh.lat, x.getValue()[1] - sh.lon),
                Math.hypot(y.getValue()[0] - sh.lat, y.getValue()[1] - sh.lon))).get().getKey();
    }

    /** Points every 6 hours from from to to, none after the last report: {lat, lon, epoch seconds}. */
    private static List<double[]> track(Ship sh, long from, long to) {
        double dLat = Math.cos(Math.toRadians(sh.hdg));
        double dLon = Math.sin(Math.toRadians(sh.hdg)) / Math.cos(Math.toRadians(sh.lat));
        List<double[]> points = new ArrayList<>();
        for (long t = from; t <= Math.min(to, sh.time); t += 6 * HOUR) {
            double swing = 0.2 * Math.sin(2 * Math.PI * (sh.time - t) / (96 * HOUR));
            points.add(new double[]{sh.lat - swing * dLat, sh.lon - swing * dLon, t});
        }
        return points;
    }

    /** "lonE6,latE6" as {lat, lon}, or null. */
    private static double[] corner(String v) {
        String[] p = v.split(",");
        return p.length < 2 ? null : new double[]{Long.parseLong(p[1]) / 1e6, Long.parseLong(p[0]) / 1e6};
    }

    private static boolean between(String value, String low, String high) {
        double v = num(value);
        return (low.isEmpty() || v >= num(low)) && (high.isEmpty() || v <= num(high));
    }

    /** True when names is empty or one of its comma-separated names passes. */
    private static boolean any(String names, Predicate<String> test) {
        List<String> list = Arrays.stream(names.split("[,，]")).map(String::trim)
                .filter(n -> !n.isEmpty()).collect(Collectors.toList());
        return list.isEmpty() || list.stream().anyMatch(test);
    }

    private static List<Map<String, Object>> areas(Map<String, Integer> counts) {
        List<Map<String, Object>> list = new ArrayList<>();
        counts.forEach((city, times) -> list.add(map("city", city, "times", times)));
        return list;
    }

    private static void counts(String text, Map<String, Integer> into) {
        for (String e : dash(text).split(",")) {
            if (!e.isEmpty()) {
                into.put(e.split(":")[0], Integer.parseInt(e.split(":")[1]));
            }
        }
    }

    private static List<String> concat(List<String> list, String... more) {
        List<String> all = new ArrayList<>(list);
        Collections.addAll(all, more);
        return all;
    }

    private static long epoch(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String dash(String v) {
        return v.equals("-") ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String[]> lines(String resource) {
        return new BufferedReader(new InputStreamReader(ShipMap.class.getResourceAsStream(resource), StandardCharsets.UTF_8))
                .lines().filter(line -> !line.startsWith("#") && !line.trim().isEmpty())
                .map(line -> line.trim().split("\\s+")).collect(Collectors.toList());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
