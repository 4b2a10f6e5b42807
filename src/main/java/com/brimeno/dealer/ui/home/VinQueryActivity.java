/*
 * Lets the user type a 17-character VIN on a custom keyboard, with optional licence and engine
 * fields, and send it as a query through DataVolly. The reply comes back to the handler field,
 * which checks success at three levels and passes the data map to operationByVinState. That method
 * either shows a toast, reveals the licence and engine fields, or opens QueryConfirmActivity with
 * the map. When vinMode is "2" or "3", a photo button also offers a camera or album picture. The
 * chosen image path goes to PicQueryConfirmActivity through onActivityResult.
 */
package com.brimeno.dealer.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.adapter.QueryConfirmAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.SerializableMap;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.datanet.MessageDefine.RequestCode;
import com.brimeno.dealer.utils.AllCapTransformationMethod;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.MyProgressDialog;
import com.brimeno.dealer.view.XEditText;
import com.brimeno.dealer.view.keyboard.CustomBaseKeyboard;
import com.brimeno.dealer.view.keyboard.CustomKeyboardManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车架号检索
 */
public class VinQueryActivity extends BaseActivity implements TextWatcher {
    /**
     * Page key for the Umeng analytics calls; onResume starts the page and onPause ends it under
     * this same name.
     */
    private static String pageName = "VinQueryActivity";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.viewLeft)
    View viewLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_query)
    Button btnQuery;
    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right_search)
    ImageView imgRightSearch;
    @BindView(R.id.img_right_close)
    ImageView imgRightClose;
    @BindView(R.id.viewline)
    View viewline;
    @BindView(R.id.et_queryVin)
    XEditText etQueryVin;
    @BindView(R.id.et_license)
    ClearEditText etLicense;
    @BindView(R.id.et_engine)
    ClearEditText etEngine;
    @BindView(R.id.ll_engine)
    LinearLayout llEngine;
    @BindView(R.id.ll_license)
    LinearLayout llLicense;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    /**
     * VIN without separator spaces; both the text-change listener and onClick overwrite it.
     */
    private String vin;
    /**
     * Labels for the picture dialog; their order matters because onItemClick maps position 0 to
     * the camera and 1 to the album.
     */
    private List<String> photoList = new ArrayList<>();
    private UserInfo userInfo;
    private DataVolly dv;
    private MyProgressDialog loading;
    private AlertDialog pictureDialog;
    private QueryConfirmAdapter queryConfirmAdapter;
    private String engineStr = "";
    private String licenseStr = "";
    /**
     * Sent as the second argument of every dv.query call from btn_query.
     */
    private String reportId = "";
    /**
     * Read from the "vinMode" intent extra in initData; only "2" or "3" makes the photo button
     * visible.
     */
    private String vinMode;
    /**
     * Path of the chosen or captured image. It is set before the camera starts so onActivityResult
     * can find the written file, and it is reset to "" on any cancelled result.
     */
    private String picturePath = "";
    private List<QueryConfirm> dataList = new ArrayList<>();
    /**
     * Data map from the last successful reply, with the typed engine and licence text added before
     * routing.
     */
    private Map<String, Object> mapData;
    private ResultObject ro;
    /**
     * DataVolly is built with this handler in initData, so query replies arrive here as messages
     * whose obj is a ResultObject. A reply is routed only when transport success, service success
     * and info success "200" all hold. Otherwise the matching error or toast is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The cast runs before the what check. A bad obj throws into the catch below,
                // which still closes the loading dialog.
                ro = (ResultObject) msg.obj;
                // Only MessageDefine.QUERY is handled as the VIN query reply; any other message
                // skips straight to dismissDialog below.
                if (msg.what == MessageDefine.QUERY) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                mapData = (Map<String, Object>) ro.getData();
                                // Engine and licence go in as raw field text, not stripped or
                                // upper-cased as in onClick, so later screens see exactly what was
                                // typed.
                                mapData.put("engine", etEngine.getText().toString());
                                mapData.put("license", etLicense.getText().toString());
                                operationByVinState(mapData);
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
                // Dismissed for every message, including ones that are not QUERY, so a showDialog
                // from btn_query is always paired with this call.
                loading.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismissDialog();
            }
        }
    };
    /**
     * File Uri handed to the camera as EXTRA_OUTPUT; the camera writes the photo to the file whose
     * path is stored in picturePath.
     */
    private Uri mOutPutFileUri;
    //自定义键盘
    private CustomBaseKeyboard vinKeyboard;
    private CustomKeyboardManager customKeyboardManager;
    /**
     * Views supplied by the keyboard manager: tvKeyShow shows the input-progress hint, and
     * tvKeyDone is the keyboard's done button.
     */
    private TextView tvKeyShow, tvKeyDone;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_vinquery);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // This screen hides the back arrow, divider and title, and shows only the left close icon,
        // which finishes with a bottom-out animation.
        imgBack.setVisibility(View.GONE);
        viewline.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        imgLeftClose.setVisibility(View.VISIBLE);
        //自定义键盘
        customKeyboardManager = new CustomKeyboardManager(this);
        tvKeyShow = customKeyboardManager.getKeyboardtvShow();
        tvKeyDone = customKeyboardManager.getKeyboardtvDone();
        //设置车架号加空格
        etQueryVin.setPattern(new int[]{4, 4, 4, 5});
        etQueryVin.setSeparator(" ");
        //自定义键盘
        vinKeyboard = new CustomBaseKeyboard(this, R.layout.keycontent) {
            @Override
            public boolean handleSpecialKey(EditText editText, int primaryCode) {
                return false;
            }
        };
        // Binds the custom keyboard to the VIN field only; the licence and engine fields are not
        // attached to it.
        customKeyboardManager.attachTo(etQueryVin, vinKeyboard);
    }

    @Override
    protected void initData() {
        // Rebuilt here so the two labels appear exactly once, at indices 0 and 1.
        photoList = new ArrayList<>();
        photoList.add("相机");
        photoList.add("照片");
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        dv = new DataVolly(getApplicationContext(), handler);
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        queryConfirmAdapter = new QueryConfirmAdapter(getApplicationContext());
        etQueryVin.setFocusable(true);
        etQueryVin.requestFocus();
        loading = new MyProgressDialog(VinQueryActivity.this);
        // Photo entry depends on the caller. Any other value, including a missing extra (null),
        // hides the photo button.
        vinMode = getIntent().getStringExtra("vinMode");
        if ("2".equals(vinMode) || "3".equals(vinMode)) {
            imgPhoto.setVisibility(View.VISIBLE);
        } else {
            imgPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // With long-click off and onCreateActionMode returning false, the text selection and copy
        // menu never opens on the VIN field.
        etQueryVin.setLongClickable(false);//不允许长按出自定义界面
        etQueryVin.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }
        });
        etQueryVin.setOnTextChangeListener(new XEditText.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted without spaces. For example, typing ten characters shows
                // "已输入10位,还差7位" and exactly 17 shows "已输入17位". A length over 17 matches neither
                // branch, so the hint keeps its previous text.
                vin = etQueryVin.getNonSeparatorText();//原始输入内容
                if (SystemUtil.isNull(vin)) {
                    tvKeyShow.setText("请输入17位车架号(VIN)");
                    imgDel.setVisibility(View.GONE);
                } else {
                    int length = vin.length();
                    if (length == 17) {
                        tvKeyShow.setText("已输入" + length + "位");
                    } else if (length < 17) {
                        tvKeyShow.setText("已输入" + length + "位,还差" + (17 - length) + "位");
                    }
                    imgDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Upper-case is only a display transformation. onClick separately upper-cases the licence
        // and engine strings before sending them.
        etLicense.setTransformationMethod(new AllCapTransformationMethod());
        etEngine.setTransformationMethod(new AllCapTransformationMethod());
        vinKeyboard.setCustomKeyStyle(new CustomBaseKeyboard.SimpleCustomKeyStyle() {
            @Override
            public Drawable getKeyBackground(Keyboard.Key key, EditText mHostEdit) {
                // The delete key gets the large button background, white text and 30f text size.
                if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    return getDrawable(getApplicationContext(), R.drawable.selector_bigbutton);
                }
                // Codes 73, 81 and 79 are the characters I, Q and O, which the VIN standard does
                // not allow. They get the report background and grey text so they look disabled.
                if ((key.codes[0] == 73 || key.codes[0] == 81 || key.codes[0] == 79)) {//I Q O
                    return getDrawable(getApplicationContext(), R.drawable.selector_report);
                }
                return super.getKeyBackground(key, mHostEdit);
            }

            @Override
            public Integer getKeyTextColor(Keyboard.Key key, EditText mHostEdit) {
                if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    return ContextCompat.getColor(getApplicationContext(), R.color.white);
                }
                if ((key.codes[0] == 73 || key.codes[0] == 81 || key.codes[0] == 79)) {//I Q O
                    return ContextCompat.getColor(getApplicationContext(), R.color.black999);
                }
                // The clear key colour is recomputed from the current field text each time the
                // style is asked for: grey when the field holds only spaces or nothing, dark
                // otherwise.
                if (key.codes[0] == -22) {//清除
                    String s = etQueryVin.getText().toString().replaceAll(" ", "");
                    if (SystemUtil.isNull(s)) {
                        return ContextCompat.getColor(getApplicationContext(), R.color.black999);
                    } else {
                        return ContextCompat.getColor(getApplicationContext(), R.color.black333);
                    }
                }
                // The paste key is grey when the clipboard has no primary clip, and dark
                // otherwise.
                if (key.codes[0] == -23) {//粘贴
                    ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (!clipboardManager.hasPrimaryClip()) {
                        return ContextCompat.getColor(getApplicationContext(), R.color.black999);
                    } else {
                        return ContextCompat.getColor(getApplicationContext(), R.color.black333);
                    }
                }
                return super.getKeyTextColor(key, mHostEdit);
            }

            @Override
            public Float getKeyTextSize(Keyboard.Key key, EditText mHostEdit) {
                if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    return 30f;
                }
                return super.getKeyTextSize(key, mHostEdit);
            }
        });

        //键盘完成事件
        tvKeyDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the custom keyboard and then drops focus from the VIN field, so the
                // keyboard does not reappear for a focused field.
                if (customKeyboardManager != null) {
                    customKeyboardManager.hideSoftKeyboard(etQueryVin);
                }
                etQueryVin.clearFocus();
            }
        });
    }

    @OnClick({R.id.btn_query, R.id.img_del, R.id.img_left_close, R.id.img_photo, R.id.tv_agreement})
    public void onClick(View view) {
        // All three fields are read on every click, whatever the view. Spaces are removed from
        // each, and the licence and engine values are upper-cased.
        vin = etQueryVin.getText().toString().replaceAll(" ", "");
        licenseStr = etLicense.getText().toString().replaceAll(" ", "").toUpperCase();
        engineStr = etEngine.getText().toString().replaceAll(" ", "").toUpperCase();
        switch (view.getId()) {
            case R.id.img_left_close:
                finish();
                overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
                break;
            case R.id.btn_query:
                // The fast-double-click guard drops repeated taps. The query goes out with the
                // fixed arguments "1" and "". The loading dialog shown here is closed by the
                // handler when any message arrives.
                if (!SystemUtil.isFastDoubleClickN(1)) {
                    MobclickAgent.onEvent(getApplicationContext(), "chaxun");
                    dv.query(vin, reportId, licenseStr, engineStr, "1", "");
                    loading.showDialog();
                }
                break;
            case R.id.img_del:
                // Setting empty text also fires the text-change listener, which shows the
                // empty-input hint.
                etQueryVin.setText("");
                imgDel.setVisibility(View.GONE);
                break;
            case R.id.tv_agreement:
                // Opens the agreement page in ShowHtml. The barHidden and barStyle extras are
                // strings, not numbers.
                Intent intent = new Intent(this, ShowHtml.class);
                intent.putExtra("url", "https://app.example/app/exam/aboutAgreement.htm");
                intent.putExtra("barHidden", "0");
                intent.putExtra("barStyle", "10");
                startActivity(intent);
                break;
            case R.id.img_photo:
                // Moves focus from the VIN field to the photo button before the picture dialog
                // opens.
                imgPhoto.setFocusable(true);
                imgPhoto.setFocusableInTouchMode(true);
                imgPhoto.requestFocus();
                showpictureDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Same progress-hint logic as the XEditText listener set up in initEvent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        vin = etQueryVin.getNonSeparatorText();//原始输入内容
        if (SystemUtil.isNull(vin)) {
            tvKeyShow.setText("请输入17位车架号(VIN)");
            imgDel.setVisibility(View.GONE);
        } else {
            int length = vin.length();
            if (length == 17) {
                tvKeyShow.setText("已输入" + length + "位");
            } else if (length < 17) {
                tvKeyShow.setText("已输入" + length + "位,还差" + (17 - length) + "位");
            }
            imgDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A touch that reaches the activity hides the soft input for the focused view and returns the
     * hide result instead of passing the event to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void showpictureDialog() {
        // show() runs before the window's setContentView, so the custom dialog_base layout
        // replaces the AlertDialog's own content and fills the width at the bottom.
        pictureDialog = new AlertDialog.Builder(VinQueryActivity.this).create();
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        pictureDialog.setCanceledOnTouchOutside(true);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvTittle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvCancle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tvTittle.setText("请上传完整行驶证(正本)");
        tvCancle.setText("取消");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.dismiss();
            }
        });
        ListView lvBase = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        lvBase.setAdapter(adapter);
        lvBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow photoList order: 0 is the camera and 1 is the album.
                switch (position) {
                    //打开相机
                    case 0:
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            File out;
                            // 判断是否挂载了SD卡
                            if (CameraUtils.isExternalStorageUseful()) {
                                // When external storage is usable the image goes under
                                // "dealerCamera", created if missing; otherwise it goes to the app
                                // files directory. Either way the file name is the current time in
                                // milliseconds plus ".jpg".
                                File path = new File(Environment.getExternalStorageDirectory() + "/dealerCamera/");
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                out = new File(path, System.currentTimeMillis() + ".jpg");
                            } else {
                                out = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            // The path is stored before the camera starts because the camera
                            // result carries no path and onActivityResult reads picturePath
                            // instead.
                            picturePath = out.getPath();
                            mOutPutFileUri = Uri.fromFile(out);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                            startActivityForResult(intent, RequestCode.REQUEST_CODE_CAMERA);
                        } catch (Exception e) {
                            // Any exception while building the file or starting the camera shows
                            // the camera-permission toast. The dialog is dismissed in both cases.
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                        }
                        pictureDialog.dismiss();
                        break;
                    //从相册选取
                    case 1:
                        Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(getImage, RequestCode.REQUEST_CODE_ALBUM);
                        pictureDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_CAMERA and REQUEST_CODE_ALBUM must match the request codes used in
        // showpictureDialog.
        if (requestCode == RequestCode.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                // The camera result is handled only when a path was recorded; an empty path does
                // nothing.
                if (!SystemUtil.isNull(picturePath)) {
                    Intent intent = new Intent(this, PicQueryConfirmActivity.class);
                    intent.putExtra("picturePath", picturePath);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                SystemUtil.showToastCenter(getApplicationContext(), "拍照失败");
            }
        } else if (requestCode == RequestCode.REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            // For the album, the file path is read from the DATA column of the picked content Uri.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            // moveToFirst is false for an empty cursor, so no row or a null cursor gives the
            // "请重新选择" toast and no navigation.
            if (cursor != null && cursor.moveToFirst()) {
                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Intent intent = new Intent(this, PicQueryConfirmActivity.class);
                intent.putExtra("picturePath", picturePath);
                startActivity(intent);
            } else {
                if (cursor != null)
                    cursor.close();
                SystemUtil.showToastCenter(getApplicationContext(), "请重新选择");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            SystemUtil.showToastCenter(getApplicationContext(), "已取消");
            picturePath = "";
        }
    }

    /**
     * 检索合规性判断
     */
    private void operationByVinState(Map<String, Object> mapData) {
        // Routes on vin_code. Codes 1000, 1001, 1004 and 1005 only toast vin_msg. Code 1010 opens
        // QueryConfirmActivity with isException "0", and 1002, 1003, 1011, 1012, 1020 and 1030
        // open it with "1". Codes 1041 to 1043 reveal the licence field, the engine field or both,
        // so the user can fill them and query again.
        String returnMsg = (String) mapData.get("vin_msg");
        // vin_code arrives as a string. A missing or non-numeric value throws here, and the
        // handler's catch absorbs it and closes the loading dialog. Codes not listed below do nothing.
        int code = Integer.parseInt((String) mapData.get("vin_code"));
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(mapData);
        switch (code) {
            case 1000:
            case 1001:
            case 1004:
            case 1005:
                SystemUtil.showToastCenter(getApplicationContext(), returnMsg);
                break;
            case 1010:
                //跳转补充信息页面
                Intent intent = new Intent(VinQueryActivity.this, QueryConfirmActivity.class);
                mapData.put("isException", "0");
                // The map travels as a Serializable extra. If the reply map type cannot be cast,
                // the exception reaches the handler's catch.
                intent.putExtra("map", (Serializable) mapData);
                startActivity(intent);
                break;
            case 1011:
            case 1012:
            case 1003:
            case 1002:
            case 1020:
            case 1030:
                //跳转补充信息页面
                Intent intent1 = new Intent(VinQueryActivity.this, QueryConfirmActivity.class);
                mapData.put("isException", "1");
                intent1.putExtra("map", (Serializable) mapData);
                startActivity(intent1);
                break;
            // 1041 shows only the licence field and hides the engine field.
            case 1041:
                llLicense.setVisibility(View.VISIBLE);
                llEngine.setVisibility(View.GONE);
                SystemUtil.showToastCenter(getApplicationContext(), returnMsg);
                break;
            // 1042 is the reverse case: the engine field is shown and the licence field hidden.
            case 1042:
                llEngine.setVisibility(View.VISIBLE);
                llLicense.setVisibility(View.GONE);
                SystemUtil.showToastCenter(getApplicationContext(), returnMsg);
                break;
            // 1043 needs both fields, so both are shown.
            case 1043:
                llEngine.setVisibility(View.VISIBLE);
                llLicense.setVisibility(View.VISIBLE);
                SystemUtil.showToastCenter(getApplicationContext(), returnMsg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart and onResume in onResume, so each visible period is recorded
        // once.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties all three inputs when the activity is destroyed; clearing the VIN field also
        // fires its text-change listener.
        etEngine.setText("");
        etQueryVin.setText("");
        etLicense.setText("");
    }
}
