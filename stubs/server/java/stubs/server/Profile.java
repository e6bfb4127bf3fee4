// Stand-in for the app's API server, profile side: profile save, the identity checks, membership prices and payment orders (Alipay order strings and WeChat prepay data, signed with keys made at start; nothing is ever paid).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class Profile {

    static final String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";
    /** The id the app's pay screens register with WeChat. */
    static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    static final String WX_MCH_ID = "WX_MCH_ID_PLACEHOLDER";
    static final int FOLLOW_MIN = 50;
    static final String UPGRADE_PRICE = "99";

    /** A payment order of one user; kind is "pay" (membership), "locationOrder" or "seekShip". Never paid. */
    static class Order {
        String id;
        String orderNo;
        String orderInfo;
        String price;
        String kind;
        String typeId;
        String orderType;
        String size;
        String payType;
        long time;
    }

    /** Company or ship name and the images sent for a ship or shipper check. */
    static class Paper {
        String cname;
        final List<String> images = new ArrayList<>();
    }

    private final JsonArray prices;
    private final Map<String, String> sexLabels = new HashMap<>();
    private final Map<String, Paper> papers = new HashMap<>();
    private final PrivateKey alipayKey;
    private final String wxKey = UUID.randomUUID().toString().replace("-", "");

    Profile(ApiServer s) {
        prices = ApiServer.GSON.fromJson(new InputStreamReader(
                Profile.class.getResourceAsStream("/prices.json"), StandardCharsets.UTF_8), JsonArray.class);
        for (JsonElement e : s.dicts) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("type").getAsString().equals("sexType")) {
                sexLabels.put(d.get("value").getAsString(), d.get("label").getAsString());
            }
        }
        try {
            // Alipay checks an order string's sign against the public key registered for its app
            // id, so strings signed with a key pair generated at each start under a placeholder
            // app id are refused by the real Alipay gateway, whereas a working server signs with
            // the app's registered key.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            alipayKey = generator.generateKeyPair().getPrivate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        s.route("user/savePersonalInfo", q -> {
            Users.User u = q.login();
            String sex = sexLabels.get(q.get("sex"));
            if (q.get("name").isEmpty() || sex == null) {
                throw ApiServer.fail("请填写姓名和性别");
            }
            if (!q.get("newPassword").isEmpty()) {
                if (!q.get("oldPassword").equals(u.pwd)) {
                    throw ApiServer.fail("原密码错误");
                }
                u.pwd = q.get("newPassword");
            }
            u.uname = q.get("name");
            u.sex = sex;
            if (!q.files("headPortrait").isEmpty()) {
                u.face = q.files("headPortrait").get(0);
            }
            return "保存成功";
        });
        s.route("identify/realName", q -> {
            Users.User u = q.login();
            if (u.isVerify != 0) {
                throw ApiServer.fail("已实名认证");
            }
            if (u.times >= 3) {
                throw ApiServer.fail("认证次数已用完");
            }
            u.times++;
            if (!q.get("mobile").equals(u.shouji) || q.get("realName").isEmpty() || !idCard(q.get("idCard"))) {
                throw ApiServer.fail("实名认证失败，请核对信息");
            }
            u.realName = q.get("realName");
            u.isVerify = 1;
            return "实名认证成功";
        });
        s.route("identify/ship", q -> {
            paper(q, "ship");
            q.user.isVerify = 2;
            q.user.sos = 2;
            return "船舶认证成功";
        });
        s.route("identify/shipper", q -> {
            int images = paper(q, "shipper").images.size();
            if (images < 2) {
                return "已收到" + images + "张，请上传营业执照和授权书";
            }
            q.user.isVerify = 2;
            q.user.sos = 1;
            return "货主认证成功";
        });

        s.route("pay/prices", q -> prices);
        s.route("pay/getPayInfo", q -> {
            Users.User u = q.login();
            JsonObject price = price(q.get("typeId"));
            for (Order o : u.orders) {
                if (o.kind.equals("pay") && o.typeId.equals(q.get("typeId"))) {
                    return info(o, null);
                }
            }
            Order o = order(u, "pay", price.get("pname").getAsString(), price.get("money").getAsString());
            o.typeId = q.get("typeId");
            return info(o, null);
        });
        s.route("pay/alipay", q -> alipay(find(q, "pay", "orderNo")));
        s.route("pay/wxPay", q -> wxPay(find(q, "pay", "orderNo")));
        s.route("seekShip/alipay", q -> alipay(find(q, "seekShip", "id")));
        s.route("seekShip/wxPay", q -> wxPay(find(q, "seekShip", "id")));
        s.route("locationOrder/alipay", q -> alipay(locationOrder(q)));
        s.route("locationOrder/wxPay", q -> wxPay(locationOrder(q)));
        s.route("locationOrder/orderList", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<Order> orders = q.login().orders;
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.kind.equals("locationOrder")) {
                    rows.add(map("orderId", o.orderNo, "status", "0", "notifyTime", String.valueOf(o.time),
                            "payType", o.payType, "orderType", o.orderType, "size", o.size, "money", o.price));
                }
            }
            return rows;
        });
    }

    /** A new unpaid order of u; the seekShip/publish answer is made with this too. */
    static Order order(Users.User u, String kind, String info, String price) {
        Order o = new Order();
        o.time = System.currentTimeMillis();
        o.id = String.valueOf(u.orders.size() + 1);
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.time)) + u.mid + o.id;
        o.orderInfo = info;
        o.price = price;
        o.kind = kind;
        u.orders.add(o);
        return o;
    }

    /** What OrderInfoModel reads. */
    static Map<String, String> info(Order o, String payUrl) {
        return map("id", o.id, "orderNo", o.orderNo, "orderInfo", o.orderInfo, "price", o.price, "payUrl", payUrl);
    }

    private Paper paper(ApiServer.Req q, String kind) {
        Users.User u = q.login();
        if (u.isVerify == 2) {
            throw ApiServer.fail("已认证");
        }
        if (q.get("cname").isEmpty() || q.files("image").isEmpty()) {
            throw ApiServer.fail("请填写名称并上传图片");
        }
        Paper p = papers.computeIfAbsent(kind + u.mid, k -> new Paper());
        p.cname = q.get("cname");
        p.images.addAll(q.files("image"));
        return p;
    }

    private JsonObject price(String aid) {
        for (JsonElement e : prices) {
            if (e.getAsJsonObject().get("aid").getAsString().equals(aid)) {
                return e.getAsJsonObject();
            }
        }
        throw ApiServer.fail("会员类型不存在");
    }

    private static Order find(ApiServer.Req q, String kind, String key) {
        for (Order o : q.login().orders) {
            if (o.kind.equals(kind) && q.get(key).equals(key.equals("id") ? o.id : o.orderNo)) {
                return o;
            }
        }
        throw ApiServer.fail("订单不存在");
    }

    /** type "0": follow size ships (6 each, 20% off from 200, at least 50); type "1": the upgrade. */
    private static Order locationOrder(ApiServer.Req q) {
        Users.User u = q.login();
        String type = q.get("type");
        int size = q.getInt("size", 0);
        String info;
        BigDecimal price;
        if (type.equals("0")) {
            if (size < FOLLOW_MIN) {
                throw ApiServer.fail("购买初始数量为" + FOLLOW_MIN + "条");
            }
            info = "付费关注船舶" + size + "条";
            price = new BigDecimal(size * 6).multiply(new BigDecimal(size < 200 ? "1" : "0.8"));
        } else if (type.equals("1")) {
            info = "定位找船流量包升级";
            price = new BigDecimal(UPGRADE_PRICE);
        } else {
            throw ApiServer.fail("订单类型不正确");
        }
        Order o = order(u, "locationOrder", info, price.setScale(2).toPlainString());
        o.orderType = type;
        o.size = String.valueOf(size);
        return o;
    }

    /** The order string PayTask.payV2 is handed, signed RSA2 over its sorted fields. */
    private Map<String, String> alipay(Order o) {
        o.payType = "0";
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.orderNo);
        biz.addProperty("total_amount", new BigDecimal(o.price).setScale(2).toPlainString());
        biz.addProperty("subject", o.orderInfo);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>(map("app_id", ALIPAY_APP_ID, "biz_content", biz.toString(),
                "charset", "utf-8", "format", "json", "method", "alipay.trade.app.pay", "sign_type", "RSA2",
                "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "version", "1.0"));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(alipayKey);
            signature.update(join(fields, false).getBytes(StandardCharsets.UTF_8));
            fields.put("sign", Base64.getEncoder().encodeToString(signature.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return info(o, join(fields, true));
    }

    /** What PayReq needs, signed MD5 with the merchant key as WeChat app pay asks. */
    private Map<String, String> wxPay(Order o) {
        o.payType = "1";
        // A WeChat Pay server gets prepayid from a WeChat unified order and signs with the
        // merchant's API key; here the prepayid is random and the key is made at start, so the
        // WeChat client cannot complete a payment with these fields.
        Map<String, String> fields = new TreeMap<>(map("appid", WX_APP_ID, "partnerid", WX_MCH_ID,
                "prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""),
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (join(fields, false) + "&key=" + wxKey).getBytes(StandardCharsets.UTF_8));
            fields.put("sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fields.remove("package");
        return fields;
    }

    private static String join(Map<String, String> fields, boolean encode) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            try {
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException x) {
                throw new IllegalStateException(x);
            }
        }
        return b.toString();
    }

    /** The 18-digit ID number with a valid check character. */
    private static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
