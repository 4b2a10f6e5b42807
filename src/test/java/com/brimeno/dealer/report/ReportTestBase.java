package com.brimeno.dealer.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.report.HistoryActivity;

/** Helpers for the report screens: the reports tab, list rows by position or reportId, pulls. */
abstract class ReportTestBase extends AppTestBase {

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
        freshTap();
        entries.performItemClick(row(entries, pos), pos, pos);
        return follow();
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
            idle();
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

    /** Taps a history row. */
    static void tapRow(ListView lv, String reportId) {
        freshTap();
        int p = pos(lv, reportId);
        lv.performItemClick(row(lv, p), p, p);
        idle();
    }

    /** A button of a history row. */
    static void press(ListView lv, String reportId, int button) {
        tap(row(lv, reportId).findViewById(button));
    }

    /** Drags the list down from its top (refresh) or, at its bottom, up (load more). */
    static void pull(XRefreshView x, ListView lv, boolean down) {
        row(lv, down ? 0 : lv.getCount() - 1);
        float h = x.getHeight(), from = down ? h * 0.2f : h * 0.8f, to = down ? h * 0.8f : h * 0.2f;
        drag(x, 100, from, 100, to);
    }
}
