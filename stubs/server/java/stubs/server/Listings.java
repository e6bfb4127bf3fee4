// Stand-in for the app's API server, listing side: the sections' publish/list/detail/edit, delete, republish, paid views, reports, evaluations and contacts.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Listings {

    /** Points a first view of someone else's listing costs. */
    static final int VIEW_COST = 10;

    /** A section under its path prefix ("goods" answers goods/publish, goods/list, ...). */
    static class Section {
        final String path;
        final String typeid;
        /** Posted name -> {name the models read, dictionary type whose label replaces the value or null}. */
        final Map<String, String[]> names = new HashMap<>();
        /** Which stored listings a list request keeps: the section's filters go here. */
        BiPredicate<ApiServer.Req, JsonObject> filter = (q, data) -> true;
        /** Adds what the section's models read beyond the stored fields to a listing's answer. */
        BiConsumer<Listing, JsonObject> extra = (l, o) -> { };

        /** names: "posted>read" or "posted>read@dictType", space separated. */
        Section(String path, String typeid, String names) {
            this.path = path;
            this.typeid = typeid;
            for (String n : names.split(" ")) {
                if (!n.isEmpty()) {
                    String[] p = n.split("[>@]");
                    this.names.put(p[0], new String[]{p[1], p.length > 2 ? p[2] : null});
                }
            }
        }
    }

    static class Listing {
        final Section section;
        final long owner;
        final JsonObject data = new JsonObject();
        final Set<Long> viewers = new LinkedHashSet<>();
        /** Newest first: set on publish and on republish. */
        long order;

        Listing(Section section, long owner) {
            this.section = section;
            this.owner = owner;
        }
    }

    final Map<String, Section> sections = new LinkedHashMap<>();
    final Map<String, Listing> listings = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** Target mid -> (evaluator mid -> type "1".."4"). */
    final Map<Long, Map<Long, String>> evaluations = new HashMap<>();
    /** Labels by dictionary type and value, for the fields the app sends as values and shows as labels. */
    private final Map<String, Map<String, String>> labels = new HashMap<>();
    private final Users users;
    private long nextAid = 1;
    private long order;

    Listings(ApiServer s) {
        users = s.users;
        for (JsonElement e : s.dicts) {
            JsonObject d = e.getAsJsonObject();
            labels.computeIfAbsent(d.get("type").getAsString(), k -> new HashMap<>())
                    .put(d.get("value").getAsString(), d.get("label").getAsString());
        }
        labels.put("position", map("2", "前置", "3", "后置"));
        labels.put("seal", map("2", "自动棚架", "3", "手动棚架", "4", "雨布", "5", "无"));

        add(s, new Section("goods", "16", "time>time1 remarks>beizhu11 chuanxing>chuanxing@shipType"));
        add(s, new Section("ship", "14", "time>kaishiriqi remarks>beizhu11 shipReportId>shipRecordId title>chuanming"));
        add(s, new Section("trade", "9", "tradeType>typeid chuanxing>infotype@shipType nativePlace>nativeplace "
                + "producedPlace>chuanchang1 baojia>baojia2 remarks>beizhu11"));
        add(s, new Section("shipRecord", "22", "shipType>infotype@shipType remarks>beizhu11 position>position@position seal>seal@seal"));
        add(s, new Section("zhuanxian", "17", "from>zxName to>zxName2 xingzhi>zxXingzhi remarks>beizhu11"));
        add(s, new Section("zhaopin", "18", "zhaopinCompany>zpName age>nianling remarks>beizhu shipType>infotype@shipType sex>sex@sexType"));
        add(s, new Section("qiuzhi", "19", "age>renshu provice>province xinshui>qzXinshui sex>qzSex@sexType remarks>beizhu"));
        add(s, new Section("ingredient", "20", "type>wupeitype endTime>endtime remarks>beizhu11"));
        add(s, new Section("ports", "21", ""));
        sections.get("goods").filter = ShipSections.searchFilter("dangqian", "mudidi");

        s.route("arctinyDel", q -> {
            listings.remove(own(q, q.get("id")).data.get("aid").getAsString());
            return "删除成功";
        });
        s.route("rePublish", q -> {
            Listing l = own(q, q.get("id"));
            l.order = ++order;
            l.data.addProperty("pubdate", now());
            return "重新发布成功";
        });
        s.route("user/viewDetail", q -> {
            Users.User u = q.login();
            Listing l = find(null, q.get("aid"));
            if (!consumed(l, u)) {
                if (u.scores < VIEW_COST) {
                    throw new ApiServer.ApiError(7, "积分不足，升级会员或分享朋友圈可获得积分");
                }
                u.scores -= VIEW_COST;
            }
            l.viewers.add(u.mid);
            return "查看成功";
        });
        s.route("newInform", q -> {
            Users.User u = q.login();
            find(null, q.get("aid"));
            if (q.get("msg").isEmpty()) {
                throw ApiServer.fail("请填写举报内容");
            }
            JsonObject r = new JsonObject();
            r.addProperty("aid", q.get("aid"));
            r.addProperty("msg", q.get("msg"));
            r.addProperty("typeId", q.get("typeId"));
            r.addProperty("mid", u.mid);
            r.addProperty("time", now());
            reports.add(r);
            return "举报内容已提交";
        });
        s.route("evaluate", q -> {
            Users.User u = q.login();
            if (!q.get("type").matches("[1-4]")) {
                throw ApiServer.fail("请选择评价类型");
            }
            evaluations.computeIfAbsent(user(q.get("mid")).mid, k -> new HashMap<>()).put(u.mid, q.get("type"));
            return "标记成功";
        });
        s.route("getEvaluateList", q -> {
            Map<Long, String> marks = evaluations.getOrDefault(user(q.get("mid")).mid, new HashMap<>());
            List<Map<String, String>> list = new ArrayList<>();
            for (String type : new String[]{"1", "2", "3", "4"}) {
                list.add(map("type", type, "evaluateCount",
                        String.valueOf(marks.values().stream().filter(type::equals).count())));
            }
            return list;
        });
        s.route("getMyContactList", q -> contacts(user(q.get("publishUserId")).mid).stream()
                .map(c -> map("name", c.uname, "mobile", c.shouji, "face", c.face)).collect(Collectors.toList()));
        s.route("goods/getGoodsByTel", q -> byPublisher(q, sections.get("goods")));
        s.route("ship/getShipsByTel", q -> byPublisher(q, sections.get("ship")));
    }

    /** Keeps the section and registers its endpoints. */
    private void add(ApiServer s, Section c) {
        sections.put(c.path, c);
        s.route(c.path + "/publish", q -> {
            Listing l = new Listing(c, q.login().mid);
            String aid = String.valueOf(nextAid++);
            l.data.addProperty("aid", aid);
            l.data.addProperty("typeid", c.typeid);
            l.data.addProperty("pubdate", now());
            l.order = ++order;
            store(l, q);
            listings.put(aid, l);
            return "发布成功";
        });
        s.route(c.path + "/edit", q -> {
            store(own(q, q.get("aid")), q);
            return "修改成功";
        });
        s.route(c.path + "/detail", q -> view(find(c, q.get("aid")), q.user));
        s.route(c.path + "/list", q -> {
            Long mine = q.flag("isMyPage") ? q.login().mid : null;
            List<Listing> all = sorted(l -> l.section == c && (mine == null || l.owner == mine)
                    && c.filter.test(q, l.data));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("records", page(all, q).stream().map(l -> view(l, q.user)).collect(Collectors.toList()));
            reply.put("size", q.getInt("_size", 10));
            return reply;
        });
    }

    /** Stores the posted fields (also under the names the models read) and the uploaded files. */
    private void store(Listing l, ApiServer.Req q) {
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (e.getKey().equals("aid") || e.getKey().equals("_index")) {
                continue;
            }
            l.data.addProperty(e.getKey(), e.getValue());
            String[] name = l.section.names.get(e.getKey());
            if (name != null) {
                String label = name[1] == null ? null : labels.getOrDefault(name[1], new HashMap<>()).get(e.getValue());
                l.data.addProperty(name[0], label != null ? label : e.getValue());
            }
        }
        if (!q.files("files").isEmpty()) {
            l.data.addProperty("imgs", String.join(",", q.files("files")));
        }
    }

    /** A listing as the models read it: its fields, its publisher, and what the viewer may see. */
    JsonObject view(Listing l, Users.User viewer) {
        JsonObject o = l.data.deepCopy();
        Users.User p = users.byMid.get(l.owner);
        boolean consumed = viewer != null && consumed(l, viewer);
        o.addProperty("publishUserId", String.valueOf(p.mid));
        o.addProperty("publishLinkMan", p.uname);
        o.addProperty("linkman", p.uname);
        o.addProperty("publishTel", consumed ? p.shouji : "");
        o.addProperty("tel", consumed ? p.shouji : "");
        o.addProperty("publishSos", p.sos);
        o.addProperty("verify", p.isVerify != 0);
        o.addProperty("vip", p.rank > 11);
        String imgs = o.has("imgs") ? o.get("imgs").getAsString() : "";
        o.addProperty("majorUrl", imgs.isEmpty() ? p.face : imgs.split(",")[0]);
        o.addProperty("consumed", consumed);
        o.addProperty("viewedCount", viewer == null ? 0
                : listings.values().stream().filter(x -> x.viewers.contains(viewer.mid)).count());
        o.addProperty("contactCount", String.valueOf(evaluations.getOrDefault(p.mid, new HashMap<>()).size()));
        o.addProperty("myContactCount", String.valueOf(contacts(p.mid).size()));
        o.addProperty("publishedCount", String.valueOf(
                listings.values().stream().filter(x -> x.owner == p.mid && x.section == l.section).count()));
        l.section.extra.accept(l, o);
        return o;
    }

    private static boolean consumed(Listing l, Users.User u) {
        return l.owner == u.mid || u.rank > 11 || l.viewers.contains(u.mid);
    }

    /** The users who paid to view any listing of this publisher. */
    private List<Users.User> contacts(long publisher) {
        Set<Long> mids = new LinkedHashSet<>();
        listings.values().stream().filter(l -> l.owner == publisher).forEach(l -> mids.addAll(l.viewers));
        return mids.stream().map(users.byMid::get).collect(Collectors.toList());
    }

    /** The publisher's listings of a section, given one of their listings. */
    private List<JsonObject> byPublisher(ApiServer.Req q, Section c) {
        long owner = find(null, q.get("aid")).owner;
        return sorted(l -> l.section == c && l.owner == owner).stream()
                .map(l -> view(l, q.user)).collect(Collectors.toList());
    }

    private List<Listing> sorted(Predicate<Listing> keep) {
        return listings.values().stream().filter(keep)
                .sorted((a, b) -> Long.compare(b.order, a.order)).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, ApiServer.Req q) {
        int size = Math.max(1, q.getInt("_size", 10));
        int from = (Math.max(1, q.getInt("_index", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The listing by aid, within a section when one is given. */
    private Listing find(Section c, String aid) {
        Listing l = listings.get(aid);
        if (l == null || (c != null && l.section != c)) {
            throw ApiServer.fail("信息不存在或已删除");
        }
        return l;
    }

    /** The caller's own listing, for changes. */
    private Listing own(ApiServer.Req q, String aid) {
        Users.User u = q.login();
        Listing l = find(null, aid);
        if (l.owner != u.mid) {
            throw ApiServer.fail("只能修改自己发布的信息");
        }
        return l;
    }

    private Users.User user(String mid) {
        Users.User u = mid.matches("\\d+") ? users.byMid.get(Long.parseLong(mid)) : null;
        if (u == null) {
            throw ApiServer.fail("用户不存在");
        }
        return u;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
