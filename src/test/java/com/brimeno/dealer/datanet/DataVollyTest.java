/*
 * Calls DataVolly's request methods against the stub server and checks how JsonParse turns the
 * replies into a ResultObject: the success flag, whether it is a service reply, the info code and
 * message, and typed data. The helpers assert one kind of reply each (a service reply with a code,
 * an OAuth error or a token) and return its content, so tests can chain calls. Later tests point
 * the static DataVolly.serverUrl at a one-path HttpServer on loopback to feed malformed bodies,
 * error statuses and missing answers, and restore the stub url in finally. A last test covers
 * DBManager's url store.
 */
package com.brimeno.dealer.datanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.bean.Alipay;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.bean.HomeArticle;
import com.brimeno.dealer.bean.HomeTools;
import com.brimeno.dealer.bean.Integral;
import com.brimeno.dealer.bean.MessageInfo;
import com.brimeno.dealer.bean.OAuthException;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.bean.RechargeInfo;
import com.brimeno.dealer.bean.ReportBreakRule;
import com.brimeno.dealer.bean.ReportEvalute;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.bean.ReportInspect;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.dataBase.DBManager;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** DataVolly and JsonParse against the stub server: one test per group of calls, then the envelope's error paths. */
@SuppressWarnings("unchecked")
public class DataVollyTest extends AppTestBase {

    /**
     * The message expected whenever a reply cannot be used or no reply comes.
     */
    private static final String FAILED = "请求失败或服务器未及时响应";

    // ------------------------------------------------------------ helpers

    private static Map<String, Object> data(ResultObject ro) {
        // The data of most service replies is a map of named values; callers cast its entries
        // further to lists or beans.
        return (Map<String, Object>) ro.getData();
    }

    /** A service reply with this info code (and message, when given); returns it. */
    private static ResultObject code(String code, String message, ResultObject ro) {
        // A service reply has isSuccess and isService both true, and its code sits in
        // info.success, e.g. "200", "201" or "204".
        assertTrue(ro.isSuccess());
        assertTrue(ro.isService());
        assertEquals(code, ro.getInfo().getSuccess());
        // A null message skips the message check, which is how ok() uses it.
        if (message != null) {
            assertEquals(message, ro.getInfo().getMessage());
        }
        return ro;
    }

    private static ResultObject ok(Consumer<DataVolly> request) {
        return code("200", null, call(request));
    }

    /** An OAuth error reply: JSON, but not a service reply. */
    private static OAuthException oauthError(ResultObject ro, String type, String error, String description) {
        // An OAuth error still parses, so isSuccess is true, but isService is false and the
        // details sit in getoAuthException.
        assertTrue(ro.isSuccess());
        assertFalse(ro.isService());
        OAuthException e = ro.getoAuthException();
        assertEquals(type, e.getType());
        assertEquals(error, e.getError());
        assertEquals(description, e.getError_description());
        return e;
    }

    /** A token reply (no info block): the OAuthInfo. */
    private static OAuthInfo token(Consumer<DataVolly> request) {
        // Token replies have no info block, so only the two flags are checked before the data is
        // cast to OAuthInfo.
        ResultObject ro = call(request);
        assertTrue(ro.isSuccess());
        assertTrue(ro.isService());
        return (OAuthInfo) ro.getData();
    }

    private static String smsCode(String mobile, String sendType) {
        // The code in the reply is checked against the stub's record, so a test can use either
        // one.
        String code = (String) data(ok(dv -> dv.smsCode(mobile, "1", sendType, "1"))).get("smsCode");
        assertEquals(server.lastSmsCode(mobile), code);
        return code;
    }

    private static BigDecimal balance() {
        // The balance arrives as a string; as a BigDecimal it keeps two decimal places, so
        // subtracting "25.00" compares exactly.
        return new BigDecimal((String) data(ok(DataVolly::getAccountBalance)).get("balance"));
    }

    // ------------------------------------------------------------ groups of calls

