/*
 * Tests the VIN query page and its custom keyboard. Keys are pressed through touch events at their
 * centres, so typing goes through the keyboard's own handling of grouping, deletion, clearing and
 * pasting. The other queries set the field directly and read either the server's toast or the map
 * handed to the confirm page. Each server reply kind shown here also changes which extra input
 * rows the page shows.
 */
package com.brimeno.dealer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;
import com.brimeno.dealer.view.keyboard.CustomBaseKeyboard;

import org.junit.Test;

import java.util.Map;

/** C4 VIN query with the custom keyboard. */
public class VinQueryTest extends HomeBase {

    /**
     * Every visible text in the activity's window, used for the typed-character counter and the
     * keyboard's status line.
     */
    private static String shown(VinQueryActivity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The confirm page's map after querying what the fields hold. */
    private Map<?, ?> confirmMap(VinQueryActivity a) {
        click(a, R.id.btn_query);
        Intent next = waitForStart();
        assertEquals(QueryConfirmActivity.class.getName(), target(next));
        return (Map<?, ?>) next.getSerializableExtra("map");
    }

    /**
     * Sets the VIN directly, bypassing the keyboard, then waits for the server's answer as a
     * toast.
     */
    private void queryForToast(VinQueryActivity a, String vin, String toast) {
        type(a, R.id.et_queryVin, vin);
        click(a, R.id.btn_query);
        waitForToast(toast);
    }

    @Test
    public void typedVinOpensConfirmPage() {
        signIn("dealer01", "abc123");
        VinQueryActivity a = vinQuery();
        // Each character is pressed as the key whose first code equals it.
        typeKeys(a, "LFV2A21K6E4000001");
        // The 17 characters are shown in groups of four with a space between groups, so the last
        // group holds five.
        assertEquals("LFV2 A21K 6E40 00001", ((EditText) a.findViewById(R.id.et_queryVin)).getText().toString());
        assertTrue(shown(a), shown(a).contains("已输入17位\n完成"));
        Map<?, ?> map = confirmMap(a);
        // For this clean VIN the map carries vin_code "1010" and isException "0"; compare the
        // warned VIN at the end of this class.
        assertEquals("1010", map.get("vin_code"));
        assertEquals("0", map.get("isException"));
    }

    @Test
    public void keyboardGroupsCountsDeletesClearsAndPastes() {
        signIn("dealer01", "abc123");
        VinQueryActivity a = vinQuery();
        EditText vin = a.findViewById(R.id.et_queryVin);
        // Five typed characters leave 12 to go (17 − 5); one delete gives 4 typed and 13 to go.
        typeKeys(a, "LFV2A");
        assertEquals("LFV2 A", vin.getText().toString());
        assertTrue(shown(a), shown(a).contains("已输入5位,还差12位"));
        press(a, Keyboard.KEYCODE_DELETE);
        assertEquals("LFV2", vin.getText().toString());
        assertTrue(shown(a), shown(a).contains("已输入4位,还差13位"));
        press(a, -22);  // 清除
        assertEquals("", vin.getText().toString());
        // Clearing empties the field, restores the prompt and hides the delete icon.
        assertTrue(shown(a), shown(a).contains("请输入17位车架号(VIN)"));
        assertEquals(View.GONE, a.findViewById(R.id.img_del).getVisibility());

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("vin", " LSVAM4187C2000002 "));
        press(a, -23);  // 粘贴
        assertEquals("LSVA M418 7C20 00002", vin.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_del).getVisibility());
        click(a, R.id.img_del);
        assertEquals("", vin.getText().toString());

        // I, O and Q never occur in a VIN: their keys type nothing and are drawn greyed.
        press(a, 'I', 'O', 'Q');
        assertEquals("", vin.getText().toString());
        KeyboardView kv = find(a.getWindow().getDecorView(), KeyboardView.class);
        CustomBaseKeyboard.CustomKeyStyle style = ((CustomBaseKeyboard) kv.getKeyboard()).getCustomKeyStyle();
        int grey = ContextCompat.getColor(a, R.color.black999);
        // A is checked as a control: its colour must differ from grey, while I, O and Q must be
        // grey.
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            boolean ioq = key.codes[0] == 'I' || key.codes[0] == 'O' || key.codes[0] == 'Q';
            if (ioq || key.codes[0] == 'A') {
                assertEquals(key.label + "", ioq, style.getKeyTextColor(key, vin) == grey);
            }
        }
    }

    @Test
    public void eachAnswerKindOfTheServer() {
        signIn("dealer01", "abc123");
        VinQueryActivity a = vinQuery();
        View licence = a.findViewById(R.id.ll_license), engine = a.findViewById(R.id.ll_engine);
        // 10 characters: the server's own message, no check on the device.
        queryForToast(a, "LFV2A21K6E", "VIN码格式有误，请输入17位VIN码");
        // Each reply names the missing input and shows only the matching rows: plate only, engine
        // only, then both.
        queryForToast(a, "LSGPC52U6AF000008", "该车辆需要补充车牌号码");
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertEquals(View.GONE, engine.getVisibility());
        queryForToast(a, "LZWADAGA8CB000009", "该车辆需要补充发动机号");
        assertEquals(View.GONE, licence.getVisibility());
        assertEquals(View.VISIBLE, engine.getVisibility());
        queryForToast(a, "LDCC13L22D0000010", "该车辆需要补充车牌号码和发动机号");
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertEquals(View.VISIBLE, engine.getVisibility());
        // both filled in, the query goes on to the confirm page: view.ViewRulesTest

        type(a, R.id.et_queryVin, "LSVAM4187C2000002");
        Map<?, ?> map = confirmMap(a);
        assertEquals("1011", map.get("vin_code"));
        assertEquals("1", map.get("isException"));
    }
}
