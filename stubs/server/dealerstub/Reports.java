// Stand-in for the backend server (part of the stub backend): VIN queries, reports, brands.
package dealerstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static dealerstub.StubServer.J;
import static dealerstub.StubServer.dec;
import static dealerstub.StubServer.fail;
import static dealerstub.StubServer.money;
import static dealerstub.StubServer.now;
import static dealerstub.StubServer.ok;

/** Stand-in for the server's VIN query, report purchase, report lists, brands and report-centre calls. */
final class Reports {

    private Reports() {
    }

    static void register(StubServer s) {
        s.on("api/report/query", true, r -> {
            String vin = r.p("vin");
            if (!r.p("reportId").isEmpty()) {
                JSONObject rep = ownOpen(s, r);
                if (vin.isEmpty()) vin = rep.getString("vin");
            }
            return ok(judge(s, r.user, vin, r.p("license"), r.p("engine")));
        });

        s.on("api/report/buyReport", true, r -> {
            JSONObject rep = null;
            String vin = r.p("vin");
            if (!r.p("reportId").isEmpty()) {
                rep = ownOpen(s, r);
                if (vin.isEmpty()) vin = rep.getString("vin");
            }
            JSONObject j = judge(s, r.user, vin, r.p("license"), r.p("engine"));
            String code = j.getString("vin_code");
            if (!code.matches("101[012]")) {
                return fail("201", j.getString("vin_msg").isEmpty() ? "该车辆暂不支持购买报告" : j.getString("vin_msg"));
            }
            JSONObject car = s.find("vins", v -> v.getString("vin").equals(j.getString("vin")));
            BigDecimal pay = dec(r.p("payAmount"));
            checkPoints(r.user, r.p("integralNum"), dec(car.getString("price")), pay);
            if (rep == null) {
                rep = newReport(s, r.uid(), car.getString("vin"), "", car.getString("brand"), car.getString("model"),
                        car.getString("series"), "");
            }
            rep.put("payAmount", car.getString("price"));
            return charge(s, r.user, rep, pay, Integer.parseInt(r.p("integralNum")), "5", "车史报告 " + car.getString("vin"));
        });

        s.on("api/report/saveImageVinOrder", true, r -> {
            if (r.p("imgName").isEmpty()) return fail("201", "请上传行驶证照片");
            JSONObject series = null, brand = null;
            String key = r.p("seriesId").isEmpty() ? "lineCode" : "seriesId";
            for (Object b : s.list("brands")) {
                for (Object o : ((JSONObject) b).getJSONArray("series")) {
                    if (r.p(key).equals(((JSONObject) o).getString(key))) {
                        series = (JSONObject) o;
                        brand = (JSONObject) b;
                    }
                }
            }
            if (series == null) return fail("203", "未找到该车系");
            if (!"1".equals(series.getString("webStatus"))) return fail("201", series.getString("msg"));
            JSONObject rep = r.p("reportId").isEmpty() ? null : ownOpen(s, r);
            BigDecimal price = dec(series.getString("price"));
            String pts = r.p("integralNum").isEmpty() ? "0" : r.p("integralNum");
            BigDecimal pay = pts.matches("\\d+") ? price.subtract(new BigDecimal(pts).movePointLeft(2)) : null;
            checkPoints(r.user, pts, price, pay);
            String img = r.p("imgName");
            if (rep == null) {
                rep = newReport(s, r.uid(), "", img.startsWith("http") ? img : s.url() + img, brand.getString("brandName"),
                        "", series.getString("seriesName"), series.getString("seriesId"));
            }
            rep.put("lineCode", r.p("lineCode").isEmpty() ? series.getString("lineCode") : r.p("lineCode"));
            rep.put("payAmount", money(price));
            return charge(s, r.user, rep, pay, Integer.parseInt(pts), "1", "以图查询 " + series.getString("seriesName"));
        });

        s.on("api/report/reportList", true, r -> {
            String uid = r.uid(), org = r.user.getString("orgId"), k = r.p("keyword").toUpperCase();
            List<JSONObject> l = s.all("reports", p -> {
                JSONObject owner = s.userBy("id", p.getString("userId"));
                boolean mine = uid.equals(p.getString("userId"))
                        || org != null && !org.isEmpty() && owner != null && org.equals(owner.getString("orgId"));
                if (!mine) return false;
                if (!"2".equals(r.p("listType"))) return true;
                return !k.isEmpty() && (p.getString("vin").toUpperCase().contains(k)
                        || (p.getString("make") + p.getString("model") + p.getString("seriesName")
                        + p.getString("remark")).toUpperCase().contains(k));
            });
            l.sort((a, b) -> b.getString("showTime").compareTo(a.getString("showTime")));
            JSONObject msgs = s.db.getJSONObject("statusMsg");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : StubServer.page(l, r.p("page"))) {
                JSONObject row = J("make", "", "model", "", "pvin", "", "remark", "", "isRefund", "0", "viewStatus", "0",
                        "lineCode", "", "seriesName", "");
                row.putAll(p);
                row.put("orderStatusMsg", msgs.getString(p.getString("orderStatus")));
                row.put("isMe", uid.equals(p.getString("userId")) ? "1" : "0");
                rows.add(row);
            }
            return ok(J("reportList", rows));
        });

