/*
 * Robolectric tests for MessageActivity against a stub server that is restarted before each test,
 * so every test starts from the same three seed messages for dealer01. The open helper returns
 * once the first reply has been drawn, either as rows or as the empty view. rows() and
 * serverRows() describe the screen and the server in the same form, a title plus "*" when unread,
 * so their lists can be compared directly. Touch helpers built on drag() stand in for the user:
 * taps at a point, a swipe that opens a row's delete area, and a pull up at the list's end.
 */
package com.brimeno.dealer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.MessageInfo;
import com.brimeno.dealer.ui.message.MessageActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** G1-G4: the message list, its swipe delete, clear-all and the push entry (msgId). */
public class MessageTest extends AppTestBase {

    /** Each test reads, deletes or clears dealer01's three seed messages: start from the seed. */
    @Before
    public void freshServer() throws Exception {
        // The tests delete, clear or mark messages read, so the server is restarted to load the
        // seed again.
        restartServer();
    }

    private MessageActivity open(Intent intent) {
        MessageActivity a = launch(MessageActivity.class, intent);
        ListView lv = a.findViewById(R.id.lv_msg);
        // Either case means the first reply has been drawn: rows in the list, or the no-data view
        // made visible.
        waitUntil(() -> lv.getChildCount() > 0 || a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        return a;
    }

    private static Intent intent() {
        return new Intent(context(), MessageActivity.class);
    }

    /** Each row's title, with "*" when its unread dot shows. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // The "*" follows the unread dot, matching the mark serverRows() adds for read status
            // "0".
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText()
                    + (row.findViewById(R.id.img_isRead).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return out;
    }

    /** The server's list for the signed-in user, as rows(). */
    private static List<String> serverRows() {
        List<String> out = new ArrayList<>();
        // Page 0 of the push list holds all three seed messages, and a read status of "0" marks an
        // unread one.
        for (MessageInfo m : (List<MessageInfo>) call(dv -> dv.getPushList(0)).getData()) {
            out.add(m.getTitle() + ("0".equals(m.getReadStatus()) ? "*" : ""));
        }
        return out;
    }

    private static void touchAt(View v, float x, float y) {
        // A drag that starts and ends at the same point acts as a tap at that exact spot.
        drag(v, x, y, x, y);
    }

    /** A pull up at the list's end: the next page, its reply handled. */
    private static void loadMore(MessageActivity a) {
        View pull = a.findViewById(R.id.xRefreshView);
        // The pull starts 20 px above the bottom edge and ends 20 px below the top edge, at the
        // horizontal center.
        drag(pull, pull.getWidth() / 2f, pull.getHeight() - 20, pull.getWidth() / 2f, 20);
        waitForReplies();
    }

    private static void swipeOpen(ListView lv, int row) {
        View r = lv.getChildAt(row);
        float y = r.getTop() + r.getHeight() / 2f;
        // The swipe runs right to left across the row's vertical middle, from 10 px inside the
        // right edge to 10 px from the left. This slides the row open (scrollX above 0).
        drag(lv, lv.getWidth() - 10, y, 10, y);
    }

    @Test
    public void readMessages() {
        signIn("dealer01", "abc123");
        // The stored unread count starts at 2 here, and leaving the screen must set it back to 0.
        SharedPreferencesUtil.saveInt(context(), "UNREADMSG", 2);
        MessageActivity a = open(intent());
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals("我的消息", text(a, R.id.tv_title));
        assertEquals(List.of("报告已生成*", "充值成功*", "系统通知"), rows(lv));

        // Opening one row marks only that message read, both in its row and on the server.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitUntil(() -> rows(lv).get(1).equals("充值成功"));
        assertEquals(List.of("报告已生成*", "充值成功", "系统通知"), serverRows());

        // Back also marks every remaining message read on the server and resets the stored unread
        // count.
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
        waitUntil(() -> SharedPreferencesUtil.getInt(context(), "UNREADMSG") == 0);
        assertEquals(List.of("报告已生成", "充值成功", "系统通知"), serverRows());
    }

    @Test
    public void noMessagesLeavesClearInert() {
        signIn("qiye01", "abc123");
        MessageActivity a = open(intent());
        assertEquals("您还没有收到消息哦~\n", texts(a.findViewById(R.id.ll_nodata)));
        // With no messages, the list container is hidden and the no-data text shows instead.
        assertEquals(View.GONE, a.findViewById(R.id.xRefreshView).getVisibility());

        View clear = a.findViewById(R.id.tv_right);
        // A tap on the clear button with an empty list opens no confirm dialog.
        touchAt(clear, clear.getWidth() / 2f, clear.getHeight() / 2f);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipeDeletesOneMessage() {
        signIn("dealer01", "abc123");
        MessageActivity a = open(intent());
        ListView lv = a.findViewById(R.id.lv_msg);

        // Swiped open, then a tap below the rows: the row closes and nothing is deleted.
        swipeOpen(lv, 0);
        assertTrue(lv.getChildAt(0).getScrollX() > 0);
        // Five pixels above the list's bottom lies below the three rows. The tap closes the open
        // row, and all three messages stay on the server.
        touchAt(lv, lv.getWidth() / 2f, lv.getHeight() - 5);
        assertEquals(0, lv.getChildAt(0).getScrollX());
        assertEquals(3, serverRows().size());

        swipeOpen(lv, 0);
        View row = lv.getChildAt(0);
        // Fifty pixels from the right edge, on an open row, is inside its delete area. The first
        // seed message is removed from the screen and the server.
        touchAt(lv, lv.getWidth() - 50, row.getTop() + row.getHeight() / 2f);
        waitForToast("删除成功");
        waitUntil(() -> lv.getChildCount() == 2);
        assertEquals(List.of("充值成功*", "系统通知"), rows(lv));
        assertEquals(List.of("充值成功*", "系统通知"), serverRows());
    }

    @Test
    public void clearAllAsksFirst() {
        signIn("dealer01", "abc123");
        MessageActivity a = open(intent());
        // a further page was asked for (there is none) before the list is cleared
        loadMore(a);
        // The empty further page leaves the three rows as they were.
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_msg)).getChildCount());

