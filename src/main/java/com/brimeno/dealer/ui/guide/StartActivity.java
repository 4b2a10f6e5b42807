/*
 * Decides where the app opens. On first launch it marks the guide as shown and hands off to
 * GuideAppActivity. Otherwise it asks DataVolly for the splash configuration one second later and
 * handles the SPLASH reply in handler. A reply that enables an ad goes to showSplash, whose
 * full-screen dialog routes on when its three-second countdown ends, on 跳过, or on an image tap;
 * any other SPLASH reply routes at once to MainActivity or LoginActivity by the stored access
 * token. The Timer thread and the main thread share second and timer.
 */
package com.brimeno.dealer.ui.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {

    @BindView(R.id.img_start)
    ImageView imgStart;

    /**
     * Set by showSplash from the reply map: target picks what an image tap opens, urlH5 for a web
     * page at url or className for the activity named in androidClassName.
     */
    private String target;
    private String url;
    private String imageUrl;
    private String androidClassName;

    /**
     * Flags compared with "1": targetEnabled makes the ad image tappable, and needLogin sends a
     * tap made without a token to LoginActivity instead.
     */
    private String targetEnabled;
    private String needLogin;
    /**
     * Seconds left on the ad countdown, decremented once per tick on the Timer thread; showSplash
     * copies its start value into time.
     */
    private int second = 3;
    /**
     * Non-null only while the countdown runs: each stop cancels it and sets it to null, which is
     * how 跳过 and the image tap tell whether it still needs cancelling.
     */
    private Timer timer;
    private OAuthInfo oAuthInfo;

    private DataVolly dv;
    private Map<String, Object> mapData;
    private ResultObject ro;

    /**
     * Only what SPLASH is acted on. msg.obj is cast before what is checked. Any exception, such as a
     * failed cast, is printed and no routing happens.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // splash configuration response
                if (msg.what == MessageDefine.SPLASH) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            if ("200".equals(ro.getInfo().getSuccess())) {
                                mapData = (Map<String, Object>) ro.getData();
                                String adEnabled = (String) mapData.get("adEnabled");
                                imageUrl = (String) mapData.get("imageUrl");
                                // The ad is shown only when all three success checks pass and
                                // adEnabled is the string "1". A value that is not a String throws
                                // ClassCastException before this point.
                                // While the ad shows, its countdown or 跳过 routes instead.
                                if ("1".equals(adEnabled)) {
                                    showSplash();
                                    return;
                                }
                            }
                        }
                    }
                    // 判断当前应用是否登录
                    oAuthInfo = SharedPreferencesUtil.getOauth(getApplicationContext());
                    // Reached when any success check fails or adEnabled is not "1": a token that
                    // SystemUtil.isNull rejects opens MainActivity, otherwise LoginActivity, and
                    // finishing keeps back from returning here.
                    if (!SystemUtil.isNull(oAuthInfo.getAccess_token())) {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        // overridePendingTransition only takes effect right after startActivity or
                        // finish, so it sits between them.
                        overridePendingTransition(R.anim.right_in, R.anim.default_anim);
                        finish();
                    } else {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.default_anim);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The first launch shows the intro guide instead; its last page routes on by the token.
        if (SystemUtil.isNull(SharedPreferencesUtil.getString(getApplicationContext(), "GUIDESHOWN"))) {
            // The flag is written before the guide starts, so a guide left early is still not
            // shown again.
            SharedPreferencesUtil.saveString(getApplicationContext(), "GUIDESHOWN", "1");
            startActivity(new Intent(this, GuideAppActivity.class));
            finish();
            return;
        }
        // handler is shared with DataVolly and also runs the delayed request below, so the request
        // starts on the main thread.
        dv = new DataVolly(getApplicationContext(), handler);
        // The request goes out 1000 ms after initData, so the start image stays up at least that
        // long before any reply can route.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dv.getSplash();
            }
        }, 1000);
    }


    @Override
    protected void initEvent() {

    }

    /**
     * Reads the rest of the splash fields from mapData. It must only run after a SPLASH reply has
     * set mapData.
     */
    public void showSplash() {
        imageUrl = (String) mapData.get("imageUrl");
        url = (String) mapData.get("url");
        target = (String) mapData.get("target");
        androidClassName = (String) mapData.get("androidClassName");
        targetEnabled = (String) mapData.get("targetEnabled");
        needLogin = (String) mapData.get("needLogin");
        AlertDialog dialog = new AlertDialog.Builder(StartActivity.this).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        // show() comes before the layout and content calls because an AlertDialog installs its own
        // content when first shown, which would overwrite activity_splash if it were set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.AnimDefault);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setContentView(R.layout.activity_splash);
        final ImageView img_splash = (ImageView) dialog.getWindow().findViewById(R.id.img_splash);
        Button btnSkip = (Button) dialog.getWindow().findViewById(R.id.btn_skip);
        // Moves countdown ticks from the Timer thread onto the main thread, where the button text
        // may change; what 100 carries the remaining seconds in obj, so 2 shows as "2 跳过".
        Handler timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    int second = (int) msg.obj;
                    btnSkip.setText(second + " 跳过");
                }
            }
        };
        // The start image shows while the ad loads and stays if the load fails, so a bad imageUrl
        // still fills the dialog.
        Glide.with(getApplication()).load(imageUrl).placeholder(R.mipmap.img_start).error(R.mipmap.img_start).into(img_splash);
        // time keeps the start value, 3; since second only decreases after this, the check below
        // passes on every tick.
        final int time = second;
        timer = new Timer();
        // The ticks at 0, 1, 2 and 3 s send 3, 2, 1 and 0. On the tick that sends 0, the timer
        // stops and 跳过 is clicked on the main thread: it routes, closes the dialog and finishes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time >= second) {
                    Message msg = new Message();
                    msg.obj = second;
                    msg.what = 100;
                    timerHandler.sendMessage(msg);
                }
                if (second <= 0) {
                    // Cancelling from inside run stops later ticks while this one finishes, so
                    // second still drops to -1.
                    timer.cancel();
                    timer = null;
                    // The click is posted to timerHandler because the listener touches views and
                    // starts activities, which must happen on the main thread.
                    timerHandler.post(btnSkip::performClick);
                }
                second--;
            }
        }, 0, 1000);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer may already be gone, stopped by its last tick or by an image tap, so
                // it is cancelled only when still set.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                oAuthInfo = SharedPreferencesUtil.getOauth(getApplicationContext());
                if (SystemUtil.isNull(oAuthInfo.getAccess_token())) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    StartActivity.this.startActivity(intent);
                }
                dialog.dismiss();
                StartActivity.this.finish();
                overridePendingTransition(R.anim.default_anim, R.anim.default_anim);
            }
        });

        img_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With targetEnabled other than "1", a tap does nothing and the countdown keeps
                // running.
                if ("1".equals(targetEnabled)) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // The target opens over the screen that 跳过 routes to.
                    btnSkip.performClick();

                    oAuthInfo = SharedPreferencesUtil.getOauth(getApplicationContext());
                    // A target that needs login, tapped without a token, opens LoginActivity
                    // instead, after FROM is saved as SPLASH and the whole map under SPLASHMAP in
                    // shared preferences.
                    if ("1".equals(needLogin) && SystemUtil.isNull(oAuthInfo.getAccess_token())) {
                        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                        SharedPreferencesUtil.saveString(getApplicationContext(), "FROM", "SPLASH");
                        SharedPreferencesUtil.writeSharedprefence("SPLASHMAP", mapData, getApplicationContext());
                        startActivity(intent);
                    } else {
                        // urlH5 opens ShowHtml on url with barHidden and barStyle both "0"; a
                        // target other than urlH5 or className opens nothing beyond the 跳过 route.
                        if ("urlH5".equals(target)) {
                            Intent intent = new Intent(StartActivity.this, ShowHtml.class);
                            intent.putExtra("barHidden", "0");
                            intent.putExtra("barStyle", "0");
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else if ("className".equals(target)) {
                            Intent intent = new Intent();
                            // androidClassName must name an activity in the app's own package;
                            // only a name containing RechargeNextActivty also gets the whole map,
                            // which must be Serializable at runtime or the cast throws.
                            intent.setClassName("com.brimeno.dealer", androidClassName);
                            if (androidClassName.contains("RechargeNextActivty")) {
                                intent.putExtra("mapData", (Serializable) mapData);
                            }
                            startActivity(intent);
                        }
                    }
                    // 跳过 above has already closed the dialog and finished the activity.
                    dialog.dismiss();
                }
            }
        });
    }
}
