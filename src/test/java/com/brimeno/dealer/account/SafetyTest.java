/*
 * Covers the settings screen and the account-and-safety screen: leaving settings, logging out,
 * changing the bound mobile in two SMS-checked steps, binding a mobile to an account without one,
 * and viewing the authentication state. safety signs in and opens AccountAndSafe. firstStep goes
 * on through the change-bind screen to the first verification step and has a code sent to the
 * bound mobile. sendCode types a number, asks for a code and reads it back from the stub server.
 * The rule tests check each error toast, that the code field is emptied and that the server's
 * mobile is unchanged.
 */
package com.brimeno.dealer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brimeno.dealer.BuildConfig;
import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.account.AccountAndSafe;
import com.brimeno.dealer.ui.account.OauthStateActivity;
import com.brimeno.dealer.ui.changebind.AccountAouthActivity;
import com.brimeno.dealer.ui.changebind.ChangeMobileActivity;
import com.brimeno.dealer.ui.changebind.MessageAouthActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Test;

/** 设置 (F12) with its logout (B6) → 账号与安全: the bound mobile (F7), the authentication state (F8); binding a mobile (F9). */
public class SafetyTest extends AccountTestBase {

    private static Activity safety(String loginId) {
        // Every account used here has the password "abc123".
        signIn(loginId, "abc123");
        return launch(AccountAndSafe.class, new Intent(context(), AccountAndSafe.class));
    }

