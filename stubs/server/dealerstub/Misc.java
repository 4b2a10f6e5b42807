// Stand-in for the backend server (part of the stub backend): balance, recharge, messages, home, config, friends.
package dealerstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static dealerstub.StubServer.J;
import static dealerstub.StubServer.dec;
import static dealerstub.StubServer.fail;
import static dealerstub.StubServer.money;
import static dealerstub.StubServer.now;
import static dealerstub.StubServer.ok;

/**
 * Stand-in for the server's balance, recharge order, message, home, app-config and friend calls, and
 * for WeChat pay's unifiedorder (orders are created but never paid).
 */
final class Misc {

    private Misc() {
    }

    static void register(StubServer s) {
        s.on("api/account/balance", true, r -> {
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject x : s.all("recharges", x -> r.uid().equals(x.getString("userId")))) sum = sum.add(dec(x.getString("price")));
            JSONObject c = s.cfg();
            String cash = r.user.getString("returnCash");
            return ok(J("balance", r.user.getString("balance"), "recharge", money(sum), "returnCash", cash == null ? "0.00" : cash,
                    "minMoney", c.getString("minMoney"), "minMoneyMsg", c.getString("minMoneyMsg"),
                    "annunciate", c.getString("rechargeActivityMsg")));
        });
        details(s, "rechargeDetail", "recharges");
        details(s, "expendDetail", "expends");

        s.on("api/pay/buy", true, r -> {
            JSONObject c = s.cfg();
            BigDecimal amount = dec(r.p("payAmount"));
            if ("2".equals(r.user.getString("userType"))) return fail("201", "企业账户暂不支持充值，请联系管理员");
            if (!r.p("payMode").matches("1[12]")) return fail("201", "不支持的支付方式");
            if (amount == null || amount.signum() <= 0) return fail("201", "请检查输入金额是否有效");
            if (amount.compareTo(new BigDecimal(c.getString("minMoney"))) < 0) return fail("201", c.getString("minMoneyMsg"));
            if (amount.compareTo(new BigDecimal(2000)) > 0) return fail("201", "大额充值,请联系客服");
            String no = "CZ" + now("yyyyMMddHHmmss") + s.newId();
            int fen = amount.movePointRight(2).intValue();
            s.orders.add(J("out_trade_no", no, "userId", r.uid(), "amount", money(amount), "total_fee", fen,
                    "payMode", r.p("payMode"), "paid", "0"));
            if ("11".equals(r.p("payMode"))) {
                return ok(J("out_trade_no", no, "body", "账户余额充值", "total_fee", fen, "notify_url", s.url() + "pay/notify/weixin"));
            }
            String biz = JSON.toJSONString(J("out_trade_no", no, "total_amount", money(amount), "subject", "账户余额充值",
                    "product_code", "QUICK_MSECURITY_PAY"));
            return ok(J("alipayOrderString", "app_id=2016000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                    + URLEncoder.encode(s.url() + "pay/notify/alipay", StandardCharsets.UTF_8)
                    + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(now("yyyy-MM-dd HH:mm:ss"), StandardCharsets.UTF_8)
                    + "&version=1.0&sign=stub"));
        });

        s.on("api/push/getPushList", true, r -> {
            List<JSONObject> l = s.all("messages", m -> r.uid().equals(m.getString("userId")));
            l.sort((a, b) -> b.getString("crtTime").compareTo(a.getString("crtTime")));
            return ok(J("pushList", StubServer.page(l, r.p("page"))));
        });
        s.on("api/push/seePush", true, r -> {
            JSONObject m = s.find("messages", x -> r.uid().equals(x.getString("userId")) && r.p("msgId").equals(x.getString("msgId")));
            if (m == null) return fail("203", "消息不存在");
            m.put("readStatus", "1");
            return ok(null);
        });
        s.on("api/push/deletePush", true, r -> {
            JSONObject m = s.find("messages", x -> r.uid().equals(x.getString("userId")) && r.p("msgId").equals(x.getString("msgId")));
            if (m == null) return fail("203", "消息不存在");
            s.list("messages").remove(m);
            return ok("删除成功", null);
        });
        s.on("api/push/seeAllPush", true, r -> {
            s.all("messages", x -> r.uid().equals(x.getString("userId"))).forEach(m -> m.put("readStatus", "1"));
            return ok(null);
        });
        s.on("api/push/deleteAllPush", true, r -> {
            s.list("messages").removeAll(s.all("messages", x -> r.uid().equals(x.getString("userId"))));
            return ok("消息已清空", null);
        });

