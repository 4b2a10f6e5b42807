/*
 * Lets the user invite friends either by sharing a link or by picking from the phone's contacts.
 * The share path is asynchronous: a tap asks DataVolly for the share data, and the handler opens
 * the OnekeyShare panel with the returned map. The contacts path runs on the main thread.
 * readContacts builds a list of name and mobile maps, which goes to PhoneListActivity as an intent
 * extra; a null or empty result opens the permission hint dialog instead.
 */
package com.brimeno.dealer.ui.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 邀请好友: shares the invite link (FRIENDSSHAREURL 49) or reads the phone's contacts into
 * PhoneListActivity (extra "list": maps with "name" and "mobile").
 */
public class InviteNewFriends extends BaseActivity implements View.OnClickListener {

    private DataVolly dv;
    private ResultObject ro;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_invitefriends);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_contacts).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_share:
                // Repeated taps flagged by SystemUtil.isFastDoubleClickN(1) are dropped, so only
                // one share request goes out.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                dv.getFriendShareUrl();
                break;
            case R.id.rl_contacts:
                ArrayList<Map<String, Object>> list = readContacts();
                // Null and an empty list are treated alike, so a phone with no stored numbers also
                // gets the permission hint.
                if (list == null || list.size() == 0) {
                    nopermissionDialog();
                    return;
                }
                Intent intent = new Intent(this, PhoneListActivity.class);
                // The ArrayList of HashMaps goes in through the Serializable overload of putExtra.
                intent.putExtra("list", list);
                startActivity(intent);
                break;
        }
    }

    /** null when the contacts cannot be read (no permission). */
    private ArrayList<Map<String, Object>> readContacts() {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes used below: 0 is the display name and
            // 1 the number. Each phone row becomes its own entry, so a contact with two numbers
            // appears twice; nothing is de-duplicated.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // Keeps digits only. A null number becomes "null", then empty, and is skipped
                // below. A 13-digit number starting with 86 loses that prefix: "+86 139 0000 0000"
                // gives 8613900000000, then 13900000000.
                String mobile = ("" + cursor.getString(1)).replaceAll("[^0-9]", "");
                if (mobile.startsWith("86") && mobile.length() == 13) {
                    mobile = mobile.substring(2);
                }
                if (SystemUtil.isNull(mobile)) {
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", cursor.getString(0));
                map.put("mobile", mobile);
                list.add(map);
            }
        } catch (Exception e) {
            // Any failure, such as the SecurityException a contacts query raises without
            // permission, yields null rather than a partial list.
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on the exception path as well as after a full read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void nopermissionDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // Layout and size are applied to the window only after show, once the dialog's own content
        // has been installed.
        mDialog.show();
        // The width is 87% of getWidth(): 1080 gives 939 pixels after the int cast.
        mDialog.getWindow().setLayout((int) (getWidth() * 0.87), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setContentView(R.layout.dialog_agree);
        ((TextView) mDialog.getWindow().findViewById(R.id.tv_title)).setText("请检查是否已获得通讯录权限");
        // Only the cancel button is wired, and it just closes the dialog.
        mDialog.getWindow().findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void showShare(Map<String, Object> data) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Title, text, image address and link come straight from the reply map keys shareTitle,
        // shareContent, shareImg and shareUrl; a missing key passes null.
        oks.setTitle((String) data.get("shareTitle"));
        oks.setText((String) data.get("shareContent"));
        oks.setImageUrl((String) data.get("shareImg"));
        oks.setSilent(false);
        oks.setUrl((String) data.get("shareUrl"));
        oks.show(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                if (msg.what == MessageDefine.FRIENDSSHAREURL) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            // Only a "200" reply opens the share panel. Any other code shows the
                            // server message instead.
                            if ("200".equals(info.getSuccess())) {
                                showShare((Map<String, Object>) ro.getData());
                            } else {
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
