package com.brimeno.dealer.utils;

import android.content.Context;
import android.os.Environment;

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
        return (int) (dpValue * scale + 0.5f);
    }
}
