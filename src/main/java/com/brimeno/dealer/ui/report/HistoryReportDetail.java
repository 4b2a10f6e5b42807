/*
 * Shows a report page in a WebView and wires the page to the app's title bar, loading dialog,
 * error panel and image picker. initData needs the views that loadView binds: it reads the
 * reportId, id, url, barHidden and barStyle extras, sets which bar buttons show, builds the final
 * address through ParamUtils.getUrl and loads it. initEvent installs the clients that drive the
 * loading dialog, the network-error panel and the dynamic title, whose received titles collect in
 * list_title for the back button. When the page asks for a file, one of two upload callbacks is
 * stored, a bottom dialog offers camera or gallery, and onActivityResult hands the result back to
 * the page and clears that callback.
 */
package com.brimeno.dealer.ui.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.HTMLExitApplication;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.ParamUtils;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史报告详情页
 */

public class HistoryReportDetail extends BaseActivity{
    /**
     * Set by openFileChooserImplForAndroid5, then answered by the dialog, the camera or album
     * result, or a cancel, and set back to null; the page gets either a one-element array, an
     * empty array or null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;  //Android 5.0及以上的文件选择回调
    @BindView(R.id.img_right_share)
    ImageView imgRight;
    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.img_right_close)
    ImageView imgRightClose;
    @BindView(R.id.img_back)
    ImageView imgBack; //返回
    @BindView(R.id.btn_reload) //重新加载
            Button btnReload;
    @BindView(R.id.rl_netError) //网络错误
            RelativeLayout rlNetError;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.webview) //显示View
            WebView webview;
    @BindView(R.id.tv_title)
    TextView tvTitle;  //动态标题
    private String url = ""; //访问的地址
    private String barHidden = "0";//是否隐藏标题栏，0——显示，其他——隐藏
    private Handler handler = new Handler();
    private MyProgressDialog loading;
    private String linkString;
    private DisplayMetrics metrics;
    private ValueCallback<Uri> mUploadMessage;//文件选择回调
    private List<String> list_title;   //记录页面标题，用于动态标题
    /**
     * Counts how far back from the newest entry of list_title the current page sits: at 1 the
     * newest entry (index size - 1) is current, and each back press moves one step further.
     */
    private int titleNum = 1; //记录点击返回的游标
    private Map<String, String> map;

    private static String pageName = "HistoryReportDetail";//页面信息统计：页面名
    /**
     * Set in onReceivedError and cleared in onPageStarted, so onPageFinished leaves the error
     * panel up only for a load that failed.
     */
    private boolean isErrorPage; //是否是网络异常的页面
    private String reportId = "";
    private String id= "";
    private String barStyle;//标题栏类型