    @Test
    public void tokenGrants() {
        OAuthInfo first = token(dv -> dv.aouthToken("dealer01", "abc123", "password"));
        assertNotNull(first.getAccess_token());
        // expires_in comes back as the string "7200".
        assertEquals("7200", first.getExpires_in());
        OAuthInfo renewed = token(dv -> dv.aouthRefresh(first.getRefresh_token()));
        assertNotEquals(first.getAccess_token(), renewed.getAccess_token());
        // a refresh token is spent by its use; refresh errors carry type "2"
        oauthError(call(dv -> dv.aouthRefresh(first.getRefresh_token())), "2", "invalid_grant", "refresh_token无效或已过期");
        OAuthException e = oauthError(call(dv -> dv.aouthToken("dealer01", "abc124", "password")),
                "1", "invalid_grant", "用户名或密码错误");
        // A grant error has no nested exception, unlike the server error in serviceErrors.
        assertNull(e.getException());

        String mobile = "13800000002";
        String code = smsCode(mobile, "1");
        oauthError(call(dv -> dv.aouthToken(mobile, wrongCode(code), "smscode")), "1", "invalid_grant", "验证码错误");
        // Saving the SMS-code token makes the next call act as that mobile's user, whose user type
        // is "2".
        SharedPreferencesUtil.saveOauth(context(), token(dv -> dv.aouthToken(mobile, code, "smscode")));
        assertEquals("2", ((UserInfo) ok(DataVolly::getUserInformation).getData()).getUserType());
    }

    @Test
    public void accountCalls() {
        signIn("dealer01", "abc123");
        UserInfo user = (UserInfo) ok(DataVolly::getUserInformation).getData();
        assertEquals("1001", user.getUserId());
        assertEquals("org1", user.getOrgId());
        // "5" is refused as a form of address; "2" is accepted and read back as the gender further
        // down.
        code("201", "称谓选择有误", call(dv -> dv.updateInformation("5", "", "")));
        ok(dv -> dv.updateInformation("2", "", ""));
        code("201", "请输入反馈内容", call(dv -> dv.feedback("")));
        ok(dv -> dv.feedback("查询很快"));
        // The endpoint is the stub server's own url, so head-image urls built on it point back to
        // the stub.
        String endpoint = (String) data(ok(DataVolly::getAliyunInfo)).get("endpoint");
        assertEquals(server.url(), endpoint);
        String head = endpoint + "head_img/t1.jpg?Expires=1";
        ok(dv -> dv.updateUserInfo(head));
        UserInfo account = (UserInfo) ok(DataVolly::getAccountInformation).getData();
        assertEquals("dealer01", account.getLoginId());
        assertEquals("2", account.getGender());
        assertEquals(head, account.getHeadImg());
        // dealer01 already has a mobile, so binding is refused whatever the code.
        code("201", "该账户已绑定手机号", call(dv -> dv.accountVerify("13900000009", "0000")));
    }

    /** Password recovery and change by SMS code: a wrong code is refused, the right one sets the password. */
    @Test
    public void passwordBySmsCode() {
        String mobile = "13800000003";
        // With send type "2", an unregistered number is refused before any code is sent.
        code("201", "该手机号未注册", call(dv -> dv.smsCode("13911111111", "1", "2", "1")));
        String code = smsCode(mobile, "2");
        code("201", "验证码错误或已失效", call(dv -> dv.backResetPsw(mobile, wrongCode(code), "2", "abc456")));
        ok(dv -> dv.backResetPsw(mobile, code, "2", "abc456"));
        // After the reset, the old password no longer grants a token.
        oauthError(call(dv -> dv.aouthToken("xinyonghu", "abc123", "password")), "1", "invalid_grant", "用户名或密码错误");

        signIn("xinyonghu", "abc456");
        code("201", "原密码错误", call(dv -> dv.updatePasswordByOldPwd("abc999", "abc789")));
        String code3 = smsCode(mobile, "3");
        code("201", "验证码错误", call(dv -> dv.updatePasswordBySmsCode(mobile, "abc123", "3", wrongCode(code3))));
        // A successful change by code answers "200" with the message the app shows before logging
        // out.
        code("200", "密码修改成功，请重新登录", call(dv -> dv.updatePasswordBySmsCode(mobile, "abc123", "3", code3)));
        signIn("xinyonghu", "abc123");
        // Setting a password equal to the old one is accepted.
        ok(dv -> dv.updatePasswordByOldPwd("abc123", "abc123"));
    }

