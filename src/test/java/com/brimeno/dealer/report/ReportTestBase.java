package com.brimeno.dealer.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.pay.weixin.Util;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.report.HistoryActivity;

import dealerstub.StubServer;

/** Helpers for the report screens: the reports tab, list rows by position or reportId, pulls. */
abstract class ReportTestBase extends AppTestBase {

    /** A new stub server from the seed, for tests that count rows other tests may have removed. */
    static void freshServer() throws Exception {
        server.stop();
        server = StubServer.start(0);
        DataVolly.serverUrl = server.url();
        Util.payServerUrl = server.url();
    }

    /** Row taps and some buttons drop a second tap within a second (SystemUtil.isFastDoubleClickN(1)). */
    static void throttle() {
        freshTap();
    }

    /** MainActivity → 报告 tab → the entry with this title; returns the screen it starts. */
    static Activity openEntry(String title) {
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        click(main, R.id.tv_tabReport);
        ListView entries = main.findViewById(R.id.lv_entry);
        waitUntil(() -> entries.getCount() > 0);
        int pos = 0;
        while (!title.equals(((ReportInfo) entries.getAdapter().getItem(pos)).getTitle())) {
            pos++;
        }
        throttle();
        entries.performItemClick(row(entries, pos), pos, pos);
        Intent next = nextStarted(main);
        return launch(activityClass(next), next);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The history list as the reports tab opens it, with its first page loaded. */
    static HistoryActivity openHistory() {
        HistoryActivity h = launch(HistoryActivity.class, new Intent(context(), HistoryActivity.class));
        ListView lv = h.findViewById(R.id.lv_reportList);
        waitUntil(() -> lv.getAdapter() != null && lv.getCount() > 0);
        return h;
    }

    /** The view of a list row, scrolled into sight. */
    static View row(ListView lv, int pos) {
        // a reply that resets the adapter may undo the scroll before the layout pass: try again
        for (int i = 0; i < 5 && (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()); i++) {
            lv.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Position of a report in a history list, or -1. */
    static int pos(ListView lv, String reportId) {
        for (int i = 0; lv.getAdapter() != null && i < lv.getCount(); i++) {
            if (reportId.equals(((ReportHistory) lv.getAdapter().getItem(i)).getReportId())) {
                return i;
            }
        }
        return -1;
    }

    static View row(ListView lv, String reportId) {
        return row(lv, pos(lv, reportId));
    }

    /** Taps a history row (throttled). */
    static void tap(ListView lv, String reportId) {
        throttle();
        int p = pos(lv, reportId);
        lv.performItemClick(row(lv, p), p, p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A button of a history row. */
    static void press(ListView lv, String reportId, int button) {
        row(lv, reportId).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list down from its top (refresh) or, at its bottom, up (load more). */
    static void pull(XRefreshView x, ListView lv, boolean down) {
        row(lv, down ? 0 : lv.getCount() - 1);
        float h = x.getHeight(), from = down ? h * 0.2f : h * 0.8f, to = down ? h * 0.8f : h * 0.2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, (from + to) / 2, to, to};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0);
            x.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