        s.on("api/home/index", true, r -> ok(J("toolList", s.list("tools"), "vinMsg", s.cfg().getString("vinMsg"),
                "vinMode", s.cfg().getString("vinMode"), "ocrUrl", "", "ocrKey", "", "ocrSecret", "",
                "ocrUrl2", "", "ocrKey2", "", "ocrSecret2", "")));
        s.on("api/home/ad", true, r -> ok(J("adList", StubServer.page(s.list("articles"), r.p("page")),
                "unReadNum", Accounts.unread(s, r.uid()))));

        s.on("api/app/getSplash", false, r -> {
            JSONObject d = new JSONObject(true);
            d.putAll(s.db.getJSONObject("splash"));
            JSONObject c = s.cfg();
            d.put("addition", J("rechargeActivityMsg", c.getString("rechargeActivityMsg"), "minMoney", c.getString("minMoney"),
                    "minMoneyMsg", c.getString("minMoneyMsg")));
            return ok(d);
        });
        s.on("api/app/appUpgradesVersion", false, r -> {
            JSONObject v = s.db.getJSONObject("version");
            boolean newer = !r.p("versionCode").matches("\\d+")
                    || Integer.parseInt(r.p("versionCode")) < Integer.parseInt(v.getString("versionCode"));
            return ok(newer ? "发现新版本" : "已是最新版本", J("version", v.getString("version"), "title", v.getString("title"),
                    "subTitle", v.getString("subTitle"), "appUrl", newer ? v.getString("appUrl") : "",
                    "isForcedUpdate", v.getString("isForcedUpdate")));
        });

