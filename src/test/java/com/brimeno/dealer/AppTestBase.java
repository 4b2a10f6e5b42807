package com.brimeno.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.pay.weixin.Util;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import dealerstub.StubServer;

/** Starts the stub server for a test class and points the app at it; helpers to let the app run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        DataVolly.serverUrl = server.url();
        Util.payServerUrl = server.url();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new stub server from the seed, for tests that count what other tests of the class change. */
    protected static void restartServer() throws Exception {
        stopServer();
        startServer();
    }

    /** The stub's data, for changes it has no call for; hold the server's lock while changing it. */
    protected static JSONObject stubData() throws Exception {
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    /** Sets fields of one of the stub's config records ("splash", "version"); the stub has no call for it. */
    protected static void stubConfig(String record, String... kv) throws Exception {
        synchronized (server) {
            JSONObject config = stubData().getJSONObject(record);
            for (int i = 0; i < kv.length; i += 2) {
                config.put(kv[i], kv[i + 1]);
            }
        }
    }

    /** Runs the action with DataVolly pointed at a port nothing listens on. */
    protected static <T> T offline(Supplier<T> action) throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            DataVolly.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            return action.get();
        } finally {
            DataVolly.serverUrl = server.url();
        }
    }

    /** SystemUtil drops a tap within 1 s of the last one, butterknife one before the looper ran: each test starts fresh. */
    @Before
    public void freshTaps() {
        freshTap();
    }

    /** Lets the next tap through both guards, as a user's pause would. */
    public static void freshTap() {
        try {
            Field f = SystemUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
            f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies from Volley arrive on it), or fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every DataVolly request sent so far has been answered and its reply handled. */
    protected static void waitForReplies() {
        try {
            Field f = DataVolly.class.getDeclaredField("queue");
            f.setAccessible(true);
            RequestQueue q = (RequestQueue) f.get(null);
            waitUntil(() -> {
                int[] inFlight = {0};
                q.cancelAll(r -> inFlight[0]++ < 0);   // counts, cancels none
                return inFlight[0] == 0;
            });
            idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs one DataVolly call and returns the ResultObject it posts. */
    protected static ResultObject call(Consumer<DataVolly> request) {
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        };
        request.accept(new DataVolly(context(), handler));
        waitUntil(() -> reply[0] != null);
        return (ResultObject) reply[0].obj;
    }

    /** Signs in through the app's data layer and stores the records the login screens store. */
    protected static void signIn(String loginId, String password) {
        ResultObject token = call(dv -> dv.aouthToken(loginId, password, "password"));
        SharedPreferencesUtil.saveOauth(context(), (OAuthInfo) token.getData());
        SharedPreferencesUtil.saveUser(context(), (UserInfo) call(DataVolly::getUserInformation).getData());
        SharedPreferencesUtil.saveAccountUser(context(), (UserInfo) call(DataVolly::getAccountInformation).getData());
        SharedPreferencesUtil.saveString(context(), "GUIDESHOWN", "1");
    }

    /** Opens the login screen on its 密码登录 tab and types the account and password. */
    protected static LoginActivity passwordForm(String loginId, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_normal);
        type(login, R.id.et_account, loginId);
        type(login, R.id.et_psw, password);
        return login;
    }

    /** The signed-in account as the server holds it now. */
    protected static UserInfo serverAccount() {
        return (UserInfo) call(DataVolly::getAccountInformation).getData();
    }

    /** Whether OAUTH, USERINFO and USERACCOUNT are all cleared, as a logout leaves them. */
    protected static boolean recordsCleared() {
        return SharedPreferencesUtil.getOauth(context()).getAccess_token() == null
                && SharedPreferencesUtil.getUser(context()).getUserId() == null
                && SharedPreferencesUtil.getAccountUser(context()).getLoginId() == null;
    }

    /** A 4-digit code other than the one sent. */
    protected static String wrongCode(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog on screen, waiting for one. */
    protected static Dialog shownDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the given one (or any other) started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent waitForStart() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Builds the activity the app starts next, with the intent the app built. */
    protected static Activity follow() {
        Intent next = waitForStart();
        try {
            return launch(Class.forName(target(next)).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view as a user does after a pause (past the tap guards), and runs what it posts. */
    protected static void tap(View view) {
        freshTap();
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger moved from (x0, y0) to (x1, y1) over the view, in its own coordinates. */
    protected static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** A JPEG photo of this size in the app's cache, as the camera or the gallery leaves one. */
    protected static File photo(String name, int width, int height) throws IOException {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        File f = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