    /** Binding a mobile to an account without one, then changing it: both check the SMS code. */
    @Test
    public void mobileBySmsCode() {
        signIn("nomobile01", "abc123");
        // Both numbers get their codes with send type "5", first for binding and then for the
        // change.
        String first = "13900000007", second = "13900000006";
        String code = smsCode(first, "5");
        code("201", "验证码错误", call(dv -> dv.accountVerify(first, wrongCode(code))));
        ok(dv -> dv.accountVerify(first, code));
        String code2 = smsCode(second, "5");
        // The user id comes from the stored user record and is sent along with the new and old
        // numbers.
        String userId = SharedPreferencesUtil.getUser(context()).getUserId();
        code("201", "验证码错误", call(dv -> dv.updateMobileNew(wrongCode(code2), "5", second, first, userId)));
        ok(dv -> dv.updateMobileNew(code2, "5", second, first, userId));
        assertEquals(second, ((UserInfo) ok(DataVolly::getAccountInformation).getData()).getMobile());
    }

    @Test
    public void splashVersionAndHome() {
        Map<String, Object> splash = data(ok(DataVolly::getSplash));
        // Splash values, flags and amounts alike, come back as strings.
        assertEquals("0", splash.get("adEnabled"));
        assertEquals("10", splash.get("minMoney"));
        assertEquals("1.2.4", data(ok(DataVolly::appUpgradesVersion)).get("version"));
        signIn("dealer01", "abc123");
        Map<String, Object> home = data(ok(DataVolly::homeIndex));
        assertEquals("3", home.get("vinMode"));
        assertEquals("车史查询", ((List<HomeTools>) home.get("toolList")).get(0).getTitle());
        Map<String, Object> ad = data(ok(dv -> dv.homeAd(0)));
        assertEquals("BANNER", ((List<HomeArticle>) ad.get("dataList")).get(0).getType());
        assertNotNull(ad.get("unReadNum"));
    }

    @Test
    public void vinQueryAndBuy() {
        signIn("qiye01", "abc123");
        String vin = "LFV2A21K6E4000001";
        Map<String, Object> q = data(ok(dv -> dv.query(vin, "", "", "", "1", "")));
        // A full VIN gives vin_code "1010", while the 8-character prefix below gives "1000".
        assertEquals("1010", q.get("vin_code"));
        assertEquals("30.00", q.get("price"));
        assertEquals(vin, ((List<QueryConfirm>) q.get("brandList")).get(2).getDesc());
        assertEquals("1000", data(ok(dv -> dv.query("LFV2A21K", "", "", "", "1", ""))).get("vin_code"));
        // balance 5.00: the order is kept unpaid and the reply carries the recharge offer
        Map<String, Object> low = data(code("204", "余额不足，请充值",
                call(dv -> dv.buyReport(vin, "30.00", "0", "", "", "", "1", "", "", "", ""))));
        // qiye01 holds 5.00 against a 30.00 price, and the reply repeats the minimum recharge of
        // 10.
        assertEquals("5.00", low.get("balanceAmount"));
        assertEquals("10", low.get("minMoney"));

        signIn("dealer01", "abc123");
        BigDecimal before = balance();
        // This refused buy charges nothing: across both buys the balance drops by exactly the
        // 25.00 of the second one.
        code("201", "未查询到该车辆信息，请核对VIN码",
                call(dv -> dv.buyReport("LFV2A21K6E4000009", "30.00", "0", "", "", "", "1", "", "", "", "")));
        // 500 points pay 5 yuan
        String reportId = (String) data(ok(dv -> dv.buyReport(vin, "25.00", "500", "", "", "", "1", "", "", "", ""))).get("reportId");
        // The balance drops by the price passed, 25.00, not by the 30.00 list price.
        assertEquals(before.subtract(new BigDecimal("25.00")), balance());
        List<ReportHistory> reports = (List<ReportHistory>) ok(dv -> dv.reportList(0, "", 1)).getData();
        // The new report appears in the first page with order status "5".
        assertTrue(reports.stream().anyMatch(r -> reportId.equals(r.getReportId()) && "5".equals(r.getOrderStatus())));
    }

