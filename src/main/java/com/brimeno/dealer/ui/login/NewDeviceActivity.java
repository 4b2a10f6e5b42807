/*
 * Runs the second step of a login that the server flagged as coming from a new device: the user
 * types a code received on the phone whose tail arrives as the "mobile" extra, and pressing verify
 * sends it with the "loginId" extra through DataVolly as an "smscheck" token request. Every
 * DataVolly reply comes back through the activity's handler. A successful token reply is stored
 * and followed by a user-info request. A successful user-info reply is stored, the push alias is
 * set to loginId, and MainActivity is started before this screen finishes. The voice option
 * confirms in a dialog, then starts tvVoice's countdown and requests a code for the same mobile.
 */
package com.brimeno.dealer.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.utils.KeyboardUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.IdentifyingCodeView;
import com.brimeno.dealer.view.TimerTextView;

public class NewDeviceActivity extends BaseActivity {

    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.img_back)
    ImageView imgback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.verifyCode)
    IdentifyingCodeView verifyCode;
    @BindView(R.id.tv_newdeviceDesc)
    TextView tvNewDevicedesc;
    @BindView(R.id.tv_voice)
    TimerTextView tvVoice;
    @BindView(R.id.btn_verify)
    Button btnVerify;
    /**
     * Created in initData with the handler field, so the verify and voice requests both need
     * initData to have run first.
     */
    private DataVolly dv;
    private KeyboardView keyBoard;
    /**
     * Read from the intent extra of the same name; used both as the account for the token request
     * and as the push alias after success.
     */
    private String loginId;
    /**
     * Phone tail shown in the description and sent with the voice-code request.
     */
    private String mobile;
    /**
     * Holds the most recent reply only; each handled message overwrites it.
     */
    private ResultObject ro;


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_newdevice);
        // Binding must follow setContentView, because the required lookups search the content just
        // set and throw when a bound view is absent.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The back arrow is swapped for a close icon, whose click finishes with the bottom_out
        // animation.
        imgback.setVisibility(View.GONE);
        imgLeftClose.setVisibility(View.VISIBLE);
        tvTitle.setText("新设备验证");
        keyBoard = (KeyboardView) findViewById(R.id.keyboard_view);
        // KeyboardUtil links the custom keyboard view to verifyCode, so input comes from that
        // keyboard rather than being typed into a plain field.
        new KeyboardUtil(keyBoard, getApplicationContext(), verifyCode).showKeyboard();

    }


    @Override
    protected void initData() {
        // The handler field is set by its initializer when the activity is constructed, so it is
        // already non-null when passed here.
        dv = new DataVolly(getApplicationContext(), handler);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        loginId = intent.getStringExtra("loginId");

        tvNewDevicedesc.setText("您的账户正尝试登录一台新设备,为了您的账户安全,请输入手机尾号[" + mobile + "]收到的登录验证码。");


    }

    @Override
    protected void initEvent() {

    }


    @OnClick({R.id.img_left_close, R.id.tv_voice, R.id.btn_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_close:
                finish();
                overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
                break;
            case R.id.tv_voice:
                //语音验证
                voiceCodeDialog();
                break;
            case R.id.btn_verify:

                // Whatever verifyCode currently holds is sent, with no length check; the reply
                // arrives in the handler as what == OAUTHTOKEN.
                dv.aouthToken(loginId, verifyCode.getTextContent(), "smscheck");
                break;
        }
    }

    /**
     * 等待的时候点击获取验证码弹框提示
     */
    private void voiceCodeDialog() {
        // The dialog is shown before its window is sized and its content replaced, and the
        // findViewById calls below only find views after setContentView has installed dialog_two.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Width is 85% of getWidth(), cast down, so a value of 1080 gives 918; height wraps the
        // content.
        dialog.getWindow().setLayout((int) (getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_two);
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        title.setText("语音验证码");
        msg.setVisibility(View.VISIBLE);
        msg.setText("验证码将以电话的形式通知到您，请注意接听来电。");
        cancle.setText("取消");
        sure.setText("知道了");

        //点击知道了
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so tvVoice counts down whatever
                // the server answers.
                tvVoice.setTimes(15);
                tvVoice.start();
                // The handler has cases only for OAUTHTOKEN and GETUSERINFOMATION, so a reply with
                // any other what value passes through it without effect.
                dv.smsCode(mobile, "2", "1", "0");

                dialog.dismiss();
            }
        });
        //点击取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without starting the timer or sending a request.
                dialog.dismiss();
            }
        });
    }


    /**
     * Built with no Looper argument while the activity is constructed, so it uses the main
     * thread's looper and handleMessage can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any exception from here to the end of the switch, such as a bad cast, is caught
                // below and ignored, leaving the screen unchanged.
                ro = (ResultObject) msg.obj;
                switch(msg.what){
                    case MessageDefine.OAUTHTOKEN:
                        // Both isSuccess and isService must be true before the token is used;
                        // either being false leads to a toast.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                // The token is saved before user info is requested, and that reply
                                // arrives as what == GETUSERINFOMATION.
                                OAuthInfo oAuth = (OAuthInfo) ro.getData();
                                SharedPreferencesUtil.saveOauth(getApplicationContext(), oAuth);
                                dv.getUserInformation();
                            } else {
                                // The "new_device" error ends handling silently with no toast,
                                // while every other error shows the same message as the isSuccess
                                // failure.
                                if (ro.getoAuthException().getError().equals("new_device")) {
                                    return;
                                }
                                SystemUtil.showToastCenter(getApplicationContext(), "用户名或密码错误");
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), "用户名或密码错误");
                        }
                        break;
                    case MessageDefine.GETUSERINFOMATION:
                       if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                // The literal comes first in equals, so a null success code falls
                                // to the else branch and shows the server message.
                                if ("200".equals(info.getSuccess())) {
                                    UserInfo user = (UserInfo) ro.getData();
                                    SharedPreferencesUtil.saveUser(getApplicationContext(), user);
                                    // The alias is set with the account id from the intent, using
                                    // sequence 1.
                                    JPushInterface.setAlias(getApplicationContext(), 1, loginId);
                                    Intent intent = new Intent(NewDeviceActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
                                    // MainActivity is started before this activity finishes, so
                                    // back from the main screen does not return here.
                                    finish();

                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                               // Replies that succeed but fail isService are passed whole to
                               // SystemUtil.OauthError.
                               SystemUtil.OauthError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
               
            }
        }
    };
    }
