package com.brimeno.dealer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.home.PicQueryConfirmActivity;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.ui.report.HistoryActivity;
import com.brimeno.dealer.ui.report.HistoryRemark;
import com.brimeno.dealer.ui.report.HistoryReportDetail;
import com.brimeno.dealer.ui.report.SearchReportListActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** D1-D6 and D10: the 车史 list, its search, remark, delete, pay again, VIN copy and the report page. */
public class HistoryTest extends ReportTestBase {

    private static final String DETAIL = "https://reports.example/api/report/viewReport?";

    /** D1: reports tab → 车史; the list loads, pages and refreshes; a finished report opens its page. */
    @Test
    public void historyLoadsPagesRefreshesAndOpensAFinishedReport() throws Exception {
        restartServer();
        signIn("dealer01", "abc123");
        SharedPreferencesUtil.saveString(context(), "REPOERNOTICE", "1");
        HistoryActivity h = (HistoryActivity) openEntry("车史");
        assertEquals("0", SharedPreferencesUtil.getString(context(), "REPOERNOTICE"));
        assertEquals("车史查询列表", text(h, R.id.tv_title));
        ListView lv = h.findViewById(R.id.lv_reportList);
        XRefreshView x = h.findViewById(R.id.xrefresh);
        waitUntil(() -> lv.getAdapter() != null && lv.getCount() == 10);
        pull(x, lv, false);
        waitUntil(() -> lv.getCount() == 13);
        pull(x, lv, true);
        waitUntil(() -> lv.getCount() == 10);

        tapRow(lv, "20001");
        Intent page = nextStarted(h);
        assertEquals(HistoryReportDetail.class.getName(), target(page));
        assertEquals(DETAIL, page.getStringExtra("url"));
        assertEquals("20001", page.getStringExtra("reportId"));
        assertEquals("0", page.getStringExtra("barHidden"));
        assertEquals("11", page.getStringExtra("barStyle"));
        assertEquals("查看", ((TextView) row(lv, "20001").findViewById(R.id.tv_reportState)).getText().toString());
    }

    /** D1: while a refresh is in flight its rows still open, and a failed refresh leaves them shown. */
    @Test
    public void refreshKeepsTheRowsTillItsReplyAndWhenItFails() throws Exception {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        XRefreshView x = h.findViewById(R.id.xrefresh);
        synchronized (server) { // the refresh's reply waits for the tap
            pull(x, lv, true);
            freshTap();
            lv.performItemClick(row(lv, 0), 0, 0);
        }
        assertEquals("20001", nextStarted(h).getStringExtra("reportId"));
        waitForReplies();
        offline(() -> {
            pull(x, lv, true);
            waitForReplies();
            return null;
        });
        assertEquals(10, lv.getAdapter().getCount());
    }

    /** D1 rules: the reports-tab badge and web entry, what a row tap does by status, the empty list. */
    @Test
    public void rowTapActsOnOrderStatusAndEmptyListSaysSo() throws Exception {
        restartServer();
        signIn("dealer01", "abc123");
        SharedPreferencesUtil.saveString(context(), "REPOERNOTICE", "1");
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        click(main, R.id.tv_tabReport);
        ListView entries = main.findViewById(R.id.lv_entry);
        waitUntil(() -> entries.getCount() > 0);
        assertEquals(View.VISIBLE, row(entries, 0).findViewById(R.id.img_notice).getVisibility());
        assertEquals(View.GONE, row(entries, 1).findViewById(R.id.img_notice).getVisibility());
        int last = entries.getCount() - 1; // a "web" entry opens its page
        freshTap();
        entries.performItemClick(row(entries, last), last, last);
        Intent web = nextStarted(main);
        assertEquals(ShowHtml.class.getName(), target(web));
        assertEquals("保险理赔", web.getStringExtra("title"));
        assertEquals("https://portal.example/app/insurance/index.htm", web.getStringExtra("url"));
        assertEquals("0", web.getStringExtra("barHidden"));

        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        pull(h.findViewById(R.id.xrefresh), lv, false);
        waitUntil(() -> pos(lv, "20011") >= 0);
        tapRow(lv, "20003"); // in progress: its status message only
        assertEquals("报告生成中，请稍候", lastToast());
        assertNull(nextStarted(h));
        tapRow(lv, "20011"); // status 2: the page without its bar
        web = nextStarted(h);
        assertEquals(ShowHtml.class.getName(), target(web));
        assertEquals("1", web.getStringExtra("barHidden"));
        assertEquals("20011", web.getStringExtra("reportId"));

        tapRow(lv, "20007"); // status 15, mine: queried again
        Intent confirm = waitForStart();
        assertEquals(QueryConfirmActivity.class.getName(), target(confirm));
        assertEquals("1011", ((Map<?, ?>) confirm.getSerializableExtra("map")).get("vin_code"));
        assertEquals("20007", SharedPreferencesUtil.getString(context(), "REPORTID"));

        signIn("qiye01", "abc123");
        HistoryActivity empty = launch(HistoryActivity.class, new Intent(context(), HistoryActivity.class));
        waitUntil(() -> empty.findViewById(R.id.ll_nolistData).getVisibility() == View.VISIBLE);
        assertTrue(texts(empty.findViewById(R.id.ll_nolistData)).contains("暂无查询记录"));
    }

