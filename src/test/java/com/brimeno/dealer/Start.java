/*
 * Starts the stub server, points the app's data and pay layers at it, then drives the app from
 * StartActivity the way a user would. follow() loops: let the app run, capture the screen, then
 * either build the activity the app started, act once on the guide or login screen, or stop. A
 * stored access token after the first pass triggers a second pass from StartActivity.
 */
package com.brimeno.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.pay.weixin.Util;
import com.brimeno.dealer.ui.guide.GuideAppActivity;
import com.brimeno.dealer.ui.guide.GuideFourFragment;
import com.brimeno.dealer.ui.guide.StartActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dealerstub.StubServer;

/**
 * The start command (see README): starts the stub server, then StartActivity as the launcher would, and
 * follows the app from screen to screen, printing each one and writing its PNG under target/screens/.
 * On the guide it pages to the last page and taps it; with -Dstart.login=LOGINID:PASSWORD it signs in on
 * the login screen's password form, and then launches the app again with the token it stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Count of PNGs written, used as the file-name prefix; incremented before use, so the first
     * file is 01.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port; both URLs must be set before any activity is built,
        // or its first requests go elsewhere.
        StubServer server = StubServer.start(0);
        DataVolly.serverUrl = server.url();
        Util.payServerUrl = server.url();
        // The default "" has no ":", so the login branch in follow() never fires and the run ends
        // on the login screen.
        follow(System.getProperty("start.login", ""));
        // Only a successful sign-in leaves a token, so without one there is no second launch.
        if (!SystemUtil.isNull(SharedPreferencesUtil.getOauth(RuntimeEnvironment.getApplication()).getAccess_token())) {
            System.out.println("-- launched again, with the stored token");
            follow("");
        }
        server.stop();
    }

    private void follow(String login) throws Exception {
        // Built with no intent, as the launcher would start it.
        Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
        boolean acted = false;
        // Caps a run at 12 screens, so a screen that keeps starting activities cannot loop
        // forever.
        for (int step = 0; step < 12; step++) {
            // 2500 ms gives splash timers and server replies time to land before the screen is
            // captured.
            run(2500);
            show(current);
            // Consumes the start, so the next step sees only activities started after this one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // A new screen has had nothing done to it yet.
                acted = false;
            } else if (current instanceof GuideAppActivity && !acted) {
                ViewPager pager = current.findViewById(R.id.vp_guide);
                // Index 3 is the fourth page; false jumps there without the scroll animation.
                pager.setCurrentItem(3, false);
                run(300);
                // The pager's pages live in the support fragment manager; the tap goes to the last
                // page's root view.
                for (Fragment page : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                    if (page instanceof GuideFourFragment) {
                        page.getView().performClick();
                    }
                }
                // On the next step, if the tap started nothing, the final else branch ends the run
                // instead of tapping again.
                acted = true;
            } else if (current instanceof LoginActivity && login.contains(":") && !acted) {
                // Switches to the password tab before its fields are filled.
                current.findViewById(R.id.tv_normal).performClick();
                // split(":") cuts at every colon, so "a:b:c" signs in as "a" with password "b".
                run(300);
                ((EditText) current.findViewById(R.id.et_account)).setText(login.split(":")[0]);
                ((EditText) current.findViewById(R.id.et_psw)).setText(login.split(":")[1]);
                current.findViewById(R.id.btn_login).performClick();
                acted = true;
            } else {
                // Nothing was started and nothing is left to do here.
                break;
            }
        }
    }

    /** Lets the app run for this long, its clock going with real time (replies come from the server). */
    private static void run(long millis) throws InterruptedException {
        // Rounds up to whole 50 ms slices: 2500 gives 50 slices, 300 gives 6; the sleep lets
        // Volley's threads answer while the looper clock advances.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        // Runs anything still due so the capture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + "\n" + AppTestBase.texts(root));
        new File("target/screens").mkdirs();
        // A decor view with no size was never laid out, so its texts are printed but no PNG is
        // written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, the first StartActivity capture becomes
            // target/screens/01-StartActivity.png.
            try (FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d-%s.png", ++shots, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
