/*
 * Runs one shared flow for three kinds of record opened from the reports tab: 核查, 估价 and 违章. Each
 * test passes records the entry name, the screen title, the search tag and hint, a keyword, a text
 * expected on the newest row, the detail page path and that row's id. records checks that the list
 * loads, that the newest row opens its web page, that rows still open while a refresh is held, and
 * then that the search screen handles a query with no match and one with a single match.
 */
package com.brimeno.dealer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.report.SearchReportListActivity;

import org.junit.Test;

/** D7-D9: the 核查, 估价 and 违章 lists from the reports tab, their search and their detail page. */
public class RecordsTest extends ReportTestBase {

    @Test
    public void inspectRecords() {
        // The keyword is the lower-case 京a, yet it must still find the single record whose plate
        // is shown as 京A12345.
        records("核查", "核查查询列表", "inspect", "搜索车牌号码", "京a", "车牌号: 京A12345", "/app/checkOrder/checkInfo.htm?", "30001");
    }

    @Test
    public void valuationRecords() {
        records("估价", "估价查询列表", "evalute", "搜索品牌或车型名称", "速腾", "行驶里程: 6.5万公里", "/app/assessOrder/toolAssessOrderById.htm?", "31001");
    }

    @Test
    public void breakRuleRecords() {
        records("违章", "违章查询列表", "breakrule", "搜索车牌号码", "京A", "总扣分: 6", "/app/violation/viewViolationInfo.htm?", "32001");
    }

    /**
     * Opens the entry from the reports tab, checks the list and the newest record's page, then searches:
     * first for nothing that exists, then for the keyword that finds only the newest record.
     */
    private static void records(String entry, String title, String tag, String hint, String keyword, String rowText,
                                String page, String id) {
        signIn("dealer01", "abc123");
        Activity list = openEntry(entry);
        assertEquals(title, text(list, R.id.tv_title));
        ListView lv = list.findViewById(R.id.lv_reportList);
        // Each list must hold exactly two records, with the newest at position 0.
        waitUntil(() -> lv.getAdapter() != null && lv.getCount() == 2);
        assertTrue(texts(row(lv, 0)).contains(rowText));
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent detail = nextStarted(list);
        assertEquals(ShowHtml.class.getName(), target(detail));
        // The detail intent carries the record id in the id extra.
        assertEquals(id, detail.getStringExtra("id"));
        ShowHtml html = launch(ShowHtml.class, detail);
        String url = shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL must contain the kind's path and end with the id, for example
        // …checkInfo.htm?…&id=30001.
        assertTrue(url, url.contains(page) && url.endsWith("&id=" + id));
        // Holding the server lock holds back the refresh reply, so the tap lands on the rows still
        // shown; waitForReplies then lets the refresh finish.
        synchronized (server) { // a refresh in flight: the rows shown still open
            pull(list.findViewById(R.id.xrefresh), lv, true);
            lv.performItemClick(row(lv, 0), 0, 0);
        }
        assertEquals(id, nextStarted(list).getStringExtra("id"));
        waitForReplies();

        click(list, R.id.img_right_search);
        Intent search = nextStarted(list);
        // The tag given to the search screen tells which kind of record it searches.
        assertEquals(tag, search.getStringExtra("tag"));
        SearchReportListActivity s = launch(SearchReportListActivity.class, search);
        EditText et = s.findViewById(R.id.et_search);
        assertEquals(hint, et.getHint().toString());
        // A keyword that matches nothing must bring up the no-results panel instead of the list.
        et.setText("无此记录");
        waitUntil(() -> s.findViewById(R.id.ll_nolistData).getVisibility() == View.VISIBLE);
        assertTrue(texts(s.findViewById(R.id.ll_nolistData)).contains("搜索不到相关结果"));
        ListView found = s.findViewById(R.id.lv_searchlist);
        et.setText(keyword);
        waitUntil(() -> found.getAdapter() != null && found.getCount() == 1);
        found.performItemClick(row(found, 0), 0, 0);
        Intent again = nextStarted(s);
        assertEquals(ShowHtml.class.getName(), target(again));
        // From the search, the url extra ends with the page path and the id travels apart in the
        // id extra.
        assertTrue(again.getStringExtra("url").endsWith(page));
        assertEquals(id, again.getStringExtra("id"));
        // Opening a result also finishes the search screen.
        assertTrue(s.isFinishing());
    }
}
