/*
 * Sends each server call as a Volley StringRequest and returns the parsed outcome through the
 * caller's Handler. Every public method gives get or post a path, a message code, a Parser and
 * flat key/value pairs, and both pass them on to send. send builds the parameter map, adds the
 * stored access token, and for GET moves the map into the query string. The success and the error
 * callback both end in deliver, which runs the Parser on a new JsonParse and posts Message(what,
 * ResultObject), so a caller handles failure under the same what. All instances share one static
 * RequestQueue, which queue rebuilds when the application context changes.
 */
package com.brimeno.dealer.datanet;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.brimeno.dealer.BuildConfig;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：每个方法发一个请求，把 JsonParse 的结果以 Message(what = MessageDefine, obj = ResultObject)
 * 交给 handler，失败时也一样。
 */
public class DataVolly {

    /**
     * Every path is appended to this directly, so it must end with "/". send reads it anew for
     * each request, so a change applies only to requests built afterwards.
     */
    public static String serverUrl = "http://127.0.0.1:8089/";

    /**
     * Sent as client_id and client_secret by both token requests; no other call uses them.
     */
    private static final String CLIENT_ID = "dealer_android";
    private static final String CLIENT_SECRET = "dealer_secret";

    /**
     * Both are touched only inside the synchronized queue method. queueContext is the application
     * context the current queue was built for, compared by identity.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    /**
     * context feeds deviceId, the token lookup, each JsonParse and the queue. handler receives one
     * message per request, on the thread its Looper runs.
     */
    private Context context;
    private Handler handler;

    /**
     * Turns a reply body into a ResultObject for one call. On a network error the body is the
     * error response's text or "", and anything the parser throws becomes a generic failed
     * ResultObject in deliver.
     */
    private interface Parser {
        ResultObject parse(JsonParse jsonParse, String json);
    }

