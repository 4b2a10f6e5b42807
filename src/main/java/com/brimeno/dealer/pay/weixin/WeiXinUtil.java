package com.brimeno.dealer.pay.weixin;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.brimeno.dealer.utils.SystemUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * WeChat pay: builds the signed unifiedorder request, decodes its XML reply and sends the PayReq
 * to the WeChat app through the WeChat Open SDK.
 */
public class WeiXinUtil {

    private static final String TAG = "WeiXinUtil";

    // PLACEHOLDERS: the app's WeChat pay configuration (app id, merchant id, API key) is not known
    // here. Put the real values in before any real payment.
    public static final String APP_ID = "wx0000000000000000";
    public static final String MCH_ID = "0000000000";
    public static final String API_KEY = "00000000000000000000000000000000";

    private Context context;
    private Map<String, String> resultunifiedorder;
    private StringBuffer sb;

    public WeiXinUtil() {
    }

    public WeiXinUtil(Context context, Map<String, String> resultunifiedorder, StringBuffer sb) {
        this.context = context;
        this.resultunifiedorder = resultunifiedorder;
        this.sb = sb;
    }

    /** The unifiedorder XML entity for an APP payment, signed with the API key. */
    public String genProductArgs(String body, String outTradeNo, String totalFee, String notifyUrl) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", genNonceStr());
        params.put("body", body);
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", notifyUrl);
        params.put("trade_type", "APP");
        params.put("sign", genSign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** The child elements of the reply's root as a map; empty, never null, when it can't be read. */
    public Map<String, String> decodeXml(String content) {
        Map<String, String> xml = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    xml.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "decodeXml: " + e);
        }
        return xml;
    }

    /** Hands the prepay order to the WeChat app; without it the recharge stays unpaid. */
    public void sendPayReq() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> signParams = new TreeMap<>();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);
        req.sign = genSign(signParams);
        sb.append("sign\n" + req.sign + "\n\n");

        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()) {
            SystemUtil.showToastCenter(context, "未安装微信");
            return;
        }
        api.registerApp(APP_ID);
        api.sendReq(req);
    }

    /** Upper-case MD5 of key=value&... in key order (empty values left out), then &key=API key. */
    private String genSign(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        s.append("key=").append(API_KEY);
        return md5(s.toString()).toUpperCase();
    }

    private static String genNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
