/*
 * Exercises the profile-detail screen: replacing the avatar through the gallery or camera and the
 * cut screen, editing the nickname, and choosing the form of address from a dialog. Before each
 * test, a MediaStore provider (Rows) is registered so that gallery picks resolve to file paths.
 * The user then signs in, and the detail screen opens with its account reply awaited.
 * pickFromGallery drives the chooser dialog, feeds a gallery result back to the screen and returns
 * whatever the screen starts next. The tests then compare the server's account, the stored account
 * record and the screen's labels.
 */
package com.brimeno.dealer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.ui.account.AccountDetailActivity;
import com.brimeno.dealer.ui.account.HeadImgCutActivity;
import com.brimeno.dealer.ui.account.UpdateNameActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** 编辑资料: the avatar from the gallery or camera (F2), the nickname (F3), the form of address (F4). */
public class ProfileTest extends AccountTestBase {

    /**
     * Opened afresh by openDetail before every test.
     */
    private AccountDetailActivity detail;

    @Before
    public void openDetail() {
        // Registers Rows under MediaStore's authority, so the rows inserted by addToGallery and
        // the lookups made by the screen reach the same provider.
        Robolectric.buildContentProvider(Rows.class).create(MediaStore.AUTHORITY);
        signIn("dealer01", "abc123");
        // The profileImg extra is put with a null value, so the screen starts without a known
        // avatar.
        detail = launch(AccountDetailActivity.class, new Intent(context(), AccountDetailActivity.class)
                .putExtra("profileImg", (String) null));
        // the account reply (what 32) is in before each step
        waitForReplies();
    }