    /** D2: search my reports; the empty search key is refused; 取消 reloads the list. */
    @Test
    public void searchFindsMyReportsAndCancelReloadsTheList() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        click(h, R.id.img_right_search);
        ShadowActivity.IntentForResult search = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(101, search.requestCode);
        assertEquals("report", search.intent.getStringExtra("tag"));
        SearchReportListActivity s = launch(SearchReportListActivity.class, search.intent);
        EditText et = s.findViewById(R.id.et_search);
        assertEquals("搜索VIN码后六位/车型/备注", et.getHint().toString());
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索信息！", lastToast());

        ListView results = s.findViewById(R.id.lv_searchlist);
        et.setText("000001");
        waitUntil(() -> results.getAdapter() != null && results.getCount() == 3); // ...4000001 twice, ...D0000010
        assertTrue(texts(results).contains("LFV2A21K6E4000001"));
        int p = pos(results, "20001");
        results.performItemClick(row(results, p), p, p);
        Intent page = nextStarted(s);
        assertEquals(HistoryReportDetail.class.getName(), target(page));
        assertEquals("20001", page.getStringExtra("reportId"));

        et.setText("无此车型");
        waitUntil(() -> s.findViewById(R.id.ll_nolistData).getVisibility() == View.VISIBLE);
        assertTrue(texts(s.findViewById(R.id.ll_nolistData)).contains("搜索不到相关结果"));

