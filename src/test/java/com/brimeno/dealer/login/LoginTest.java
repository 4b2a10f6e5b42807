/*
 * Robolectric tests for the login screens, run against the stub server that AppTestBase provides.
 * Each test seeds state first: a "version" config stub, a device id in secure settings, or
 * SharedPreferences entries. It then drives LoginActivity or NewDeviceActivity by taps and typing,
 * and checks what the app started, stored or showed. The update offer depends on the version stub,
 * and later stubConfig calls with fewer keys keep the earlier keys, so one test can step through
 * several offer kinds. A login that succeeds is checked by MainActivity being started, a stored
 * OAuth token, the stored user and the push alias.
 */
package com.brimeno.dealer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.ui.login.NewDeviceActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.view.IdentifyingCodeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A3 the update offer, B2 password login, B3 new-device check, B5 the service agreement. */
public class LoginTest extends AppTestBase {

    /** The device id DataVolly sends with a login (each test its own, so no test admits another's device). */
    static void deviceId(String id) {
        // Each test that checks a new device sets its own id here before its login, so no test
        // admits a device that another test then relies on.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Puts the version stub back to 1.2.4 and code 124, which the tests treat as current. Without
     * this, a newer version stubbed by one test would show an update dialog when a later test
     * opens LoginActivity.
     */
    @After
    public void currentVersion() throws Exception {
        stubConfig("version", "version", "1.2.4", "versionCode", "124");
    }

    @Test
    public void updateOfferOpensTheDownload() throws Exception {
        // A newer version with isForcedUpdate 1 is the ordinary offer, which has both a close
        // button and an upgrade button.
        stubConfig("version", "version", "1.2.5", "versionCode", "125", "isForcedUpdate", "1");
        launch(LoginActivity.class, new Intent());
        Dialog dialog = shownDialog();
        // texts() gives each visible text followed by a newline: here the title, the two change
        // notes, then both button labels.
        assertEquals("发现新版本\n1.修复已知问题\n2.优化查询体验\n关闭\n立即升级\n", texts(dialog.getWindow().getDecorView()));
        // The upgrade button must both start an ACTION_VIEW intent for the download address and
        // close the dialog, as the assertions below check.
        dialog.findViewById(R.id.btn_now).performClick();
        Intent view = waitForStart();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/app/download/dealer.apk", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateOfferClosedForcedAndSkipped() throws Exception {
        // this version is current: the server sends no appUrl and nothing is shown
        stubConfig("version", "isForcedUpdate", "1");
        launch(LoginActivity.class, new Intent());
        waitForReplies();
        assertNull(ShadowDialog.getLatestDialog());

        // Only the version fields change here, so isForcedUpdate stays at 1 from the call above.
        stubConfig("version", "version", "1.2.5", "versionCode", "125");
        launch(LoginActivity.class, new Intent());
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.btn_later).performClick();
        // The close button stores "cancle" under LOGINCANCLE and closes the dialog.
        assertEquals("cancle", SharedPreferencesUtil.getString(context(), "LOGINCANCLE"));
        assertFalse(dialog.isShowing());

        // The version stays at 1.2.5 from before and only the mode changes. Mode 2 gives a dialog
        // that can't be cancelled and has no later button in its layout.
        stubConfig("version", "isForcedUpdate", "2");
        // The reset clears Robolectric's latest-dialog record, so shownDialog() and
        // getLatestDialog() can't return the dialog from the previous step.
        ShadowDialog.reset();
        launch(LoginActivity.class, new Intent());
        Dialog forced = shownDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertNull(forced.findViewById(R.id.btn_later));

        stubConfig("version", "isForcedUpdate", "3");
        ShadowDialog.reset();
        launch(LoginActivity.class, new Intent());
        Dialog skip = shownDialog();
        // Mode 3 relabels the later button as a skip button, and clicking it stores the offered
        // version as skipped.
        assertEquals("跳过此版本", ((TextView) skip.findViewById(R.id.btn_later)).getText().toString());
        skip.findViewById(R.id.btn_later).performClick();
        // reopened, the skipped version is not offered again; a newer one is
        ShadowDialog.reset();
        launch(LoginActivity.class, new Intent());
        waitForReplies();
        assertNull(ShadowDialog.getLatestDialog());
        // 1.2.6 is above the skipped 1.2.5, so the offer appears again.
        stubConfig("version", "version", "1.2.6", "versionCode", "126");
        launch(LoginActivity.class, new Intent());
        shownDialog();
    }

    @Test
    public void passwordLoginOpensHome() throws Exception {
        LoginActivity login = passwordForm("dealer01", "abc123");
        tap(login.findViewById(R.id.btn_login));
        // A successful password login starts MainActivity, finishes the login screen, stores a
        // non-empty token and user id 1001, and sets the push alias to the login id.
        assertEquals(MainActivity.class.getName(), target(waitForStart()));
        assertTrue(login.isFinishing());
        assertFalse(SharedPreferencesUtil.getOauth(context()).getAccess_token().isEmpty());
        assertEquals("1001", SharedPreferencesUtil.getUser(context()).getUserId());
        assertEquals("dealer01", JPushInterface.getAlias());
    }

