package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal (org.litepal.LitePal, not served here): the app only initialises it, so it
 * just keeps the context.
 */
public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
