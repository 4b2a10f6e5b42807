/*
 * Tracks the process's activities in creation order through lifecycle callbacks registered at
 * startup: each activity is added when created and removed when destroyed. A static reference to
 * the running Application lets other code reach finishAllActivities and finishLastActivity, which
 * close pages from that list.
 */
package com.brimeno.dealer.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 应用入口：记录打开的 Activity，供退出登录、找回密码等流程关闭页面
 */
public class DealerApplication extends Application {
    private static DealerApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static DealerApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 关闭所有页面（退出登录后再打开登录页） */
    public void finishAllActivities() {
        // Loops over a copy so that changes to activityList while pages finish cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        // Cleared at once instead of waiting for each destroy callback, so the list is empty as
        // soon as this returns.
        activityList.clear();
    }

    /** 关闭当前页面下面的那个页面（当前页面由调用者自己 finish） */
    public void finishLastActivity() {
        if (activityList.size() >= 2) {
            // With pages A, B and C open (size 3), index 1 is removed and B finishes, while the
            // current page C stays.
            activityList.remove(activityList.size() - 2).finish();
        }
    }
}