    @Test
    public void splashTargetThisVersionLacksEndsTheLoginWithAMessage() {
        // as StartActivity stores an advert's target before the login screen opens
        SharedPreferencesUtil.saveString(context(), "FROM", "SPLASH");
        Map<String, Object> splash = new HashMap<>();
        splash.put("target", "className");
        splash.put("androidClassName", "com.brimeno.dealer.ui.activity.ActivityCenter");
        SharedPreferencesUtil.writeSharedprefence("SPLASHMAP", splash, context());
        // as on a device, a screen the app does not have cannot be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(passwordForm("dealer01", "abc123").findViewById(R.id.btn_login));
        waitForToast("发生未知错误，请稍后重试");
        // Whatever dialog the login opened last must be closed again, so the screen isn't left
        // blocked after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordFormRules() throws Exception {
        LoginActivity login = passwordForm("dealer01", "");
        // With an empty password the login button can't be clicked; five typed characters are
        // enough to enable it, yet the server rejects this pair.
        assertFalse(login.findViewById(R.id.btn_login).isClickable());
        type(login, R.id.et_psw, "abc12");
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        tap(login.findViewById(R.id.btn_login));
        waitForToast("用户名或密码错误");
        // A rejected login stores no token: the access token stays null.
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());

        // the eye shows the password, and the next login screen remembers it
        EditText psw = login.findViewById(R.id.et_psw);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The eye icon switches the field between the password and plain-text transformations.
        click(login, R.id.img_pswState);
        assertTrue(psw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // A fresh login screen reads the saved state and opens with the password already shown.
        LoginActivity again = passwordForm("", "");
        EditText shown = again.findViewById(R.id.et_psw);
        assertTrue(shown.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(again, R.id.img_pswState);
        assertTrue(shown.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Hiding the password again writes an empty string under PSWSTATE in the PSWSTATE
        // preferences file.
        assertEquals("", SharedPreferencesUtil.readSharedPreferences("PSWSTATE", context()).get("PSWSTATE"));
    }

    @Test
    public void newDeviceIsAdmittedByItsSmsCode() throws Exception {
        // A device id the server hasn't admitted yet, so the password login below is answered with
        // a device check.
        deviceId("device-a");
        LoginActivity login = passwordForm("dealer02", "abc123");
        tap(login.findViewById(R.id.btn_login));
        Intent check = waitForStart();
        assertEquals(NewDeviceActivity.class.getName(), target(check));
        // The check screen gets only the last four digits of the account's mobile number, and no
        // token is stored until the code is confirmed.
        assertEquals("0004", check.getStringExtra("mobile"));
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());

        NewDeviceActivity device = launch(NewDeviceActivity.class, check);
        assertTrue(texts(device.getWindow().getDecorView()).contains("请输入手机尾号[0004]收到的登录验证码"));
        ((IdentifyingCodeView) device.findViewById(R.id.verifyCode)).addText(server.lastSmsCode("13800000004"));
        click(device, R.id.btn_verify);
        assertEquals(MainActivity.class.getName(), target(waitForStart()));
        assertTrue(device.isFinishing());
        assertEquals("dealer02", JPushInterface.getAlias());
        // the device is known now: the next password login goes straight in
        SharedPreferencesUtil.clearShared(context(), "OAUTH");
        tap(passwordForm("dealer02", "abc123").findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), target(waitForStart()));
    }

    @Test
    public void newDeviceWrongCode() {
        deviceId("device-b");
        // as NormalLoginFragment opens it after a password login answered new_device
        call(dv -> dv.aouthToken("dealer02", "abc123", "password"));
        NewDeviceActivity device = launch(NewDeviceActivity.class, new Intent()
                .putExtra("loginId", "dealer02").putExtra("mobile", "0004"));
        ((IdentifyingCodeView) device.findViewById(R.id.verifyCode)).addText(wrongCode(server.lastSmsCode("13800000004")));
        click(device, R.id.btn_verify);
        waitForToast("用户名或密码错误");
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());
        assertFalse(device.isFinishing());
    }

    @Test
    public void agreementLinkOpensItsPage() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        TextView agreement = login.findViewById(R.id.tv_agreement);
        assertTrue(agreement.getText().toString().endsWith("《车鉴定服务协议》"));
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = waitForStart();
        assertEquals(ShowHtml.class.getName(), target(page));
        assertTrue(page.getStringExtra("url").endsWith("/app/exam/aboutAgreement.htm"));
        // the bar with its back arrow (ShowHtml's bar and back: web.WebPageTest)
        assertEquals("0", page.getStringExtra("barHidden"));
        assertEquals("10", page.getStringExtra("barStyle"));
    }
}