    private static Uri addToGallery(File f) {
        // The DATA column holds the file path; the content Uri returned is what the screen
        // receives as the picked image and resolves back to that path.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        return context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Opens 更换头像, picks 照片 and answers the gallery with this result. */
    private Intent pickFromGallery(int resultCode, Uri picked) {
        click(detail, R.id.rl_profile);
        assertEquals("更换头像", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // Entry 1 of the dialog is the gallery, as the ACTION_PICK check shows; entry 0 is the
        // camera in pictureChoiceRules.
        pick(1);
        Intent gallery = nextStarted(detail);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A null Uri sends back a result with no data Intent, as a cancelled gallery does.
        shadowOf(detail).receiveResult(gallery, resultCode, picked == null ? null : new Intent().setData(picked));
        // Null when the screen starts nothing in answer to the result.
        return nextStarted(detail);
    }

    @Test
    public void avatarFromTheGalleryIsCutAndUploaded() throws Exception {
        File picked = photo("picked.jpg", 800, 600);
        Intent cutIntent = pickFromGallery(Activity.RESULT_OK, addToGallery(picked));
        // The cut screen receives the file path resolved through the provider, not the content
        // Uri.
        assertEquals(picked.getPath(), cutIntent.getStringExtra("picturePath"));
        HeadImgCutActivity cut = launch(HeadImgCutActivity.class, cutIntent);
        click(cut, R.id.tv_right);
        waitForToast("头像修改成功");
        assertTrue(cut.isFinishing());

        String head = serverAccount().getHeadImg();
        // The head url is passed as the assertion message, so a failure shows what the server
        // stored.
        assertTrue(head, head.startsWith(server.url() + "head_img/") && head.contains(".jpg?Expires="));
        // The locally stored account record carries the same url as the server's account.
        assertEquals(head, SharedPreferencesUtil.getAccountUser(context()).getHeadImg());
        // the stored picture: a 300x300 JPEG cut from the 800x600 photo
        byte[] jpeg;
        try (InputStream in = new URL(head).openStream()) {
            jpeg = in.readAllBytes();
        }
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The JPEG start bytes and the decoded size are checked in one string, so a failure shows
        // all three values together; the 800x600 photo comes out as 300x300.
        assertEquals("ffd8 300x300", String.format("%02x%02x %dx%d", jpeg[0], jpeg[1], uploaded.getWidth(), uploaded.getHeight()));
    }

    @Test
    public void pictureChoiceRules() throws Exception {
        // the gallery cancelled: nothing happens
        assertNull(pickFromGallery(Activity.RESULT_CANCELED, null));
        // a picture the gallery cannot find
        assertNull(pickFromGallery(Activity.RESULT_OK, Uri.parse("content://media/external/images/media/99")));
        assertEquals("请重新选择", lastToast());
        // a file that is no picture (Robolectric's bitmaps decode anything unless told not to)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(context().getCacheDir(), "note.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        Intent cutIntent = pickFromGallery(Activity.RESULT_OK, addToGallery(text));
        // Clears earlier toasts, so lastToast below can only be the cut screen's.
        ShadowToast.reset();
        // Only create() is run, so the decode failure has to show and finish the screen during
        // creation.
        HeadImgCutActivity cut = Robolectric.buildActivity(HeadImgCutActivity.class, cutIntent).create().get();
        assertEquals("请重新选择", lastToast());
        assertTrue(cut.isFinishing());

        // the camera writes to the file it was given, which goes to the cut screen
        click(detail, R.id.rl_profile);
        pick(0);
        Intent camera = nextStarted(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent's EXTRA_OUTPUT names the file the screen expects; the test puts an
        // 800x600 photo there by renaming.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo("shot.jpg", 800, 600).renameTo(shot);
        // The camera result carries no data Intent; the screen goes on with its own output file.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), nextStarted(detail).getStringExtra("picturePath"));
        // no camera app
        shadowOf(detail.getApplication()).checkActivities(true);
        click(detail, R.id.rl_profile);
        pick(0);
        assertEquals("请打开摄像头权限", lastToast());
        assertNull(nextStarted(detail));
    }

    @Test
    public void nicknameIsChanged() {
        click(detail, R.id.rl_name);
        Intent nameIntent = nextStarted(detail);
        UpdateNameActivity update = launch(UpdateNameActivity.class, nameIntent);
        // The name screen opens with the current nickname, "张老板".
        assertEquals("张老板", text(update, R.id.et_name));
        // an erased name cannot be saved
        type(update, R.id.et_name, "");
        assertFalse(update.findViewById(R.id.tv_right).isClickable());
        type(update, R.id.et_name, "张三丰");
        assertTrue(update.findViewById(R.id.tv_right).isClickable());
        click(update, R.id.tv_right);
        waitForToast("修改成功");
        assertTrue(update.isFinishing());
        // The result set by update is handed to detail by hand; only after that does tv_name show
        // the new name.
        shadowOf(detail).receiveResult(nameIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("张三丰", text(detail, R.id.tv_name));
        assertEquals("5byg5LiJ5Liw", serverAccount().getNickName());
    }

    @Test
    public void nicknameOpensWithoutTheAccountReply() throws Exception {
        // the account request fails: the name comes from the stored account record
        AccountDetailActivity offline = offline(() -> launch(AccountDetailActivity.class,
                new Intent(context(), AccountDetailActivity.class)));
        // Lets the failed account reply arrive before the row is clicked, so the name must come
        // from the stored record.
        waitForReplies();
        click(offline, R.id.rl_name);
        String stored = SharedPreferencesUtil.getAccountUser(context()).getNickName();
        // The stored name equals the server's, so the extra passed on can be checked against
        // either one.
        assertEquals(serverAccount().getNickName(), stored);
        assertEquals(stored, nextStarted(offline).getStringExtra("name"));
    }

    @Test
    public void formOfAddressIsSetAtOnce() {
        // dealer01 starts as 先生.
        assertEquals("先生", text(detail, R.id.tv_gender));
        click(detail, R.id.rl_gender);
        assertEquals("选择称谓", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // Entry 2 becomes "2" on the server and entry 0 becomes "0" below, so the dialog position
        // is the gender code sent.
        pick(2);
        assertEquals("女士", text(detail, R.id.tv_gender));
        // The label changes at once, while the server update is polled for until it lands.
        waitUntil(() -> "2".equals(serverAccount().getGender()));

        // 保密 is a choice too
        click(detail, R.id.rl_gender);
        pick(0);
        assertEquals("保密", text(detail, R.id.tv_gender));
        waitUntil(() -> "0".equals(serverAccount().getGender()));
        // Making a choice also closes the dialog.
        assertFalse(dialog().isShowing());
    }
}
