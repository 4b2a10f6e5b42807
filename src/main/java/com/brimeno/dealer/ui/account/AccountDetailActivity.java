/*
 * Lets the user view and edit the profile. initData fills in name, login id, gender and avatar
 * from the stored account record and creates the DataVolly client. onResume asks that client for
 * fresh account data, and the Handler receives its replies. Avatar changes go through a bottom
 * dialog offering camera or gallery; onActivityResult then hands a file path to
 * HeadImgCutActivity. Gender changes update the label at once and send the new value to the
 * server, and name changes come back from UpdateNameActivity.
 */
package com.brimeno.dealer.ui.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.CodecUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;
    @BindView(R.id.rl_profile)
    RelativeLayout rlProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.tv_loginId)
    TextView tvLoginId;
    /**
     * Latest account record from the server; it stays null until an ACCOUNTINFOMATION reply with
     * success code "200" arrives.
     */
    private UserInfo userData;
    private DataVolly dv;
    private AlertDialog photoDialog;
    private List<String> photoList;
    private AlertDialog genderDialog;
    private List<String> genderList;
    private UserInfo userAccount;
    private String name;
    /**
     * The camera writes to the file given in EXTRA_OUTPUT, so its path is remembered here for
     * onActivityResult to pass on.
     */
    private String picturePath = "";
    private String gender = "";
    private ResultObject ro;
    private Uri mOutPutFileUri;
    /**
     * Created on the thread that builds the activity, so replies that DataVolly posts here run
     * there and may touch views; msg.what picks the request and msg.obj holds its ResultObject.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                Info info = null;
                switch (msg.what) {
                    // account information loaded
                    case MessageDefine.ACCOUNTINFOMATION:
                        // The avatar is reloaded only when the request succeeded, the service
                        // answered and the info code is "200"; any other outcome leaves the screen
                        // unchanged.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    userData = (UserInfo) ro.getData();
                                    String headImg = userData.getHeadImg();
                                    if (!SystemUtil.isNull(headImg)) {
                                        // Keeps the part from "head_img/" up to "?Expires", so
                                        // ".../head_img/a.jpg?Expires=9" gives "head_img/a.jpg".
                                        // Comparing this path instead of the full URL avoids
                                        // reloading the same image when only the query changes.
                                        String cutHeadImg = headImg.substring(headImg.indexOf("head_img/"), headImg.indexOf("?Expires"));
                                        userData.setCutHeadImg(cutHeadImg);
                                        if (!cutHeadImg.equals(userAccount.getCutHeadImg())) {
                                            Glide.with(getApplicationContext()).load(userData.getHeadImg()).into(imgProfile);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // information update answered
                    case MessageDefine.UPINFORMATION:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                info = ro.getInfo();
                                // A reply with code "200" shows nothing, because the gender label
                                // was already changed when the item was picked.
                                if (!"200".equals(info.getSuccess())) {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            }else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;

                }
            } catch (Exception e) {
                // Any exception while handling a reply is printed and the message is dropped,
                // leaving the views as they were.
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void initView() {
        tvTitle.setText("编辑资料");
        imgBack.setVisibility(View.VISIBLE);


    }

    @Override
    protected void initData() {
        // The order of entries matters: showPhotoDialog's switch treats position 0 as camera and 1
        // as gallery, and the gender dialog shows and sends the text at the tapped position.
        photoList = new ArrayList<>();
        photoList.add("相机");
        photoList.add("照片");

        genderList = new ArrayList<>();
        genderList.add("保密");
        genderList.add("先生");
        genderList.add("女士");

        userAccount = SharedPreferencesUtil.getAccountUser(getApplicationContext());
        if (!SystemUtil.isNull(userAccount.getNickName())){
           try {
               // The nickname is decoded as Base64; if decoding throws
               // ArrayIndexOutOfBoundsException, the raw stored value is shown instead.
               tvName.setText(CodecUtils.decodeBase64String(userAccount.getNickName()));
           }catch (ArrayIndexOutOfBoundsException e){
              tvName.setText(userAccount.getNickName());
           }

        }
        tvLoginId.setText(userAccount.getLoginId());
        // An empty gender shows the same text as position 0 of genderList.
        if (SystemUtil.isNull(userAccount.getGender())){
            tvGender.setText("保密");
        }else {
            // num2text turns the stored gender code into display text; showGenderDialog uses
            // text2num to go the other way.
            tvGender.setText(SystemUtil.num2text(userAccount.getGender()));
        }

        // Must exist before onResume calls getAccountInformation; its replies are posted to
        // handler.
        dv = new DataVolly(getApplicationContext(), handler);
        // Shows the cached avatar right away; the ACCOUNTINFOMATION reply replaces it only when
        // the server path differs from the stored cutHeadImg.
        if (!SystemUtil.isNull(userAccount.getCutHeadImg())) {
            Glide.with(this).load(userAccount.getHeadImg()).into(imgProfile);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_account_detail);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.rl_profile, R.id.rl_name, R.id.rl_gender})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_profile:
                showPhotoDialog();
                break;
            case R.id.rl_name:
                Intent intent = new Intent(this, UpdateNameActivity.class);
                // Before the account reply arrives, or when it failed, the stored account record
                // gives the name.
                intent.putExtra("name", (userData != null ? userData : userAccount).getNickName());
                // UPDATENAME reaches the final else branch of onActivityResult. That branch
                // handles every successful code other than REQUEST_CODE_CAMERA and
                // REQUEST_CODE_ALBUM.
                startActivityForResult(intent, MessageDefine.RequestCode.UPDATENAME);
                break;
            case R.id.rl_gender:
                showGenderDialog();
                break;
        }
    }

    public void showPhotoDialog() {
        // A new dialog is built on every tap. show() is called first so the window exists before
        // setContentView puts the custom bottom-sheet layout into it.
        photoDialog = new AlertDialog.Builder(this).create();
        photoDialog.show();
        photoDialog.getWindow().setGravity(Gravity.BOTTOM);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        photoDialog.getWindow().setContentView(R.layout.dialog_base);
        photoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dialogTitle = (TextView) photoDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) photoDialog.getWindow().findViewById(R.id.tv_cancle);
        dialogTitle.setText("更换头像");
        tv_cancle.setText("取消");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
        ListView lv = (ListView) photoDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter baseAdapter = new DialogBaseAdapter(this);
        baseAdapter.setData(photoList);
        lv.setAdapter(baseAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //打开相机
                        try {
                            // 照相intent
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 获取SDCard指定目录下
                            File file;
                            // 判断SdCard是否存在
                            if (CameraUtils.isExternalStorageUseful()) {
                                // A timestamped name gives each capture its own file, for example
                                // 1234.jpg. Without usable external storage, the app's private
                                // files directory is used instead.
                                File dir = new File(Environment.getExternalStorageDirectory() + "/dealerCamera/");
                                // 如果不存在，则创建目录
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                file = new File(dir, System.currentTimeMillis() + ".jpg");
                            } else {
                                File dir = getApplicationContext().getFilesDir();
                                file = new File(dir, System.currentTimeMillis() + ".jpg");
                            }
                            picturePath = file.getPath();
                            mOutPutFileUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                            startActivityForResult(intent, MessageDefine.RequestCode.REQUEST_CODE_CAMERA);
                        } catch (Exception e) {
                            // Any failure to start the camera, such as a missing permission, shows
                            // this toast; the dialog is dismissed either way.
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                        }
                        photoDialog.dismiss();
                        break;
                    case 1:
                        //打开照片
                        Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The gallery returns a content Uri, which onActivityResult resolves to a
                        // file path.
                        startActivityForResult(picIntent, MessageDefine.RequestCode.REQUEST_CODE_ALBUM);
                        photoDialog.dismiss();
                        break;
                }

            }
        });
    }

    public void showGenderDialog() {
        genderDialog = new AlertDialog.Builder(this).create();
        genderDialog.show();
        genderDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Unlike the photo dialog, touching outside does not close this one; only the cancel
        // button or a choice does.
        genderDialog.setCanceledOnTouchOutside(false);
        genderDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        genderDialog.getWindow().setContentView(R.layout.dialog_base);
        genderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dialogTitle = (TextView) genderDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) genderDialog.getWindow().findViewById(R.id.tv_cancle);
        dialogTitle.setText("选择称谓");
        tv_cancle.setText("取消");
        ListView lv = (ListView) genderDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter baseAdapter = new DialogBaseAdapter(this);
        baseAdapter.setData(genderList);
        lv.setAdapter(baseAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label changes before the server answers; the UPINFORMATION reply only shows
                // a message on failure and never reverts the label.
                tvGender.setText(genderList.get(position));
                // Sends the numeric code for the chosen text; the answer comes back to handler as
                // UPINFORMATION.
                dv.updateInformation(SystemUtil.text2num(genderList.get(position)),"","");
                genderDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               genderDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == MessageDefine.RequestCode.REQUEST_CODE_CAMERA) {
                try {
                    // The cropper is started without waiting for a result; it finds the camera's
                    // file through picturePath.
                    Intent uploadIntent = new Intent(this, HeadImgCutActivity.class);
                    uploadIntent.putExtra("picturePath", picturePath);
                    startActivity(uploadIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == MessageDefine.RequestCode.REQUEST_CODE_ALBUM) {
                Uri originalUri = data.getData();
                if (originalUri == null) {
                    return;
                }
                String[] projection = {MediaStore.Images.Media.DATA};
                // Asks the media provider for the file path column of the picked image.
                Cursor cursor = getContentResolver().query(originalUri, projection, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // A null cursor or an empty result goes to the else branch, which asks the user to
                // choose again; the cursor is closed on both branches.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Intent uploadIntent = new Intent(this, HeadImgCutActivity.class);
                    uploadIntent.putExtra("picturePath", picturePath);
                    startActivity(uploadIntent);
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    Toast.makeText(getApplicationContext(), "请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else {
                //修改姓名
                name = data.getStringExtra("name");
                // An empty or missing "name" extra leaves the shown name unchanged.
                if (!SystemUtil.isNull(name)) {
                    tvName.setText(name);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the account data is requested again, including
        // after coming back from the cropper or the name editor.
        dv.getAccountInformation();
    }
}