        s.on("api/friend/getUserFriendInfo", true, r -> {
            JSONArray contacts;
            try {
                contacts = JSON.parseArray(r.p("contacts"));
            } catch (Exception e) {
                contacts = null;
            }
            if (contacts == null) return fail("201", "通讯录数据有误");
            JSONArray reg = new JSONArray(), unreg = new JSONArray();
            Map<String, Boolean> seen = new HashMap<>();
            for (Object o : contacts) {
                JSONObject c = (JSONObject) o;
                String mobile = mobileOf(c.getString("mobile")), name = c.getString("name");
                if (name == null) name = c.getString("realName");
                if (mobile.isEmpty() || seen.put(mobile, true) != null || mobile.equals(r.user.getString("mobile"))) continue;
                JSONObject u = s.userBy("mobile", mobile);
                if (u == null) {
                    unreg.add(J("realName", name, "mobile", mobile));
                } else {
                    String nick = u.getString("nickName");
                    reg.add(J("realName", name, "mobile", mobile, "userName", nick != null ? nick : u.getString("loginId"),
                            "headImg", u.getString("headImg"), "authState", u.getString("isAuth")));
                }
            }
            JSONObject c = s.cfg();
            return ok(J("authRule", c.getString("authRule"), "registerRule", c.getString("registerRule"),
                    "registerNum", reg.size(), "unregisterNum", unreg.size(), "registerList", reg, "unregisterList", unreg));
        });
        s.on("api/friend/invitationShortSms", true, r -> {
            String type = r.p("invitationType"), mobile = mobileOf(r.p("mobile"));
            if (!type.matches("[12]") || !StubServer.isMobile(mobile)) return fail("201", "参数错误");
            JSONObject u = s.userBy("mobile", mobile);
            if (type.equals("1") && u != null) return fail("201", "该好友已注册");
            if (type.equals("2") && (u == null || "1".equals(u.getString("isAuth")))) return fail("201", "该好友无需邀请认证");
            String id = s.newId(), link = s.url() + "share/invite?shareId=" + id;
            s.shares.add(J("shareId", id, "userId", r.uid(), "mobile", mobile, "type", type, "count", 0));
            String hi = r.p("name").isEmpty() ? "您好" : r.p("name") + "，您好";
            return ok(J("shareId", id, "msgContent", hi + (type.equals("1")
                    ? "！我在用一款二手车车况查询App，查车史很方便，注册即送积分：" + link
                    : "！完成商家认证后可享查询优惠，快去认证吧：" + link)));
        });
        s.on("api/friend/registerShareCount", true, r -> {
            for (JSONObject x : s.shares) {
                if (x.getString("shareId").equals(r.p("shareId"))) {
                    x.put("count", x.getIntValue("count") + 1);
                    return ok(null);
                }
            }
            return fail("203", "分享记录不存在");
        });
        s.on("api/friend/getFriendShareUrl", true, r -> ok(J("shareTitle", "邀请好友一起查车况",
                "shareUrl", s.url() + "share/invite?userId=" + r.uid(), "shareImg", "",
                "shareContent", "二手车车况一查便知，注册即送积分")));
    }

    private static void details(StubServer s, String call, String table) {
        s.on("api/account/" + call, true, r -> {
            List<JSONObject> l = s.all(table, x -> r.uid().equals(x.getString("userId")));
            l.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            return ok(J("detailList", StubServer.page(l, r.p("page"))));
        });
    }

    private static String mobileOf(String m) {
        if (m == null) return "";
        m = m.replaceAll("[\\s-]", "");
        return m.startsWith("+86") ? m.substring(3) : m;
    }

    private static final Pattern TAG = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<]*?)(?:]]>)?</\\1>");

    /** WeChat pay unifiedorder: a prepay id for a known recharge order; the order stays unpaid. */
    static String unifiedOrder(StubServer s, String xml) {
        // The XML is read with one regular expression that takes flat tags only, and the request's
        // sign field is never checked, whereas WeChat Pay verifies the signature of each
        // unifiedorder request and rejects one that does not match.
        Map<String, String> in = new HashMap<>();
        Matcher m = TAG.matcher(xml);
        while (m.find()) in.put(m.group(1), m.group(2));
        JSONObject order = null;
        for (JSONObject o : s.orders) if (o.getString("out_trade_no").equals(in.get("out_trade_no"))) order = o;
        // Only an out_trade_no made by api/pay/buy, with the same total_fee, gets a prepay id
        // here. WeChat Pay itself keeps no merchant orders and takes a new out_trade_no as it
        // comes. A refusal here answers return_code FAIL, whereas WeChat Pay keeps return_code
        // FAIL for communication and signature errors and reports business errors under
        // result_code FAIL.
        if (order == null || !order.getString("total_fee").equals(in.get("total_fee"))) {
            return "<xml><return_code>FAIL</return_code><return_msg>订单不存在或金额不符</return_msg></xml>";
        }
        String prepay = "wx" + now("yyyyMMddHHmmss") + s.newId();
        order.put("prepay_id", prepay);
        String nonce = Long.toHexString(StubServer.RND.nextLong());
        // The reply carries the fixed sign STUB, where WeChat Pay signs each response with the
        // merchant key.
        return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + in.getOrDefault("appid", "")
                + "</appid><mch_id>" + in.getOrDefault("mch_id", "") + "</mch_id><nonce_str>" + nonce
                + "</nonce_str><sign>STUB</sign><result_code>SUCCESS</result_code><prepay_id>" + prepay
                + "</prepay_id><trade_type>APP</trade_type></xml>";
    }
}
