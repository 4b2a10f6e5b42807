/*
 * Shows a web page in a WebView under a native title bar, with a JavaScript bridge named delegate,
 * a loading dialog, a network-error layer and a photo source for the page's file inputs. initData
 * reads the intent extras, picks which title-bar buttons appear and loads the URL built by
 * ParamUtils.getUrl, and initEvent turns on JavaScript and installs the WebView and Chrome
 * clients. When the page asks for a file, the callback is stored in a field and a bottom dialog
 * offers camera or album. onActivityResult then answers that stored callback and clears it. Titles
 * the page reports are kept in list_title so the back button can put the earlier title back.
 */
package com.brimeno.dealer.basehtml;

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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.datanet.MessageDefine.RequestCode;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.ParamUtils;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowHtml extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_close)
    ImageView imgRightClose;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.rl_netError)
    RelativeLayout rlNetError;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right_share)
    ImageView imgRight;


    private Map<String, String> map;


    private MyProgressDialog loading;  //加载loading
    private boolean isCallFunction;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it so the error
     * layer stays up after a load that failed.
     */
    private boolean isErrorPage;
    public long lastRefreshTime;

    //拍照选择对话框
    private List<String> photoList;//拍照选择对话框弹出项
    /**
     * One field shared by both photo dialogs; their listeners act on whichever dialog was opened
     * last.
     */
    private AlertDialog pictureDialog;//拍照弹出对话框
    /**
     * File path chosen for the pending camera shot; onActivityResult needs it non-empty before
     * returning a photo, and a cancel or failure resets it to an empty string.
     */
    private String picturePath;   //拍照路径
    /**
     * File Uri handed to the camera as EXTRA_OUTPUT on the single-Uri chooser path, so the
     * full-size image is written there.
     */
    private Uri mOutPutFileUri;  //照相成功，照片在本地存放的路径
    private String linkString;


    private String url = "";
    private String barHidden = "0"; //是否隐藏标题栏，0不隐藏，其他隐藏
    private String barStyle;
    private DisplayMetrics metrics;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; it is also passed to RefreshUtil and JsToJava.
     */
    private Handler handler = new Handler();


    private List<String> list_title; //存储标题，返回按钮点击事件判断回退内容
    /**
     * How far from the end of list_title the current title sits: 1 is the latest entry, and each
     * back step adds one.
     */
    private int titleNum = 1;

    private String reportId = "";
    private String id="";


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_showhtmlxrefresh);
        ButterKnife.bind(this);

        HTMLExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        RefreshUtil.initH5NotRefreshAndMore(getApplicationContext(), handler, xRefreshView);
    }

    @Override
    protected void initData() {
        list_title = new ArrayList<>();
        photoList = new ArrayList<String>();
        // Order matters: both dialogs' item listeners treat position 0 as the camera and position
        // 1 as the album.
        photoList.add("相机");
        photoList.add("照片");
        loading = new MyProgressDialog(this);

        // Each extra may be null when the caller did not put it; the values go to
        // ParamUtils.getUrl as they are.
        reportId = this.getIntent().getStringExtra("reportId");
        id=this.getIntent().getStringExtra("id");
        url = this.getIntent().getStringExtra("url");
        barHidden = this.getIntent().getStringExtra("barHidden");
        barStyle = this.getIntent().getStringExtra("barStyle");
        // Only the exact string "0" shows the title bar; a missing extra hides it, because equals
        // is called on the literal and is false for null.
        if ("0".equals(barHidden)) {
            rlParent.setVisibility(View.VISIBLE);
        } else {
            rlParent.setVisibility(View.GONE);
        }
        // Integer.valueOf runs only on a non-empty style. 11 and 21 show the share button, and 20
        // and 21 show the left close button instead of back. 22 hides all three, and 0, 10 or any
        // other number shows back only. A missing style leaves the layout's own visibility.
        if (!SystemUtil.isNull(barStyle)) {
            switch (Integer.valueOf(barStyle)) {
                case 0:
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 10: //显示返回按钮，不显示分享按钮
                    imgRight.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgLeftClose.setVisibility(View.GONE);
                    break;
                case 11://显示返回按钮、分享按钮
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
        // The built URL is stored back in url, so shouldOverrideUrlLoading later compares links
        // against this final form through ShowHtml.this.url.
        url = ParamUtils.getUrl(this, url, reportId,id);

        webview.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        webview.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsToJava through the global name delegate; it gets the same handler,
        // WebView and refresh view as this activity.
        webview.addJavascriptInterface(new JsToJava(this, handler, webview, xRefreshView), "delegate");

        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that ParamUtils.isAppPage rejects go to the system's ACTION_VIEW handler,
                // so they never load inside this WebView with the delegate bridge attached.
                if (!ParamUtils.isAppPage(url, ShowHtml.this.url)) { //站外链接交给系统打开，不带delegate
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // The in-app URL is loaded by hand and true is returned, so the loading dialog can
                // be shown for these navigations too.
                view.loadUrl(url);
                showLoadingDialog();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at the start of each load so that an error on the previous page does not
                // keep the error layer up.
                isErrorPage = false;
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onReceivedError runs before onPageFinished for a failed load, so the flag is
                // already true here and the error layer stays visible; the loading dialog is
                // dismissed either way.
                if (!isErrorPage) {
                    SystemUtil.hideErrorPage(handler, rlNetError);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the loading dialog and the error layer through the handler; onPageFinished
                // that follows dismisses the dialog.
                showLoadingDialog();
                isErrorPage = true;
                SystemUtil.showErrorPage(handler, rlNetError);
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Replaces the WebView's built-in alert with a native dialog. Returning true tells
                // the WebView the alert is handled, and the page's alert() call stays blocked
                // until result.confirm() runs from the OK button.
                new AlertDialog.Builder(ShowHtml.this)
                        .setTitle("提示：")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).create().show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty or null title falls back to a fixed default text in the bar.
                if (SystemUtil.isNull(title)) {
                    tvTitle.setText("车鉴定");
                } else {
                    tvTitle.setText(title);
                }
                // The raw title is appended even when it is null or empty; onClick indexes this
                // list from its end.
                list_title.add(title);
            }

            // These three overloads carry no @Override because they are not public WebChromeClient
            // methods; older WebView releases call them by signature, and each passes a single-Uri
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that filePathCallback will be answered
                // later, from the dialog or from onActivityResult.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });
    }

    /**
     * Pending single-Uri callback from openFileChooser; null when no chooser is waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser; null when no chooser is waiting.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are routed by request code, and each handled branch answers the pending callback
        // of its own kind and then clears it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.REQUEST_CODE_ALBUM://相册选择
                    Uri uri = intent.getData();
                    // A null Uri goes to the else branch and reaches the page as null. A non-null
                    // Uri whose text is empty only shows a toast and leaves mUploadMessage
                    // pending.
                    if (uri != null && SystemUtil.isNull(uri.toString())) {
                        Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        if (null == mUploadMessage)
                            return;
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    }
                    break;
                case RequestCode.REQUEST_CODE_CAMERA:
                    try {
                        if (!SystemUtil.isNull(picturePath)) {
                            // insertImage copies the captured file into the MediaStore image
                            // table, and the page receives the returned content Uri rather than
                            // the file path. Any exception from the insert or the parse lands in
                            // the catch below.
                            Uri photoUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), picturePath, null, null));
                            if (null == mUploadMessage)
                                return;
                            mUploadMessage.onReceiveValue(photoUri);
                            mUploadMessage = null;
                        }
                    } catch (Exception e) {
                        SystemUtil.showToastCenter(ShowHtml.this, "拍照失败，请重试");
                        if (null != mUploadMessage) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                    break;
                case RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5:
                    Uri uriFilePath = intent.getData();
                    // Same test as the album branch, but for the array callback: a null Uri is
                    // passed on as an empty array instead of null.
                    if (uriFilePath != null && SystemUtil.isNull(uriFilePath.toString())) {
                        Toast.makeText(ShowHtml.this, "请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        if (null == mUploadMessageForAndroid5)
                            return;
                        if (uriFilePath != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uriFilePath});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;
                    }
                    break;
                case RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5:
                    // Unlike the single-Uri camera branch, this returns the file Uri given to the
                    // camera as is, without adding it to the MediaStore.
                    if (!SystemUtil.isNull(picturePath)) {
                        if (null == mUploadMessageForAndroid5)
                            return;

                        if (mOutPutFileUri5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mOutPutFileUri5});
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                        mUploadMessageForAndroid5 = null;
                    }
                    break;
                default:
                    // An unknown request code drops both pending callbacks without answering them.
                    mUploadMessageForAndroid5 = null;
                    mUploadMessage = null;
            }

        } else if (resultCode == RESULT_CANCELED) { //Activity.RESULT_CANCELED 为拍照或选取照片取消
            SystemUtil.showToastCenter(ShowHtml.this, "已取消");
            //清空本次路径
            picturePath = "";
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            }
        } else {
            SystemUtil.showToastCenter(ShowHtml.this, "请重试");
            //清空本次路径
            picturePath = "";
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            }
        }

    }

    @OnClick({R.id.img_back, R.id.img_left_close, R.id.img_right_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Example: titles [A, B, C] with titleNum 1. The first back step makes it 2 and
                // shows list_title[1] = B, the next makes it 3 and shows A. After that, size 3 is
                // below titleNum 4, so the title text is left as it is.
                if (webview.canGoBack()) {
                    webview.goBack();
                    titleNum++;
                    if (list_title.size() >= titleNum) {
                        tvTitle.setText(list_title.get(list_title.size() - titleNum));
                    }

                } else {
                    // With no WebView history left, back closes the activity with a slide-out
                    // animation.
                    finish();
                    overridePendingTransition(R.anim.default_anim, R.anim.right_out);
                }
                break;


            case R.id.img_left_close:
                finish();
                break;
            case R.id.img_right_share://右边分享
                // The share button only invokes a global function in the page; it does nothing
                // unless the page defines deviceWebViewCallMenuActionWithJSON.
                webview.loadUrl("javascript:deviceWebViewCallMenuActionWithJSON()");
                break;
        }
    }


    /**
     * Posting lets WebView callbacks and other threads show the dialog on the UI thread. The null
     * check covers calls made before initData creates the dialog.
     */
    private void showLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null)
                    loading.show();
            }
        });
    }

    private void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null)
                    loading.dismiss();
            }
        });
    }


    /**
     * Stores the callback before the dialog opens, because the dialog's buttons and
     * onActivityResult answer it through this field.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        alertDialogPhoto();
    }

    /**
     * Same as openFileChooserImpl, but for the Uri-array callback.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {

        mUploadMessageForAndroid5 = uploadMsg;
        alertDialogPhotoForAndroid5();
    }


    /**
     * 选择照片、相片对话框
     */
    public void alertDialogPhoto() {
        pictureDialog = new AlertDialog.Builder(this).create();
        // The custom layout, gravity and size are applied after show(), because the AlertDialog
        // builds its own content when first shown and would replace an earlier setContentView.
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touching outside the dialog does nothing, so the only ways out are an item, the cancel
        // text or the back key, and each of these answers or hands off the pending callback.
        pictureDialog.setCanceledOnTouchOutside(false);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvCancle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tvTitle.setVisibility(View.GONE);
        tvCancle.setText("取消");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
                // dismiss() does not fire the cancel listener, so the callback is answered here
                // once, with null.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) { //返回键关闭对话框
                // Runs when the back key cancels the dialog; the page's callback gets null so the
                // input is released.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        ListView lvBase = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        lvBase.setAdapter(adapter);
        lvBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://相机
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            File file;

                            // With usable external storage, photos go to a dealerCamera folder at
                            // the storage root, created if absent. Otherwise they go to the app's
                            // private files directory. Each file is named <current millis>.jpg.
                            if (CameraUtils.isExternalStorageUseful()) { // 判断SD卡是否可用
                                //外置SD卡的应用公有目录
                                File storageDirectory =new File(Environment.getExternalStorageDirectory() +"/dealerCamera/");
                                if (!storageDirectory.exists()){
                                    storageDirectory.mkdirs();
                                }
                                file = new File(storageDirectory, System.currentTimeMillis() + ".jpg");
                            } else {
                                //存放在私有目录下
                                file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            // picturePath is recorded so onActivityResult can find the shot, and
                            // the file Uri is passed as EXTRA_OUTPUT so the camera writes the full
                            // image into it.
                            picturePath = file.getPath();
                            mOutPutFileUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                            startActivityForResult(intent, RequestCode.REQUEST_CODE_CAMERA);
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        pictureDialog.dismiss();
                        break;

                    case 1://照片
                        // The album picker returns a content Uri in the result's data, which the
                        // REQUEST_CODE_ALBUM branch passes on unchanged.
                        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(picture, RequestCode.REQUEST_CODE_ALBUM);
                        pictureDialog.dismiss();
                        break;
                }
            }
        });

    }




    /**
     * File Uri given to the camera on the Uri-array path; the REQUEST_CODE_CAMERA_FOR_ANDROID5
     * branch returns it to the page.
     */
    private Uri mOutPutFileUri5;   //android>5时拍照，照片所在路径
    /**
     * Builds the same bottom dialog as alertDialogPhoto, but answers mUploadMessageForAndroid5 and
     * uses the *_FOR_ANDROID5 request codes.
     */
    public  void alertDialogPhotoForAndroid5(){
        pictureDialog = new AlertDialog.Builder(this).create();
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        pictureDialog.setCanceledOnTouchOutside(false);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvCancle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tvTitle.setVisibility(View.GONE);
        tvCancle.setText("取消");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
                // The cancel text answers with an empty array, while the back-key listener below
                // passes null.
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
        ListView lvBase = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getApplicationContext());
        adapter.setData(photoList);
        lvBase.setAdapter(adapter);
        lvBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://相机
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            File file;

                            if (CameraUtils.isExternalStorageUseful()) { // 判断SD卡是否可用
                                //外置SD卡的应用公有目录
                                File storageDirectory =new File(Environment.getExternalStorageDirectory() +"/dealerCamera/");
                                if (!storageDirectory.exists()){
                                    storageDirectory.mkdirs();
                                }
                                file = new File(storageDirectory, System.currentTimeMillis() + ".jpg");
                            } else {
                                //存放在私有目录下
                                file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
                            }
                            picturePath = file.getPath();
                            mOutPutFileUri5 = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri5);
                            // A distinct request code sends the result to the array branch, which
                            // returns mOutPutFileUri5.
                            startActivityForResult(intent, RequestCode.REQUEST_CODE_CAMERA_FOR_ANDROID5);
                        } catch (Exception e) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请打开摄像头权限");
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        pictureDialog.dismiss();
                        break;

                    case 1://照片
                        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(picture, RequestCode.REQUEST_CODE_ALBUM_FOR_ANDROID5);
                        pictureDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handler again after the base onCreate has returned.
        ButterKnife.bind(this);
    }
}
