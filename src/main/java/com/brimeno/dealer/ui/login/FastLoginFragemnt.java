/*
 * Runs a login screen where the user signs in with a phone number and a code sent by text or voice
 * call. Taps on the two timer views ask DataVolly for a code, and the login button asks it for an
 * OAuth token. Each DataVolly reply comes back through the shared handler, which switches on the
 * message id. A successful token reply triggers a user-info request, and that reply saves the user
 * and opens the next screen. When a code request answers "2013", the user must first pass a
 * picture-code check, and the code is then requested again with the last argument set to "1".
 */
package com.brimeno.dealer.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.MyProgressDialog;
import com.brimeno.dealer.view.NoUnderlineSpan;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields written by the handler, the text watchers and the click handlers are shared state, so the
 * last writer wins: for example, smsType is set locally before a request and then replaced by the
 * server's value when the reply arrives.
 */
public class FastLoginFragemnt extends BaseFragment implements View.OnFocusChangeListener {

    @BindView(R.id.et_number)
    ClearEditText etNumber;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_loign)
    Button btnLoign;
    @BindView(R.id.tv_timer)
    TimerTextView tvTimer;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_voiceTimer)
    TimerTextView tvVoiceTimer;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.rl_getVoiceCode)
    RelativeLayout rlGetVoiceCode;

    private SpannableString spannableString;
    private DataVolly dv;
    private ResultObject ro;
    /**
     * Passed as the third argument of every smsCode request; nothing in this class changes it from
     * "1".
     */
    private String sendType = "1";
    private String mobile;
    /**
     * Set only when an SMSCODE reply carries success "200"; the code-field watcher compares it
     * with what the user types.
     */
    private String smsCode;
    private String mySMSCode;
    /**
     * Set to "1" on the text-timer path and "2" on the voice path before each request, then
     * replaced with the smsType from the reply map; showPicCodeDialog uses that value to choose
     * which timer to restart.
     */
    private String smsType;
    private MyProgressDialog loading;
    private Map<String, Object> mapData;
    private int seconds;

    /**
     * Every DataVolly reply arrives here with a ResultObject in msg.obj. The progress dialog is
     * dismissed after each message, including the token reply, so the spinner is already gone
     * while user info is still loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                Info info;
                switch (msg.what) {
                    case MessageDefine.OAUTHTOKEN:
                        // A token counts only when the request succeeded and the service flag is
                        // set; anything else shows a wrong-credentials toast.
                        if (ro.isSuccess() && ro.isService()) {
                            OAuthInfo oauthInfo = (OAuthInfo) ro.getData();
                            SharedPreferencesUtil.saveOauth(getActivity(), oauthInfo);
                            // The login chain continues here, and its result comes back as
                            // GETUSERINFOMATION.
                            dv.getUserInformation();
                        } else {
                            SystemUtil.showToastCenter(getActivity(), "用户名或密码错误");
                        }
                        break;
                    case MessageDefine.SMSCODE:
                        if (ro.isSuccess()) {
                            info = ro.getInfo();
                            mapData = (Map<String, Object>) ro.getData();
                            // The server's smsType is kept even when the code is not issued, so
                            // the picture-code dialog can restart the matching timer.
                            smsType = String.valueOf(mapData.get("smsType"));
                            // "200" stores the issued code for the watcher check, and "2013" asks
                            // for a picture code first; the server message is shown as a toast in
                            // every successful reply.
                            if ("200".equals(info.getSuccess())) {
                                smsCode = String.valueOf(mapData.get("smsCode"));
                            } else if ("2013".equals(info.getSuccess())) {
                                showPicCodeDialog(smsType);
                            }
                            SystemUtil.showToastCenter(getActivity(), info.getMessage());
                        }
                        break;

                    case MessageDefine.GETUSERINFOMATION:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    UserInfo userInfo = (UserInfo) ro.getData();
                                    SharedPreferencesUtil.saveUser(getActivity(), userInfo);
                                    // The push alias is the raw number-field text, so spaces the
                                    // user typed are not stripped here.
                                    JPushInterface.setAlias(getActivity(), 1, etNumber.getText().toString());
                                    // Login was started from the splash screen: continue to the target stored there
                                    if ("SPLASH".equals(SharedPreferencesUtil.getString(getActivity(), "FROM"))) {
                                        // The splash screen stored the destination as url, target
                                        // and androidClassName entries in this map.
                                        Map map = SharedPreferencesUtil.readSharedPreferences("SPLASHMAP", getActivity());
                                        String url = (String) map.get("url");
                                        String target = (String) map.get("target");
                                        String className = (String) map.get("androidClassName");
                                        // Both markers are cleared before navigating, so a later
                                        // login does not route to the same splash target again.
                                        SharedPreferencesUtil.saveString(getActivity(), "FROM", "");
                                        SharedPreferencesUtil.writeSharedprefence("SPLASHMAP", new HashMap<>(), getActivity());
                                        if ("urlH5".equals(target)) {
                                            Intent intent = new Intent(getActivity(), ShowHtml.class);
                                            intent.putExtra("barHidden", "10");
                                            intent.putExtra("barStyle", "0");
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        } else if ("className".equals(target)) {
                                            Intent intent = new Intent();
                                            // The class name is resolved inside the app package;
                                            // only RechargeNextActivty also receives the whole
                                            // splash map as its "mapData" extra.
                                            intent.setClassName("com.brimeno.dealer", className);
                                            if (className.contains("RechargeNextActivty")) {
                                                intent.putExtra("mapData", (Serializable) map);
                                            }
                                            startActivity(intent);
                                        } else {
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                        }
                                        // The hosting activity is finished on every splash branch,
                                        // so Back does not return to login.
                                        getActivity().finish();
                                    } else {
                                        startActivity(new Intent(getActivity(), MainActivity.class));
                                        getActivity().finish();
                                    }
                                }
                            } else {
                                //完善授权
                                SystemUtil.OauthError(getActivity(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                        }
                        break;
                    default:
                        break;
                }

                MyProgressDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissDialog();
                if (getActivity() != null) {
                    SystemUtil.showToastCenter(getActivity(), "发生未知错误，请稍后重试");
                }
            }
        }
    };

    @Override
    protected View loadView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout is not attached here; ButterKnife then fills
        // the @BindView fields from this view.
        View v = inflater.inflate(R.layout.fragment_fastlogin, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initView(View view) {
        spannableString = new SpannableString("未注册手机号验证后将自动为您创建账户 且代表您已同意《车鉴定服务协议》");
        // The last 9 characters are the bracketed agreement title, including both brackets; the
        // colour, click and no-underline spans all use this offset, so it must change if the
        // sentence changes.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appred)), spannableString.length() - 9, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        /**
         * 设置协议文字的点击动作
         */
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), ShowHtml.class);
                intent.putExtra("url", "https://app.dealer.example/app/exam/aboutAgreement.htm");
                intent.putExtra("barHidden", "0");
                intent.putExtra("barStyle", "10");
                startActivity(intent);
            }
        }, spannableString.length() - 9, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        /**
         * 去除链接默认的下划线
         */
        spannableString.setSpan(new NoUnderlineSpan(), spannableString.length() - 9, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The text needs LinkMovementMethod for the ClickableSpan to receive taps, and the
        // transparent highlight stops the tapped span from showing a colour flash.
        tvAgreement.setText(spannableString);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loading = new MyProgressDialog(getActivity());
        // dv delivers every reply to the handler above, so initData must run before any click
        // reaches onClick.
        dv = new DataVolly(getActivity(), handler);
        // Each timer's onCreate is paired with its onDestroy in onDestroy below.
        tvTimer.onCreate();
        tvVoiceTimer.onCreate();
        // Only the voice timer gets custom labels; the text timer keeps its defaults.
        tvVoiceTimer.setTimerDes("获取语音验证码", "请", "S后可重新获取");
    }

    @Override
    protected void initEvent() {
        etNumber.setOnFocusChangeListener(this);
        etCode.setOnFocusChangeListener(this);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon follows the raw length, while the button check below strips
                // spaces first. For example, "138 0000 0000" counts as 11 characters, and a field
                // holding only spaces counts as empty.
                if (s.length() > 0) {
                    etNumber.setClearIconVisible(true);
                } else {
                    etNumber.setClearIconVisible(false);
                }
                mobile = etNumber.getText().toString().replaceAll(" ", "");//去除中间的空格
                mySMSCode = etCode.getText().toString().replaceAll(" ", "");//去除中间的空格
                // The login button is clickable and styled only while both stripped fields are
                // non-empty; the same rule is repeated in the code-field watcher because either
                // field can change.
                if (mobile.length() > 0 && mySMSCode.length() > 0) {
                    btnLoign.setClickable(true);
                    btnLoign.setBackgroundResource(R.drawable.selector_bigbutton);
                } else {
                    btnLoign.setClickable(false);
                    btnLoign.setBackgroundResource(R.color.d9d9d9);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // s + "" turns the CharSequence into a String before spaces are removed.
                mySMSCode = s + "";
                mySMSCode = mySMSCode.replaceAll(" ", "");//去除中间的空格
                // This null guard lets the equals check below run before any code has been issued.
                if (SystemUtil.isNull(smsCode)) {
                    smsCode = "";
                }
                // isSuccess is true only when the number is valid, the raw input is exactly 4
                // characters long and the stripped input equals the issued code; with no code
                // issued, smsCode is "" and never matches 4 characters.
                if (SystemUtil.isMobileNum(etNumber.getText().toString()) && s.length() == 4 && smsCode.equals(mySMSCode)) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                if (s.length() > 0) {
                    etCode.setClearIconVisible(true);
                } else {
                    etCode.setClearIconVisible(false);
                }
                mobile = etNumber.getText().toString().replaceAll(" ", "");//去除中间的空格
                if (mobile.length() > 0 && mySMSCode.length() > 0) {
                    btnLoign.setClickable(true);
                    btnLoign.setBackgroundResource(R.drawable.selector_bigbutton);
                } else {
                    btnLoign.setClickable(false);
                    btnLoign.setBackgroundResource(R.color.d9d9d9);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.btn_loign, R.id.tv_timer, R.id.tv_voiceTimer})
    public void onClick(View view) {
        // Both values are read raw here, with spaces kept, unlike the watchers, so isMobileNum and
        // the token request see exactly what was typed.
        mobile = etNumber.getText().toString();
        mySMSCode = etCode.getText().toString();
        switch (view.getId()) {
            case R.id.btn_loign:
                // Ignores repeated taps inside the window that SystemUtil.isFastDoubleClickN(1)
                // uses, so one tap sends one request.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "kuaisuzhuce");
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(getActivity(), "手机号有误！");
                    return;
                }
                // Requests a token with the typed code as the credential and "smscode" as the
                // grant type; the reply arrives as OAUTHTOKEN.
                dv.aouthToken(mobile, mySMSCode, "smscode");
                MyProgressDialog.showDialog();
                break;

            case R.id.tv_voiceTimer:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(getActivity(), "手机号有误！");
                    return;
                }
                // While the voice countdown runs, a new request is refused; the confirmation
                // dialog starts the timer only when the user accepts.
                if (tvVoiceTimer.isRun()) {
                    SystemUtil.showToastCenter(getActivity(), "验证码正在发送，请耐心等待！");
                    return;
                }
                voiceCodeDialog();
                break;

            case R.id.tv_timer:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(getActivity(), "手机号有误！");
                    return;
                }
                if (tvTimer.isRun()) {
                    SystemUtil.showToastCenter(getActivity(), "验证码正在发送，请耐心等待！");
                    return;
                }
                // The text code uses a 60-second countdown and the voice code a 15-second one; the
                // timer starts before the request, so a failed request still blocks retries until
                // it ends.
                tvTimer.setTimes(60);
                tvTimer.start();
                smsType = "1";
                // The last argument is "0" on a normal request and "1" after the picture code has
                // been passed.
                dv.smsCode(mobile, smsType, sendType, "0");


                break;

            default:
                break;
        }
    }

    //语音验证码提示
    private void voiceCodeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The dialog width is 85% of getWidth() and its height wraps the content.
        dialog.getWindow().setLayout((int) (getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽度
        dialog.setContentView(R.layout.dialog_two);
        dialog.setCanceledOnTouchOutside(true);//是否消失
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_title.setText("语音验证码");
        tv_msg.setVisibility(View.VISIBLE);
        tv_msg.setText("验证码将以电话的形式通知到您，请注意接听来电。");
        tvCancle.setText("取消");
        tvSure.setText("知道了");
        tvSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The voice request is sent only from the confirm button; Cancel just closes the
                // dialog without starting the timer.
                tvVoiceTimer.setTimes(15);
                tvVoiceTimer.start();
                smsType = "2";
                dv.smsCode(mobile, smsType, sendType, "0");
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private boolean isSuccess = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field colours its own underline view red while focused and grey when it loses
        // focus.
        switch (v.getId()) {
            case R.id.et_code:
                if (hasFocus) {
                    viewBottom.setBackgroundResource(R.color.appred);
                } else {
                    viewBottom.setBackgroundResource(R.color.e8e8e8);
                }
                break;

            case R.id.et_number:
                if (hasFocus) {
                    viewTop.setBackgroundResource(R.color.appred);
                } else {
                    viewTop.setBackgroundResource(R.color.e8e8e8);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //图形验证码弹框
    public void showPicCodeDialog(final String type) {
        // Touches outside do not close this dialog, so it ends only through Cancel or a correct
        // code.
        final Dialog dialogPicCode = new Dialog(getActivity(), R.style.DialogStyle);
        dialogPicCode.show();
        dialogPicCode.getWindow().setLayout((int) (getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPicCode.setCanceledOnTouchOutside(false);
        dialogPicCode.getWindow().setContentView(R.layout.dialog_piccode);
        final ClearEditText etPiccode = (ClearEditText) dialogPicCode.getWindow().findViewById(R.id.et_picCode);
        final ImageView iv = (ImageView) dialogPicCode.getWindow().findViewById(R.id.img_picCode);
        TextView tvRefresh = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_refresh);
        TextView tvCancle = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_cancle);
        TextView tvFinish = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_finish);
        // PicCodeUtil generates the image, and Finish compares the input with its getCode();
        // Refresh draws a new image through the same call.
        iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPicCode.dismiss();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = PicCodeUtil.getInstance().getCode();
                // The comparison ignores spaces and case on both sides, so "aB 3c" matches "AB3C".
                code = code.replaceAll(" ", "").toUpperCase();
                if (SystemUtil.isNull(code)) {
                    SystemUtil.showToastCenter(getActivity(), "获取验证码异常,请稍后重试");
                } else {
                    if (code.equals(etPiccode.getText().toString().replaceAll(" ", "").toUpperCase())) {
                        mobile = etNumber.getText().toString().replaceAll(" ", "");
                        // type "2" restarts the voice timer and type "1" the text timer; any other
                        // type closes the dialog without sending a request.
                        if ("2".equals(type)) {
                            tvVoiceTimer.setTimes(15);
                            tvVoiceTimer.start();
                            smsType = "2";
                            dv.smsCode(mobile, smsType, sendType, "1");
                        } else if ("1".equals(type)) {
                            tvTimer.setTimes(60);
                            tvTimer.start();
                            smsType = "1";
                            dv.smsCode(mobile, smsType, sendType, "1");
                        }
                        dialogPicCode.dismiss();
                    } else {
                        SystemUtil.showToastCenter(getActivity(), "请输入正确的验证码");
                    }
                }
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Stops both countdowns that were set up in initData.
        super.onDestroy();
        tvTimer.onDestroy();
        tvVoiceTimer.onDestroy();
    }
}
