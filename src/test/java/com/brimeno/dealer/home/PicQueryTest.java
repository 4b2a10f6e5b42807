/*
 * Covers the photo query from the home tab's photo sheet to a paid order. The confirm page is
 * opened with a generated JPEG file's path, as a gallery would hand it over. The pick helper then
 * drives the brand list: it opens the brand page from the intent the confirm page started, taps a
 * brand row, waits for the series popup and taps a series. Finally it returns the list's result to
 * the confirm page along with that same request intent. The tests then pay and check toasts,
 * dialogs, the server account and the stored order.
 */
package com.brimeno.dealer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.home.CameraSurfaceActivity;
import com.brimeno.dealer.ui.home.PicBrandListActivity;
import com.brimeno.dealer.ui.home.PicQueryConfirmActivity;
import com.brimeno.dealer.ui.report.HistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** C6 photo query: the picture, brand and series, and the order. */
public class PicQueryTest extends HomeBase {

    /** The confirm page with a picture as the gallery gives it: a JPEG file's path. */
    private static PicQueryConfirmActivity open() throws Exception {
        PicQueryConfirmActivity pic = launch(PicQueryConfirmActivity.class,
                new Intent().putExtra("picturePath", photo("licence.jpg", 40, 30).getPath()));
        // The points description fills in only after the page's account request returns, so later
        // assertions on points and prices wait for it here.
        waitUntil(() -> ((TextView) pic.findViewById(R.id.tv_intergralDesc)).length() > 0);
        return pic;
    }

    /** Taps the row showing this text. */
    private static void tapRow(ListView list, String text) {
        // Each row is built from the adapter instead of reading on-screen children, so rows
        // outside the visible area still match; the first match is clicked and idle() lets its
        // posted work run.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Failing loudly here names the missing row instead of letting a later assertion fail on
        // an unrelated view.
        throw new AssertionError(text + " not listed");
    }

    /** Picks brand and series on PicBrandListActivity, which hands the series back to the confirm page. */
    private static void pick(PicQueryConfirmActivity pic, String brand, String series) {
        click(pic, R.id.rl_brand);
        Intent request = nextStarted(pic);
        PicBrandListActivity list = launch(PicBrandListActivity.class, request);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Remembering the current popup lets the wait below tell the new series popup apart from
        // any older one.
        PopupWindow before = app.getLatestPopupWindow();
        tapRow(list.findViewById(R.id.lv_brand), brand);
        waitUntil(() -> app.getLatestPopupWindow() != before);
        PopupWindow popup = app.getLatestPopupWindow();
        tapRow(popup.getContentView().findViewById(R.id.lv_carSeries), series);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result is delivered with the original request intent, so the confirm page receives
        // it as the answer to its own brand request.
        shadowOf(pic).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void pictureSeriesAndPointsMakeAnOrder() throws Exception {
        signIn("dealer01", "abc123");
        PicQueryConfirmActivity pic = open();
        assertEquals("可用500积分", text(pic, R.id.tv_intergralDesc));
        // With 500 points available and a 30.0 price, turning points on brings the price to 25.0;
        // paying that leaves a balance of 75.00 and uses up the points.
        pick(pic, "大众", "速腾");
        assertEquals("速腾", text(pic, R.id.tv_brand));
        assertEquals("报告价格: ¥30.0", text(pic, R.id.tv_price));
        touch(pic.findViewById(R.id.tb_points));
        assertEquals("25.0", text(pic, R.id.tv_priceLast));
        touch(pic.findViewById(R.id.btn_pay));
        assertEquals(HistoryActivity.class.getName(), target(waitForStart()));
        assertEquals("75.00", serverAccount().getAccountBalance());
        assertEquals("0", serverAccount().getUserIntegral());

        // The order names the uploaded picture, which the server now holds.
        List<?> reports = (List<?>) call(dv -> dv.reportList(0, "", 1)).getData();
        ReportHistory order = (ReportHistory) reports.get(0);
        assertEquals("速腾", order.getSeriesName());
        // The order's pvin holds a URL of the uploaded picture; a 200 reply with a non-empty body
        // shows the server kept the file.
        HttpURLConnection get = (HttpURLConnection) new URL(order.getPvin()).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getContentLength() > 0);
    }

    @Test
    public void orderNeedsASupportedSeriesAndTheBalance() throws Exception {
        signIn("xinyonghu", "abc123");
        PicQueryConfirmActivity pic = open();
        // The toast shadow is reset so that a null lastToast proves that tapping the unready pay
        // button showed nothing.
        ShadowToast.reset();
        touch(pic.findViewById(R.id.btn_pay));   // no series yet: the button is off
        assertNull(lastToast());
        pick(pic, "本田", "雅阁");
        touch(pic.findViewById(R.id.btn_pay));
        // This series is refused by the server, while the next one is accepted and fails only on
        // the balance.
        waitForToast("该车系暂不支持查询");
        pick(pic, "日产", "轩逸");
        // Resetting the dialog shadow makes the wait accept only a dialog opened by this payment.
        ShadowDialog.reset();
        touch(pic.findViewById(R.id.btn_pay));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("余额不足"));
    }

    @Test
    public void photoSheetFromHome() {
        signIn("dealer01", "abc123");
        MainActivity main = main();
        touch(main.findViewById(R.id.img_photo));
        // The sheet shows its prompt first, then camera, photo and cancel in that order, so
        // position 0 is the camera and position 1 the gallery.
        assertTrue(dialogTexts(), dialogTexts().startsWith("请上传完整行驶证(正本)\n相机\n照片\n取消"));
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_base);
        sheet.performItemClick(null, 1, 1);
        Intent gallery = nextStarted(main);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick reports the cancellation with a toast.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals("已取消", lastToast());

        touch(main.findViewById(R.id.img_photo));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_base)).performItemClick(null, 1, 1);
        gallery = nextStarted(main);
        // A bare media URI with no picture behind it does not open the confirm page; the user is
        // asked to choose again.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("请重新选择", lastToast());

        touch(main.findViewById(R.id.img_photo));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_base)).performItemClick(null, 0, 0);
        assertEquals(CameraSurfaceActivity.class.getName(), target(nextStarted(main)));
    }
}
