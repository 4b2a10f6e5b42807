/*
 * Drives the change-password screen, reached from AccountAndSafe, in two modes: with the old
 * password and with an SMS code sent to the bound mobile. open() signs in, opens the safety screen
 * and keeps it in safe, so assertLoggedOutWith can later check that both screens closed. The
 * success tests type valid input and wait for the success toast. They then check that the session
 * ended on the login screen and that a fresh password grant with the new password returns a token.
 * The rule tests walk through the validation toasts in order and check that no screen is started.
 */
package com.brimeno.dealer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.ui.account.AccountAndSafe;
import com.brimeno.dealer.ui.guide.StartActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.ui.updatepsw.UpdatePswActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.time.Duration;

/** 修改密码 from 账号与安全: with the old password (F5) or an SMS code (F6); both end the session (B6). */
public class PasswordTest extends AccountTestBase {

    /**
     * Set by open() and read by assertLoggedOutWith, so every test must call open() before that
     * check.
     */
    private Activity safe;

    /**
     * Every account here signs in with "abc123", which is also what the old-password tests type as
     * the current password.
     */
    private UpdatePswActivity open(String loginId, boolean bySms) {
        signIn(loginId, "abc123");
        safe = launch(AccountAndSafe.class, new Intent(context(), AccountAndSafe.class));
        click(safe, R.id.rl_updatepsw);
        UpdatePswActivity psw = (UpdatePswActivity) follow();
        // Clicking tv_oauthCode switches the same screen to its SMS-code form before it is handed
        // back.
        if (bySms) {
            click(psw, R.id.tv_oauthCode);
        }
        return psw;
    }

    /** Logged out (B6) with every screen closed, and the new password admits the user. */
    private void assertLoggedOutWith(String password, String loginId, Activity psw) {
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertTrue(recordsCleared());
        assertTrue(psw.isFinishing() && safe.isFinishing());
        // A new password grant against the server shows that the new password was stored there,
        // not merely accepted by the screen.
        OAuthInfo token = (OAuthInfo) call(dv -> dv.aouthToken(loginId, password, "password")).getData();
        assertTrue(token.getAccess_token().length() > 0);
    }

    @Test
    public void changeWithTheOldPassword() {
        UpdatePswActivity psw = open("dealer01", false);
        // The button stays unclickable until all three fields hold text, and it becomes clickable
        // after the third one is typed.
        assertFalse(psw.findViewById(R.id.btn_update).isClickable());
        type(psw, R.id.et_oldPsw, "abc123");
        type(psw, R.id.et_newPsw, "newpass1");
        type(psw, R.id.et_newAgain, "newpass1");
        assertTrue(psw.findViewById(R.id.btn_update).isClickable());
        click(psw, R.id.btn_update);
        waitForToast("密码修改成功，请重新登录");
        assertLoggedOutWith("newpass1", "dealer01", psw);
        // launched again, the app lands on login
        launch(StartActivity.class, null);
        // Runs the main looper forward one second so that anything StartActivity posted has run
        // before waitForStart reads the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
    }

    @Test
    public void oldPasswordRules() {
        UpdatePswActivity psw = open("qiye01", false);
        type(psw, R.id.et_oldPsw, "abc123");
        // "abc" is shorter than six characters, so the length rule fires even though both new
        // fields match.
        type(psw, R.id.et_newPsw, "abc");
        type(psw, R.id.et_newAgain, "abc");
        click(psw, R.id.btn_update);
        assertEquals("密码至少由6位数字、字母组成", lastToast());
        // "abc1234" passes the length rule but differs from et_newAgain ("abc"), so the mismatch
        // message comes next.
        type(psw, R.id.et_newPsw, "abc1234");
        click(psw, R.id.btn_update);
        assertEquals("两次输入的密码不相同", lastToast());
        // Both local checks now pass, so only the server can refuse the old password; waitForToast
        // is needed because that answer arrives later.
        type(psw, R.id.et_oldPsw, "wrong1");
        type(psw, R.id.et_newAgain, "abc1234");
        click(psw, R.id.btn_update);
        waitForToast("原密码错误");
        assertNull(nextStarted(psw));
        // After a refused change the stored access token is still present, whereas a successful
        // change clears the records.
        assertTrue(SharedPreferencesUtil.getOauth(context()).getAccess_token().length() > 0);
    }

    @Test
    public void changeWithAnSmsCode() {
        UpdatePswActivity psw = open("xinyonghu", true);
        // In SMS mode the number is the account's bound mobile, and it is shown read-only.
        assertEquals("13800000003", text(psw, R.id.et_number));
        assertFalse(psw.findViewById(R.id.et_number).isEnabled());
        click(psw, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        type(psw, R.id.et_newPsw, "newpass2");
        type(psw, R.id.et_newAgain, "newpass2");
        // Matching new passwords alone do not enable the button; the code field must be filled
        // too.
        assertFalse(psw.findViewById(R.id.btn_update).isClickable());
        // The code typed is the one the stub server recorded as sent to this number.
        type(psw, R.id.et_code, server.lastSmsCode("13800000003"));
        assertTrue(psw.findViewById(R.id.btn_update).isClickable());
        click(psw, R.id.btn_update);
        waitForToast("密码修改成功，请重新登录");
        assertLoggedOutWith("newpass2", "xinyonghu", psw);
    }

    @Test
    public void smsCodeRules() {
        UpdatePswActivity psw = open("qiye01", true);
        click(psw, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        String code = server.lastSmsCode("13800000002");
        type(psw, R.id.et_code, code);
        type(psw, R.id.et_newPsw, "abc1234");
        type(psw, R.id.et_newAgain, "abc12345");
        click(psw, R.id.btn_update);
        // This mode's mismatch message is worded differently from the old-password mode's.
        assertEquals("两次输入不一样", lastToast());
        // The fields now hold "abc" against "abc12345", which are both short and mismatched; the
        // length message is shown, so length is checked before matching.
        type(psw, R.id.et_newPsw, "abc");
        click(psw, R.id.btn_update);
        assertEquals("密码至少由6位数字、字母组成", lastToast());
        // Both password rules are still broken, yet the code message is the one read at once with
        // lastToast, so the code is checked before the passwords.
        type(psw, R.id.et_code, wrongCode(code));
        click(psw, R.id.btn_update);
        assertEquals("请输入正确的验证码", lastToast());
        assertNull(nextStarted(psw));
    }
}