        click(a, R.id.tv_right);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要清空所有消息？\n取消\n清空\n", texts(d.getWindow().getDecorView()));
        // Cancel closes the dialog and deletes nothing.
        d.findViewById(R.id.tv_cancle).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, serverRows().size());

        click(a, R.id.tv_right);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("消息已清空");
        waitUntil(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, serverRows().size());
    }

    @Test
    public void loadMoreIsTriedAgainAfterAFailure() throws Exception {
        signIn("dealer01", "abc123");
        MessageActivity a = open(intent());
        for (int i = 1; i <= 2; i++) {
            offline(() -> {
                loadMore(a);
                return null;
            });
            // Each failing pull adds exactly one toast, so the count equals the attempt number.
            // The second pull still sends a request after the first one failed.
            assertEquals(i, ShadowToast.shownToastCount());
            assertEquals("请求失败或服务器未及时响应", lastToast());
        }
    }

    @Test
    public void pushOpensItsMessageRead() {
        signIn("dealer01", "abc123");
        // The opened notification reaches the app's receiver, which starts the message screen.
        context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(context().getPackageName())
                .addCategory(context().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgId\":\"40002\"}"));
        Intent started = waitForStart();
        assertEquals(MessageActivity.class.getName(), target(started));
        MessageActivity a = open(started);
        ListView lv = a.findViewById(R.id.lv_msg);
        assertEquals(List.of("报告已生成*", "充值成功", "系统通知"), rows(lv));
        assertEquals(List.of("报告已生成*", "充值成功", "系统通知"), serverRows());
    }
}