        s.on("api/report/remove", true, r -> {
            JSONObject rep = s.find("reports", p -> r.p("reportId").equals(p.getString("reportId")));
            if (rep == null) return fail("203", "报告不存在");
            if (!r.uid().equals(rep.getString("userId")) || rep.getString("orderStatus").matches("1|3|4|12|14")) {
                return fail("202", "该报告不可进行此操作");
            }
            s.list("reports").remove(rep);
            return ok("删除成功", null);
        });

        s.on("api/report/saveRemark", true, r -> {
            JSONObject rep = s.find("reports", p -> r.p("reportId").equals(p.getString("reportId")));
            if (rep == null) return fail("203", "报告不存在");
            if (!r.uid().equals(rep.getString("userId"))) return fail("202", "该报告不可进行此操作");
            if (r.p("remark").length() > 50) return fail("201", "备注不能超过50个字");
            rep.put("remark", r.p("remark"));
            return ok("备注保存成功", null);
        });

        orderList(s, "inspectList", "inspects", "checkOrderList", "license");
        orderList(s, "evaluteList", "evaluates", "assessOrderArray", "trim");
        orderList(s, "breakRuleList", "breakrules", "ViolationOrderArray", "license");

        s.on("api/report/getEntryList", true, r -> ok(J("entryList", s.list("entries"))));

        s.on("api/report/imgQuery", true, r -> {
            Map<String, JSONArray> groups = new java.util.TreeMap<>();
            for (Object o : s.list("brands")) {
                JSONObject b = (JSONObject) o;
                groups.computeIfAbsent(b.getString("index"), k -> new JSONArray())
                        .add(J("brandName", b.getString("brandName"), "imageUrl", b.getString("imageUrl")));
            }
            JSONArray ppxx = new JSONArray();
            groups.forEach((k, v) -> ppxx.add(J("index", k, "items", v)));
            return ok(J("ppxx", ppxx, "rate", "100", "integralNum", r.user.getString("points"),
                    "isShow", r.user.getString("userType").matches("[45]") ? "1" : "0"));
        });

