/*
 * Keeps a lazily created, process-wide list of pages registered through addActivity and closes
 * them on request, either all at once or a given number from the end. Entries leave the list only
 * through these exit calls. exit(int) first drops pages that are already finishing or destroyed.
 */
package com.brimeno.dealer.basehtml;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 记录打开的网页页面，供 JS 返回上一页面或多页面时关闭
 */
public class HTMLExitApplication {
    private static HTMLExitApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized HTMLExitApplication getInstance() {
        if (instance == null) {
            instance = new HTMLExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 关闭所有网页页面（style 为前端传来的返回样式，这里不区分） */
    public void exit(String style) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /** 关闭最后打开的 pageOffset 个网页页面 */
    public void exit(int pageOffset) {
        removeFinished();
        // Stops when the list runs out, so an offset of 0 closes nothing. Example: with live pages
        // P1, P2 and P3 and an offset of 2, P3 and then P2 finish.
        for (int i = 0; i < pageOffset && !activityList.isEmpty(); i++) {
            activityList.remove(activityList.size() - 1).finish();
        }
    }

    private void removeFinished() {
        // Walks backwards so that removing an index does not shift the entries still to be
        // checked.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity.isFinishing() || activity.isDestroyed()) {
                activityList.remove(i);
            }
        }
    }
}
