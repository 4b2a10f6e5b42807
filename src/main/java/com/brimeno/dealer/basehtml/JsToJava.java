/*
 * Bridges script in a WebView to native Android actions. Each @JavascriptInterface method parses a
 * JSON string from page script with fastjson and turns it into an action: starting an activity,
 * switching fragments, dialing, sharing, logging out, or sending script back into the page. Bridge
 * calls arrive off the UI thread, so most UI work is posted to the handler given to the
 * constructor. The pull-refresh setup methods pass the page's script text through handlerRefresh
 * into refreshMethod and loadMethod, and the XRefreshView listener installed there runs that
 * script when the user pulls. Sharing works in two steps: invite stores mCallbackUrl, and
 * OneKeyShareCallBack later sends a GET request to it and shows the server's message as a toast.
 */
package com.brimeno.dealer.basehtml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.dataBase.DBManager;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.AccountFragment;
import com.brimeno.dealer.ui.HomeFragment;
import com.brimeno.dealer.ui.ReportFragment;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.utils.ParamUtils;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Js与Java的交互接口类
 */
public class JsToJava {
    /**
     * Several methods cast this to Activity or FragmentActivity, so it must be a FragmentActivity
     * for page transitions, fragment switching and similar calls to work.
     */
    private Context context;
    /**
     * Rebuilt on every initFragment call, so one transaction holds all hide, remove, add and show
     * steps of a single switch.
     */
    private FragmentTransaction transaction;
    // Handler类的引用
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    // WebView类的引用
    private WebView webView;
    /*上下拉刷新需要用到的控件*/
    private XRefreshView xRefreshView;
    // 网络请求类的引用
    private DataVolly dv;
    // Fragment的管理类对象
    private FragmentManager mManager;
    /**
     * The three fragment fields are reloaded by tag on each initFragment call. A null value means
     * the fragment is absent or was removed earlier in the same transaction.
     */
    private HomeFragment homeFragment;
    private ReportFragment reportFragment;
    private AccountFragment accountFragment;
    /*记录WebView下拉刷新与上拉加载回调时使用的成员变量*/
    private String refreshMethod;
    /**
     * Script text run in the page on pull-up load-more; refreshMethod plays the same role for
     * pull-down refresh.
     */
    private String loadMethod;
    /**
     * Static, so it is shared by every bridge instance. This class only reads it, passing it to
     * restoreLastRefreshTime.
     */
    public static long lastRefreshTime;
    /**
     * Replaced on each completed share before being queued.
     */
    private StringRequest request;
    /**
     * Created lazily on the first completed share and reused after that.
     */
    private RequestQueue requestQueue;
    /**
     * Written by invite and read later by OneKeyShareCallBack. Because it is a single field, the
     * most recent invite decides where every pending callback request goes.
     */
    private String mCallbackUrl;
    private AlertDialog.Builder mDialog;

    /**
     * This constructor leaves xRefreshView null, so the refresh bridge methods need the
     * four-argument constructor. The given handler replaces the field's default Handler, so posted
     * work runs on that handler's looper.
     */
    public JsToJava(Context context, Handler handler, WebView webView) {
        this.context = context;
        this.handler = handler;
        this.webView = webView;
        dv = new DataVolly(context, handler);
    }

    /**
     * Use this form when the page drives pull-down refresh or pull-up load-more through the
     * XRefreshView.
     */
    public JsToJava(Context context, Handler handler, WebView webView, XRefreshView xRefreshView) {
        this.context = context;
        this.handler = handler;
        this.webView = webView;
        this.xRefreshView = xRefreshView;
        dv = new DataVolly(context, handler);
    }