        s.on("api/brand/getSeriesJson", true, r -> {
            JSONObject b = s.find("brands", x -> r.p("brandName").equals(x.getString("brandName")));
            if (b == null) return fail("203", "未找到该品牌");
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Object o : b.getJSONArray("series")) {
                JSONObject x = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.putAll(x);
                item.remove("maker");
                groups.computeIfAbsent(x.getString("maker"), k -> new JSONArray()).add(item);
            }
            JSONArray data = new JSONArray();
            groups.forEach((k, v) -> data.add(J("index", k, "items", v)));
            return ok(data);
        });

        // Share callback: read without OauthVerify, so a bad token gets an envelope too.
        s.on("api/share/callback", false, r -> {
            if (r.user == null) return fail("401", "登录已过期，请重新登录");
            JSONObject rep = s.find("reports", p -> r.p("reportId").equals(p.getString("reportId")));
            if (rep == null) return fail("203", "报告不存在");
            String key = r.uid() + "|" + rep.getString("reportId");
            if (s.list("sharedReports").contains(key)) return ok(J("showMsg", "分享成功"));
            s.list("sharedReports").add(key);
            addPoints(s, r.user, 10, "分享报告奖励", "1");
            return ok(J("showMsg", "分享成功，获得10积分"));
        });
    }

    /** vin_code and the confirm data for a VIN, by the seed's VIN table. */
    static JSONObject judge(StubServer s, JSONObject user, String vin, String license, String engine) {
        vin = vin.trim().toUpperCase();
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) return J("vin_code", "1000", "vin_msg", "VIN码格式有误，请输入17位VIN码");
        String v = vin;
        JSONObject car = s.find("vins", c -> v.equals(c.getString("vin")));
        if (car == null) return J("vin_code", "1001", "vin_msg", "未查询到该车辆信息，请核对VIN码");
        String code = car.getString("code"), msg = car.getString("msg") == null ? "" : car.getString("msg");
        if (code.matches("104[123]")) {
            boolean needL = !code.equals("1042"), needE = !code.equals("1041");
            if (needL && license.isEmpty() || needE && engine.isEmpty()) return J("vin_code", code, "vin_msg", msg);
            if (needL && !norm(license).equals(norm(car.getString("license")))) {
                return J("vin_code", code, "vin_msg", "车牌号码与该车辆不符，请核对");
            }
            if (needE && !norm(engine).equals(norm(car.getString("engine")))) {
                return J("vin_code", code, "vin_msg", "发动机号与该车辆不符，请核对");
            }
            code = "1010";
            msg = "";
        }
        if (code.matches("100[0145]")) return J("vin_code", code, "vin_msg", msg);
        BigDecimal price = dec(car.getString("price"));
        int usable = Math.min(Integer.parseInt(user.getString("points")), price.movePointRight(2).intValue());
        JSONArray brandList = new JSONArray();
        brandList.add(J("key", "品牌", "value", car.getString("brand")));
        brandList.add(J("key", "车型", "value", car.getString("model")));
        brandList.add(J("key", "VIN码", "value", vin));
        if (!license.isEmpty()) brandList.add(J("key", "车牌号码", "value", license));
        if (!engine.isEmpty()) brandList.add(J("key", "发动机号", "value", engine));
        JSONObject b = s.find("brands", x -> car.getString("brand").equals(x.getString("brandName")));
        return J("vin_code", code, "vin_msg", msg, "brandList", brandList,
                "modelInfo", car.getString("brand") + " " + car.getString("model"),
                "isIntegral", usable > 0 ? "0" : "1",
                "isShowIntegral", user.getString("userType").matches("[45]") ? "1" : "0",
                "integralMsg", usable > 0 ? "可用" + usable + "积分，抵扣¥" + money(new BigDecimal(usable).movePointLeft(2)) : "暂无可用积分",
                "price", money(price), "integralNum", usable, "balanceAmount", user.getString("balance"),
                "vin", vin, "brandImage", b == null ? "" : b.getString("imageUrl"), "brand", car.getString("brand"));
    }

    private static String norm(String x) {
        return x == null ? "" : x.replace(" ", "").toUpperCase();
    }

    /** The user's own report named by reportId that still awaits payment (status 0 or 15). */
    private static JSONObject ownOpen(StubServer s, StubServer.Req r) throws StubServer.Reject {
        JSONObject rep = s.find("reports", p -> r.p("reportId").equals(p.getString("reportId")));
        if (rep == null) throw new StubServer.Reject("203", "报告不存在");
        if (!r.uid().equals(rep.getString("userId"))) throw new StubServer.Reject("202", "该报告不可进行此操作");
        if (!rep.getString("orderStatus").matches("0|15")) throw new StubServer.Reject("201", "该订单无需支付");
        return rep;
    }

    private static void checkPoints(JSONObject user, String pts, BigDecimal price, BigDecimal pay) throws StubServer.Reject {
        if (pay == null || pay.signum() < 0 || !pts.matches("\\d+")) throw new StubServer.Reject("201", "支付金额有误");
        int n = Integer.parseInt(pts);
        if (n > Integer.parseInt(user.getString("points"))) throw new StubServer.Reject("201", "积分不足");
        if (n > price.movePointRight(2).intValue()) throw new StubServer.Reject("201", "积分抵扣不能超过报告价格");
        // The client sends float text (e.g. "24.99998"); a cent of slack.
        if (pay.movePointRight(2).add(new BigDecimal(n)).compareTo(price.movePointRight(2).subtract(BigDecimal.ONE)) < 0) {
            throw new StubServer.Reject("201", "支付金额有误");
        }
    }

    private static JSONObject newReport(StubServer s, String uid, String vin, String pvin, String make, String model,
                                        String series, String lineCode) {
        JSONObject rep = J("reportId", s.newId(), "userId", uid, "vin", vin, "pvin", pvin, "make", make, "model", model,
                "seriesName", series, "lineCode", lineCode, "remark", "", "isRefund", "0", "viewStatus", "0",
                "orderStatus", "0", "showTime", now("yyyy-MM-dd HH:mm"));
        s.list("reports").add(rep);
        return rep;
    }

    /** Pays a report from the balance (and points); too low a balance leaves it unpaid and answers 204. */
    private static Object charge(StubServer s, JSONObject u, JSONObject rep, BigDecimal pay, int pts, String status,
                                 String title) {
        BigDecimal balance = dec(u.getString("balance"));
        pay = pay.setScale(2, java.math.RoundingMode.HALF_UP);
        if (balance.compareTo(pay) < 0) {
            JSONObject c = s.cfg();
            JSONObject o = fail("204", "余额不足，请充值");
            o.put("data", J("reportId", rep.getString("reportId"), "activityMsg", c.getString("activityMsg"),
                    "minMoney", c.getString("minMoney"), "minMoneyMsg", c.getString("minMoneyMsg"),
                    "rechargeActivityMsg", c.getString("rechargeActivityMsg"), "balanceAmount", money(balance)));
            return o;
        }
        u.put("balance", money(balance.subtract(pay)));
        if (pts > 0) addPoints(s, u, -pts, "购买报告抵扣", "2");
        rep.put("orderStatus", status);
        rep.put("viewStatus", "0");
        rep.put("showTime", now("yyyy-MM-dd HH:mm"));
        s.list("expends").add(J("userId", u.getString("id"), "title", title, "price", money(pay),
                "date", now("yyyy-MM-dd HH:mm"), "orderMode", pts > 0 ? "余额+积分" : "余额支付"));
        s.list("messages").add(J("msgId", s.newId(), "userId", u.getString("id"), "title", "5".equals(status) ? "报告已生成" : "订单已提交",
                "msgContent", title + ("5".equals(status) ? " 已生成，请及时查看。" : " 已提交，报告生成后将通知您。"),
                "crtTime", now("yyyy-MM-dd HH:mm"), "readStatus", "0"));
        return ok("购买成功", J("reportId", rep.getString("reportId")));
    }

    static void addPoints(StubServer s, JSONObject u, int n, String name, String type) {
        u.put("points", String.valueOf(Integer.parseInt(u.getString("points")) + n));
        s.list("integrals").add(J("userId", u.getString("id"), "integralName", name, "integralNum", Math.abs(n),
                "integralDate", now("yyyy-MM-dd"), "integralType", type));
    }

    /** inspect / evaluate / break-rule lists: own records, newest first, keyword on one field. */
    private static void orderList(StubServer s, String call, String table, String key, String field) {
        s.on("api/report/" + call, true, r -> {
            String k = r.p("keyword").toUpperCase();
            List<JSONObject> l = s.all(table, x -> r.uid().equals(x.getString("userId"))
                    && (!"2".equals(r.p("listType")) || !k.isEmpty() && x.getString(field).toUpperCase().contains(k)));
            l.sort((a, b) -> b.getString("crtTime").compareTo(a.getString("crtTime")));
            return ok(J(key, StubServer.page(l, r.p("page"))));
        });
    }
}
