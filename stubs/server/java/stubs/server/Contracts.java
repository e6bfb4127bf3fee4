// Stand-in for the app's API server, contract and message side: the user's contracts, friend requests, friends and the phone-contacts match.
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

class Contracts {

    static final int PAGE = 10;

    /** What the app's contract.Contract reads; content is the page's JSON, kept as given. */
    static class Contract {
        long id;
        String content;
        String userid;
        String username;
        /** Epoch milliseconds of the last save, as text. */
        String updatetime;
        transient long owner;
    }

    private final Map<Long, Contract> contracts = new LinkedHashMap<>();
    /** mid -> friends' mids (both ways). */
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    /** mid -> mids of those who asked to be this user's friend. */
    private final Map<Long, Set<Long>> applying = new HashMap<>();
    private final Users users;
    private long nextId = 1;

    Contracts(ApiServer s) {
        users = s.users;
        s.route("contract/list", q -> {
            long mid = q.login().mid;
            List<Contract> mine = new ArrayList<>();
            for (Contract c : contracts.values()) {
                if (c.owner == mid) {
                    mine.add(0, c);
                }
            }
            int from = Math.max(q.getInt("_index", 1) - 1, 0) * PAGE;
            return mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()));
        });
        s.route("contract/insert", q -> {
            Users.User u = q.login();
            Contract c = new Contract();
            c.id = nextId++;
            c.owner = u.mid;
            c.userid = u.userid;
            c.username = u.uname;
            contracts.put(c.id, save(q, c));
            return "保存成功";
        });
        s.route("contract/update", q -> {
            save(q, own(q));
            return "保存成功";
        });
        s.route("contract/delete", q -> {
            contracts.remove(own(q).id);
            return "删除成功";
        });

        s.route("friends/getFriends", q -> {
            long mid = q.login().mid;
            List<JsonObject> apply = new ArrayList<>();
            for (long m : set(applying, mid)) {
                apply.add(person(users.byMid.get(m)));
            }
            List<JsonObject> mine = new ArrayList<>();
            for (long m : set(friends, mid)) {
                mine.add(person(users.byMid.get(m)));
            }
            JsonObject o = new JsonObject();
            o.add("applying", ApiServer.GSON.toJsonTree(apply));
            o.add("friends", ApiServer.GSON.toJsonTree(mine));
            return o;
        });
        s.route("friends/accept", q -> {
            long mid = q.login().mid;
            long from = mid(q.get("id"));
            if (!set(applying, mid).remove(from)) {
                throw ApiServer.fail("没有这个好友申请");
            }
            set(friends, mid).add(from);
            set(friends, from).add(mid);
            return "已添加好友";
        });
        s.route("contacts", q -> {
            long mid = q.login().mid;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : ApiServer.GSON.fromJson(q.get("json"), JsonElement[].class)) {
                JsonObject c = e.getAsJsonObject();
                String phone = c.has("mobile") ? c.get("mobile").getAsString() : "";
                Users.User u = users.byPhone.get(phone);
                long m = u == null || u.mid == mid ? 0 : u.mid;
                c.addProperty("mid", String.valueOf(m));
                if (u == null) {
                    // Not a user yet: the app offers to invite this number (inviteUser with phone).
                    c.addProperty("platformUserId", phone);
                }
                c.addProperty("myFriend", set(friends, mid).contains(m));
                c.addProperty("apply", set(applying, m).contains(mid));
                out.add(c);
            }
            return out;
        });
        s.route("inviteUser", q -> {
            long mid = q.login().mid;
            Users.User u = q.get("friendsId").isEmpty() ? users.byPhone.get(q.get("phone"))
                    : users.byMid.get(mid(q.get("friendsId")));
            if (u == null) {
                if (q.get("phone").isEmpty()) {
                    throw ApiServer.fail("用户不存在");
                }
                ApiServer.log("SMS to " + q.get("phone") + ": invitation to join");
                return "已发送邀请";
            }
            if (u.mid == mid || set(friends, mid).contains(u.mid)) {
                throw ApiServer.fail("已是好友");
            }
            set(applying, u.mid).add(mid);
            return "已发送好友添加申请";
        });
    }

    private Contract save(ApiServer.Req q, Contract c) {
        if (q.get("content").isEmpty()) {
            throw ApiServer.fail("合同内容为空");
        }
        c.content = q.get("content");
        c.updatetime = String.valueOf(System.currentTimeMillis());
        return c;
    }

    private Contract own(ApiServer.Req q) {
        long mid = q.login().mid;
        Contract c = contracts.get((long) q.getInt("id", 0));
        if (c == null || c.owner != mid) {
            throw ApiServer.fail("合同不存在");
        }
        return c;
    }

    /** What ApplyModel and FriendsModel read. */
    private static JsonObject person(Users.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("mid", String.valueOf(u.mid));
        o.addProperty("uname", u.uname);
        o.addProperty("shouji", u.shouji);
        o.addProperty("face", u.face);
        return o;
    }

    private static long mid(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ApiServer.fail("用户不存在");
        }
    }

    private static Set<Long> set(Map<Long, Set<Long>> map, long mid) {
        return map.computeIfAbsent(mid, k -> new LinkedHashSet<>());
    }
}