    /**
     * WebView push操作&present操作的JS接口方法
     *
     * @param json 要解析的JSON字符串
     */
    @JavascriptInterface
    public void deviceWebViewLoadWebResourceWithJSON(String json) {
        //解析json
        JSONObject object = JSON.parseObject(json);
        // Each value is cast to String, so a number or object in these keys throws
        // ClassCastException on the bridge thread.
        final String title = (String) object.get("title");
        final String url = (String) object.get("url");
        final String barStyle = (String) object.get("barStyle");
        final String barHidden = (String) object.get("barHidden");

        //使用Handler解决子线程更新UI的问题
        final Intent intent = new Intent();
        // Starting the activity and overriding the transition are posted, so they run on the
        // handler's thread rather than the bridge thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                intent.setClass(context, ShowHtml.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("barStyle", barStyle);
                intent.putExtra("barHidden", barHidden);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.default_anim);
            }
        });
    }

    /**
     * 首页跳转到native页面的JS接口
     *
     * @param json String类型的JSON数据
     */
    @JavascriptInterface
    public void deviceWebViewLoadAppResourceWithJSON(String json) {
        JSONObject object = JSON.parseObject(json);
        final String title = (String) object.get("title");
        final String url = (String) object.get("url");
        String barStyle = (String) object.get("barStyle");
        String barHidden = (String) object.get("barHidden");
        String annunciate = "";
        String minMoney = "";
        String minMoneyMsg = "";
        // Read only by the recharge branch; other targets ignore it.
        final JSONObject addition = (JSONObject) object.get("addition");

        Intent intent = new Intent();
        // url selects the target. A null url makes the String switch throw NullPointerException.
        switch (url) {
            // The recharge target needs addition. Without it the method returns and nothing opens.
            case "充值":
                if (addition == null) return;
                annunciate = addition.getString("annunciate");
                // The three values are copied into a map, and RechargeNextActivty receives them
                // under the single extra "mapData".
                minMoney = addition.getString("minMoney");
                minMoneyMsg = addition.getString("minMoneyMsg");

                intent.setClass(context, RechargeNextActivty.class);
                Map<String, String> map = new HashMap<>();
                map.put("annunciate", annunciate);
                map.put("minMoney", minMoney);
                map.put("minMoneyMsg", minMoneyMsg);
                // The cast picks the putExtra(String, Serializable) overload, so the map travels
                // as one object.
                intent.putExtra("mapData", (Serializable) map);
                context.startActivity(intent);
                break;
            default:
                // Any other url opens ShowHtml like the push method does, but here it starts on
                // the calling thread instead of being posted.
                intent.setClass(context, ShowHtml.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("barStyle", barStyle);
                intent.putExtra("barHidden", barHidden);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.default_anim);
                break;
        }


    }

    /**
     * 跳转指定的"跳转并消除"页面(native实现)或者"返回拨"页面(native实现)的JS接口方法
     *
     * @param json json String
     */
    @JavascriptInterface
    public void deviceWebViewMakePromiseWithJSON(String json) {
        JSONObject object = JSON.parseObject(json);

        final String url = (String) object.get("url");
        String opportunity = (String) object.get("opportunity");
        final String method = (String) object.get("method");//跳转后的回调
        DBManager mgr = new DBManager(context);
        // Holds every url that has been seen before, so the page can tell a first visit from a
        // repeat.
        List<String> listUrl = mgr.queryUrl();

        //根据数据库中的跳转记录控制回调方法的参数
        if (listUrl.contains(url)) {//此时已经有跳转记录
            loadOnMainThread("javascript:" + method.replace("()", "('0')"));
        } else {//此时没有跳转记录，记录下来
            loadOnMainThread("javascript:" + method.replace("()", "('1')"));
            // The url is recorded only on its first visit, so the list never gets a duplicate
            // entry.
            mgr.addUrl(url);
        }
        // Closed only after both the lookup and the insert are done.
        mgr.closeDB();
    }

    // 返回上一页面或多页面的JS接口方法(native实现)
    @JavascriptInterface
    public void deviceWebViewCallReturnActionWithJSON(String json) {
        JSONObject object = JSON.parseObject(json);
        String style = object.getString("style");
        String pageOffset = object.getString("pageOffset");
        String completionBlock = object.getString("completionBlock");
        // An offset of "0" lets exit use the style. Any other non-empty value is parsed with
        // Integer.valueOf, which throws NumberFormatException on text that is not a number.
        if ("0".equals(pageOffset)) {
            HTMLExitApplication.getInstance().exit(style);
        } else if (!SystemUtil.isNull(pageOffset)) {
            HTMLExitApplication.getInstance().exit(Integer.valueOf(pageOffset));
        }

        if (!SystemUtil.isNull(completionBlock)) {
            // The string is loaded exactly as given, so it must carry its own "javascript:"
            // prefix, unlike the scripts built elsewhere in this class.
            loadOnMainThread(completionBlock);
        }

    }

    // The bridge runs on the WebView's own thread; loadUrl is taken on the main thread only.
    private void loadOnMainThread(final String script) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    // UMeng统计事件的接口方法
    @JavascriptInterface
    public void deviceWebViewCallUMengStatisticsWithEvent(String json) {
        /*事件ID为空时不统计*/
        if (!SystemUtil.isNull(json)) {
            // The whole argument is used as the event ID; it is not parsed as JSON.
            MobclickAgent.onEvent(context, json);
        }
    }

    /**
     * Fragment切换的接口方法(homeFragment,reportFragment,accountFragment)
     *
     * @param title          Fragment的标识
     * @param removeExisting 是否删除要显示的Fragment,true为删除,false为不删除
     * @param removeAll      是否删除全部Fragment,true为删除,false为不删除
     */
    @JavascriptInterface
    public void initFragment(String title, boolean removeExisting, boolean removeAll) {
        //获取Fragment的管理类对象与Transaction
        mManager = ((FragmentActivity) context).getSupportFragmentManager();
        // A single transaction is committed at the end, so the hide, remove, add and show steps
        // apply together.
        transaction = mManager.beginTransaction();
        //按tag查找已经存在的Fragment
        homeFragment = (HomeFragment) mManager.findFragmentByTag("homeFragment");
        reportFragment = (ReportFragment) mManager.findFragmentByTag("reportFragment");
        accountFragment = (AccountFragment) mManager.findFragmentByTag("accountFragment");

        //全部删除时
        if (removeAll) {
            // Nulling each field makes showFragment add a fresh instance instead of showing the
            // removed one.
            if (homeFragment != null) {
                transaction.remove(homeFragment);
                homeFragment = null;
            }
            if (reportFragment != null) {
                transaction.remove(reportFragment);
                reportFragment = null;
            }
            if (accountFragment != null) {
                transaction.remove(accountFragment);
                accountFragment = null;
            }
        }
        //把已经存在的Fragment隐藏
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (reportFragment != null) {
            transaction.hide(reportFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        //显示一个Fragment
        showFragment(title, transaction, removeExisting);
        // Allowing state loss lets the switch commit even after the activity has saved its state,
        // at the cost of possibly losing the change on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Example: for "reportFragment" with removeExisting true, an existing ReportFragment is
     * removed and a new one is added. With false, the hidden one is shown again. An unknown title
     * leaves every fragment hidden, and a null title throws NullPointerException.
     */
    private void showFragment(String title, FragmentTransaction transaction, boolean removeExisting) {
        switch (title) {
            case "homeFragment":
                if (removeExisting) {
                    if (homeFragment != null) {
                        transaction.remove(homeFragment);
                        homeFragment = null;
                    }
                }
                if (homeFragment == null) {
                    // The tag must match the names initFragment searches for, or the next call
                    // will not find this fragment and will add a duplicate.
                    transaction.add(R.id.fragment, new HomeFragment(), "homeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case "reportFragment":
                if (removeExisting) {
                    if (reportFragment != null) {
                        transaction.remove(reportFragment);
                        reportFragment = null;
                    }
                }
                if (reportFragment == null) {
                    transaction.add(R.id.fragment, new ReportFragment(), "reportFragment");
                } else {
                    transaction.show(reportFragment);
                }
                break;
            case "accountFragment":
                if (removeExisting) {
                    if (accountFragment != null) {
                        transaction.remove(accountFragment);
                        accountFragment = null;
                    }
                }
                if (accountFragment == null) {
                    transaction.add(R.id.fragment, new AccountFragment(), "accountFragment");
                } else {
                    transaction.show(accountFragment);
                }
                break;
        }
    }

    /**
     * 拨打电话的JS接口方法
     *
     * @param number 电话号码
     */
    @JavascriptInterface
    public void deviceWebViewMakePhoneCallWithNumber(final String number) {
        /*使用Handler解决子线程更新UI的问题*/
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent();
                // ACTION_CALL places the call at once without opening the dialer, which Android
                // allows only with the CALL_PHONE permission.
                it.setAction(Intent.ACTION_CALL);
                it.setData(Uri.parse("tel:" + number));
                context.startActivity(it);
            }
        });
    }

    /**
     * 分享功能的JS接口方法
     *
     * @param json String类型的json字符串
     */
    @JavascriptInterface
    public void deviceWebViewCallMenuActionWithJSON(final String json) {
        // The JSON must nest shareInfo, then link, then callBackParam. A missing level throws
        // NullPointerException before the share sheet opens.
        JSONObject object = JSON.parseObject(json);
        JSONObject shareInfo = (JSONObject) object.get("shareInfo");
        String title = shareInfo.getString("title");
        String desc = shareInfo.getString("desc");
        String imgUrl = shareInfo.getString("imgUrl");
        JSONObject link = (JSONObject) shareInfo.get("link");
        String WechatFriendsLink = link.getString("WechatFriendsLink");
        String WechatMomentsLink = link.getString("WechatMomentsLink");
        String shortLink = link.getString("shortLink");
        // callbackUrl is read from shareInfo, while reportId comes from link.callBackParam.
        String callbackUrl = shareInfo.getString("callbackUrl");
        JSONObject callBackParam = link.getJSONObject("callBackParam");
        String reportId = callBackParam.getString("reportId");

        invite(title, desc, imgUrl, WechatFriendsLink, WechatMomentsLink, shortLink, callbackUrl, reportId);
    }

    /**
     * 注销的JS接口方法
     */
    @JavascriptInterface
    public void deviceWebViewCallLogoutActionWithJSON() {
        // Every activity is closed before the login screen starts; the stored OAUTH, USERINFO and
        // USERACCOUNT preferences are then cleared.
        DealerApplication.getInstance().finishAllActivities();
        context.startActivity(new Intent(context, LoginActivity.class));
        /*清空shared*/
        SharedPreferencesUtil.clearShared(context, "OAUTH");
        SharedPreferencesUtil.clearShared(context, "USERINFO");
        SharedPreferencesUtil.clearShared(context, "USERACCOUNT");

    }

    /*下拉刷新与上拉加载的JS接口方法列表*/
    @JavascriptInterface
    public void deviceWebViewEndRefreshing() {
        // Both are stopped, so whichever of load-more or refresh the page started is ended.
        RefreshUtil.stopLoadMore(handler, xRefreshView);
        RefreshUtil.stopRefresh(handler, xRefreshView);
    }

    @JavascriptInterface
    public void deviceWebViewAddPullDownRefreshControlWithAction(final String method) {
        // Empty or null script text leaves the refresh control off.
        if (!SystemUtil.isNull(method)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    xRefreshView.setPullRefreshEnable(true);
                    xRefreshView.setPinnedTime(1000);
                    xRefreshView.setMoveForHorizontal(true);

                    xRefreshView.setAutoRefresh(true);
                    // Set here and also by handlerRefresh when it handles the message below.
                    refreshMethod = method;
                    //将要刷新时所调用的method传给handler
                    Message msg = new Message();
                    msg.what = MessageDefine.H5REFRESH;
                    msg.obj = method;
                    // handlerRefresh stores the script and installs the listener that runs it on a
                    // pull-down.
                    handlerRefresh.sendMessage(msg);
                }
            });
        }

    }

    @JavascriptInterface
    public void deviceWebViewAddPullUpLoadMoreControlWithAction(final String method) {
        if (!SystemUtil.isNull(method)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    xRefreshView.setPullLoadEnable(true);
                    xRefreshView.setPinnedTime(1000);
                    xRefreshView.setMoveForHorizontal(true);

                    xRefreshView.setAutoLoadMore(true);
                    // Restores the refresh time from the static field shared by all instances.
                    xRefreshView.restoreLastRefreshTime(lastRefreshTime);
                    //将要加载时所调用的method传给handler
                    Message msg = new Message();
                    msg.what = MessageDefine.H5LOADMORE;
                    msg.obj = method;
                    handlerRefresh.sendMessage(msg);
                }
            });
        }
    }

    // H5REFRESH为下拉刷新的方法, H5LOADMORE为上拉加载的方法
    Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageDefine.H5REFRESH: {
                    refreshMethod = (String) msg.obj;
                    break;
                }
                case MessageDefine.H5LOADMORE: {
                    loadMethod = (String) msg.obj;
                    break;
                }
            }
            xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
                @Override
                public void onHeaderMove(double headerMovePercent, int offsetY) {

                }

                @Override
                public void onRefresh() {

                }

                @Override
                public void onRelease(float direction) {

                }

                @Override
                public void onRefresh(boolean isPullDown) {
                    // Example: a refreshMethod of "reload()" loads "javascript:reload()". The
                    // empty onRefresh() overload does nothing.
                    if (!SystemUtil.isNull(refreshMethod)) {
                        webView.loadUrl("javascript:" + refreshMethod);
                    }
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    if (!SystemUtil.isNull(loadMethod)) {
                        webView.loadUrl("javascript:" + loadMethod);
                    }
                }

            });
        }
    };

    // 弹出分享界面，分享成功后请求回调地址
    @JavascriptInterface
    public void invite(final String title, final String desc, String imgUrl, final String WechatFriendsLink, final String WechatMomentsLink, final String shortLink, String callbackUrl, String reportId) {

        OnekeyShare oks = new OnekeyShare();
        // A missing WeChat link hides that platform from the sheet, so the user cannot share
        // without a link.
        if (SystemUtil.isNull(WechatFriendsLink)) {
            oks.addHiddenPlatform(Wechat.NAME);
        }
        if (SystemUtil.isNull(WechatMomentsLink)) {
            oks.addHiddenPlatform(WechatMoments.NAME);
        }

        // The copy-link entry appears only when there is a shortLink, and tapping it puts that
        // link on the clipboard.
        if (!SystemUtil.isNull(shortLink)) {
            oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_copy),
                    "复制链接", new View.OnClickListener() {
                        public void onClick(View v) {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            /*为剪切板写入文本信息 */
                            cm.setPrimaryClip(ClipData.newPlainText("copy", shortLink));
                            SystemUtil.showToastCenter(context, "已成功复制到剪切板");
                        }
                    });
        }
        if (!SystemUtil.isNull(callbackUrl)) {

            // 构建请求的完整URL
            mCallbackUrl = ParamUtils.getUrl(context, callbackUrl, reportId, "");
            oks.setCallback(new OneKeyShareCallBack());
        }


        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(desc);
        oks.setImageUrl(imgUrl);//网络图片的url
        oks.setSilent(false);

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(WechatFriendsLink);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("Wechat")) {
                    paramsToShare.setUrl(WechatFriendsLink);
                } else if (platform.getName().equals("WechatMoments")) {

                    paramsToShare.setUrl(WechatMomentsLink);

                }
            }
        });

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Reacts only to successful shares; errors and cancels do nothing.
     */
    public class OneKeyShareCallBack implements PlatformActionListener {

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> errorMap) {

            //通信请求
            request = new StringRequest(Request.Method.GET, mCallbackUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The server is expected to send info.response_code. "200" shows
                            // data.showMsg, and any other code shows info.response_message. An
                            // empty body shows nothing.
                            if (!SystemUtil.isNull(response)) {
                                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                                JSONObject info = jsonObject.getJSONObject("info");
                                String responseCode = info.getString("response_code");
                                String response_message = info.getString("response_message");
                                if ("200".equals(responseCode)) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    SystemUtil.showToastCenter(context, data.getString("showMsg"));
                                } else {
                                    SystemUtil.showToastCenter(context, response_message);
                                }
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts both show this one fixed message.
                    SystemUtil.showToastCenter(context, "请求失败或服务器未及时响应");
                }
            });
            //把请求加入队列
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            requestQueue.add(request);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int action) {

        }
    }
}
