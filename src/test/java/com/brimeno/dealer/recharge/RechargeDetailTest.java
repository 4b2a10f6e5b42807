/*
 * Robolectric tests for RechargeDetailActivity, whose ViewPager holds two tab pages: the recharge
 * list and the spending list. Each page is a ListView inside an XRefreshView, where a pull up asks
 * for the next page and a pull down reloads page 0. page() waits for all pending replies before
 * returning a tab's view. rows() counts only the data rows, leaving out the list footer. The tests
 * cover paging, a failed page being asked for again, the empty state and the tab colours, with
 * stub data per user and, in one test, records added to the server's data.
 */
package com.brimeno.dealer.recharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.recharge.RechargeDetailActivity;

import org.junit.Test;

/** E3: the recharge and spending lists, their paging and refresh, and the tabs. */
public class RechargeDetailTest extends AppTestBase {

    private static RechargeDetailActivity open() {
        return launch(RechargeDetailActivity.class, new Intent(context(), RechargeDetailActivity.class));
    }

    /** A tab's page once its replies are in (the spending list asks twice at start). */
    private static View page(RechargeDetailActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.vp_detail);
        // The spending list sends two requests when it starts, so replies are awaited before the
        // page view is read.
        waitForReplies();
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** Rows shown (the adapter's, without the footer). */
    private static int rows(ListView lv) {
        // The list has a footer, so its adapter is a HeaderViewListAdapter. Counting the wrapped
        // adapter leaves the footer out.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void drag(View v, float y0, float y1) {
        // A vertical drag down the middle of the view, from y0 to y1.
        drag(v, v.getWidth() / 2f, y0, v.getWidth() / 2f, y1);
    }

    private static int color(RechargeDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void bothListsPageAndRefresh() {
        signIn("dealer01", "abc123");
        RechargeDetailActivity a = open();
        // The first row of each tab: the recharge list, then the spending list.
        String[] first = {"账户充值\n微信支付\n2024-05-01 09:00\n¥100.00\n",
                "车史报告 LFV2A21K6E4000001\n余额支付\n2024-05-20 10:12\n¥30.00\n"};
        for (int i = 0; i < 2; i++) {
            View v = page(a, i);
            ListView lv = v.findViewById(R.id.lv_recharge);
            XRefreshView pull = v.findViewById(R.id.xrefreshview);
            assertEquals(2, rows(lv));
            assertEquals(first[i], texts(lv.getChildAt(0)));

            // Pull up: page 1 is empty, so the two rows stay (a page-0 reply would be appended).
            drag(pull, pull.getHeight() - 20, 20);
            waitForReplies();
            assertEquals(2, rows(lv));

            // Pull down: page 0 replaces the list.
            drag(pull, 20, pull.getHeight() - 20);
            waitForReplies();
            assertEquals(2, rows(lv));
            assertEquals(first[i], texts(lv.getChildAt(0)));
        }

        // The tabs: 消费 turns red and shows its page, 充值 turns grey.
        int red = ContextCompat.getColor(a, R.color.appred);
        int grey = ContextCompat.getColor(a, R.color.black333);
        a.findViewById(R.id.tv_expend).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_detail)).getCurrentItem());
        assertEquals(red, color(a, R.id.tv_expend));
        assertEquals(grey, color(a, R.id.tv_recharge));
        a.findViewById(R.id.tv_recharge).performClick();
        assertEquals(red, color(a, R.id.tv_recharge));
        assertEquals(grey, color(a, R.id.tv_expend));
    }

    @Test
    public void failedPageIsAskedAgain() throws Exception {
        signIn("qiye01", "abc123");
        // The records are added while holding the server's monitor, because the stub server reads
        // this data on its own thread.
        synchronized (server) {
            // Eleven recharges for user 1002 fill one page of ten with one left over, so the first
            // page shows ten rows and page 1 holds one.
            for (int day = 1; day <= 11; day++) {
                stubData().getJSONArray("recharges").add(new JSONObject().fluentPut("userId", "1002").fluentPut("title", "账户充值")
                        .fluentPut("price", "10.00").fluentPut("date", String.format("2024-03-%02d 09:00", day)).fluentPut("orderMode", "支付宝"));
            }
        }
        View v = page(open(), 0);
        ListView lv = v.findViewById(R.id.lv_recharge);
        XRefreshView pull = v.findViewById(R.id.xrefreshview);
        assertEquals(10, rows(lv));
        // The list is scrolled to its last item and idled so the pull up below starts at the
        // list's end.
        lv.setSelection(lv.getCount() - 1);
        idle();
        // page 1 fails; the next pull up asks for page 1 again
        offline(() -> {
            drag(pull, pull.getHeight() - 20, 20);
            waitForReplies();
            return null;
        });
        drag(pull, pull.getHeight() - 20, 20);
        waitForReplies();
        // Eleven rows means the retried request asked for page 1 again and appended its one
        // record. Had the failed attempt moved on to page 2, the list would still hold ten.
        assertEquals(11, rows(lv));
    }

    @Test
    public void emptyListsShowNoData() {
        // This user has no records, so both tabs show the no-data view and hide the data view.
        signIn("xinyonghu", "abc123");
        RechargeDetailActivity a = open();
        for (int i = 0; i < 2; i++) {
            View v = page(a, i);
            assertEquals(View.VISIBLE, v.findViewById(R.id.ll_nodata).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.ll_data).getVisibility());
        }
    }
}
