// Stand-in for the app's API server, user side: accounts, SMS codes (a stand-in for the SMS gateway, logged to stdout), sessions and points.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Users {

    /** What the app's user.model.User reads, by field name. */
    static class User {
        long mid;
        String userid;
        String uname;
        String shouji;
        String sex;
        String face;
        String realName;
        String mtype;
        String vipInfo = "";
        /** Members have rank > 11 (30 = permanent). */
        int rank = 10;
        int sos;
        int isVerify;
        int restDays;
        int scores = 100;
        int times;
        /** Payment orders, oldest first (see Profile.order). */
        transient List<Profile.Order> orders = new ArrayList<>();
        transient String pwd;
    }

    final Map<String, String> codes = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<Long, User> byMid = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Random random = new Random();
    private long nextMid = 1001;

    Users(ApiServer s) {
        s.route("sendRegisterSMS", q -> {
            if (byPhone.containsKey(phone(q.get("phone")))) {
                throw ApiServer.fail("该手机号已注册，请直接登录");
            }
            return sendCode(q.get("phone"));
        });
        s.route("sendLoginSMS", q -> sendCode(known(q.get("phone")).shouji));
        s.route("sendFindPasswordSMS", q -> sendCode(known(q.get("phone")).shouji));
        s.route("register", q -> {
            String phone = phone(q.get("phone"));
            if (byPhone.containsKey(phone)) {
                throw ApiServer.fail("该手机号已注册，请直接登录");
            }
            checkCode(phone, q.get("code"));
            User u = new User();
            u.mid = nextMid++;
            u.userid = phone;
            u.shouji = phone;
            u.uname = q.get("name").isEmpty() ? phone : q.get("name");
            u.mtype = q.get("mtype");
            u.pwd = password(q.get("pwd"));
            byPhone.put(phone, u);
            byMid.put(u.mid, u);
            return login(q, u);
        });
        s.route("login", q -> {
            User u = known(q.get("userid"));
            if (!u.pwd.equals(q.get("pwd"))) {
                throw ApiServer.fail("密码错误");
            }
            return login(q, u);
        });
        s.route("smsLogin", q -> {
            User u = known(q.get("phone"));
            checkCode(u.shouji, q.get("code"));
            return login(q, u);
        });
        s.route("findPassword", q -> {
            User u = known(q.get("phone"));
            checkCode(u.shouji, q.get("code"));
            u.pwd = password(q.get("pwd"));
            return "密码重置成功";
        });
        s.route("user/getUserInfo", ApiServer.Req::login);
        s.route("user/wxShare", q -> {
            q.login().scores += 200;
            return "分享成功，赠送200积分";
        });
    }

    User bySession(String token) {
        Long mid = sessions.get(token);
        return mid == null ? null : byMid.get(mid);
    }

    private User login(ApiServer.Req q, User u) {
        q.newSession = UUID.randomUUID().toString();
        sessions.put(q.newSession, u.mid);
        q.user = u;
        return u;
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone(phone), code);
        ApiServer.log("SMS to " + phone + ": " + code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw ApiServer.fail("验证码错误");
        }
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw ApiServer.fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String pwd) {
        if (pwd.isEmpty()) {
            throw ApiServer.fail("请输入密码");
        }
        return pwd;
    }

    private User known(String phone) {
        User u = byPhone.get(phone(phone));
        if (u == null) {
            throw ApiServer.fail("该手机号未注册");
        }
        return u;
    }
}