    /**
     * Nothing is sent here; each public method sends exactly one request.
     */
    public DataVolly(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** 获取登录凭证 grantType: password | smscode | smscheck */
    public void aouthToken(String loginId, String secret, String grantType) {
        // The tag "1" passed to JsonParse.oauthtoken separates this call from the refresh, which
        // passes "2". send adds access_token whenever one is stored, so a login made while a token
        // exists carries that token too.
        post("oauth/token", MessageDefine.OAUTHTOKEN, (jp, json) -> jp.oauthtoken(json, "1"),
                "grant_type", grantType, "username", loginId, "password", secret,
                "client_id", CLIENT_ID, "client_secret", CLIENT_SECRET, "deviceId", deviceId());
    }

    /** 刷新登录凭证 */
    public void aouthRefresh(String refreshToken) {
        // Unlike the login, no deviceId is sent; the stored access token, if any, is added next to
        // the refresh token.
        post("oauth/token", MessageDefine.OAUTHREFRESH, (jp, json) -> jp.oauthtoken(json, "2"),
                "grant_type", "refresh_token", "refresh_token", refreshToken,
                "client_id", CLIENT_ID, "client_secret", CLIENT_SECRET);
    }

    /**
     * No pairs of its own: the query string is only access_token, or absent when no token is
     * stored.
     */
    public void getUserInformation() {
        get("api/user/getUserInformation", MessageDefine.GETUSERINFOMATION, JsonParse::getUserInformation);
    }

    public void smsCode(String mobile, final String smsType, String sendType, String picCode) {
        // smsType is both sent and handed to JsonParse.smsCode with the reply, so the parser
        // receives the type this request used.
        post("api/sms/smsCode", MessageDefine.SMSCODE, (jp, json) -> jp.smsCode(json, smsType),
                "mobile", mobile, "smsType", smsType, "sendType", sendType, "picCode", picCode);
    }

    public void backResetPsw(String mobile, String smsCode, String sendType, String newPassword) {
        post("api/user/backResetPsw", MessageDefine.BACKPSW, JsonParse::defaultInfo,
                "mobile", mobile, "smsCode", smsCode, "sendType", sendType, "newPassword", newPassword);
    }

    public void updatePasswordBySmsCode(String mobile, String newPassword, String sendType, String smsCode) {
        post("api/user/updatePasswordBySmsCode", MessageDefine.UPPSWBYSMSCODE, JsonParse::updatePasswordBySmsCode,
                "mobile", mobile, "newPassword", newPassword, "sendType", sendType, "smsCode", smsCode);
    }

    public void updatePasswordByOldPwd(String oldPassword, String newPassword) {
        post("api/user/updatePasswordByOldPwd", MessageDefine.UPPSWBYOLDPSW, JsonParse::updatePasswordByOldPwd,
                "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /**
     * The build's versionName and versionCode go in the query; "" + turns the int code into text,
     * e.g. 12 becomes "12".
     */
    public void appUpgradesVersion() {
        get("api/app/appUpgradesVersion", MessageDefine.VERSIONUPDATE, JsonParse::appUpgradesVersion,
                "platform", "android", "versionName", BuildConfig.VERSION_NAME,
                "versionCode", "" + BuildConfig.VERSION_CODE);
    }

    public void getSplash() {
        get("api/app/getSplash", MessageDefine.SPLASH, JsonParse::getSplash, "platform", "android");
    }

    public void homeIndex() {
        get("api/home/index", MessageDefine.HOMEINDEX, JsonParse::homeIndex);
    }

    /**
     * page becomes text, so page 2 gives "?page=2", followed by "&access_token=..." when a token
     * is stored.
     */
    public void homeAd(int page) {
        get("api/home/ad", MessageDefine.HOMEAD, JsonParse::homeAd, "page", "" + page);
    }

    public void query(String vin, String reportId, String license, String engine, String queryType, String pvin) {
        // A null argument is sent as an empty field by send, not left out; e.g. a null reportId
        // gives "reportId=" in the form body.
        post("api/report/query", MessageDefine.QUERY, JsonParse::query, "vin", vin, "reportId", reportId,
                "license", license, "engine", engine, "queryType", queryType, "pvin", pvin);
    }

    public void buyReport(String vin, String payAmount, String integralNum, String reportId, String license,
                          String engine, String queryType, String ext1, String ext2, String ext3, String ext4) {
        // A charge request, so send's zero-retry policy matters here: a timed-out attempt is
        // reported through deliver, not sent again.
        post("api/report/buyReport", MessageDefine.BUYREPORT, JsonParse::buyReport, "vin", vin,
                "payAmount", payAmount, "integralNum", integralNum, "reportId", reportId, "license", license,
                "engine", engine, "queryType", queryType, "ext1", ext1, "ext2", ext2, "ext3", ext3, "ext4", ext4);
    }

    /**
     * With page 1, keyword null and listType 2, the URL ends
     * "reportList?page=1&keyword=&listType=2", plus &access_token when one is stored; a keyword "a
     * b" is encoded as "a+b".
     */
    public void reportList(int page, String keyword, int listType) {
        get("api/report/reportList", MessageDefine.REPORTLIST, JsonParse::reportList,
                "page", "" + page, "keyword", keyword, "listType", "" + listType);
    }

    public void inspectList(int page, String keyword, int listType) {
        get("api/report/inspectList", MessageDefine.INSPECTLIST, JsonParse::inspectList,
                "page", "" + page, "keyword", keyword, "listType", "" + listType);
    }

    public void evaluteList(int page, String keyword, int listType) {
        get("api/report/evaluteList", MessageDefine.EVALUTELIST, JsonParse::evaluteList,
                "page", "" + page, "keyword", keyword, "listType", "" + listType);
    }

    public void breakRuleList(int page, String keyword, int listType) {
        get("api/report/breakRuleList", MessageDefine.BREAKRULELIST, JsonParse::breakRuleList,
                "page", "" + page, "keyword", keyword, "listType", "" + listType);
    }

    public void remove(String reportId) {
        post("api/report/remove", MessageDefine.HISREMOVE, JsonParse::defaultInfo, "reportId", reportId);
    }

    public void getAccountInformation() {
        get("api/user/getAccountInformation", MessageDefine.ACCOUNTINFOMATION, JsonParse::getAccountInformation);
    }

    /** "" 表示该项不修改 */
    public void updateInformation(String gender, String nickName, String headImg) {
        // A null argument also reaches the server as "", the same value the note above gives to
        // fields that stay unchanged.
        post("api/user/updateInformation", MessageDefine.UPINFORMATION, JsonParse::defaultInfo,
                "gender", gender, "nickName", nickName, "headImg", headImg);
    }

    public void updateMobileNew(String smsCode, String sendType, String newMobile, String oldMobile, String userId) {
        post("api/user/updateMobileNew", MessageDefine.UPDATEMOBILE, JsonParse::updateMobileNew,
                "smsCode", smsCode, "sendType", sendType, "newMobile", newMobile, "oldMobile", oldMobile,
                "userId", userId);
    }

    public void getAccountBalance() {
        get("api/account/balance", MessageDefine.ACCOUNTBALANCE, JsonParse::getAccountBalance);
    }

    public void getRechargeDetail(int page) {
        get("api/account/rechargeDetail", MessageDefine.RECHARGEDETAIL, JsonParse::getRechargeDetail, "page", "" + page);
    }

    public void getExpendDetail(int page) {
        get("api/account/expendDetail", MessageDefine.EXPENDDETAIL, JsonParse::getExpendDetail, "page", "" + page);
    }

    /** payMode: "11" 微信, "12" 支付宝 */
    public void buy(final String payMode, String payAmount) {
        // payMode is both sent and passed to JsonParse.buy with the reply.
        post("api/pay/buy", MessageDefine.BUY, (jp, json) -> jp.buy(json, payMode),
                "payMode", payMode, "payAmount", payAmount);
    }

    public void getPushList(int page) {
        get("api/push/getPushList", MessageDefine.MSGLIST, JsonParse::getPushList, "page", "" + page);
    }

    public void seePush(String msgId) {
        post("api/push/seePush", MessageDefine.SEEPUSH, JsonParse::defaultInfo, "msgId", msgId);
    }

    public void deletePush(String msgId) {
        post("api/push/deletePush", MessageDefine.MSGDEL, JsonParse::defaultInfo, "msgId", msgId);
    }

    public void seeAllPush() {
        // No pairs of its own: the form body holds only access_token, when one is stored.
        post("api/push/seeAllPush", MessageDefine.SEEALLPUSH, JsonParse::defaultInfo);
    }

    public void deleteAllPush() {
        post("api/push/deleteAllPush", MessageDefine.MSGDELALL, JsonParse::defaultInfo);
    }

    /** contacts 以 JSON 数组文本发送 */
    public void getUserFriendInfo(List<Map<String, Object>> contacts) {
        // The whole contact list travels as a single form field holding fastjson's JSON text of
        // the list.
        post("api/friend/getUserFriendInfo", MessageDefine.FRIENDLIST, JsonParse::getUserFriendInfo,
                "contacts", JSON.toJSONString(contacts));
    }

    /** invitationType: "1" 未注册, "2" 已注册 */
    public void invitationShortSms(String invitationType, final ContactInfo contact) {
        // contact must be non-null, since its mobile and name are read here; the same object is
        // handed to JsonParse.invitationShortSms with the reply.
        post("api/friend/invitationShortSms", MessageDefine.INTITESHORTMSG,
                (jp, json) -> jp.invitationShortSms(json, contact),
                "invitationType", invitationType, "mobile", contact.getMobile(), "name", contact.getName());
    }

    /**
     * brand must be non-null. Only its name is sent, while the whole Brand goes to the parser with
     * the reply.
     */
    public void getSeriesJson(final Brand brand) {
        get("api/brand/getSeriesJson", MessageDefine.IMGCHANNEL, (jp, json) -> jp.getSeriesJson(json, brand),
                "brandName", brand.getName());
    }

    public void getFriendShareUrl() {
        get("api/friend/getFriendShareUrl", MessageDefine.FRIENDSSHAREURL, JsonParse::getFriendShareUrl);
    }

    public void userIntegralList(int page) {
        get("api/user/userIntegralList", MessageDefine.USERINTEGRALLIST, JsonParse::userIntegralList, "page", "" + page);
    }

    public void getAliyunInfo() {
        get("api/oss/getAliyunInfo", MessageDefine.ALIYUNPARAMS, JsonParse::getAliyunInfo);
    }

    public void saveImageVinOrder(String imgName, String seriesId, String lineCode, String integralNum, String reportId) {
        post("api/report/saveImageVinOrder", MessageDefine.SAVEVINIMG, JsonParse::saveImageVinOrder,
                "imgName", imgName, "seriesId", seriesId, "lineCode", lineCode, "integralNum", integralNum,
                "reportId", reportId);
    }

    public void getEntryList() {
        get("api/report/getEntryList", MessageDefine.ENTRYLIST, JsonParse::getEntryList);
    }

    public void imgQuery() {
        get("api/report/imgQuery", MessageDefine.IMAGEQUERY, JsonParse::imgQuery);
    }

    public void feedback(String content) {
        post("api/user/feedback", MessageDefine.FEEDBACK, JsonParse::defaultInfo, "content", content);
    }

    public void saveRemark(String reportId, String remark) {
        post("api/report/saveRemark", MessageDefine.SAVEREMARK, JsonParse::defaultInfo,
                "reportId", reportId, "remark", remark);
    }

    /** 修改用户头像 */
    public void updateUserInfo(String headImg) {
        post("api/user/updateUserInfo", MessageDefine.UPDATEUSERINFO, JsonParse::defaultInfo, "headImg", headImg);
    }

    public void registerShareCount(String shareId) {
        post("api/friend/registerShareCount", MessageDefine.REGISTERSHARECOUNT, JsonParse::defaultInfo,
                "shareId", shareId);
    }

    /** 为没有手机号的账户绑定手机号（验证码来自 smsCode sendType "5"） */
    public void accountVerify(String mobile, String smsCode) {
        post("api/user/accountVerify", MessageDefine.ACCOUNTVERIFY, JsonParse::defaultInfo,
                "mobile", mobile, "smsCode", smsCode);
    }

    private String deviceId() {
        // Settings.Secure.getString returns null when the value is absent. "" is returned then, so
        // the deviceId field is still sent, but empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * kv holds alternating keys and values, e.g. "page", "1".
     */
    private void get(String path, int what, Parser parser, String... params) {
        send(Request.Method.GET, path, what, parser, params);
    }

    private void post(String path, int what, Parser parser, String... params) {
        send(Request.Method.POST, path, what, parser, params);
    }

    /**
     * Builds one StringRequest and queues it, then returns at once; the result arrives later as a
     * handler message through deliver.
     */
    private void send(int method, String path, final int what, final Parser parser, String... kv) {
        // LinkedHashMap keeps the pairs in the order given, so the query string follows the call's
        // argument order. A repeated key keeps its first place and its last value.
        final Map<String, String> params = new LinkedHashMap<>();
        // Steps by pairs, so an odd trailing key has no value and is dropped; e.g. five items give
        // two entries.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Volley refuses null values in a form body
            params.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        // getOauth's result is dereferenced, so it must not be null. The token is added after the
        // caller's pairs, so it comes last in a query string.
        String token = SharedPreferencesUtil.getOauth(context).getAccess_token();
        if (!SystemUtil.isNull(token)) {
            params.put("access_token", token);
        }
        String url = serverUrl + path;
        // Volley writes getParams as a form body only for methods that carry a body, so a GET must
        // put the same map into the URL. A GET with no pairs and no token gets no "?" at all.
        if (method == Request.Method.GET && !params.isEmpty()) {
            url += "?" + encode(params);
        }
        // On an error, the failed response's body, if any, is decoded as UTF-8 and fed to the same
        // parser, so a JSON error reply is still parsed. With no response at all (timeout, no
        // connection) the parser gets "".
        StringRequest request = new StringRequest(method, url,
                response -> deliver(what, response, parser),
                error -> deliver(what, error.networkResponse != null && error.networkResponse.data != null
                        ? new String(error.networkResponse.data, StandardCharsets.UTF_8) : "", parser)) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the shared map. For POST, Volley form-encodes it as the body; for GET it
                // goes unused, since the pairs are already in the URL.
                return params;
            }

            // The cache entry is null because nothing is cached: caching is off for each request
            // and the queue uses NoCache.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // UTF-8 whatever the Content-Type says (Volley's default is ISO-8859-1)
                return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
            }
        };
        // Together with NoCache in the queue, no reply is stored or served again for a later
        // request.
        request.setShouldCache(false);
        // no retry: a POST such as buyReport must not be sent twice
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        // queue may first replace the shared queue if the application context has changed.
        queue(context).add(request);
    }

    /**
     * Volley's default delivery calls this on the main thread. JsonParse is built fresh for every
     * reply, and a parsing error of any kind, not only bad JSON, becomes a failed ResultObject.
     */
    private void deliver(int what, String body, Parser parser) {
        ResultObject ro;
        try {
            ro = parser.parse(new JsonParse(context), body);
        } catch (Exception e) {
            // The fallback is marked unsuccessful and carries a generic request-failed text, so
            // the caller still gets a result when the body could not be parsed.
            ro = new ResultObject();
            ro.setSuccess(false);
            ro.setMessage("请求失败或服务器未及时响应");
        }
        // obtainMessage fills what and obj, and the message runs on the handler's own thread.
        handler.sendMessage(handler.obtainMessage(what, ro));
    }

    /**
     * URL-encodes keys and values as UTF-8 and joins them with "&"; e.g. {page=1, keyword=a b}
     * gives "page=1&keyword=a+b", and an empty map gives "".
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wrapping only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * One queue for the app, rebuilt when the Application changes (a new Robolectric test). Built by hand
     * rather than with Volley.newRequestQueue, whose code refers to org.apache.http (not in android-all).
     */
    private static synchronized RequestQueue queue(Context context) {
        // Prefers the application context so that different activities do not count as a change;
        // the raw context is used if getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Built on first use and rebuilt whenever a different application context arrives,
        // compared by identity.
        if (queue == null || queueContext != app) {
            if (queue != null) {
                // Stopping the old queue ends its dispatcher threads, so requests still waiting in
                // it are not sent.
                queue.stop();
            }
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // start launches the dispatchers; requests added before it would only wait.
            queue.start();
            queueContext = app;
        }
        return queue;
    }
}
