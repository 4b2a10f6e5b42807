/*
 * Runs single-view checks on Robolectric, moving the main looper's clock with advance. type
 * inserts one character at a time at the cursor, so the field's text watchers see each keystroke
 * instead of one whole setText. The cases cover XEditText grouping a VIN as 4-4-4-5,
 * VinQueryActivity upper-casing the licence and engine number, TimerTextView's countdown, the
 * password recovery code button with its picture code dialog, and PayResult splitting a payment
 * result string into status, memo and result.
 */
package com.brimeno.dealer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.pay.alipay.PayResult;
import com.brimeno.dealer.ui.backpsw.BackPswFirstActivity;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the views and PayResult hold for the jobs: VIN grouping, upper case, countdown, captcha, pay status. */
@SuppressWarnings("unchecked")
public class ViewRulesTest extends AppTestBase {

    /**
     * Runs every main-looper task that falls due within the next given number of seconds.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void type(EditText et, String chars) {
        for (char c : chars.toCharArray()) {
            // Each insert goes at the current cursor, so a cursor the field has moved after
            // regrouping is respected.
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void vinFieldGroups4445() {
        // The 4,4,4,5 pattern adds up to 17 characters, the VIN length.
        XEditText et = new XEditText(Robolectric.buildActivity(Activity.class).setup().get());
        et.setPattern(new int[]{4, 4, 4, 5});
        et.setSeparator(" ");
        type(et, "LFV2A21K6E4000001");
        // 17 characters plus three separators give a 20-character display, while
        // getNonSeparatorText returns the bare 17.
        assertEquals("LFV2 A21K 6E40 00001", et.getText().toString());
        assertEquals("LFV2A21K6E4000001", et.getNonSeparatorText());
        et.setText("LSVAM4187C2000002");   // pasted whole
        assertEquals("LSVAM4187C2000002", et.getNonSeparatorText());
        assertEquals("LSVA M418 7C20 00002", et.getText().toString());

        // typed in the middle: regrouped, the cursor stays after the new character
        et.setText("LFV2A21K6E40000");
        // Cursor after "LFV2". Inserting X gives LFV2XA21K6E40000, grouped as "LFV2 XA21 K6E4
        // 0000", and the cursor ends at 6: four characters, the space, then X.
        et.setSelection(4);
        type(et, "X");
        assertEquals("LFV2 XA21 K6E4 0000", et.getText().toString());
        assertEquals(6, et.getSelectionEnd());
        // a backspace on a separator takes the character before it as well
        et.setText("LFV2A21K");
        // Display "LFV2 A21K" with the cursor after the space. Deleting the space also drops the
        // "2", leaving LFVA21K shown as "LFVA 21K" with the cursor at 3.
        et.setSelection(5);
        et.getText().delete(4, 5);
        assertEquals("LFVA 21K", et.getText().toString());
        assertEquals(3, et.getSelectionEnd());
    }

    /** Licence and engine number show in upper case as typed and go to the query upper-cased. */
    @Test
    public void vinQueryLicenceAndEngineUpperCase() {
        signIn("dealer01", "abc123");
        VinQueryActivity a = launch(VinQueryActivity.class,
                new Intent(context(), VinQueryActivity.class).putExtra("vinMode", "3"));
        type(a, R.id.et_queryVin, "LDCC13L22D0000010");
        EditText licence = a.findViewById(R.id.et_license), engine = a.findViewById(R.id.et_engine);
        licence.setText("沪b 67890");
        engine.setText("e0000010");
        // The transformation upper-cases only what is displayed; the stored text stays lower-case,
        // as the engine field shows.
        assertEquals("沪B 67890", licence.getTransformationMethod().getTransformation(licence.getText(), licence).toString());
        assertEquals("E0000010", engine.getTransformationMethod().getTransformation(engine.getText(), engine).toString());
        assertEquals("e0000010", engine.getText().toString());

        click(a, R.id.btn_query);
        Intent next = waitForStart();
        assertEquals(QueryConfirmActivity.class.getName(), target(next));
        Map<String, String> shown = new HashMap<>();
        // Reads the confirmation rows into a map from title to value; the casts are unchecked.
        for (QueryConfirm row : (List<QueryConfirm>) ((Map<String, Object>) next.getSerializableExtra("map")).get("brandList")) {
            shown.put(row.getTitle(), row.getDesc());
        }
        // The licence goes to the query upper-cased and with its space removed.
        assertEquals("沪B67890", shown.get("车牌号码"));
        assertEquals("E0000010", shown.get("发动机号"));
    }

