/*
 * Checks how StartActivity routes a launch. A first launch goes to the intro guide; later launches
 * wait one second and go to LoginActivity or MainActivity depending on whether a token is stored,
 * with a splash advert dialog first when the stubbed "splash" config enables it. launchStart marks
 * the guide as shown and advances the main looper by that second. Per the existing comment,
 * waitForStart returns the most recently started intent first, so the advert tests read the target
 * page before the routed screen. After each test adEnabled goes back to "0", so an advert enabled
 * in one test is not shown in the next.
 */
package com.brimeno.dealer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.guide.GuideAppActivity;
import com.brimeno.dealer.ui.guide.StartActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** A1 launch routing, A2 the splash advert, I1 the intro guide. */
public class StartTest extends AppTestBase {

    /** Launches StartActivity past the guide and lets its 1 s delay pass. */
    private static StartActivity launchStart() {
        // Without the "GUIDESHOWN" flag the launch goes to GuideAppActivity instead, as in the
        // last test.
        SharedPreferencesUtil.saveString(context(), "GUIDESHOWN", "1");
        StartActivity start = launch(StartActivity.class, null);
        // The looper is paused, so the delayed routing runs only once its clock is moved on by the
        // full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return start;
    }

    @After
    public void noAdvert() throws Exception {
        // Turns the advert off after every test, whatever the test enabled.
        stubConfig("splash", "adEnabled", "0");
    }

    @Test
    public void launchRoutesToLoginWithoutTokenAndHomeWithOne() {
        // With no stored token the route is LoginActivity, and StartActivity finishes itself.
        StartActivity start = launchStart();
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertTrue(start.isFinishing());

        // The same launch after signing in goes to MainActivity.
        signIn("dealer01", "abc123");
        launchStart();
        assertEquals(MainActivity.class.getName(), target(waitForStart()));
    }

    @Test
    public void launchStillRoutesWhenTheSplashRequestFails() throws Exception {
        // Even when the splash config request fails, launching still ends at the login screen.
        assertEquals(LoginActivity.class.getName(), offline(() -> {
            launchStart();
            return target(waitForStart());
        }));
    }

    @Test
    public void splashAdvertOpensItsWebPage() throws Exception {
        // Enables the advert with a web page as its target and no login required.
        stubConfig("splash", "adEnabled", "1", "targetEnabled", "1", "needLogin", "0", "target", "urlH5",
                "url", "https://portal.example/app/ad/splash.htm");
        launchStart();
        Dialog advert = shownDialog();
        TextView skip = advert.findViewById(R.id.btn_skip);
        // The skip button shows the countdown as "<seconds> 跳过", so this waits for the first tick.
        waitUntil(() -> skip.getText().toString().endsWith(" 跳过"));
        // the advert shows its countdown before anything is routed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the page opens over the login screen it routes to (the last started comes first)
        advert.findViewById(R.id.img_splash).performClick();
        // The advert's web page comes first, with its url and barHidden "0", and the LoginActivity
        // start follows it.
        Intent page = waitForStart();
        assertEquals(ShowHtml.class.getName(), target(page));
        assertEquals("https://portal.example/app/ad/splash.htm", page.getStringExtra("url"));
        assertEquals("0", page.getStringExtra("barHidden"));
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertFalse(advert.isShowing());
    }

    @Test
    public void advertSkipCountdownAndDisabledTarget() throws Exception {
        // The advert is shown, but targetEnabled "0" turns its image off as a link.
        stubConfig("splash", "adEnabled", "1", "targetEnabled", "0");
        launchStart();
        Dialog advert = shownDialog();
        // targetEnabled "0": a tap on the image does nothing
        tap(advert.findViewById(R.id.img_splash));
        assertTrue(advert.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 跳过 routes by the stored token and closes the advert
        advert.findViewById(R.id.btn_skip).performClick();
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertFalse(advert.isShowing());

        // left alone, the countdown runs down to 0, closes it and routes
        ShadowDialog.reset();
        // ShadowDialog was reset above, so shownDialog returns this launch's advert and not the
        // closed one.
        StartActivity start = launchStart();
        Dialog second = shownDialog();
        TextView skip = second.findViewById(R.id.btn_skip);
        // At "1 跳过" nothing has been routed yet; the next tick reaches 0, closes the dialog and
        // routes.
        waitUntil(() -> "1 跳过".equals(skip.getText().toString()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitUntil(() -> !second.isShowing());
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertTrue(start.isFinishing());
    }

    @Test
    public void advertTargetNeedingLoginOpensAfterLogin() throws Exception {
        // The target is named by class name in the config, so the test uses the same string.
        String recharge = "com.brimeno.dealer.ui.recharge.RechargeNextActivty";
        stubConfig("splash", "adEnabled", "1", "targetEnabled", "1", "needLogin", "1", "target", "className",
                "androidClassName", recharge);
        launchStart();
        Dialog advert = shownDialog();
        advert.findViewById(R.id.img_splash).performClick();
        // the login screen that goes on to the target, over the one the advert routes to
        Intent login = waitForStart();
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals("SPLASH", SharedPreferencesUtil.getString(context(), "FROM"));

        // After a password login the target activity starts with mapData holding minMoney "10",
        // and FROM is reset to "".
        tap(passwordForm("dealer01", "abc123").findViewById(R.id.btn_login));
        Intent next = waitForStart();
        assertEquals(recharge, target(next));
        Map<?, ?> mapData = (Map<?, ?>) next.getSerializableExtra("mapData");
        assertEquals("10", mapData.get("minMoney"));
        assertEquals("", SharedPreferencesUtil.getString(context(), "FROM"));
    }

    /**
     * Returns the view of the guide fragment that the pager's adapter gives for index.
     */
    private static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageGoesOn() {
        StartActivity start = launch(StartActivity.class, null);
        Intent guide = waitForStart();
        assertEquals(GuideAppActivity.class.getName(), target(guide));
        assertTrue(start.isFinishing());

        GuideAppActivity activity = launch(GuideAppActivity.class, guide);
        ViewPager pager = activity.findViewById(R.id.vp_guide);
        // Four guide pages; each page is checked by the start of its text.
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"车鉴定商家版", "车史查询", "核查·违章·估价", "开始使用"};
        for (int i = 0; i < 4; i++) {
            // Switching without smooth scroll and then idling lets the page lay out before its
            // text is read.
            pager.setCurrentItem(i, false);
            idle();
            assertTrue(texts(page(pager, i)).startsWith(titles[i]));
        }
        // A click on the last page goes on to LoginActivity and finishes the guide.
        page(pager, 3).performClick();
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertTrue(activity.isFinishing());

        // the guide is shown once: the next launch asks for the splash config and routes
        launch(StartActivity.class, null);
        // The guide has been shown once, so this launch waits the second and routes straight to
        // login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
    }
}
