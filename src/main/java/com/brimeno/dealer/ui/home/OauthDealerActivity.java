/*
 * Shows a web page in a WebView and polls the user's authorization state. A native title bar sits
 * above the page, with its buttons picked from intent extras. A bridge object named "delegate" is
 * exposed to the page script. On every resume, if a stored access token exists, DataVolly requests
 * user information; the handler saves the returned user and, when its auth flag is "1", sets a
 * JPush alias and closes the screen. File uploads from the page run in a fixed order: the
 * WebView's chooser callback is stored in one of two fields, a bottom dialog starts the camera or
 * the gallery, and onActivityResult hands the chosen Uri back and clears the field. The back key
 * ends all activities, opens the login screen and clears the stored OAUTH and USERINFO data.
 */
package com.brimeno.dealer.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.basehtml.HTMLExitApplication;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.datanet.MessageDefine.RequestCode;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.ParamUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views below are injected by ButterKnife in loadView, so they are null until that call. The two
 * ValueCallback fields are the only link between the WebView's file request and the result that
 * returns later in onActivityResult.
 */
public class OauthDealerActivity extends BaseActivity {

    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_close)
    ImageView imgRightClose;
    @BindView(R.id.img_right_share)
    ImageView imgRight;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.rl_netError)
    RelativeLayout rlNetError;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    private DisplayMetrics metrics;
    private String url = "";
    /**
     * "0" shows the title bar. initData overwrites this from the "barHidden" extra, so a missing
     * extra leaves null, and null hides the bar.
     */
    private String barHidden = "0";//0 显示
    private String barStyle;
    /**
     * photoList holds two labels whose positions 0 and 1 pick camera and gallery in both photo
     * dialogs. list_title collects every received page title in arrival order so the back button
     * can restore an earlier title.
     */
    private List<String> photoList, list_title;
    private AlertDialog pictureDialog;
    /**
     * Filled by onShowFileChooser and answered with a Uri array, or an empty array or null, then
     * set to null. A non-null value means a request is still pending.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Filled by the openFileChooser overloads and answered with a single Uri or null. Checked
     * before the array callback in the cancel and failure branches.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Path of the file the camera was told to write. The camera result branches only answer when
     * it is non-empty. Cancel and other failures reset it to "".
     */
    private String picturePath;
    /**
     * mOutPutFileUri is the file Uri handed to the camera on the single-Uri path. mOutPutFileUri5
     * is the one handed to the camera on the array path and passed straight back to the page.
     */
    private Uri mOutPutFileUri;
    private Uri mOutPutFileUri5;
    private MyProgressDialog loading;
    private DataVolly dv;
    private ResultObject ro;
    private Map<String, String> map;
    private boolean isCallFunction;
    /**
     * Reset to false in onPageStarted and set to true in onReceivedError, so onPageFinished hides
     * the error view only when no error occurred since the page began loading.
     */
    private boolean isErrorPage;
    private String linkString;
    /**
     * How many titles from the end of list_title the shown page is; 1 means the newest title.
     * Example: with titles [A, B, C], one back press makes it 2 and shows list_title.get(3 - 2),
     * which is B.
     */
    private int titleNum = 1;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_showhtml);
        ButterKnife.bind(this);
        // Registers this activity with the HTMLExitApplication instance so it can be closed
        // together with the other pages kept there.
        HTMLExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
        photoList = new ArrayList<String>();
        list_title = new ArrayList<String>();
        photoList.add("相机");
        photoList.add("照片");
        // DataVolly posts its results to handler, so the user-information reply arrives in
        // handleMessage on the main thread.
        dv = new DataVolly(getApplicationContext(), handler);
        loading = new MyProgressDialog(this);

        // The same url is loaded below and kept as the reference that shouldOverrideUrlLoading
        // passes to isAppPage.
        url = getIntent().getStringExtra("url");
        barHidden = getIntent().getStringExtra("barHidden");
        barStyle = getIntent().getStringExtra("barStyle");


        // The literal is compared first so that a null extra takes the else branch instead of
        // throwing.
        if("0".equals(barHidden)){
            rlParent.setVisibility(View.VISIBLE);
        }else {
            rlParent.setVisibility(View.GONE);
        }

        //barStyle 记录顶部标题栏按钮样式
        if(!SystemUtil.isNull(barStyle)){
            // Maps style codes to button visibility. 0, 10 and any unlisted number show only back.
            // 11 shows back and share. 20 shows only close. 21 shows close and share. 22 hides all
            // three. A non-numeric value makes Integer.valueOf throw. A null or empty value skips
            // the switch and keeps the layout's defaults.
            switch (Integer.valueOf(barStyle)) {
                case 0:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 10:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 11:
                    imgRight.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 20:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.VISIBLE);
                    break;
                case 21:
                    imgRight.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.VISIBLE);
                    break;
                case 22:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                default:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
            }
        }
        // The page is loaded only after the title bar is configured. ParamUtils.getUrl receives
        // the extra url with two empty strings.
        webview.loadUrl(ParamUtils.getUrl(this, url, "", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {

    }

    /**
     * Shared by DataVolly, the error-page helpers and the JsToJava bridge. Only GETUSERINFOMATION
     * messages are handled here. Any exception, such as a failed cast or a null field, is printed
     * and swallowed so the activity keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // Three levels of checks decide the outcome. A transport failure shows the message
                // as a toast. A non-service reply goes to OauthError. Only an info code of "200"
                // saves the user.
                if (msg.what == MessageDefine.GETUSERINFOMATION) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            if ("200".equals(ro.getInfo().getSuccess())) {
                                UserInfo userInfo = (UserInfo) ro.getData();
                                SharedPreferencesUtil.saveUser(getApplicationContext(), userInfo);
                                // When the auth flag is "1", the push alias is set to the login id
                                // and the screen closes. Any other value keeps the screen open,
                                // and the next onResume asks again.
                                if(userInfo.getIsAuth().equals("1")){
                                    JPushInterface.setAlias(getApplicationContext(), 1, userInfo.getLoginId());
                                    finish();
                                }
                            }
                        } else {
                            SystemUtil.OauthError(getApplicationContext(), ro);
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

    /**
     * Configures the WebView before any navigation happens inside it. Cache is disabled, script is
     * enabled, links are routed, alerts become native dialogs, titles feed the title bar, file
     * inputs open the photo dialog, and a JsToJava bridge named "delegate" gets this activity, the
     * handler and the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initEvent() {
        // LOAD_NO_CACHE makes every page load skip the cache and go to the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The field is qualified with the class name because the parameter named url hides
                // it. Links that isAppPage rejects open through the system with ACTION_VIEW. Other
                // links load in this WebView. Both paths return true, so the WebView never follows
                // a link by itself.
                if (!ParamUtils.isAppPage(url, OauthDealerActivity.this.url)) { //站外链接交给系统打开，不带delegate
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
            //开始加载时重置错误状态
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isErrorPage = false;

            }
            //网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isErrorPage) {
                    // Hides the error view through the shared handler, unless onReceivedError ran
                    // after this page started.
                    SystemUtil.hideErrorPage(handler, rlNetError);

                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Setting the flag here keeps the later onPageFinished from hiding the error view
                // that the next line shows.
                isErrorPage = true;
                //网页加载出错时显示错误提示页面
                SystemUtil.showErrorPage(handler, rlNetError);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the page's alert with a native dialog. The script stays blocked until
                // the button calls result.confirm, and returning true tells the WebView the alert
                // has been handled.
                new AlertDialog.Builder(OauthDealerActivity.this)
                        .setTitle("提示：")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        })
                        .create().show();
                return true;
            }

            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty or null title shows a fixed fallback text. The raw title is still
                // appended to list_title in either case.
                if (SystemUtil.isNull(title)) {
                    tvTitle.setText("车鉴定");
                } else {
                    tvTitle.setText(title);
                }
                //帮助判断goback的Title
                list_title.add(title);
            }

            // The three openFileChooser overloads are not overrides. Older WebView versions look
            // them up by signature, and all of them lead to the single-Uri path whatever accept
            // type or capture value is given.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            // Returning true tells the WebView that the callback will be answered later, from the
            // dialog or from onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

        });
        //第二个参数是js 调用的对象名
        webview.addJavascriptInterface(new JsToJava(this, handler, webview), "delegate");
    }

    /**
     * Branches on resultCode first and on requestCode only when the result is RESULT_OK. Each
     * branch that answers a callback also nulls it, so a request is answered at most once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    // The photo file at picturePath is inserted into the MediaStore, and the
                    // resulting content Uri goes to the page. If the insert throws, a toast is
                    // shown and the callback gets null.
                    case RequestCode.REQUEST_CODE_CAMERA:
                        try {
                            if (!SystemUtil.isNull(picturePath)) {
                                Uri result = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), picturePath, null, null));
                                if (mUploadMessage == null)
                                    return;
                                mUploadMessage.onReceiveValue(result);
                                mUploadMessage = null;
                                return;
                            }
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(OauthDealerActivity.this, "拍照失败，请重试");
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                        break;
                    case RequestCode.REQUEST_CODE_ALBUM:
                        // A Uri whose text is empty shows a toast and returns, leaving the
                        // callback unanswered. Any other value, including null, is passed on.
                        Uri result = intent.getData();
                        if (result != null && SystemUtil.isNull(result.toString())) {
                            Toast.makeText(OauthDealerActivity.this, "请重新选择", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mUploadMessage == null)
                            return;
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                        break;
                    case RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5:
                        // A null data Uri becomes an empty array, so the array callback is always
                        // given an array on this path.
                        Uri result5 = intent.getData();
                        if (result5 != null && SystemUtil.isNull(result5.toString())) {
                            Toast.makeText(OauthDealerActivity.this, "请重新选择", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mUploadMessageForAndroid5 == null)
                            return;
                        if (result5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result5});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;
                        break;
                    // Unlike the single-Uri camera path, the file Uri given to the camera is
                    // passed back directly, without a MediaStore insert. When picturePath is
                    // empty, nothing is answered.
                    case RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5:
                        if (!SystemUtil.isNull(picturePath)) {
                            if (mUploadMessageForAndroid5 == null)
                                return;
                            if (mOutPutFileUri5 != null) {
                                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mOutPutFileUri5});
                            } else {
                                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                            }
                            mUploadMessageForAndroid5 = null;
                        }
                        break;
                    default:
                        // An unknown request code drops both callbacks without calling either one.
                        mUploadMessageForAndroid5 = null;
                        mUploadMessage = null;
                        break;

                }
                break;
            // On cancel, whichever callback is pending gets answered: the single-Uri one with
            // null, checked first, or else the array one with an empty array.
            case Activity.RESULT_CANCELED:
                SystemUtil.showToastCenter(OauthDealerActivity.this, "已取消");
                picturePath = "";
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                } else if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                    mUploadMessageForAndroid5 = null;
                }
                break;
            // Any result code other than OK or CANCELED is handled like a cancel, but with a retry
            // toast.
            default:
                SystemUtil.showToastCenter(OauthDealerActivity.this, "请重试");
                picturePath = "";
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                } else if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                    mUploadMessageForAndroid5 = null;
                }
                break;
        }
    }
    @OnClick({R.id.img_left_close, R.id.img_back, R.id.img_right_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_close:
                finish();
                break;
            case R.id.img_back://点击返回
                // Each step back in WebView history raises titleNum by one and shows the matching
                // older title, when list_title is long enough. With no history left, the activity
                // finishes with a slide-out animation.
                if (webview.canGoBack()){
                    webview.goBack();
                    titleNum ++;
                    if(list_title.size() >= titleNum){
                        tvTitle.setText(list_title.get(list_title.size() - titleNum));
                    }
                } else {
                    finish();
                    overridePendingTransition(R.anim.default_anim, R.anim.right_out);
                }
                break;
            case R.id.img_right_share:
                // Calls the page's own script function deviceWebViewCallMenuActionWithJSON; this
                // screen has no native share logic.
                webview.loadUrl("javascript:deviceWebViewCallMenuActionWithJSON()");
                break;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // The callback is stored before the dialog opens so the dialog handlers and
        // onActivityResult can answer it.
        mUploadMessage = uploadMsg;
        alertDialogPhoto();
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        alertDialogPhotoForAndroid5();
    }

    public void alertDialogPhoto() {
        // The dialog is shown before its window is configured, so setContentView swaps the default
        // content for the dialog_base layout.
        pictureDialog = new AlertDialog.Builder(this).create();
        pictureDialog.show();
        Window window = pictureDialog.getWindow();
        //设置弹窗在底部
        window.setGravity(Gravity.BOTTOM);
        //点击弹窗外部不消失
        pictureDialog.setCanceledOnTouchOutside(false);
        // Setting canceled-on-touch-outside to false means only the cancel text or the back key
        // can close the dialog without a choice.
        window.setWindowAnimations(R.style.BottomAnimation);
        //设置弹窗布局
        window.setContentView(R.layout.dialog_base);
        //设置窗口长宽
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_title.setVisibility(View.GONE);
        tv_cancle.setText("取消");
        // dismiss does not fire the OnCancelListener, so this handler answers the callback with
        // null just once.
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        // The back key cancels the dialog and fires this listener, which answers the callback with
        // null.
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) { //返回键关闭对话框
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        ListView listView = (ListView) window.findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File file;
                            // Photos go to a dealerCamera folder on external storage when
                            // CameraUtils reports it usable, otherwise to the app's internal files
                            // directory. Each file is named after the current time in milliseconds
                            // plus ".jpg".
                            if (CameraUtils.isExternalStorageUseful()) {
                                File dealerCamera = new File(Environment.getExternalStorageDirectory()
                                        + "/dealerCamera/");
                                if (!dealerCamera.exists()) {
                                    dealerCamera.mkdirs();
                                }
                                file = new File(dealerCamera, System.currentTimeMillis() + ".jpg");
                            } else {
                                file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            // picturePath is recorded before the camera starts because the
                            // REQUEST_CODE_CAMERA branch uses it both as a check and as the source
                            // for the MediaStore insert.
                            picturePath = file.getPath();
                            mOutPutFileUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                            startActivityForResult(intent, RequestCode.REQUEST_CODE_CAMERA);
                        } catch (Exception e) {
                            // If preparing or starting the camera throws, the page gets null right
                            // away, so no result is awaited.
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        // The dialog closes after either camera outcome. Dismissing it does not
                        // fire the cancel listener, so the callback is not answered a second time.
                        pictureDialog.dismiss();
                        break;
                    case 1:
                        // Opens the gallery picker. The chosen image's Uri comes back as intent
                        // data in the REQUEST_CODE_ALBUM branch.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, RequestCode.REQUEST_CODE_ALBUM);
                        pictureDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same dialog as alertDialogPhoto, but for the array callback. It stores mOutPutFileUri5 and
     * uses the _FOR_ANDROID5 request codes. The cancel text answers with an empty array, while the
     * back key answers with null.
     */
    public void alertDialogPhotoForAndroid5() {
        pictureDialog = new AlertDialog.Builder(this).create();
        pictureDialog.show();
        Window window = pictureDialog.getWindow();
        //设置弹窗在底部
        window.setGravity(Gravity.BOTTOM);
        //点击弹窗外部不消失
        pictureDialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.BottomAnimation);
        //设置弹窗布局
        window.setContentView(R.layout.dialog_base);
        //设置窗口长宽
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_title.setVisibility(View.GONE);
        tv_cancle.setText("取消");
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();

                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                mUploadMessageForAndroid5 = null;
            }
        });
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) { //返回键关闭对话框
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        });

        ListView listView = (ListView) window.findViewById(R.id.lv_base);
        final DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File file;
                            if (CameraUtils.isExternalStorageUseful()) {
                                File dealerCamera = new File(Environment.getExternalStorageDirectory()
                                        + "/dealerCamera/");
                                if (!dealerCamera.exists()) {
                                    dealerCamera.mkdirs();
                                }
                                file = new File(dealerCamera, System.currentTimeMillis() + ".jpg");
                            } else {
                                file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            picturePath = file.getPath();
                            // This Uri is what the REQUEST_CODE_CAMERA_FOR_ANDROID5 branch sends
                            // back to the page.
                            mOutPutFileUri5 = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri5);
                            startActivityForResult(intent, RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5);
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        pictureDialog.dismiss();
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The gallery result returns through REQUEST_CODE_ALBUM_FOR_ANDROID5,
                        // which wraps the Uri in a one-element array.
                        startActivityForResult(intent, RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5);
                        pictureDialog.dismiss();

                        break;
                    default:
                        break;
                }
            }
        });
    }

    //返回键：关闭所有页面，清除授权和用户信息并回到登录页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes every activity tracked by DealerApplication, starts LoginActivity,
        // finishes this screen, and then clears the OAUTH and USERINFO stores. The method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DealerApplication.getInstance().finishAllActivities();
            startActivity(new Intent(OauthDealerActivity.this, LoginActivity.class));
            finish();

            SharedPreferencesUtil.clearShared(getApplicationContext(), "OAUTH");
            SharedPreferencesUtil.clearShared(getApplicationContext(), "USERINFO");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Life", "---------->onResume");
        //获取授权
        if(!SystemUtil.isNull(SharedPreferencesUtil.getOauth(getApplicationContext()).getAccess_token())){
            dv.getUserInformation();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // These lifecycle methods only log under the tag "Life" after calling super; onStop only
        // calls super.
        Log.i("Life", "---------->onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("Life", "---------->onStart");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Life", "---------->onPause");
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
