/*
 * Posts an XML entity with HttpURLConnection and returns the reply bytes; each failure yields an
 * empty array and a log line instead. When payServerUrl is set, the url keeps its path and query,
 * and its scheme, host and port are replaced.
 */
package com.brimeno.dealer.pay.weixin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    private static final String TAG = "Util";

    /** When set (e.g. "http://127.0.0.1:8089/"), it replaces the scheme and host of the url httpPost is given. */
    public static String payServerUrl = null;

    /** POSTs the XML entity and returns the reply body; an empty array, never null, on failure. */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            if (payServerUrl != null) {
                String base = payServerUrl.endsWith("/") ? payServerUrl.substring(0, payServerUrl.length() - 1) : payServerUrl;
                url = base + new URL(url).getFile();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(entity.getBytes("UTF-8"));
            os.close();
            // Any status other than 200, including other 2xx codes, counts as failure, and the
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpPost " + url + ": HTTP " + conn.getResponseCode());
                return new byte[0];
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "httpPost " + url + ": " + e);
            return new byte[0];
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
