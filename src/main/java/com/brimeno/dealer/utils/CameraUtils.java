/*
 * Static helpers for the camera flow: a check that external storage is mounted, a dp-to-pixel
 * conversion, and a blocking JPEG upload by HTTP PUT.
 */
package com.brimeno.dealer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Function: 拍照相关工具类
 */
public class CameraUtils {

    /**
     * SD卡是否挂载且可写
     */
    public static boolean isExternalStorageUseful() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 16 dp at density 2.75 gives 44.0
        // + 0.5, which casts to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 上传图片: PUTs the JPEG to the storage url (blocking: call it off the main thread); true when stored
     */
    public static boolean uploadJpeg(String url, byte[] jpeg) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/jpeg");
            OutputStream out = conn.getOutputStream();
            out.write(jpeg);
            out.close();
            // Any 2xx status counts as stored, such as 200 or 201; 3xx, 4xx and 5xx return false.
            boolean stored = conn.getResponseCode() / 100 == 2;
            conn.disconnect();
            return stored;
        } catch (Exception e) {
            e.printStackTrace();
            // Connection and write errors are logged and reported as a failed upload.
            return false;
        }
    }
}
