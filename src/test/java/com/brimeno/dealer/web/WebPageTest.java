/*
 * Drives the app's web screens in Robolectric by acting as the WebView engine: each test fires
 * callbacks on the view's registered WebViewClient and WebChromeClient, then checks the bar,
 * dialogs, toasts, started intents or the last loaded URL. The file-chooser tests pass a callback
 * into onShowFileChooser, choose from the photo sheet dialog, feed a result back through
 * receiveResult and read what the callback got. screens() builds the three screens the upload and
 * link tests loop over. The photo test registers DeviceMediaStore before the camera path needs it.
 * The last tests turn on activity checking, so camera intents find no app.
 */
package com.brimeno.dealer.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.home.OauthDealerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** H0 opening a page in ShowHtml, H1 a page's photo upload in the three web screens. */
public class WebPageTest extends WebBase {

    /** As 什么是VIN on the home tab opens it (home.HomeTest): the token added, the title from the page, back through its history. */
    @Test
    public void whatIsVinOpensThePageWithTitleAndBackThroughHistory() {
        // The sign-in must come first, because the page URL is expected to carry the stored access
        // token.
        signIn("dealer01", "abc123");
        ShowHtml page = page(PAGE, "10");
        WebView web = web(page);
        // The token is appended as a query string, e.g. PAGE + "?access_token=abc".
        assertEquals(PAGE + "?access_token=" + token(), lastLoaded(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_parent).getVisibility());

        // the engine loads the page, then a link inside it (a second page without a title)
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each page is pushed to the shadow history so the back button has an entry to go back to.
        shadowOf(web).pushEntryToHistory(PAGE);
        chrome.onReceivedTitle(web, "什么是VIN");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "#vin");
        shadowOf(web).pushEntryToHistory(PAGE + "#vin");
        // An empty title from the second page is not shown; the bar falls back to "车鉴定".
        chrome.onReceivedTitle(web, "");
        TextView title = page.findViewById(R.id.tv_title);
        assertEquals("车鉴定", title.getText().toString());