    @Test
    public void countdown() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TimerTextView t = new TimerTextView(a);
        a.setContentView(t);
        // Sets the idle text, then the prefix and suffix placed around the remaining seconds.
        t.setTimerDes("获取语音验证码", "请", "S后可重新获取");
        assertEquals("获取语音验证码", t.getText().toString());
        t.setTimes(15);
        t.start();
        assertTrue(t.isRun());
        assertEquals("请15S后可重新获取", t.getText().toString());
        // After 14 of 15 seconds the text shows 1; one more second restores the idle text and
        // stops the timer.
        advance(14);
        assertEquals("请1S后可重新获取", t.getText().toString());
        assertTrue(t.isRun());
        advance(1);
        assertEquals("获取语音验证码", t.getText().toString());
        assertFalse(t.isRun());
        t.start();
        // onDestroy stops the restarted timer; after another 15 s the text still shows the
        // starting 15, so no tick ran.
        t.onDestroy();
        assertFalse(t.isRun());
        advance(15);
        assertEquals("请15S后可重新获取", t.getText().toString());
    }

    /**
     * Password recovery's code button: refused while counting down, free again after 60 s; when the server asks
     * for the picture code, the dialog checks the latest picture's code (upper-cased) before sending again.
     */
    @Test
    public void codeButtonCountdownAndCaptcha() {
        String mobile = "13800000001";
        BackPswFirstActivity a = launch(BackPswFirstActivity.class, new Intent(context(), BackPswFirstActivity.class));
        type(a, R.id.et_number, mobile);
        TimerTextView timer = a.findViewById(R.id.tv_timer);
        click(a, R.id.tv_timer);
        // The first click sends a code and starts the 60 s countdown.
        assertEquals("60S后重新获取", timer.getText().toString());
        waitForToast("验证码已发送，请注意查收");
        // A click during the countdown sends nothing and only shows a toast.
        click(a, R.id.tv_timer);
        assertEquals("验证码正在发送，请耐心等待！", lastToast());
        advance(61);   // each tick may run a frame late
        assertEquals("获取验证码", timer.getText().toString());
        assertFalse(timer.isRun());

        // Two more code requests for this number come before the button's next one, and after them
        // the button shows the picture-code prompt.
        call(dv -> dv.smsCode(mobile, "1", "2", "0"));
        call(dv -> dv.smsCode(mobile, "1", "2", "0"));
        click(a, R.id.tv_timer);
        waitForToast("请输入图形验证码");
        Dialog d = ShadowDialog.getLatestDialog();
        EditText pic = d.findViewById(R.id.et_picCode);
        String first = PicCodeUtil.getInstance().getCode();
        // 换一张 draws a new picture with a different code.
        d.findViewById(R.id.tv_refresh).performClick();
        String code = PicCodeUtil.getInstance().getCode();
        assertNotEquals(first, code);
        pic.setText(first);   // the picture shown before 换一张 no longer counts
        d.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入正确的验证码", lastToast());
        assertTrue(d.isShowing());
        // A leading space and lower case are still accepted against the newest code.
        pic.setText(" " + code.toLowerCase());
        d.findViewById(R.id.tv_finish).performClick();
        assertFalse(d.isShowing());
        // A correct code closes the dialog, restarts the countdown and sends the SMS.
        assertTrue(timer.isRun());
        waitForToast("验证码已发送，请注意查收");
    }

    @Test
    public void payResultStatus() {
        // The input is key={value} parts separated by ";". The result keeps its inner braces and
        // loses only the outer pair, and an empty memo {} reads as "".
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":"
                + "{\"code\":\"10000\",\"out_trade_no\":\"CZ1\"},\"sign\":\"x=\",\"sign_type\":\"RSA2\"}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"CZ1\"},"
                + "\"sign\":\"x=\",\"sign_type\":\"RSA2\"}", paid.getResult());
        assertEquals("", paid.getMemo());
        // The same keys in a different order parse the same way.
        PayResult pending = new PayResult("memo={支付结果确认中};result={};resultStatus={8000}");
        assertEquals("8000", pending.getResultStatus());
        assertEquals("支付结果确认中", pending.getMemo());
    }
}
