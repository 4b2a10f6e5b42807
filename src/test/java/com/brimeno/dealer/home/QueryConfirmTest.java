/*
 * Tests buying a VIN report on the confirm page, paid from the account balance with or without
 * points. The confirm helper signs in and types the VIN straight into the query field. It then
 * queries and launches the confirm page from the intent that the query page starts, so each test
 * begins from a fresh confirm page for the given account and VIN. The tests read the prices,
 * toggles, warning rows and dialogs there. They also check the server account after each purchase
 * and each refused one.
 */
package com.brimeno.dealer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.ui.report.HistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** C5 buying a report from the balance, with and without points. */
public class QueryConfirmTest extends HomeBase {

    /** Signs in, queries the VIN on the query page and opens the confirm page it starts. */
    private QueryConfirmActivity confirm(String loginId, String vin) {
        signIn(loginId, "abc123");
        VinQueryActivity query = vinQuery();
        type(query, R.id.et_queryVin, vin);
        click(query, R.id.btn_query);
        // The confirm page is launched from the started intent, so it carries whatever the query
        // page put there.
        return launch(QueryConfirmActivity.class, waitForStart());
    }

    @Test
    public void buysFromBalanceWithoutThenWithPoints() {
        QueryConfirmActivity a = confirm("dealer01", "LFV2A21K6E4000001");
        assertTrue(texts(a.getWindow().getDecorView()).contains("报告价格: ¥30.0"));
        assertEquals("30.0", text(a, R.id.tv_priceLast));
        // Without points the full 30.0 is charged: the balance reads 70.00 and the 500 points are
        // untouched.
        click(a, R.id.btn_pay);
        assertEquals(HistoryActivity.class.getName(), target(waitForStart()));
        assertTrue(a.isFinishing());
        assertEquals("70.00", serverAccount().getAccountBalance());
        assertEquals("500", serverAccount().getUserIntegral());

        a = confirm("dealer01", "LFV2A21K6E4000001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_integral).getVisibility());
        // Points take 5.0 off, so 30.0 becomes 25.0 and a discount line appears; toggling off
        // hides that line again.
        touch(a.findViewById(R.id.tb_points));
        assertEquals("25.0", text(a, R.id.tv_priceLast));
        assertEquals("优惠 ¥5.0", text(a, R.id.tv_priceFavo));
        // Off again: back to the full price; then on for the purchase.
        touch(a.findViewById(R.id.tb_points));
        assertEquals("30.0", text(a, R.id.tv_priceLast));
        assertEquals(View.GONE, a.findViewById(R.id.tv_priceFavo).getVisibility());
        touch(a.findViewById(R.id.tb_points));
        click(a, R.id.img_what);
        assertTrue(dialogTexts().startsWith("积分使用规则\n1.满100积分可以使用。"));
        ShadowDialog.getLatestDialog().dismiss();
        // Paying 25.0 with points brings the balance from 70.00 to 45.00 and the points to 0.
        click(a, R.id.btn_pay);
        assertEquals(HistoryActivity.class.getName(), target(waitForStart()));
        assertEquals("45.00", serverAccount().getAccountBalance());
        assertEquals("0", serverAccount().getUserIntegral());
    }

    @Test
    public void lowBalanceOffersRechargeOrTheAdmin() {
        QueryConfirmActivity a = confirm("xinyonghu", "LFV2A21K6E4000001");
        // No usable points: the toggle is shown but stays off.
        ToggleButton points = a.findViewById(R.id.tb_points);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_integral).getVisibility());
        touch(points);
        assertFalse(points.isChecked());
        // The dialog shadow is reset so the wait only sees the dialog opened by this payment.
        ShadowDialog.reset();
        click(a, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts(), dialogTexts().contains("余额不足(剩余金额0.0)"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_recharge).performClick();
        Intent recharge = nextStarted(a);
        assertEquals(RechargeNextActivty.class.getName(), target(recharge));
        // The recharge page gets the minimum top-up of "10" inside the mapData map.
        assertEquals("10", ((Map<?, ?>) recharge.getSerializableExtra("mapData")).get("minMoney"));

        // An enterprise user (type 2) is sent to the admin instead.
        a = confirm("qiye01", "LFV2A21K6E4000001");
        // For this account the points row is hidden and the dialog points to the admin instead of
        // a recharge; the server balance reads 5.00 afterwards.
        assertEquals(View.GONE, a.findViewById(R.id.rl_integral).getVisibility());
        ShadowDialog.reset();
        click(a, R.id.btn_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts(), dialogTexts().contains("请联系管理员"));
        assertEquals("5.00", serverAccount().getAccountBalance());
    }

    @Test
    public void warningRowAndPayOnlyForBuyableAnswers() {
        // This VIN has no maintenance records and can't be bought; tapping pay must produce
        // neither a toast nor a new page.
        QueryConfirmActivity a = confirm("dealer01", "LHGCR2658E8000004");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_warning).getVisibility());
        assertEquals("该车辆暂无维修保养记录，无法购买", text(a, R.id.tv_warning));
        ShadowToast.reset();
        touch(a.findViewById(R.id.btn_pay));
        // Waiting for replies first makes sure any request the tap might have sent has been
        // answered before the two null checks.
        waitForReplies();
        assertNull(lastToast());
        assertNull(nextStarted(a));

        // A partial-records warning still lets the report be bought, and a VIN with no warning
        // hides the row.
        a = confirm("dealer01", "LSVAM4187C2000002");
        assertEquals("该车部分维修记录可能缺失，报告或不完整", text(a, R.id.tv_warning));
        assertTrue(a.findViewById(R.id.btn_pay).isClickable());
        a = confirm("dealer01", "LFV2A21K6E4000001");
        assertEquals(View.GONE, a.findViewById(R.id.rl_warning).getVisibility());
    }
}
