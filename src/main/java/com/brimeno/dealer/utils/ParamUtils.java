package com.brimeno.dealer.utils;

import android.content.Context;
import android.net.Uri;

import com.brimeno.dealer.datanet.DataVolly;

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

    /** Whether a link opens one of the app's own pages: the host of the page the screen opened, or of the server. */
    public static boolean isAppPage(String link, String page) {
        String host = Uri.parse(link).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(page).getHost())
                || host.equalsIgnoreCase(Uri.parse(DataVolly.serverUrl).getHost()));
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