    private List<String> photoList;//相册的类型
    private AlertDialog pictureDialog;  //选择相机或照片的Dialog
    /**
     * Filled just before the camera launches; both camera result cases act only when it is
     * non-empty, and a cancel or failure resets it to an empty string.
     */
    private String picturePath;    //拍照的保存路径
    private Uri mOutPutFileUri; //照相的保存的地址
    /**
     * Returned as the single element of the array callback when the camera started from
     * alertDialogPhotoForAndroid5 finishes.
     */
    private Uri mOutPutFileUri5; //拍照的保存的地址 Android 5.0及以上
    private boolean isCallFunction;
    @Override
    protected void loadView() {
        // setContentView must come before binding so ButterKnife finds the views of this layout;
        // initData relies on the bound fields.
        setContentView(R.layout.activity_showhtml);
        ButterKnife.bind(this);
        HTMLExitApplication.getInstance().addActivity(this);  //退出程序
    }
    @Override
    protected void initData() {
        map = new HashMap<>();
        list_title = new ArrayList<>();
        photoList = new ArrayList<>();
        // The order matters: both picker dialogs treat list position 0 as the camera and position
        // 1 as the gallery.
        photoList.add("相机");
        photoList.add("照片");
        loading = new MyProgressDialog(this);  //初始化加载动画
        reportId = getIntent().getStringExtra("reportId");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        // If this extra is absent the field becomes null, and because only the exact string "0"
        // shows the bar, a missing extra hides it.
        barHidden = getIntent().getStringExtra("barHidden");
        barStyle = getIntent().getStringExtra("barStyle");
        //是否隐藏标题栏bar
        if ("0".equals(barHidden)) {
            rlParent.setVisibility(View.VISIBLE);
        } else {
            rlParent.setVisibility(View.GONE);
        }
        // barStyle is parsed as a decimal integer; any value not listed falls to default, so for
        // example "5" gives the same bar as 0 and 10: back button only.
        if (!SystemUtil.isNull(barStyle)) {
            switch (Integer.valueOf(barStyle)) {
                case 0: //显示左边的返回，隐藏分享和关闭按钮
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 10://显示左边的返回，隐藏分享和关闭按钮
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 11://显示分享和返回按钮，隐藏关闭按钮
                    imgRight.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 20://仅显示左边的关闭按钮
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.VISIBLE);
                    break;
                case 21://显示分享和左边的关闭按钮，隐藏返回按钮
                    imgRight.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.VISIBLE);
                    break;
                case 22://隐藏分享、返回和关闭按钮
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                default:  //通用类型
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
            }

        }
        // The address built from the raw url and both ids replaces url, and this stored value is
        // also the reference that shouldOverrideUrlLoading passes to isAppPage.
        url = ParamUtils.getUrl(this, url, reportId, id);
        webview.loadUrl(url);
    }
    /**
     * JavaScript is enabled first so that page scripts can run and call into JsToJava, which is
     * registered at the end under the name delegate.
     */
    @Override
    protected void initEvent() {
        //设置WebView能执行js
        webview.getSettings().setJavaScriptEnabled(true);
        //设置WebViewClient，本应用页面的跳转在当前WebView中加载
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // HistoryReportDetail.this.url is the activity field, not the parameter; both
                // branches return true, so the WebView never loads a link on its own and in-app
                // pages are loaded here with the dialog shown.
                if (!ParamUtils.isAppPage(url, HistoryReportDetail.this.url)) { //站外链接交给系统打开，不带delegate
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                showLoadingDialog();
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at every new start so that a reload which succeeds after an error lets
                // onPageFinished hide the error panel.
                isErrorPage = false;
                showLoadingDialog();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can also follow a failed load; the flag keeps the error panel
                // visible then, while the loading dialog is dismissed either way.
                if(!isErrorPage) {
                    SystemUtil.hideErrorPage(handler, rlNetError);
                }
                dismissLoadingDialog();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadingDialog();
                isErrorPage = true;
                // The panel is toggled through handler, the same Handler that shows and hides the
                // loading dialog.
                SystemUtil.showErrorPage(handler, rlNetError);
            }
        });
        //当JavaScript 尝试去执行alert对话框提示时，会执行onJsAlert方法
        webview.setWebChromeClient(new WebChromeClient() {
            //重写JavaScriptAlert,第三个参数为js传递过来的提示信息
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true keeps the page script waiting on the JsResult until the positive
                // button calls confirm.
                new AlertDialog.Builder(HistoryReportDetail.this)
                        .setTitle("提示：" )
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create()
                        .show();
                //返回true，由App显示alert信息
                return true;
            }

            //将html界面的title设置为App界面的title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title shows a fixed fallback text, but the raw title is still appended,
                // so every received title takes one slot in list_title.
                if (SystemUtil.isNull(title)) {
                    tvTitle.setText("车鉴定");
                } else {
                    tvTitle.setText(title);
                }
                list_title.add(title);
            }

            //涉及到android低版本的上传系统相册的问题
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                // These overloads are not overrides; each form stores the single-Uri callback and
                // opens the same picker dialog through openFileChooserImpl.
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app owns valueCallback; the picker flow
                // later answers it through onReceiveValue.
                openFileChooserImplForAndroid5(valueCallback);
                return true;
            }
        });
        //JsToJava()的引号里面的名字设置的什么，js中window.delegate.Android方法中的delegate就写什么
        webview.addJavascriptInterface(new JsToJava(HistoryReportDetail.this, handler, webview), "delegate");
    }

    //=============================================js拍照上传需要用的=======================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes decide which callback is answered: the plain codes come from
        // alertDialogPhoto and the single-Uri callback, the _FOR_ANDROID5 codes from
        // alertDialogPhotoForAndroid5 and the array callback.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case MessageDefine.RequestCode.REQUEST_CODE_CAMERA:
                    try {
                        // insertImage copies the saved file into the system gallery and returns
                        // its content address as a string, and that address, not mOutPutFileUri,
                        // goes to the page; any exception here is caught, and the callback is
                        // answered with null.
                        if (!SystemUtil.isNull(picturePath)) {
                            //将拍摄的图片插入系统相册
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), picturePath, null, null));
                            if (null == mUploadMessage) {
                                return;
                            }
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;

                        }
                    } catch (Exception e) {
                        SystemUtil.showToastCenter(HistoryReportDetail.this, "拍照失败，请重试");
                        if (null != mUploadMessage) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                    break;
                case MessageDefine.RequestCode.REQUEST_CODE_ALBUM:
                    uri = intent.getData();
                    // A non-null address whose string form is empty shows a retry prompt and
                    // returns early; a null address skips this check and is passed on as null.
                    if (uri != null && SystemUtil.isNull(uri.toString())) {
                        Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null == mUploadMessage) {
                        return;
                    }
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                    break;
                case MessageDefine.RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5:
                    // The Uri chosen before the camera launched is returned instead of reading the
                    // result intent; an empty array stands for no picture.
                    if (!SystemUtil.isNull(picturePath)) {
                        if (null == mUploadMessageForAndroid5) {
                            return;
                        }
                        Uri result = mOutPutFileUri5;
                        if (result != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;
                    }
                    break;
                case MessageDefine.RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5:
                    //相册选取的图片地址获取
                    uri = intent.getData();
                    // Same check as the older album case, but a null address is answered here with
                    // an empty array rather than null.
                    if (uri != null && SystemUtil.isNull(uri.toString())) {
                        Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null == mUploadMessageForAndroid5) {
                        return;
                    }
                    if (uri != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                    break;
                default:
                    mUploadMessageForAndroid5 = null;
                    mUploadMessage = null;
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            SystemUtil.showToastCenter(HistoryReportDetail.this, "已取消");
            // Clearing picturePath makes both camera result cases skip their work until the next
            // camera launch sets the path again.
            picturePath = "";
            // Only one callback is answered: the single-Uri one takes priority when both are set,
            // and the array form gets an empty array.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            }

        } else {
            // Any other result code is handled like a cancel, with a retry message instead.
            SystemUtil.showToastCenter(HistoryReportDetail.this, "请重试");
            picturePath = "";
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    //点击按钮
    @OnClick({R.id.img_back, R.id.img_left_close, R.id.img_right_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (webview.canGoBack()){
                    webview.goBack();
                    // Example: with list_title [A, B, C] and titleNum 1, one press makes titleNum
                    // 2 and shows index 3 - 2 = 1, title B; once titleNum exceeds the list size
                    // the title is left unchanged.
                    titleNum++;
                    if (list_title.size() >= titleNum) {
                        tvTitle.setText(list_title.get(list_title.size() - titleNum));
                    }
                }else {
                    finish();
                    // This exit animation is applied only here; the left close button finishes
                    // with the default transition.
                    overridePendingTransition(R.anim.default_anim, R.anim.right_out);
                }
                break;
            case R.id.img_left_close:
                finish();
                break;
            case R.id.img_right_share://分享，调h5js
                // Runs a script function of the loaded page, so the page itself decides what
                // sharing does.
                webview.loadUrl("javascript:deviceWebViewCallMenuActionWithJSON()");
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载提示框
     */
    private void showLoadingDialog() {
        // The Handler is created with the activity, so posting to it runs the show on that thread
        // whichever callback asks; the null check covers calls made before initData creates
        // loading.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.show();
                }
            }
        });

    }

    /**
     * 隐藏加载提示框
     */
    private void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });

    }

