package com.brimeno.dealer.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamUtils {

    /** Page URL plus access_token, reportId and id (each only when non-empty). */
    public static String getUrl(Context context, String url, String reportId, String id) {
        StringBuilder sb = new StringBuilder(url);
        append(sb, "access_token", SharedPreferencesUtil.getOauth(context).getAccess_token());
        append(sb, "reportId", reportId);
        append(sb, "id", id);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (SystemUtil.isNull(value)) {
            return;
        }
        int q = sb.indexOf("?");
        char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : ' ';
        if (q < 0) {
            sb.append('?');
        } else if (last != '?' && last != '&') {
            sb.append('&');
        }
        try {
            sb.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
