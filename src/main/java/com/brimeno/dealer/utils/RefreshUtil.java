/*
 * Sets up XRefreshView pull-to-refresh and load-more for list screens and H5 screens, and ends
 * refresh or load-more from any thread. The init methods only set flags on the view, and
 * initRefresh builds on initNotRefresh. The stop methods post to the given Handler, so the view is
 * touched on that handler's thread even when the JS interface calls them from its own thread.
 */
package com.brimeno.dealer.utils;

import android.content.Context;
import android.os.Handler;

import com.andview.refreshview.XRefreshView;

/**
 * Function: 下拉刷新、上拉加载的统一设置
 */
public class RefreshUtil {

    /**
     * 可刷新可加载，布局完成后自动刷新一次：列表页的第0页只在onRefresh()里加载
     */
    public static void initRefresh(Context context, XRefreshView xRefreshView, long lastRefreshTime) {
        initNotRefresh(context, xRefreshView, lastRefreshTime);
        // Auto refresh fires onRefresh() once layout is done, which is what loads page 0 of a list
        // screen; without it the list stays empty until the user pulls.
        xRefreshView.setAutoRefresh(true);
    }

    /**
     * 可刷新可加载，不自动刷新
     */
    public static void initNotRefresh(Context context, XRefreshView xRefreshView, long lastRefreshTime) {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // The caller's timestamp is handed to the view, so the header can show the previous
        // refresh time rather than starting fresh.
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
    }

    /**
     * H5页面：刷新和加载都关闭，由JS接口再打开
     */
    public static void initH5NotRefreshAndMore(Context context, Handler handler, XRefreshView xRefreshView) {
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
    }

    /**
     * 结束刷新，经handler回到UI线程（JS接口在JS线程调用）
     */
    public static void stopRefresh(Handler handler, final XRefreshView xRefreshView) {
        // Posting instead of calling directly moves the stop onto the handler's looper thread,
        // since a view must not be changed from the JS thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                xRefreshView.stopRefresh();
            }
        });
    }

    /**
     * 结束加载更多，经handler回到UI线程
     */
    public static void stopLoadMore(Handler handler, final XRefreshView xRefreshView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                xRefreshView.stopLoadMore();
            }
        });
    }
}