//=========================================页面统计========================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same pageName, so each visible period
        // is reported as one page view.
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
    protected void initView() {

    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadFile) {
        // The callback is stored before the dialog opens so that every later branch can answer it;
        // a new request overwrites any earlier one that is still unanswered.
        mUploadMessage = uploadFile;
        alertDialogPhoto();
    }

    // Android 5.0及以上的文件选择
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        alertDialogPhotoForAndroid5();
    }

    /**
     * 底部选择相机或照片的弹框
     */
    public void alertDialogPhoto() {
        // The window is adjusted only after show, so dialog_base replaces the content that
        // AlertDialog installs when it is first shown.
        pictureDialog = new AlertDialog.Builder(HistoryReportDetail.this).create();
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Outside taps do nothing, so the dialog ends only through the cancel text, the back key
        // via onCancel, or choosing an item.
        pictureDialog.setCanceledOnTouchOutside(false);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvTital = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvClose = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tvTital.setVisibility(View.GONE);
        tvClose.setText("取消");
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
                // dismiss does not fire the OnCancelListener, so this handler answers the callback
                // itself.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) { //返回键关闭对话框
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        ListView listView = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);  //查询相册和相机
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://相机
                        try {
                            Intent caremaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File photoFile;
                            // The file is named after the current time in milliseconds and placed
                            // in dealerCamera on external storage when CameraUtils reports it
                            // usable, otherwise in the app's private files directory.
                            if (CameraUtils.isExternalStorageUseful()) {
                                File path = new File(Environment.getExternalStorageDirectory() + "/dealerCamera" + "/");
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                photoFile = new File(path, System.currentTimeMillis() + ".jpg");
                            } else {
                                photoFile = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            // This path is what the result handler checks for being non-empty and
                            // what insertImage copies into the gallery.
                            picturePath = photoFile.getPath();
                            mOutPutFileUri = Uri.fromFile(photoFile);
                            caremaIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                            startActivityForResult(caremaIntent, MessageDefine.RequestCode.REQUEST_CODE_CAMERA);
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        // The dialog is dismissed, not cancelled, so its cancel listener does not
                        // answer the callback a second time.
                        pictureDialog.dismiss();
                        break;
                    case 1://照片选取，直接调用手机自带的选择图片的窗口
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The gallery result arrives in onActivityResult under REQUEST_CODE_ALBUM,
                        // where the returned data address is handed to the single-Uri callback.
                        startActivityForResult(intent, MessageDefine.RequestCode.REQUEST_CODE_ALBUM);
                        pictureDialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 底部选择相机或照片的弹框，Android 5.0及以上
     */
    public void alertDialogPhotoForAndroid5() {
        // Same layout and flow as alertDialogPhoto, but every branch answers
        // mUploadMessageForAndroid5 and uses the _FOR_ANDROID5 request codes, so onActivityResult
        // wraps the result in a Uri array.
        pictureDialog = new AlertDialog.Builder(HistoryReportDetail.this).create();
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        pictureDialog.setCanceledOnTouchOutside(false);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvTital = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvClose = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tvTital.setVisibility(View.GONE);
        tvClose.setText("取消");
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
                // The cancel text answers with an empty array, while the back key handler below
                // passes null; either one ends the request.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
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
        ListView listView = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://相机
                        try {
                            Intent caremaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File photoFile;
                            if (CameraUtils.isExternalStorageUseful()) {
                                File path = new File(Environment.getExternalStorageDirectory() + "/dealerCamera" + "/");
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                photoFile = new File(path, System.currentTimeMillis() + ".jpg");
                            } else {
                                photoFile = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            picturePath = photoFile.getPath();
                            // Kept in a field because onActivityResult returns this Uri in the
                            // array instead of reading the returned intent.
                            mOutPutFileUri5 = Uri.fromFile(photoFile);
                            caremaIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri5);
                            startActivityForResult(caremaIntent, MessageDefine.RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5);
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        pictureDialog.dismiss();
                        break;
                    case 1://照片选取，直接调用手机自带的选择图片的窗口
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, MessageDefine.RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5);
                        pictureDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
