// Stand-in for Umeng analytics (its served classes don't load here).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served SDK
 * (com.umeng.umsdk:common) fails the JVM's bytecode verifier when Robolectric loads it. Keeps in memory
 * the events and the pages it is told, in order.
 */
public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> PAGES = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onPageStart(String pageName) {
        PAGES.add(pageName);
    }

    /** A page ends where it started; nothing more to keep. */
    public static void onPageEnd(String pageName) {
    }

    /** Session start and end of an activity; nothing to keep. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The event ids told so far. */
    public static List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    /** The pages started so far. */
    public static List<String> pages() {
        return new ArrayList<>(PAGES);
    }
}
