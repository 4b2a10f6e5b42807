package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal (org.litepal.LitePal, not served here): the app only initialises it and
 * keeps no LitePal models, so there is nothing to set up.
 */
public class LitePal {

    public static void initialize(Context context) {
    }
}
