/*
 * Robolectric tests for quick login and sign-up by SMS code on LoginActivity, and for the two-step
 * password recovery across BackPswFirstActivity and BackPswSecondActivity, all against
 * AppTestBase's stub server. Codes the app asks for are read back with server.lastSmsCode and
 * typed in as a user would, and wrongCode() gives a code that is sure to fail. Input checks are
 * asserted through the last toast, so each check is made right after the tap that causes it.
 * Recovery is judged by loginWorks, which asks the server for a token directly and bypasses the
 * screens.
 */
package com.brimeno.dealer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.backpsw.BackPswFirstActivity;
import com.brimeno.dealer.ui.backpsw.BackPswSecondActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B1 quick login / sign-up by SMS code, B4 password recovery. */
public class SmsLoginTest extends AppTestBase {

    /**
     * Sends a password-grant token request straight to the server and reports whether the reply
     * counts as a service success. Recovery uses it to show that the new password works and the
     * old one doesn't.
     */
    static boolean loginWorks(String loginId, String password) {
        return call(dv -> dv.aouthToken(loginId, password, "password")).isService();
    }

    @Test
    public void quickSignUpBySmsCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_number, "13912340001");
        tap(login.findViewById(R.id.tv_timer));
        waitForToast("验证码已发送，请注意查收");
        // After a code is sent but before one is typed, the login button can't be clicked; typing
        // the code enables it.
        assertFalse(login.findViewById(R.id.btn_loign).isClickable());
        type(login, R.id.et_code, server.lastSmsCode("13912340001"));
        assertTrue(login.findViewById(R.id.btn_loign).isClickable());
        tap(login.findViewById(R.id.btn_loign));
        assertEquals(MainActivity.class.getName(), target(waitForStart()));
        assertTrue(login.isFinishing());
        assertEquals("13912340001", JPushInterface.getAlias());
        // a new account was made for the number
        assertEquals("13912340001", serverAccount().getMobile());
    }

    @Test
    public void quickLoginChecks() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Ten digits is one short of a valid number. All three buttons reject it with the same
        // toast, and the toast record is reset before each tap so lastToast() belongs to that tap.
        type(login, R.id.et_number, "1380000000");
        type(login, R.id.et_code, "1234");
        for (int id : new int[]{R.id.tv_timer, R.id.tv_voiceTimer, R.id.btn_loign}) {
            ShadowToast.reset();
            tap(login.findViewById(id));
            assertEquals("手机号有误！", lastToast());
        }
        type(login, R.id.et_number, "13800000001");
        tap(login.findViewById(R.id.tv_timer));
        waitForToast("验证码已发送，请注意查收");
        // A second request while the first code is still pending is refused with a wait message
        // and sends nothing.
        tap(login.findViewById(R.id.tv_timer));
        assertEquals("验证码正在发送，请耐心等待！", lastToast());
        type(login, R.id.et_code, wrongCode(server.lastSmsCode("13800000001")));
        tap(login.findViewById(R.id.btn_loign));
        waitForToast("用户名或密码错误");
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());
    }

    @Test
    public void voiceCodeAndPictureCaptcha() throws Exception {
        String mobile = "13912340002";
        // Two codes are asked for through the API before the screen opens. The voice code below is
        // the third, so the text-code tap after it is the fourth.
        call(dv -> dv.smsCode(mobile, "1", "1", "0"));
        call(dv -> dv.smsCode(mobile, "1", "1", "0"));
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_number, mobile);
        tap(login.findViewById(R.id.tv_voiceTimer));
        // The voice button first opens a confirm dialog, and the code is only sent after its sure
        // button is clicked; the voice timer then runs.
        Dialog voice = ShadowDialog.getLatestDialog();
        assertEquals("语音验证码", ((TextView) voice.findViewById(R.id.tv_title)).getText().toString());
        voice.findViewById(R.id.tv_sure).performClick();
        waitForToast("语音验证码已发送，请注意接听来电");
        assertTrue(((TimerTextView) login.findViewById(R.id.tv_voiceTimer)).isRun());

        // the fourth code asked for: the server wants the picture captcha first
        tap(login.findViewById(R.id.tv_timer));
        waitForToast("请输入图形验证码");
        Dialog captcha = ShadowDialog.getLatestDialog();
        EditText picCode = captcha.findViewById(R.id.et_picCode);
        String shown = PicCodeUtil.getInstance().getCode();
        // The typed code is certain to differ from the one shown, since AAAA is swapped for BBBB
        // when they match. The captcha stays open with an error toast.
        picCode.setText(shown.equals("AAAA") ? "BBBB" : "AAAA");
        captcha.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入正确的验证码", lastToast());
        // The lower-case form of the shown code is accepted, so the check ignores case. The SMS
        // code is then sent and the captcha closes.
        picCode.setText(shown.toLowerCase());
        captcha.findViewById(R.id.tv_finish).performClick();
        waitForToast("验证码已发送，请注意查收");
        assertFalse(captcha.isShowing());
    }

    @Test
    public void passwordRecoveryInTwoSteps() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The forgot-password link is on the password form, so the form is switched to that first.
        click(login, R.id.tv_normal);
        tap(login.findViewById(R.id.tv_backpsw));
        Intent recover = waitForStart();
        assertEquals(BackPswFirstActivity.class.getName(), target(recover));

        BackPswFirstActivity first = launch(BackPswFirstActivity.class, recover);
        type(first, R.id.et_number, "13800000002");
        click(first, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        type(first, R.id.et_code, server.lastSmsCode("13800000002"));
        click(first, R.id.btn_next);
        Intent next = waitForStart();
        assertEquals(BackPswSecondActivity.class.getName(), target(next));
        // Step one passes the verified mobile number to step two.
        assertEquals("13800000002", next.getStringExtra("mobile"));

        BackPswSecondActivity second = launch(BackPswSecondActivity.class, next);
        type(second, R.id.et_psw, "newpass1");
        type(second, R.id.et_pswagain, "newpass1");
        click(second, R.id.btn_done);
        // Finishing step two also finishes step one. The account for this number is qiye01, which
        // then logs in only with the new password.
        waitUntil(second::isFinishing);
        assertTrue(first.isFinishing());
        assertTrue(loginWorks("qiye01", "newpass1"));
        assertFalse(loginWorks("qiye01", "abc123"));
    }

    @Test
    public void passwordRecoveryChecks() {
        BackPswFirstActivity first = launch(BackPswFirstActivity.class, new Intent());
        // Ten digits: the code request is refused locally with the number error.
        type(first, R.id.et_number, "1380000000");
        click(first, R.id.tv_timer);
        assertEquals("手机号有误！", lastToast());
        type(first, R.id.et_number, "13800000001");
        click(first, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        String sent = server.lastSmsCode("13800000001");
        type(first, R.id.et_code, wrongCode(sent));
        click(first, R.id.btn_next);
        // A wrong code is caught on the first step with its own toast, and the second step isn't
        // opened.
        assertEquals("验证码有误", lastToast());

        // the second step, as the first opens it
        BackPswSecondActivity second = launch(BackPswSecondActivity.class, new Intent()
                .putExtra("mobile", "13800000001").putExtra("smsCode", sent));
        // The second step checks in this order: first field empty, then confirm field empty, then
        // the two differing. A mismatch also empties both fields.
        click(second, R.id.btn_done);
        assertEquals("请输入密码！", lastToast());
        type(second, R.id.et_psw, "newpass1");
        click(second, R.id.btn_done);
        assertEquals("请再次输入密码！", lastToast());
        type(second, R.id.et_pswagain, "newpass2");
        click(second, R.id.btn_done);
        assertEquals("两次密码不一致，请重新输入!", lastToast());
        assertEquals("", ((EditText) second.findViewById(R.id.et_psw)).getText().toString());
        assertEquals("", ((EditText) second.findViewById(R.id.et_pswagain)).getText().toString());
    }
}