    @Test
    public void reportLists() {
        signIn("dealer01", "abc123");
        List<ReportHistory> reports = (List<ReportHistory>) ok(dv -> dv.reportList(0, "", 1)).getData();
        // The first page holds 10 reports.
        assertEquals(10, reports.size());
        List<ReportHistory> found = (List<ReportHistory>) ok(dv -> dv.reportList(0, "LDCC13L22D0000010", 2)).getData();
        assertEquals(1, found.size());
        assertEquals("0", found.get(0).getIsMe());   // a colleague's report (same orgId)
        assertEquals("京A12345", ((List<ReportInspect>) ok(dv -> dv.inspectList(0, "", 1)).getData()).get(0).getLicenseNo());
        assertEquals(2, ((List<ReportEvalute>) ok(dv -> dv.evaluteList(0, "", 1)).getData()).size());
        assertEquals(2, ((List<ReportBreakRule>) ok(dv -> dv.breakRuleList(0, "", 1)).getData()).size());
        ok(dv -> dv.saveRemark("20002", "老客户"));
        // A missing report answers 203, and a report that may not be removed answers 202.
        code("203", "报告不存在", call(dv -> dv.saveRemark("29999", "老客户")));
        code("202", "该报告不可进行此操作", call(dv -> dv.remove("20003")));
        ok(dv -> dv.remove("20008"));
        // The entry list's reportList holds 5 reports.
        assertEquals(5, ((List<ReportInfo>) data(ok(DataVolly::getEntryList)).get("reportList")).size());
    }

    @Test
    public void balanceDetailsAndRechargeOrders() {
        signIn("dealer01", "abc123");
        Map<String, Object> balance = data(ok(DataVolly::getAccountBalance));
        assertEquals("155.00", balance.get("recharge"));
        assertEquals("单次充值金额不能低于10元", balance.get("minMoneyMsg"));
        List<RechargeInfo> recharges = (List<RechargeInfo>) ok(dv -> dv.getRechargeDetail(0)).getData();
        assertEquals(2, recharges.size());
        assertFalse(((List<RechargeInfo>) ok(dv -> dv.getExpendDetail(0)).getData()).isEmpty());
        Alipay wx = (Alipay) ok(dv -> dv.buy("11", "100")).getData();
        // The amount "100" comes back as total_fee "10000", a hundredfold.
        assertEquals("10000", wx.getTotal_fee());
        assertNotNull(wx.getOut_trade_no());
        Alipay ali = (Alipay) ok(dv -> dv.buy("12", "100")).getData();
        assertEquals("12", ali.getPayMode());
        assertTrue(ali.getAlipayOrderString().contains("method=alipay.trade.app.pay"));
        // "5" is below the minimum of 10 and is refused with the same text getAccountBalance
        // reports.
        code("201", "单次充值金额不能低于10元", call(dv -> dv.buy("11", "5")));
    }

    @Test
    public void messages() {
        signIn("dealer01", "abc123");
        List<MessageInfo> list = (List<MessageInfo>) ok(dv -> dv.getPushList(0)).getData();
        String id = list.get(0).getMsgId();
        ok(dv -> dv.seePush(id));
        ok(dv -> dv.deletePush(id));
        // Deleting the same message twice: the second attempt answers 203.
        code("203", "消息不存在", call(dv -> dv.deletePush(id)));
        ok(DataVolly::seeAllPush);
        ok(DataVolly::deleteAllPush);
        // After marking all messages as read and deleting them all, the list is empty.
        assertTrue(((List<MessageInfo>) ok(dv -> dv.getPushList(0)).getData()).isEmpty());
    }

