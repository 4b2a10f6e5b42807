/*
 * Tests the invite screen against a fake phone book: before each test, a Rows provider is
 * registered under the contacts authority, an account is signed in and InviteNewFriends is
 * launched. Tests insert contacts through the content resolver, then tap rows and check the friend
 * lists, the SMS intents and the share sheet.
 */
package com.brimeno.dealer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.account.InviteNewFriends;
import com.brimeno.dealer.ui.account.PhoneListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** 邀请好友 (F10): the share link, the phone book's friends and the invitation SMS. */
public class InviteTest extends AccountTestBase {

    private InviteNewFriends invite;

    @Before
    public void openInvite() {
        // Registering under ContactsContract.AUTHORITY sends the app's phone-book queries to Rows,
        // which answers from the rows inserted in this test.
        Robolectric.buildContentProvider(Rows.class).create(ContactsContract.AUTHORITY);
        signIn("dealer01", "abc123");
        invite = launch(InviteNewFriends.class, new Intent(context(), InviteNewFriends.class));
    }

    private static void contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        // Rows stores the values keyed by these column names, so a query projecting them reads
        // them back.
        context().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh item view (no recycled view), so the row is checked exactly as the
        // adapter renders it.
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void friendsFromThePhoneBookAreInvited() {
        // Four numbers in mixed formats; the screen counts 2 registered and 1 invitable, so one of
        // the four appears in neither count.
        contact("李经理", "+86 138-0000-0002");
        contact("小新", "13800000003");
        contact("老王", "139 0000 1111");
        contact("我自己", "13800000001");
        click(invite, R.id.rl_contacts);
        PhoneListActivity list = (PhoneListActivity) follow();
        waitUntil(() -> "您有2个好友".equals(text(list, R.id.tv_registerNum)));
        assertEquals("1个好友可邀请", text(list, R.id.tv_unRegister));
        assertEquals("好友注册成功，您可获得100积分", text(list, R.id.tv_registerRule));
        assertEquals("好友完成商家认证，您再得200积分", text(list, R.id.tv_authRule));

        ListView registered = list.findViewById(R.id.lv_register);
        // The first registered friend has no authenticate button; the second one's button opens an
        // SMS to that friend.
        assertEquals(View.GONE, row(registered, 0).findViewById(R.id.btn_auth).getVisibility());
        assertEquals("李经理", ((TextView) row(registered, 0).findViewById(R.id.tv_contactName)).getText().toString());
        row(registered, 1).findViewById(R.id.btn_auth).performClick();
        assertSms("13800000003", "小新，您好！完成商家认证");

        ListView unregistered = list.findViewById(R.id.lv_unRegister);
        // The spaced number "139 0000 1111" is listed as "13900001111".
        assertEquals("13900001111", ((TextView) row(unregistered, 0).findViewById(R.id.tv_contactNum)).getText().toString());
        row(unregistered, 0).findViewById(R.id.btn_unregister).performClick();
        assertSms("13900001111", "老王，您好！我在用一款二手车车况查询App");
    }

    /** The SMS app opened, addressed and prefilled. */
    private static void assertSms(String mobile, String bodyStart) {
        Intent sms = waitForStart();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:" + mobile), sms.getData());
        // Passing the body as the message shows the actual text when the prefix check fails.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith(bodyStart));
    }

    @Test
    public void shareLinkOpensTheShareSheet() {
        click(invite, R.id.rl_share);
        // The share sheet is an AlertDialog that may appear only after an idle pass, so the test
        // waits for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(sheet).getTitle().toString());
        assertEquals("微信好友", shadowOf(sheet).getItems()[0].toString());
    }

    @Test
    public void emptyPhoneBookAndBack() {
        click(invite, R.id.rl_contacts);
        // With no contacts the list screen is not opened; a dialog asks about the contacts
        // permission instead.
        assertNull(nextStarted(invite));
        assertEquals("请检查是否已获得通讯录权限",
                ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());

        // After one contact is inserted, the same tap opens the list, and its back button closes
        // it.
        contact("老王", "13900001111");
        click(invite, R.id.rl_contacts);
        PhoneListActivity list = (PhoneListActivity) follow();
        click(list, R.id.img_Back);
        assertTrue(list.isFinishing());
    }
}
