/*
 * Drives the recharge screens under Robolectric against the test server from AppTestBase. A
 * signed-in dealer opens the balance screen and waits for its balance text, then reaches the
 * recharge screen through the intent the balance screen starts. The tests check the help dialog,
 * the toasts for amounts, the gates that keep 充值 from opening the next screen, and that neither
 * Alipay nor WeChat changes the server balance of 100.00. Two tests point a static URL at a local
 * socket for a while, and each puts server.url() back in a finally block so later tests reach the
 * normal server.
 */
package com.brimeno.dealer.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.pay.weixin.Util;
import com.brimeno.dealer.ui.recharge.RechargeActivity;
import com.brimeno.dealer.ui.recharge.RechargeDetailActivity;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** E1-E2: the balance screen, its help, and recharge up to the billing stand-ins (which answer unpaid). */
public class RechargeTest extends AppTestBase {

    /**
     * Launches the balance screen and blocks until tv_balance shows exactly the given text, so
     * callers act only after the account reply has been applied; a balance that never arrives
     * makes waitUntil fail.
     */
    private static RechargeActivity balanceScreen(String balance) {
        RechargeActivity a = launch(RechargeActivity.class, new Intent(context(), RechargeActivity.class));
        TextView tv = a.findViewById(R.id.tv_balance);
        waitUntil(() -> balance.equals(tv.getText().toString()));
        return a;
    }

    /** E1 → 充值 → the recharge screen, with the intent the balance screen built. */
    private static RechargeNextActivty rechargeScreen() {
        signIn("dealer01", "abc123");
        RechargeActivity a = balanceScreen("100.00");
        click(a, R.id.btn_recharge);
        // nextStarted gives the intent the balance screen started without launching it, so the
        // test checks its target and then launches it with that same intent and its extras.
        Intent next = nextStarted(a);
        assertEquals(RechargeNextActivty.class.getName(), target(next));
        return launch(RechargeNextActivty.class, next);
    }

    /**
     * The payment method picked beforehand decides which path the click runs: WeChat unless
     * rl_alipay was clicked.
     */
    private static void recharge(RechargeNextActivty r, String amount) {
        type(r, R.id.et_input, amount);
        click(r, R.id.btn_recharge);
    }

    private static String balance() {
        // Reads the balance from the server through DataVolly.getAccountBalance, not from the
        // screen, so an unchanged value shows nothing was credited.
        return (String) ((Map<?, ?>) call(DataVolly::getAccountBalance).getData()).get("balance");
    }

    @Test
    public void balanceAndItsHelp() {
        signIn("dealer01", "abc123");
        RechargeActivity a = balanceScreen("100.00");
        assertEquals("充值满500元返现50元", text(a, R.id.tv_favoDesc));
        assertTrue(a.findViewById(R.id.rl_notice).isShown());

        click(a, R.id.btn_balanceDesc);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String help = texts(d.getWindow().getDecorView());
        // texts joins the dialog's texts with newlines in view order, so the title, the two
        // amounts and the first rule must come first in exactly this sequence.
        assertTrue(help, help.startsWith("余额说明\n155.00\n10.00\n1.您的消费会优先使用您的充值金额"));
        assertTrue(help, help.contains("3.返现金额不可折现，不支持开发票哦~\n我知道了\n"));
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());