    @Test
    public void friendsPointsAndShare() {
        signIn("dealer01", "abc123");
        List<Map<String, Object>> contacts = new ArrayList<>();
        // The two numbers are written differently, one with spaces and one with a +86 prefix, to
        // exercise how they are matched.
        for (String[] c : new String[][]{{"王经理", "138 0000 0002"}, {"李四", "+8613912345678"}}) {
            Map<String, Object> m = new HashMap<>();
            m.put("name", c[0]);
            m.put("mobile", c[1]);
            contacts.add(m);
        }
        Map<String, Object> friends = data(ok(dv -> dv.getUserFriendInfo(contacts)));
        // The registered contact comes back under the name the server holds, not the phone-book
        // name sent.
        assertEquals("李经理", ((List<ContactInfo>) friends.get("registerList")).get(0).getCjdName());
        ContactInfo li = ((List<ContactInfo>) friends.get("unregisterList")).get(0);
        // "+8613912345678" comes back as "13912345678".
        assertEquals("13912345678", li.getMobile());
        Map<String, Object> invite = data(ok(dv -> dv.invitationShortSms("1", li)));
        // The reply's contactInfo is the very object passed in, not a parsed copy.
        assertSame(li, invite.get("contactInfo"));
        assertTrue(((String) invite.get("msgContent")).startsWith("李四，您好"));
        ok(dv -> dv.registerShareCount((String) invite.get("shareId")));
        // An unknown share id answers 203.
        code("203", "分享记录不存在", call(dv -> dv.registerShareCount("1")));
        assertTrue(((String) data(ok(DataVolly::getFriendShareUrl)).get("shareUrl")).startsWith(server.url()));
        Map<String, Object> points = data(ok(dv -> dv.userIntegralList(0)));
        assertNotNull(points.get("totalIntegral"));
        assertFalse(((List<Integral>) points.get("dataList")).isEmpty());
    }

    @Test
    public void brandsSeriesAndPhotoOrder() {
        signIn("dealer01", "abc123");
        Map<String, Object> brands = data(ok(DataVolly::imgQuery));
        assertEquals("1", brands.get("isShow"));
        assertEquals(Arrays.asList("B", "D", "R"), brands.get("indexList"));
        Map<String, Object> group = ((List<Map<String, Object>>) brands.get("dataList")).get(1);
        Brand vw = ((List<Brand>) group.get("brandList")).get(0);
        assertEquals("大众", vw.getName());
        Map<String, Object> series = data(ok(dv -> dv.getSeriesJson(vw)));
        // The series reply carries the same Brand instance that was passed in.
        assertSame(vw, series.get("brandInfo"));
        Map<String, Object> maker = ((List<Map<String, Object>>) series.get("dataList")).get(0);
        assertEquals("501", ((List<Brand>) maker.get("seriesList")).get(0).getId());
        Brand unknown = new Brand();
        unknown.setName("无此品牌");
        // A brand known only by a name the server lacks answers 203.
        code("203", "未找到该品牌", call(dv -> dv.getSeriesJson(unknown)));
        // An empty image path is refused with 201 before the order is saved.
        code("201", "请上传行驶证照片", call(dv -> dv.saveImageVinOrder("", "501", "", "0", "")));
        assertNotNull(ok(dv -> dv.saveImageVinOrder("vin_img/a1.jpg", "501", "", "0", "")).getData());
    }

    // ------------------------------------------------------------ the envelope's error paths

    /** A server on loopback that answers every path with status and body[0]; DataVolly is pointed at it. */
    private static HttpServer fakeServer(int status, String[] body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when serverUrl is set.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            // body is read on every request, so a test can change body[0] between calls without
            // restarting the server.
            byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty-body
            // case is sent.
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        fake.start();
        // serverUrl is static, so every DataVolly request goes here until the finally block
        // restores it.
        DataVolly.serverUrl = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        return fake;
    }

