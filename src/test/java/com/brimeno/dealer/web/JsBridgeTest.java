/*
 * Drives the JsToJava bridge of ShowHtml and HistoryReportDetail pages by calling its methods
 * directly with the JSON strings a page would pass to window.delegate. The checks read started
 * intents, the URL last loaded into the WebView, dialogs, toasts, the promise database, the
 * clipboard and the account points on the test server. Calls whose result is loaded with loadUrl
 * take effect only after idle(), because the WebView takes loadUrl on the main thread; fromPage
 * reproduces a page's call from another thread. openFrom, share and drag build the second page,
 * the share JSON and the finger drags.
 */
package com.brimeno.dealer.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.dataBase.DBManager;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.ui.report.HistoryReportDetail;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** H2-H9: what a page asks of window.delegate. */
public class JsBridgeTest extends WebBase {

    /**
     * URL of the second page. A later lastLoaded equal to it shows that no script has replaced it
     * yet.
     */
    static final String EXAM = "https://portal.example/app/exam/reportExam.htm";

    @Test
    public void pageOpensAnotherPage() {
        // A second page opened with barStyle "20" shows the close icon, and clicking the icon
        // finishes that page.
        ShowHtml first = page(PAGE, "10");
        ShowHtml second = openFrom(first, "20");
        assertEquals(EXAM, lastLoaded(second));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_left_close).getVisibility());
        click(second, R.id.img_left_close);
        assertTrue(second.isFinishing());
    }

    @Test
    public void rechargeFromPageCarriesItsSettings() {
        signIn("dealer01", "abc123");
        ShowHtml page = page(PAGE, "10");
        // The url "充值" with an addition opens RechargeNextActivty, and the addition's annunciate,
        // minMoney and minMoneyMsg set its banner, limit and hint.
        bridge(page).deviceWebViewLoadAppResourceWithJSON("{\"title\":\"充值\",\"url\":\"充值\",\"addition\":"
                + "{\"annunciate\":\"充值满500送50\",\"minMoney\":\"50\",\"minMoneyMsg\":\"单笔最低充值50元\"}}");
        Intent next = nextStarted(page);
        assertEquals(RechargeNextActivty.class.getName(), target(next));
        RechargeNextActivty recharge = launch(RechargeNextActivty.class, next);
        assertEquals("充值满500送50", text(recharge, R.id.tv_favoDesc));
        EditText amount = recharge.findViewById(R.id.et_input);
        assertEquals("单笔最低充值50元", amount.getHint().toString());
        // 30 is below the minimum of 50, so the recharge is refused with minMoneyMsg.
        amount.setText("30");
        click(recharge, R.id.btn_recharge);
        assertEquals("单笔最低充值50元", lastToast());
    }

    @Test
    public void appResourceWithoutAdditionDoesNothingAndOtherUrlOpensAPage() {
        ShowHtml page = page(PAGE, "10");
        // Without an addition the "充值" url starts nothing; an ordinary URL opens ShowHtml with url
        // and barStyle passed on.
        bridge(page).deviceWebViewLoadAppResourceWithJSON("{\"title\":\"充值\",\"url\":\"充值\"}");
        assertNull(nextStarted(page));
        bridge(page).deviceWebViewLoadAppResourceWithJSON("{\"title\":\"样例\",\"url\":\"" + EXAM + "\",\"barStyle\":\"21\",\"barHidden\":\"0\"}");
        Intent next = nextStarted(page);
        assertEquals(ShowHtml.class.getName(), target(next));
        assertEquals(EXAM, next.getStringExtra("url"));
        assertEquals("21", next.getStringExtra("barStyle"));
    }

    @Test
    public void returnClosesPagesAndRunsTheCompletionScript() {
        ShowHtml first = page(PAGE, "10");
        ShowHtml second = openFrom(first, "10");
        // no pageOffset: nothing closes, nor is anything run
        bridge(second).deviceWebViewCallReturnActionWithJSON("{\"style\":\"1\"}");
        assertFalse(second.isFinishing());
        assertEquals(EXAM, lastLoaded(second));

        // pageOffset "1" from the second page finishes that page but not the first, and
        // completionBlock is then loaded on the second page.
        fromPage(() -> bridge(second).deviceWebViewCallReturnActionWithJSON(
                "{\"style\":\"1\",\"pageOffset\":\"1\",\"completionBlock\":\"javascript:reloadList()\"}"));
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(EXAM, lastLoaded(second)); // WebView takes loadUrl on the main thread only
        idle();
        assertEquals("javascript:reloadList()", lastLoaded(second));

        // pageOffset "0" from the first page finishes the first page.
        bridge(first).deviceWebViewCallReturnActionWithJSON("{\"style\":\"1\",\"pageOffset\":\"0\"}");
        assertTrue(first.isFinishing());
    }

    @Test
    public void promiseIsFirstOnlyOncePerUrlAndKeptInTheDatabase() {
        String guide = "https://portal.example/app/guide.htm";
        String promise = "{\"url\":\"" + guide + "\",\"opportunity\":\"1\",\"method\":\"showGuide()\"}";
        ShowHtml page = page(PAGE, "10");
        String shown = lastLoaded(page);
        fromPage(() -> bridge(page).deviceWebViewMakePromiseWithJSON(promise));
        // After the first promise the database lists the URL once.
        assertEquals(Collections.singletonList(guide), new DBManager(context()).queryUrl());
        assertEquals(shown, lastLoaded(page)); // WebView takes loadUrl on the main thread only
        idle();
        assertEquals("javascript:showGuide('1')", lastLoaded(page));

        ShowHtml later = page(PAGE, "10");
        bridge(later).deviceWebViewMakePromiseWithJSON(promise);
        idle();
        assertEquals("javascript:showGuide('0')", lastLoaded(later));
        bridge(later).deviceWebViewMakePromiseWithJSON(promise.replace("guide.htm", "other.htm"));
        idle();
        assertEquals("javascript:showGuide('1')", lastLoaded(later));
    }

    @Test
    public void pageCallsANumber() {
        ShowHtml page = page(PAGE, "10");
        // The number is dialled with ACTION_CALL and a tel: URI once the main looper runs.
        bridge(page).deviceWebViewMakePhoneCallWithNumber("4008001234");
        idle();
        Intent call = nextStarted(page);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008001234"), call.getData());
    }

    @Test
    public void shareToWechatRewardsThroughTheCallback() {
        signIn("dealer01", "abc123");
        // Points are read from the server before sharing, to compare after the callback.
        int before = points();
        HistoryReportDetail page = report("20001");
        bridge(page).deviceWebViewCallMenuActionWithJSON(share("20001", "https://m.example/f", "https://m.example/m", "https://m.example/s"));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // All three links are present, so all three items are offered; item 0 is 微信好友, and its
        // successful callback adds 10 points.
        assertArrayEquals(new CharSequence[]{"微信好友", "微信朋友圈", "复制链接"}, shadowOf(sheet).getItems());
        shadowOf(sheet).clickOnItem(0);
        waitForToast("分享成功，获得10积分");
        assertEquals(before + 10, points());
    }

    /** A platform without a link is left out; 复制链接 copies the short link; a refused callback shows its message. */
    @Test
    public void shareSheetCopyLinkAndUnknownReport() {
        signIn("dealer01", "abc123");
        HistoryReportDetail page = report("20002");
        JsToJava js = bridge(page);
        // The empty WechatMomentsLink leaves 微信朋友圈 out, so index 1 is 复制链接, which copies
        // shortLink.
        js.deviceWebViewCallMenuActionWithJSON(share("20002", "https://m.example/f", "", "https://m.example/s"));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"微信好友", "复制链接"}, shadowOf(sheet).getItems());
        shadowOf(sheet).clickOnItem(1);
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example/s", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制到剪切板", lastToast());

        // Only the moments link is left. Report 99999 is refused by the callback, and its message
        // is shown as a toast.
        js.deviceWebViewCallMenuActionWithJSON(share("99999", "", "https://m.example/m", ""));
        sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"微信朋友圈"}, shadowOf(sheet).getItems());
        shadowOf(sheet).clickOnItem(0);
        waitForToast("报告不存在");
    }

    @Test
    public void pageDrivesPullToRefreshAndLoadMore() {
        ShowHtml page = page(PAGE, "10");
        JsToJava js = bridge(page);
        View pull = page.findViewById(R.id.xrefreshview);
        // no method given: pulling stays off
        js.deviceWebViewAddPullDownRefreshControlWithAction("");
        idle();
        drag(pull, 300);
        assertEquals(PAGE, lastLoaded(page));

        // Registering refreshList() runs it once right away.
        js.deviceWebViewAddPullDownRefreshControlWithAction("refreshList()");
        idle();
        assertEquals("javascript:refreshList()", lastLoaded(page));
        js.deviceWebViewEndRefreshing();
        js.deviceWebViewAddPullUpLoadMoreControlWithAction("loadMore()");
        idle();
        // A drag upwards runs the load-more script; after EndRefreshing a drag downwards runs the
        // refresh script again.
        drag(pull, -300);
        assertEquals("javascript:loadMore()", lastLoaded(page));
        js.deviceWebViewEndRefreshing();
        idle();
        drag(pull, 300);
        assertEquals("javascript:refreshList()", lastLoaded(page));
    }

    @Test
    public void pageLogsOutAndRecordsEvents() {
        signIn("dealer01", "abc123");
        ShowHtml page = page(PAGE, "10");
        JsToJava js = bridge(page);
        int events = MobclickAgent.events().size();
        // An empty event name is not recorded, so only report_share adds an event.
        js.deviceWebViewCallUMengStatisticsWithEvent("");
        js.deviceWebViewCallUMengStatisticsWithEvent("report_share");
        assertEquals(events + 1, MobclickAgent.events().size());
        assertEquals("report_share", MobclickAgent.events().get(events));

        // Logout finishes the page, starts LoginActivity and clears the stored access token and
        // loginId.
        js.deviceWebViewCallLogoutActionWithJSON();
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), target(nextStarted(page)));
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());
        assertNull(SharedPreferencesUtil.getAccountUser(context()).getLoginId());
    }

    /** The page asks for a second page; returns it opened. */
    private static ShowHtml openFrom(ShowHtml page, String barStyle) {
        // Builds the loadWebResource JSON with the title, EXAM and the given barStyle. The started
        // intent is then launched, so the caller gets the second ShowHtml activity itself.
        bridge(page).deviceWebViewLoadWebResourceWithJSON("{\"title\":\"报告样例\",\"url\":\"" + EXAM
                + "\",\"barStyle\":\"" + barStyle + "\",\"barHidden\":\"0\"}");
        idle();
        Intent next = nextStarted(page);
        assertEquals(ShowHtml.class.getName(), target(next));
        assertEquals("报告样例", next.getStringExtra("title"));
        return launch(ShowHtml.class, next);
    }

    private static String share(String reportId, String friends, String moments, String shortLink) {
        // An empty link string leaves that platform out of the share sheet; callBackParam carries
        // the reportId to the callback on the test server.
        JSONObject link = new JSONObject();
        link.put("WechatFriendsLink", friends);
        link.put("WechatMomentsLink", moments);
        link.put("shortLink", shortLink);
        link.put("callBackParam", Collections.singletonMap("reportId", reportId));
        JSONObject info = new JSONObject();
        info.put("title", "车况报告");
        info.put("desc", "这辆车的车况报告");
        info.put("imgUrl", "");
        info.put("callbackUrl", server.url() + "api/share/callback");
        info.put("link", link);
        return new JSONObject(Collections.singletonMap("shareInfo", info)).toJSONString();
    }

    private static int points() {
        // Parses userIntegral from the server's account record; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(serverAccount().getUserIntegral());
    }

    /** A finger drag on the view, dy > 0 downwards. */
    private static void drag(View v, float dy) {
        // Starts at (100, 300) and moves straight up or down by dy.
        drag(v, 100, 300, 100, 300 + dy);
    }

    /** Runs a bridge call on a thread of its own, as a WebView calls window.delegate. */
    private static void fromPage(Runnable call) {
        // Joining waits until the call has finished before the caller asserts, and an interrupt is
        // turned into an AssertionError so the test fails.
        Thread page = new Thread(call);
        page.start();
        try {
            page.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