        click(a, R.id.tv_right);
        assertEquals(RechargeDetailActivity.class.getName(), target(nextStarted(a)));
    }

    @Test
    public void alipayRechargeStaysUnpaid() {
        RechargeNextActivty r = rechargeScreen();
        EditText in = r.findViewById(R.id.et_input);
        assertEquals("单次充值金额不能低于10元", in.getHint().toString());
        assertEquals("充值满500元返现50元", text(r, R.id.tv_favoDesc));

        // Without this click the WeChat path runs instead of Alipay.
        click(r, R.id.rl_alipay);
        recharge(r, "50");
        // The Alipay stand-in answers 6001 (cancelled): its memo is shown and the screen stays.
        waitForToast("用户中途取消");
        assertFalse(r.isFinishing());
        assertEquals("100.00", balance());
    }

    @Test
    public void wechatOrderGetsPrepayIdButStaysUnpaid() throws Exception {
        // Between the app and the stub's unifiedorder, to see the order the app sent and the reply.
        String[] seen = new String[2];
        // Port 0 lets the system pick a free port, which is read back through getAddress() for
        // payServerUrl.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // Forwards the order body unchanged to the server's pay/unifiedorder and returns its
            // reply, keeping both in seen so the test can check the XML the app built and the
            // prepay id it got.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "pay/unifiedorder").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body);
            byte[] reply = c.getInputStream().readAllBytes();
            seen[0] = new String(body, StandardCharsets.UTF_8);
            seen[1] = new String(reply, StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        });
        relay.start();
        // From here on, WeChat order calls go to the relay; the finally block restores
        // server.url() and stops the relay even when an assertion fails.
        Util.payServerUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
        try {
            RechargeNextActivty r = rechargeScreen();
            recharge(r, "50");
            // WeChat is the default; the SDK finds no WeChat app, so nothing is paid.
            waitForToast("未安装微信");
            // total_fee is in fen: the 50 typed on the screen becomes 5000.
            assertTrue(seen[0], seen[0].contains("<body>账户余额充值</body>") && seen[0].contains("<total_fee>5000</total_fee>"));
            assertTrue(seen[1], seen[1].contains("<result_code>SUCCESS</result_code><prepay_id>wx"));
            // Whatever dialog the order opened last must be closed again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(r.isFinishing());
            assertEquals("100.00", balance());
        } finally {
            Util.payServerUrl = server.url();
            relay.stop(0);
        }
    }

    @Test
    public void amountChecks() {
        // From the insufficient-balance sheet before its reply (an empty mapData): no minimum is known
        // here, so the server's refusal is shown with its message.
        signIn("dealer01", "abc123");
        // An empty mapData gives the screen no minimum of its own, so typing 5 sends the order and
        // the toast shown is the server's refusal message.
        Intent sheet = new Intent(context(), RechargeNextActivty.class).putExtra("mapData", new HashMap<String, Object>());
        recharge(launch(RechargeNextActivty.class, sheet), "5");
        waitForToast("单次充值金额不能低于10元");

        RechargeNextActivty r = rechargeScreen();
        // Each pair is an amount and the toast it must bring: empty, a lone dot and 0.00 are
        // invalid, 9.9 is under the 10 yuan minimum, and 2500 is refused as a large recharge.
        String[][] cases = {{"", "请检查输入金额是否有效"}, {".", "请检查输入金额是否有效"}, {"0.00", "请检查输入金额是否有效"},
                {"9.9", "单次充值金额不能低于10元"}, {"2500", "大额充值,请联系客服"}};
        for (String[] c : cases) {
            recharge(r, c[0]);
            // The amount is passed as the assertion message, so a failure names the case that
            // broke.
            assertEquals(c[0], c[1], lastToast());
        }
    }

    @Test
    public void rechargeGates() throws Exception {
        // Before the balance has loaded (a server that never answers), 充值 does nothing.
        signIn("dealer01", "abc123");
        // A socket that accepts nothing leaves the balance request unanswered; it is closed as the
        // block exits, and finally then restores serverUrl.
        try (ServerSocket silent = new ServerSocket(0)) {
            DataVolly.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            RechargeActivity a = launch(RechargeActivity.class, new Intent(context(), RechargeActivity.class));
            click(a, R.id.btn_recharge);
            // null means the click started no screen, since the balance had not loaded.
            assertNull(nextStarted(a));
        } finally {
            DataVolly.serverUrl = server.url();
        }

        // An enterprise account (user type 2) is sent to its administrator.
        signIn("qiye01", "abc123");
        // Waiting for 5.00 makes the click come after the balance reply, unlike the gate above.
        RechargeActivity q = balanceScreen("5.00");
        click(q, R.id.btn_recharge);
        // The dialog holds only the message and its 确定 button.
        assertEquals("请联系管理员\n确定\n", texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
        assertNull(nextStarted(q));
    }
}
