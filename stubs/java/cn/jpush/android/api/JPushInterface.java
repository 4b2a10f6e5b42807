package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface, not served here): keeps the alias the app
 * sets; there is no push service behind it. A notification the user opens reaches the app as the
 * broadcast ACTION_NOTIFICATION_OPENED with the message's extras as JSON text in EXTRA_EXTRA.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }
}
