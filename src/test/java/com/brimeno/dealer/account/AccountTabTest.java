/*
 * Checks the account tab and the screens its rows open against the stub's seeded accounts. Most
 * tests go through openTab(), which signs in, launches MainActivity and waits for the tab to show
 * the login id before any assertions. Row taps are checked by the toast, the dialog or the intent
 * they produce, usually without building the started screen.
 */
package com.brimeno.dealer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.account.FeedbackActivity;
import com.brimeno.dealer.ui.account.MyIntegralActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account tab (F1) and its rows: points (F11), feedback (F13), service (F14), rating (F15), staff (F16). */
public class AccountTabTest extends AccountTestBase {

    /**
     * Seeing the login id on the tab shows the account reply has been handled, so the caller's
     * assertions do not race the request.
     */
    private Activity openTab(String loginId) {
        signIn(loginId, "abc123");
        Activity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        click(main, R.id.ll_tabAccount);
        waitUntil(() -> text(main, R.id.tv_loginId).equals(loginId));
        return main;
    }

    @Test
    public void overviewShowsTheAccount() {
        signIn("dealer01", "abc123");
        // Points the account's head image at a file on the stub server before MainActivity is
        // launched.
        call(dv -> dv.updateUserInfo(server.url() + "head_img/me.jpg?Expires=1"));
        Activity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        // the home tab counts the unread messages; the account tab shows them
        waitUntil(() -> SharedPreferencesUtil.getInt(context(), "UNREADMSG") == 2);
        click(main, R.id.ll_tabAccount);
        // The name appears only once the account reply is handled.
        waitUntil(() -> "张老板".equals(text(main, R.id.tv_name)));
        // login id, balance, points and the unread badge
        assertEquals("dealer01 100.00 500 2", text(main, R.id.tv_loginId) + " " + text(main, R.id.tv_balance) + " "
                + text(main, R.id.tv_integral) + " " + text(main, R.id.tv_msg));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_integral).getVisibility());
        click(main, R.id.img_profile);
        // Tapping the avatar opens a dialog holding the large picture.
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.iv_bigPic) != null);

        click(main, R.id.ll_carsource);
        assertEquals("车源管理敬请期待!", lastToast());
    }

    @Test
    public void enterpriseAccountHasNoPoints() {
        Activity main = openTab("qiye01");
        // For this enterprise account the points figure is hidden, and tapping the points row only
        // toasts.
        assertEquals(View.GONE, main.findViewById(R.id.tv_integral).getVisibility());
        click(main, R.id.ll_integral);
        assertEquals("抱歉,企业账号暂时无法参与哦!", lastToast());
        // The toast alone answers the tap; no screen is started.
        assertNull(nextStarted(main));
    }

    @Test
    public void pointsHistoryListsGainsAndSpendings() {
        Activity main = openTab("dealer01");
        click(main, R.id.ll_integral);
        // follow() builds the screen the row started, using the intent the app built.
        MyIntegralActivity points = (MyIntegralActivity) follow();
        waitUntil(() -> "500".equals(text(points, R.id.tv_total)));
        ListView lv = points.findViewById(R.id.lv_integral);
        // The seed gives three entries; row 0 is a spending (green, "-500") and row 1 a gain
        // (appred, "+100"), with the colour checked as its int value.
        assertEquals(3, lv.getAdapter().getCount());
        TextView spent = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_poinsNum);
        TextView gained = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_poinsNum);
        assertEquals("-500 " + ContextCompat.getColor(context(), R.color.color_green), spent.getText() + " " + spent.getCurrentTextColor());
        assertEquals("+100 " + ContextCompat.getColor(context(), R.color.appred), gained.getText() + " " + gained.getCurrentTextColor());

        click(points, R.id.tv_rules);
        Intent rules = nextStarted(points);
        assertEquals(ShowHtml.class.getName(), target(rules));
        assertTrue(rules.getStringExtra("url").endsWith("integralRules.htm"));
    }

    @Test
    public void feedbackIsSent() {
        Activity main = openTab("dealer01");
        click(main, R.id.rl_feedback);
        FeedbackActivity feedback = (FeedbackActivity) follow();
        // The first submit has no text, so it is refused with a toast before any request.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", lastToast());
        type(feedback, R.id.et_content, "报告加载有点慢");
        click(feedback, R.id.btn_submit);
        // The reply arrives asynchronously, so the test waits for the thank-you toast and then
        // checks that the screen is closing.
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void serviceCallDialsOrCancels() {
        Activity main = openTab("dealer01");
        click(main, R.id.rl_service);
        Dialog call = dialog();
        // texts() lists visible texts one per line, top to bottom, so this string pins the
        // dialog's whole content and order.
        assertEquals("联系客服\n400-000-0000\n取消\n呼叫\n", texts(call.getWindow().getDecorView()));
        call.findViewById(R.id.tv_cancle).performClick();
        // Cancelling closes the dialog without dialling.
        assertFalse(call.isShowing());
        assertNull(nextStarted(main));

        click(main, R.id.rl_service);
        dialog().findViewById(R.id.tv_sure).performClick();
        Intent dial = nextStarted(main);
        // Confirming starts a dial intent, so the number is only placed in the dialer and not
        // called.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void ratingOpensTheStoreOrSaysThereIsNone() {
        Activity main = openTab("dealer01");
        // With checkActivities on, starting an intent that nothing resolves throws, so the app
        // shows its no-store toast instead of starting.
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.rl_grade);
        assertEquals("已安装的市场中未检测到 车鉴定商家版", lastToast());

        // a store is installed
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brimeno.dealer"));
        // A resolver entry for the market intent stands in for an installed store, so the second
        // tap starts the intent.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        click(main, R.id.rl_grade);
        assertEquals(market.getData(), nextStarted(main).getData());
    }

    @Test
    public void staffRowIsAPlaceholder() {
        Activity main = openTab("dealer01");
        // Records whatever dialog is latest (possibly none), so the tap can be shown to open
        // nothing new.
        Dialog before = dialog();
        int toasts = ShadowToast.shownToastCount();
        click(main, R.id.rl_employee);
        assertNull(nextStarted(main));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The same toast count, the same latest dialog and no started activity mean the tap has no
        // visible effect.
        assertEquals(before, dialog());
    }
}