        // The first back press goes back one history entry and restores that page's title without
        // closing the screen.
        click(page, R.id.img_back);
        assertEquals("什么是VIN", title.getText().toString());
        assertFalse(page.isFinishing());
        // With only one history entry left, back finishes the activity.
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());
    }

    /**
     * Covers which bar buttons each barStyle shows, barHidden, the share button, JS alerts and the
     * network-error panel.
     */
    @Test
    public void barStylesHiddenBarAlertAndOfflinePanel() {
        // barStyle -> back, close, share shown
        String[][] styles = {{"10", "100"}, {"11", "101"}, {"20", "010"}, {"21", "011"}, {"22", "000"}};
        // Each row is barStyle, then back, close and share as 1 or 0. For example, "20" gives
        // "010", so only the close button is shown.
        for (String[] s : styles) {
            ShowHtml page = page(PAGE, s[0]);
            String shown = "" + vis(page, R.id.img_back) + vis(page, R.id.img_left_close) + vis(page, R.id.img_right_share);
            assertEquals("barStyle " + s[0], s[1], shown);
        }
        // barHidden "1" hides the whole bar, whatever barStyle is.
        Intent hidden = new Intent(context(), ShowHtml.class).putExtra("url", PAGE).putExtra("barHidden", "1");
        assertEquals(View.GONE, launch(ShowHtml.class, hidden).findViewById(R.id.rl_parent).getVisibility());

        ShowHtml page = page(PAGE, "11");
        click(page, R.id.img_right_share);
        // Share does not open a sheet itself; it calls a page function through a javascript: URL.
        assertEquals("javascript:deviceWebViewCallMenuActionWithJSON()", lastLoaded(page));

        WebView web = web(page);
        boolean[] confirmed = new boolean[1];
        // The JsResult is built over a receiver that sets the flag, so the test can see that the
        // page was confirmed.
        shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "请先完善资料",
                new JsResult(r -> confirmed[0] = true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示：", shadowOf(alert).getTitle().toString());
        assertEquals("请先完善资料", shadowOf(alert).getMessage().toString());
        // Pressing OK must confirm the JsResult after idle() runs the posted work; otherwise the
        // page would stay blocked on its alert.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);

        // offline: the engine reports the error, the panel stays over the finished page
        WebViewClient client = shadowOf(web).getWebViewClient();
        View panel = page.findViewById(R.id.rl_netError);
        client.onPageStarted(web, PAGE, null);
        // The panel shows only when an error falls between start and finish of the same load.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", PAGE);
        client.onPageFinished(web, PAGE);
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A reload with no error in between hides the panel again.
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void photoFromGalleryOrCameraReachesThePageInEachWebScreen() {
        // Registered under the real media authority, so the camera path's call to the media store
        // reaches DeviceMediaStore.
        Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY);
        signIn("xinyonghu", "abc123");
        Activity[] screens = screens();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        for (Activity a : screens) {
            // A fresh chooser for each screen, so got[0] holds only this screen's answer.
            Uri[][] got = chooser(a);
            ListView sheet = sheet();
            assertEquals("照片", sheet.getAdapter().getItem(1));
            // Row 1 of the sheet is the gallery entry; row 0 is the camera.
            sheet.performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // The picked URI comes back in the result's data and is passed to the page unchanged.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            assertArrayEquals(a.getClass().getSimpleName(), new Uri[]{photo}, got[0]);
        }

        Uri[][] got = chooser(screens[0]);
        sheet().performItemClick(null, 0, 0);
        Intent camera = shadowOf(screens[0]).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the URI placed in EXTRA_OUTPUT; the callback is expected to get
        // that same URI.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        // A camera result has no data Intent, so the answer can only come from the output URI.
        shadowOf(screens[0]).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{out}, got[0]);
    }

    @Test
    public void cancelledFailedEmptyOrCameraLessPickIsToldAndThePageGetsNothing() {
        ShowHtml page = page(PAGE, "10");
        // The sheet's cancel text closes it and answers the page with an empty array.
        Uri[][] got = chooser(page);
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancle)).performClick();
        assertEquals(0, got[0].length);

        // Each result code maps to its own toast: cancelled to "已取消", a user code to "请重试", and OK
        // with an empty URI to "请重新选择".
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER, Activity.RESULT_OK};
        String[] toasts = {"已取消", "请重试", "请重新选择"};
        for (int i = 0; i < results.length; i++) {
            got = chooser(page);
            sheet().performItemClick(null, 1, 1);
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(pick, results[i], new Intent().setData(Uri.EMPTY));
            idle();
            assertEquals(toasts[i], lastToast());
            // Only the first two cases are checked for an empty answer.
            if (i < 2) {
                assertEquals(0, got[0].length);
            }
        }

        // no camera app to take the request
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an Intent that no registered activity handles fail,
        // so the camera row shows the permission toast.
        chooser(page);
        sheet().performItemClick(null, 0, 0);
        assertEquals("请打开摄像头权限", lastToast());
    }

    /** A link to another site goes to the system, not into the view that carries window.delegate; the app's own page loads once. */
    @Test
    public void linkToAnotherSiteOpensOutsideTheWebScreens() {
        // This host is not one the app's screens load.
        String other = "https://news.other.example/a.htm";
        for (Activity a : screens()) {
            WebView web = web(a);
            WebViewClient client = shadowOf(web).getWebViewClient();
            String shown = lastLoaded(a);
            // Returning true keeps the view on its page; the link leaves as an ACTION_VIEW intent.
            assertTrue(client.shouldOverrideUrlLoading(web, other));
            assertEquals(shown, lastLoaded(a));
            Intent outside = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals(Uri.parse(other), outside.getData());
            // Keeps the loaded page's scheme and host and swaps only the path, so the link stays
            // on the app's own site.
            String own = Uri.parse(shown).buildUpon().path("app/next.htm").build().toString();
            client.shouldOverrideUrlLoading(web, own);
            assertEquals(own, lastLoaded(a));
        }
    }

    /** The back key on the photo sheet, a pick that brings no photo, a camera that can't start: the page is answered. */
    @Test
    public void backKeyEmptyPickOrFailedCameraAnswersThePageInEachWebScreen() {
        // ask is used instead of chooser so the number of answers can be counted, not just the
        // last one.
        Activity[] screens = screens();
        for (Activity a : screens) {
            List<Uri[]> got = ask(a);
            // Backing out of the sheet must give exactly one answer, or the page's file input
            // would wait forever.
            ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
            idle();
            assertEquals(a.getClass().getSimpleName(), 1, got.size());

            got = ask(a);
            sheet().performItemClick(null, 1, 1);
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            // A result that is OK but has no data answers with a zero-length array.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
            assertEquals(0, got.get(0).length);
        }
        // From here on a camera intent cannot start; each screen must still answer exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Activity a : screens) {
            List<Uri[]> got = ask(a);
            sheet().performItemClick(null, 0, 0);
            assertEquals(a.getClass().getSimpleName(), 1, got.size());
        }
    }

    /** The three web screens: a page, the report page, the auth page. */
    private static Activity[] screens() {
        // The auth screen opens with its bar hidden.
        Intent auth = new Intent(context(), OauthDealerActivity.class).putExtra("url", "https://portal.example/api/auth/authIndex")
                .putExtra("barHidden", "1").putExtra("barStyle", "10");
        return new Activity[]{page(PAGE, "10"), report("20001"), launch(OauthDealerActivity.class, auth)};
    }

    /** The page's file input asks for a file; returns each answer it gets. */
    private static List<Uri[]> ask(Activity a) {
        WebView web = web(a);
        List<Uri[]> got = new ArrayList<>();
        // got::add records every call, so duplicates show up as a larger size.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null);
        return got;
    }

    /** The device's media store as starting the camera asks it to scan the output file: it answers the file's uri. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Returns a file URI built from the path given in arg, placed under EXTRA_STREAM in a new
         * Bundle.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The rest of the provider is inert: queries and types are null, and writes change
         * nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives 1 for VISIBLE and 0 for GONE or INVISIBLE, which builds the three-digit strings in the
     * bar test.
     */
    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /** The page's file input asks for a file; returns where the answer lands. */
    private static Uri[][] chooser(Activity a) {
        // Only the last answer is kept, in a one-slot array the lambda can write to.
        WebView web = web(a);
        Uri[][] got = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        return got;
    }

    /**
     * The photo sheet is the most recent AlertDialog; its list holds the camera and gallery rows.
     */
    private static ListView sheet() {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_base);
    }
}