        // a remark saved meanwhile shows once the list reloads on return
        call(dv -> dv.saveRemark("20003", "已电话确认"));
        click(s, R.id.btn_cancle);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(h).receiveResult(search.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "修改备注".equals(label(lv, "20003")));
    }

    /** D2: the search screen still answers row taps and typing once a result's screen has covered it. */
    @Test
    public void searchStillWorksAfterAResultWasOpened() {
        signIn("dealer01", "abc123");
        ActivityController<SearchReportListActivity> c = Robolectric.buildActivity(SearchReportListActivity.class,
                new Intent(context(), SearchReportListActivity.class).putExtra("tag", "report")).setup();
        SearchReportListActivity s = c.get();
        ListView results = s.findViewById(R.id.lv_searchlist);
        type(s, R.id.et_search, "000001");
        waitUntil(() -> results.getAdapter() != null && results.getCount() == 3);
        tapRow(results, "20001");
        assertEquals("20001", nextStarted(s).getStringExtra("reportId"));
        c.pause().stop().restart().start().resume(); // the report page closes

        type(s, R.id.et_search, "客户张先生");
        waitUntil(() -> results.getCount() == 1);
        tapRow(results, "20001");
        assertEquals("20001", nextStarted(s).getStringExtra("reportId"));
    }

    /** D3: 备注 → HistoryRemark saves; the row turns to 修改备注; not on someone else's report. */
    @Test
    public void remarkIsSavedAndTheListShowsIt() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        press(lv, "20012", R.id.tv_remark);
        assertEquals("该报告不可进行此操作", lastToast());
        assertNull(nextStarted(h));

        assertEquals("备注", label(lv, "20002"));
        press(lv, "20002", R.id.tv_remark);
        ShadowActivity.IntentForResult edit = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(100, edit.requestCode);
        assertEquals("20002", edit.intent.getStringExtra("reportId"));
        HistoryRemark r = launch(HistoryRemark.class, edit.intent);
        type(r, R.id.et_remark, "李先生 周五看车");
        click(r, R.id.tv_right);
        waitUntil(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(h).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "修改备注".equals(label(lv, "20002")));
        assertEquals("李先生 周五看车", report("20002").getRemark());
    }

    /** D3 from the list and from its search: with more pages loaded, a saved remark reloads the first page alone. */
    @Test
    public void remarkReloadReplacesTheLoadedPages() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        pull(h.findViewById(R.id.xrefresh), lv, false);
        waitUntil(() -> lv.getCount() == 13);
        press(lv, "20002", R.id.tv_remark);
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals(10, lv.getCount());

        SearchReportListActivity s = launch(SearchReportListActivity.class,
                new Intent(context(), SearchReportListActivity.class).putExtra("tag", "report"));
        ListView results = s.findViewById(R.id.lv_searchlist);
        type(s, R.id.et_search, "L");
        waitUntil(() -> results.getAdapter() != null && results.getCount() == 10);
        pull(s.findViewById(R.id.xrefreshview), results, false);
        waitUntil(() -> results.getCount() > 10);
        press(results, "20002", R.id.tv_remark);
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForReplies();
        assertEquals(10, results.getCount());
    }

    /** D3 rules: the old remark is offered for editing, and the server's refusal of a too long one is shown. */
    @Test
    public void remarkEditTooLong() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        assertEquals("修改备注", label(lv, "20001"));
        press(lv, "20001", R.id.tv_remark);
        ShadowActivity.IntentForResult edit = shadowOf(h).getNextStartedActivityForResult();
        HistoryRemark r = launch(HistoryRemark.class, edit.intent);
        EditText et = r.findViewById(R.id.et_remark);
        assertEquals("客户张先生", et.getText().toString());
        et.setText(new String(new char[51]).replace('\0', '车'));
        click(r, R.id.tv_right);
        waitForToast("备注不能超过50个字");
        assertFalse(r.isFinishing());
    }

    /** D4: 删除 → confirm → the report is gone here and on the server. */
    @Test
    public void deleteRemovesAReport() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        press(lv, "20008", R.id.tv_del);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该条车史报告？", ((TextView) dialog.getWindow().findViewById(R.id.tv_title)).getText().toString());
        dialog.getWindow().findViewById(R.id.tv_sure).performClick();
        waitForToast("删除成功");
        waitUntil(() -> pos(lv, "20008") < 0);
        assertNull(report("20008"));
    }

    /** D4 in the search and the list: 确定 deletes the report the dialog was opened for, though a reply moved the rows. */
    @Test
    public void deleteRemovesTheReportItsDialogWasOpenedFor() throws Exception {
        restartServer();
        signIn("dealer01", "abc123");
        SearchReportListActivity s = launch(SearchReportListActivity.class,
                new Intent(context(), SearchReportListActivity.class).putExtra("tag", "report"));
        ListView results = s.findViewById(R.id.lv_searchlist);
        type(s, R.id.et_search, "LSV");
        waitUntil(() -> results.getAdapter() != null && results.getCount() == 2);
        synchronized (server) { // the new search answers once the dialog is open
            type(s, R.id.et_search, "客户张先生");
            press(results, "20007", R.id.tv_del);
        }
        waitForReplies();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_sure).performClick();
        waitForToast("删除成功");
        assertNull(report("20007"));

        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        call(dv -> dv.remove("20001")); // deleted on another phone: the next load moves the rows up
        synchronized (server) { // the refresh answers once the dialog is open
            pull(h.findViewById(R.id.xrefresh), lv, true);
            press(lv, "20006", R.id.tv_del);
        }
        waitForReplies();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_sure).performClick();
        waitForToast("删除成功");
        assertNull(report("20006"));
        assertTrue(report("20008") != null);
        restartServer();
    }

    /** D4 rules: every status the code names, and someone else's report, are refused without a dialog. */
    @Test
    public void deleteIsRefusedForBlockedStatusesAndOthersReports() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        pull(h.findViewById(R.id.xrefresh), lv, false);
        waitUntil(() -> pos(lv, "20010") >= 0);
        for (String id : new String[]{"20003", "20004", "20005", "20009", "20010", "20012"}) {
            ShadowAlertDialog.reset();
            press(lv, id, R.id.tv_del);
            assertEquals(id, "该报告不可进行此操作", lastToast());
            assertNull(id, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(id, report(id) != null);
        }
    }

    /** D5: 去支付 on an unpaid report → re-query → confirm page → paid from the balance. */
    @Test
    public void payAgainForAnUnpaidReport() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        press(lv, "20013", R.id.tv_pay);
        assertEquals("该报告不可进行此操作", lastToast());

        press(lv, "20006", R.id.tv_pay);
        Intent confirm = waitForStart();
        assertEquals(QueryConfirmActivity.class.getName(), target(confirm));
        assertEquals("0", ((Map<?, ?>) confirm.getSerializableExtra("map")).get("isException"));
        assertEquals("20006", SharedPreferencesUtil.getString(context(), "REPORTID"));
        QueryConfirmActivity q = launch(QueryConfirmActivity.class, confirm);
        click(q, R.id.btn_pay);
        waitUntil(q::isFinishing);
        assertEquals("5", report("20006").getOrderStatus());
    }

    /** D5 for a picture report: 支付 → the picture confirm page, which orders by the row's series code. */
    @Test
    public void payAgainForAnUnpaidPictureReport() throws Exception {
        leaveUnpaid("20011");
        signIn("dealer01", "abc123");
        BigDecimal balance = new BigDecimal(serverAccount().getAccountBalance());
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        pull(h.findViewById(R.id.xrefresh), lv, false);
        waitUntil(() -> pos(lv, "20011") >= 0);
        press(lv, "20011", R.id.tv_pay);
        PicQueryConfirmActivity pic = (PicQueryConfirmActivity) follow();
        assertEquals("标致308", text(pic, R.id.tv_brand));
        click(pic, R.id.btn_pay);
        assertEquals(HistoryActivity.class.getName(), target(waitForStart()));
        assertEquals("1", report("20011").getOrderStatus());
        assertEquals(balance.subtract(new BigDecimal(30)), new BigDecimal(serverAccount().getAccountBalance()));
        restartServer(); // the paid report now heads the list the other tests page through
    }

    /** D6: long press copies the VIN, but not on a row without one; the VIN photo opens large. */
    @Test
    public void copyVinAndViewItsPhoto() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        ListView lv = h.findViewById(R.id.lv_reportList);
        assertTrue(row(lv, "20001").performLongClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_copyVin).performClick();
        assertEquals("VIN码已复制", lastToast());
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LFV2A21K6E4000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());

        pull(h.findViewById(R.id.xrefresh), lv, false);
        waitUntil(() -> pos(lv, "20011") >= 0);
        View noVin = row(lv, "20011");
        assertTrue(noVin.performLongClick());
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        assertEquals(View.GONE, row(lv, "20001").findViewById(R.id.img_vin).getVisibility());
        row(lv, "20011").findViewById(R.id.img_vin).performClick();
        AlertDialog big = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(big.isShowing());
        big.getWindow().findViewById(R.id.iv_bigPic).performClick();
        assertFalse(big.isShowing());
    }

    /** D10: the report page loads the report with the token, registers the bridge, shares; back walks the history. */
    @Test
    public void reportPageLoadsSharesAndGoesBackThroughItsHistory() {
        signIn("dealer01", "abc123");
        HistoryActivity h = openHistory();
        tapRow(h.findViewById(R.id.lv_reportList), "20002");
        HistoryReportDetail d = launch(HistoryReportDetail.class, nextStarted(h));
        android.webkit.WebView wv = d.findViewById(R.id.webview);
        String token = SharedPreferencesUtil.getOauth(context()).getAccess_token();
        assertEquals(DETAIL + "access_token=" + token + "&reportId=20002", shadowOf(wv).getLastLoadedUrl());
        assertTrue(shadowOf(wv).getJavascriptInterface("delegate") instanceof JsToJava);
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_right_share).getVisibility());
        // the share icon asks the page for its share info (the bridge's sheet: web.JsBridgeTest)
        click(d, R.id.img_right_share);
        assertEquals("javascript:deviceWebViewCallMenuActionWithJSON()", shadowOf(wv).getLastLoadedUrl());

        // a link inside the page, then back: the page goes back first, the screen closes after
        shadowOf(wv).pushEntryToHistory(DETAIL);
        shadowOf(wv).pushEntryToHistory("https://reports.example/api/report/maintenance?reportId=20002");
        click(d, R.id.img_back);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(d.isFinishing());
        click(d, R.id.img_back);
        assertTrue(d.isFinishing());
    }

    private static String label(ListView lv, String reportId) {
        return ((TextView) row(lv, reportId).findViewById(R.id.tv_remark)).getText().toString();
    }

    /** Leaves a report unpaid, as too low a balance at its order does; the stub has no call for it. */
    private static void leaveUnpaid(String reportId) throws Exception {
        synchronized (server) {
            for (Object o : stubData().getJSONArray("reports")) {
                if (reportId.equals(((JSONObject) o).getString("reportId"))) {
                    ((JSONObject) o).put("orderStatus", "0");
                }
            }
        }
    }

    /** The report as the server lists it now (all pages), or null. */
    @SuppressWarnings("unchecked")
    private static ReportHistory report(String reportId) {
        for (int page = 0; ; page++) {
            int p = page;
            ResultObject ro = call(dv -> dv.reportList(p, "", 1));
            List<ReportHistory> rows = (List<ReportHistory>) ro.getData();
            if (rows.isEmpty()) {
                return null;
            }
            for (ReportHistory r : rows) {
                if (reportId.equals(r.getReportId())) {
                    return r;
                }
            }
        }
    }
}