    /** Bodies that are not a JSON object (or lack the info block), and no answer at all: success false with the hint. */
    @Test
    public void notJsonReplies() throws Exception {
        final String[] body = {""};
        HttpServer text = fakeServer(200, body);
        try {
            // An HTML page, a JSON array, an empty body, an object with a leading space and an
            // object without info: each must fail with the hint, for both calls.
            for (String b : new String[]{"<html><body>502 Bad Gateway</body></html>", "[{\"info\":{}}]", "", " {}", "{}"}) {
                body[0] = b;
                ResultObject ro = call(DataVolly::getSplash);
                assertFalse(b, ro.isSuccess());
                assertEquals(FAILED, ro.getMessage());
                assertFalse(b, call(DataVolly::getAccountBalance).isSuccess());
            }
            // no answer: the hint, or the network advice when the device has no network
            ResultObject none = offline(() -> call(DataVolly::homeIndex));
            assertFalse(none.isSuccess());
            assertEquals(FAILED, none.getMessage());
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the message changes from the hint to the network advice.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals("请检查您的网络连接", offline(() -> call(DataVolly::homeIndex)).getMessage());
        } finally {
            // Restored before the server stops, so later tests reach the stub again.
            DataVolly.serverUrl = server.url();
            text.stop(0);
        }
    }

    /** Error bodies (sent with an error status): isService false, the error normalised to text, BusinessError shows it. */
    @Test
    public void serviceErrors() throws Exception {
        final String[] body = {""};
        HttpServer fake = fakeServer(500, body);
        try {
            // An error body with a nested exception: type "3", with the error and description
            // taken from the nested object.
            body[0] = "{\"error\":\"x\",\"exception\":{\"error\":\"server_error\",\"error_description\":\"服务繁忙\"}}";
            ResultObject ro = call(DataVolly::homeIndex);
            assertNotNull(oauthError(ro, "3", "server_error", "服务繁忙").getException());
            // BusinessError shows the error description as a toast.
            SystemUtil.BusinessError(context(), ro);
            assertEquals("服务繁忙", lastToast());
            // A numeric error without details becomes the generic code "100" with the
            // unknown-error text.
            body[0] = "{\"error\":401}";
            oauthError(call(dv -> dv.feedback("x")), "3", "100", "发生未知错误，请稍后重试");
            // With error null and an info block, the reply is read as a service reply carrying
            // response_code and response_message, despite the 500 status.
            body[0] = "{\"error\":null,\"info\":{\"response_code\":\"500\",\"response_message\":\"服务器内部错误\"}}";
            code("500", "服务器内部错误", call(dv -> dv.feedback("x")));
        } finally {
            DataVolly.serverUrl = server.url();
            fake.stop(0);
        }
    }

    /** A stored token the server doesn't know: invalid_token, and BusinessError ends the session. */
    @Test
    public void tokenErrorEndsSession() {
        signIn("dealer01", "abc123");
        OAuthInfo stale = SharedPreferencesUtil.getOauth(context());
        // The token is replaced by one the server does not know, and the rest of the stored record
        // is kept.
        stale.setAccess_token("not-a-token");
        SharedPreferencesUtil.saveOauth(context(), stale);
        ResultObject ro = call(DataVolly::getAccountBalance);
        oauthError(ro, "3", "invalid_token", "访问令牌无效或已过期，请重新登录");
        // An OAuth error carries no info block.
        assertNull(ro.getInfo());
        // For invalid_token, BusinessError clears the stored records and starts LoginActivity.
        SystemUtil.BusinessError(context(), ro);
        assertTrue(recordsCleared());
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        // with no token at all the server asks for one
        oauthError(call(DataVolly::getAccountBalance), "3", "invalid_token", "缺少访问令牌，请重新登录");
    }

    /** The web pages' url store (DBManager): one manager adds and reads again until it is closed. */
    @Test
    public void urlStoreServesOneManagerUntilClosed() {
        DBManager mgr = new DBManager(context());
        mgr.addUrl("https://portal.example/app/a.htm");
        mgr.addUrl("https://portal.example/app/b.htm");
        // queryUrl returns the most recently added url first.
        assertEquals(Arrays.asList("https://portal.example/app/b.htm", "https://portal.example/app/a.htm"), mgr.queryUrl());
        mgr.closeDB();
    }
}
