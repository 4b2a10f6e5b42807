/*
 * Hosts the login screen, which swaps a fast-login fragment and a normal-login fragment in one
 * container and checks for an app update at start-up. initData shows the fast fragment and asks
 * DataVolly, which holds this activity's handler, for the app version. handleMessage receives the
 * reply and picks one of two update dialogs from the isForcedUpdate field. onResume moves to
 * MainActivity whenever a stored access token is present, so the check runs each time the screen
 * returns to the front. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.brimeno.dealer.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragmentActivity;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_fast)
    TextView tvFast;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.fragment_login)
    FrameLayout fragmentLogin;
    /**
     * Created on first use and then reused, so switching tabs back and forth does not build a new
     * fragment each time.
     */
    private FastLoginFragemnt fastLoginFragemnt;
    private NormalLoginFragment normalLoginFragment;
    private FragmentManager manager;
    /**
     * Reassigned on every tab click, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;
    private DataVolly dv;
    private String pageName = "LoginActivity";
    /**
     * Holds the last result passed to the handler; each new message overwrites it.
     */
    private ResultObject ro;
    private String loginResoure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Created during field initialisation on the UI thread, so it uses that thread's looper and
     * can show dialogs directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any failure while reading the reply, such as a cast that meets data of an unexpected
            // shape, is caught and printed instead of crashing the activity.
            try {
                ro = (ResultObject) msg.obj;
                // result of the app version check
                if (msg.what == MessageDefine.VERSIONUPDATE && ro.isSuccess()) {
                    // This point is reached only when isSuccess holds. isService then chooses
                    // between reading the version data and reporting the result through
                    // SystemUtil.BusinessError.
                    if (ro.isService()) {
                        if ("200".equals(ro.getInfo().getSuccess())) {
                            Map map = (Map) ro.getData();
                            // An empty data map carries no version info, so no dialog is shown.
                            if (map.size() > 0) {
                                String version = (String) map.get("version");
                                String isForcedUpdate = (String) map.get("isForcedUpdate");
                                String subTitle = (String) map.get("subTitle");
                                String title = (String) map.get("title");
                                String url = (String) map.get("appUrl");
                                // With an empty URL, no dialog is shown in any mode, because every
                                // upgrade button opens this URL.
                                if(SystemUtil.isNull(url)){
                                    return;
                                }
                                // Mode "1" offers upgrade or close. Mode "2" shows the
                                // upgrade-only dialog. Mode "3" offers upgrade or skip, unless
                                // this version was skipped before. Any other value shows nothing.
                                if ("1".equals(isForcedUpdate)) {
                                    alertDialogVersionChooseorSkip(title, subTitle, url, isForcedUpdate, version);
                                } else if ("2".equals(isForcedUpdate)) {
                                    alertDialogVersionMust(title, subTitle, url);
                                } else if ("3".equals(isForcedUpdate)) {
                                    // The skip button in alertDialogVersionChooseorSkip writes the
                                    // skipped version to VERSIONSKIP. For example, a stored "2.1"
                                    // with a server version of "2.1" suppresses the dialog, while
                                    // a server version of "2.2" shows it again.
                                    Map<String, ?> skipMap = SharedPreferencesUtil.readSharedPreferences("VERSIONSKIP", getApplicationContext());
                                    String saveVersion = "";
                                    if (skipMap.size() > 0) {
                                        saveVersion = (String) skipMap.get("saveVersion");
                                    }
                                    if (!saveVersion.equals(version)) {
                                        alertDialogVersionChooseorSkip(title, subTitle, url, isForcedUpdate, version);
                                    }
                                }
                            }
                        }
                    } else {
                        SystemUtil.BusinessError(getApplicationContext(), ro);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_login);
        // Must come after setContentView, because the binding looks up the ids in the window's
        // decor view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // The handler passed here receives the version reply, so dv must exist before
        // appUpgradesVersion is called below.
        dv = new DataVolly(getApplicationContext(), handler);
        fastLoginFragemnt = new FastLoginFragemnt();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Tagged "fastlogin" so that onClick can tell the fast form is already attached. The first
        // fragment is added here; later switches use replace.
        transaction.add(R.id.fragment_login, fastLoginFragemnt, "fastlogin");
        transaction.commit();
        dv.appUpgradesVersion();
    }

    @OnClick({R.id.tv_fast, R.id.tv_normal})
    public void onClick(View view) {
        transaction = manager.beginTransaction();
        // Each case first asks the manager whether its tagged fragment is attached. If it is, a
        // repeated tap returns without recolouring or replacing anything.
        switch (view.getId()) {
            case R.id.tv_fast:
                if (manager.findFragmentByTag("fastlogin") != null) {
                    return;
                }
                // The selected tab turns appred and the other black999, so the colours match the
                // fragment in the container.
                tvFast.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
                tvNormal.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black999));
                if (fastLoginFragemnt == null) {
                    fastLoginFragemnt = new FastLoginFragemnt();
                }
                // replace removes whatever fragment fills the container, so only one login form is
                // attached at a time.
                transaction.replace(R.id.fragment_login, fastLoginFragemnt, "fastlogin");
                break;
            case R.id.tv_normal:
                if (manager.findFragmentByTag("normallogin") != null) {
                    return;
                }
                tvNormal.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
                tvFast.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black999));
                if (normalLoginFragment == null) {
                    normalLoginFragment = new NormalLoginFragment();
                }
                transaction.replace(R.id.fragment_login, normalLoginFragment, "normallogin");
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty stored access token sends the user straight to MainActivity. This runs on
        // every resume, not only the first.
        if (!SystemUtil.isNull(SharedPreferencesUtil.getOauth(getApplicationContext()).getAccess_token())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Called after finish() so the exit uses bottom_out rather than the default
            // transition.
            overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
        }
        // onPageStart and onPageEnd use the same pageName, so the two calls pair up for this
        // screen.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);                      //统计页面
        MobclickAgent.onPause(getApplicationContext());

    }

    /**
     * 强制升级
     *
     * @param title
     * @param subTitle
     * @param appUrl
     */
    private void alertDialogVersionMust(String title, String subTitle, final String appUrl) {
        // Shows the upgrade-only dialog. Back and outside taps cannot dismiss it, so the only way
        // out is its single button, which opens appUrl and then dismisses the dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is 85% of the screen width; for example, 1080 px gives 918 px after the int
        // cast in setLayout.
        final double windowsWidth = dm.widthPixels * 0.85;// 屏幕的宽
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Size and content are set after show(), so the custom layout replaces the dialog's own
        // content instead of being overwritten by it.
        mDialog.getWindow().setLayout((int) windowsWidth, LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(R.layout.version_must_update);
        TextView textTitle = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        TextView textMsg = (TextView) mDialog.getWindow().findViewById(R.id.tv_msg);
        Button btnNow = (Button) mDialog.getWindow().findViewById(R.id.btn_now);
        textTitle.setText(title);
        textMsg.setText(subTitle);
        btnNow.setText("立即升级");
        mDialog.getWindow().findViewById(R.id.btn_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_VIEW with the server's URL passes the download link to whatever app
                // handles that kind of link.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(appUrl));
                startActivity(intent);

                mDialog.dismiss();
            }


        });
    }

    /**
     * @param title
     * @param subTitle
     * @param isForce
     */
    private void alertDialogVersionChooseorSkip(String title, String subTitle, final String appUrl, final String isForce, final String versionCode) {
        // Shared by modes "1" and "3". Unlike alertDialogVersionMust, this dialog only blocks
        // outside taps and can still be cancelled with the back key.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final double windowsWidth = dm.widthPixels * 0.85;// 屏幕的宽
        final AlertDialog mDialog = new AlertDialog.Builder(LoginActivity.this).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.getWindow().setLayout((int) windowsWidth, LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(R.layout.version_choose_update);
        TextView textTitle = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        TextView textMsg = (TextView) mDialog.getWindow().findViewById(R.id.tv_msg);
        textTitle.setText(title);
        textMsg.setText(subTitle);
        final Button btnNow = (Button) mDialog.getWindow().findViewById(R.id.btn_now);
        final Button btnLater = (Button) mDialog.getWindow().findViewById(R.id.btn_later);
        //提示更新更新同时给用户一个选择权，以后不再提示的选项给用户，然后每次登陆检查有无新版本就判断是否强制更新，是否用户不再提示
        if ("1".equals(isForce)) {
            btnNow.setText("立即升级");
            btnLater.setText("关闭");
            mDialog.getWindow().findViewById(R.id.btn_now).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(appUrl));
                    startActivity(intent);
                    mDialog.dismiss();
                }
            });
            mDialog.getWindow().findViewById(R.id.btn_later).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the close choice under LOGINCANCLE. handleMessage does not read it,
                    // so a mode "1" dialog appears again on the next version check.
                    SharedPreferencesUtil.saveString(getApplicationContext(), "LOGINCANCLE", "cancle");
                    mDialog.dismiss();
                }
            });
        } else if ("3".equals(isForce)) {
            btnNow.setText("立即升级");
            btnLater.setText("跳过此版本");
            mDialog.getWindow().findViewById(R.id.btn_now).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(appUrl));
                    startActivity(intent);
                    mDialog.dismiss();
                }
            });
            mDialog.getWindow().findViewById(R.id.btn_later).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves versionCode as saveVersion in VERSIONSKIP, which handleMessage checks
                    // before showing a mode "3" dialog again.
                    Map map = new HashMap<>();
                    map.put("saveVersion", versionCode);
                    SharedPreferencesUtil.writeSharedprefence("VERSIONSKIP", map, getApplicationContext());
                    mDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity with no exit animation. super.onKeyDown still runs
            // afterwards, and its result is returned.
            finish();
            overridePendingTransition(0, 0);

        }
        return super.onKeyDown(keyCode, event);
    }
}