    /** 修改手机号 → ChangeBindActivity → the first step, which sends a code to the bound mobile. */
    private static MessageAouthActivity firstStep(String loginId, String mobile) {
        // The bound mobile is checked on all three screens along the way: safety, change-bind and
        // the first step.
        Activity safe = safety(loginId);
        assertEquals(mobile, text(safe, R.id.tv_mobile));
        click(safe, R.id.rl_updatemobile);
        Activity bind = follow();
        assertEquals("当前绑定手机号：" + mobile, text(bind, R.id.tv_mobile));
        click(bind, R.id.btn_change);
        MessageAouthActivity first = (MessageAouthActivity) follow();
        assertEquals(mobile, text(first, R.id.et_number));
        // A code is already requested here, so mobileChangeRules' second click lands while the
        // timer is still running.
        click(first, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        return first;
    }

    private static String sendCode(Activity a, String mobile) {
        type(a, R.id.et_number, mobile);
        click(a, R.id.tv_timer);
        waitForToast("验证码已发送，请注意查收");
        // Reads the code the stub server recorded for that number, so the caller can type the real
        // code.
        return server.lastSmsCode(mobile);
    }

    /** F12 from the account tab: back keeps the session; 账号与安全; logout (B6) closes every screen and clears the records. */
    @Test
    public void settingsLeadToSafetyAndLogOut() {
        signIn("dealer01", "abc123");
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.ll_tabAccount);
        click(main, R.id.rl_config);
        Activity config = follow();
        // Going back from settings finishes only that screen, starts nothing and leaves the stored
        // account in place.
        click(config, R.id.img_back);
        assertTrue(config.isFinishing());
        assertNull(nextStarted(config));
        assertEquals("dealer01", SharedPreferencesUtil.getAccountUser(context()).getLoginId());

        click(main, R.id.rl_config);
        config = follow();
        // The version shown is the build's VERSION_NAME.
        assertEquals(BuildConfig.VERSION_NAME, text(config, R.id.tv_version));
        click(config, R.id.rl_accountSafe);
        Activity safe = follow();
        assertTrue(safe instanceof AccountAndSafe);
        // Logout is clicked on config while safe is on top; main, config and safe must all end up
        // finishing.
        click(config, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), target(waitForStart()));
        assertTrue(recordsCleared());
        assertTrue(main.isFinishing() && config.isFinishing() && safe.isFinishing());
    }

    @Test
    public void boundMobileIsChanged() {
        MessageAouthActivity first = firstStep("dealer01", "13800000001");
        type(first, R.id.et_code, server.lastSmsCode("13800000001"));
        click(first, R.id.btn_oahtu);
        assertEquals("验证成功！", lastToast());
        // The first step finishes itself and then starts the step for the new number.
        assertTrue(first.isFinishing());
        ChangeMobileActivity second = (ChangeMobileActivity) follow();
        type(second, R.id.et_code, sendCode(second, "13911112222"));
        assertTrue(second.findViewById(R.id.btn_oahtu).isClickable());
        click(second, R.id.btn_oahtu);
        waitForToast("手机号修改成功");
        // After the change, the flow lands on AccountAndSafe, which already shows the new number.
        Activity safe = follow();
        assertTrue(safe instanceof AccountAndSafe);
        assertTrue(second.isFinishing());
        assertEquals("13911112222", serverAccount().getMobile());
        assertEquals("13911112222", text(safe, R.id.tv_mobile));
    }

    @Test
    public void mobileChangeRules() {
        MessageAouthActivity first = firstStep("qiye01", "13800000002");
        click(first, R.id.tv_timer);
        // A second request while the timer runs is refused with the wait message rather than sent.
        assertEquals("验证码正在发送，请耐心等待！", lastToast());
        type(first, R.id.et_code, wrongCode(server.lastSmsCode("13800000002")));
        click(first, R.id.btn_oahtu);
        assertEquals("验证失败！", lastToast());
        // A refused code empties the code field and starts nothing.
        assertEquals("", text(first, R.id.et_code));
        assertNull(nextStarted(first));

        // The second step is launched directly, without passing through a successful first step.
        ChangeMobileActivity second = launch(ChangeMobileActivity.class, new Intent(context(), ChangeMobileActivity.class));
        // "1391111333" has ten digits, so the number check fails before any code is sent.
        type(second, R.id.et_number, "1391111333");
        click(second, R.id.tv_timer);
        assertEquals("手机号有误！", lastToast());
        String code = sendCode(second, "13911113333");
        // A three-digit code keeps the button unclickable.
        type(second, R.id.et_code, "123");
        assertFalse(second.findViewById(R.id.btn_oahtu).isClickable());
        type(second, R.id.et_code, wrongCode(code));
        click(second, R.id.btn_oahtu);
        assertEquals("验证码输入失败！", lastToast());
        assertEquals("", text(second, R.id.et_code));
        // After the refused code, the server still holds the original mobile.
        assertEquals("13800000002", serverAccount().getMobile());
    }

    @Test
    public void mobileIsBoundToAnAccountWithout() {
        signIn("nomobile01", "abc123");
        AccountAouthActivity bind = launch(AccountAouthActivity.class, new Intent(context(), AccountAouthActivity.class));
        type(bind, R.id.et_code, sendCode(bind, "13922223333"));
        assertTrue(bind.findViewById(R.id.btn_oahtu).isClickable());
        click(bind, R.id.btn_oahtu);
        waitForToast("手机号绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13922223333", serverAccount().getMobile());
    }

    @Test
    public void bindingRules() {
        signIn("nomobile01", "abc123");
        AccountAouthActivity bind = launch(AccountAouthActivity.class, new Intent(context(), AccountAouthActivity.class));
        // Ten digits again, so the send is refused locally.
        type(bind, R.id.et_number, "1392222444");
        click(bind, R.id.tv_timer);
        assertEquals("手机号有误！", lastToast());
        type(bind, R.id.et_code, wrongCode(sendCode(bind, "13922224444")));
        click(bind, R.id.btn_oahtu);
        assertEquals("验证码输入失败！", lastToast());
        assertEquals("", text(bind, R.id.et_code));
        // After a refused code the binding screen stays open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void authStateShowsThePerson() {
        click(safety("dealer01"), R.id.rl_authState);
        Activity state = follow();
        // The whole content view's text, as texts() gathers it, must match these labels and values
        // in this exact order.
        assertEquals("认证状态\n姓名\n张伟\n身份证号\n110101198001011234\n所在地区\n北京市朝阳区\n",
                texts(state.findViewById(android.R.id.content)));
    }

    @Test
    public void authStateRules() {
        // no area: no area row
        signIn("xinyonghu", "abc123");
        Activity state = launch(OauthStateActivity.class, new Intent(context(), OauthStateActivity.class));
        // xinyonghu has no area, so the area row is hidden.
        assertEquals(View.GONE, state.findViewById(R.id.rl_area).getVisibility());
        // user type "2": the row does nothing
        Activity safe = safety("qiye01");
        click(safe, R.id.rl_authState);
        // qiye01's user type is "2", and for it the auth-state row starts nothing.
        assertNull(nextStarted(safe));
    }
}
