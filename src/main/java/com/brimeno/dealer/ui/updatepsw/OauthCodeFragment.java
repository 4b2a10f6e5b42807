/*
 * Lets a logged-in user change their password by confirming a code sent to the mobile number
 * stored with their account. `initData` loads the saved account into a read-only number field and
 * creates a `DataVolly` that reports replies to `handler`. Clicking the timer views requests an
 * SMS code (60-second countdown) or, after a confirm dialog, a voice code (15-second countdown).
 * The handler keeps the returned code in `smsCode`, or opens a picture-code dialog that sends the
 * request again. The update button checks the typed code against `smsCode`, then the password
 * format and the repeat, before asking the server. On success it clears the stored login data and
 * restarts at `LoginActivity`.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import java.util.Map;

/**
 * 功能：登录状态修改密码：验证码
 */
public class OauthCodeFragment extends BaseFragment implements View.OnFocusChangeListener {
    @BindView(R.id.et_number)
    ClearEditText etNumber;
    @BindView(R.id.tv_timer)
    TimerTextView tvTimer;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.rl_getVoiceCode)
    RelativeLayout rlGetVoiceCode;
    @BindView(R.id.et_newPsw)
    ClearEditText etNewPsw;
    @BindView(R.id.viewNew)
    View viewNew;
    @BindView(R.id.et_newAgain)
    ClearEditText etNewAgain;
    @BindView(R.id.viewAgain)
    View viewAgain;
    @BindView(R.id.tv_voiceTimerBottom)
    TimerTextView tvVoiceTimer;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * `mobile`, `newPsw` and `newAgain` are read again from their fields at the start of every
     * `onClick`, so they only hold the values from the latest click.
     */
    private String mobile = "";
    /**
     * Filled only from an SMSCODE reply with status "200"; until then it stays empty, so the check
     * in `btn_update` rejects any four-character code.
     */
    private String smsCode = "";
    private String newPsw = "";
    private String newAgain = "";
    /**
     * Set to "1" before an SMS request and "2" before a voice request, then overwritten from the
     * reply's "smsType" entry, which decides which channel `showPicCodeDialog` resends on.
     */
    private String smsType;
    /**
     * Fixed at "3" and passed unchanged to every `smsCode` and `updatePasswordBySmsCode` call.
     */
    private String sendType = "3";
    private DataVolly dv;
    private UserInfo userInfo;
    private Map<String, String> mapData;
    /**
     * Holds the latest reply cast from a handler message; it is shared by both reply branches.
     */
    private ResultObject ro;

    @Override
    protected View loadView(LayoutInflater inflater) {
        // Inflated without a parent, then bound, so every `@BindView` field is set before
        // `initView` and `initData` touch them.
        View view = inflater.inflate(R.layout.fragment_oauthcode, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        rlGetVoiceCode = (RelativeLayout) view.findViewById(R.id.rl_getVoiceCode);
        // The voice-code row starts hidden, and the number field cannot be focused or edited,
        // because it only shows the account's own number.
        rlGetVoiceCode.setVisibility(View.GONE);
        etNumber.setFocusable(false);
        etNumber.setEnabled(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The handler passed here is where every reply from the `smsCode` and password requests
        // arrives. This object must exist before any click reaches `onClick`.
        dv = new DataVolly(getActivity(), handler);
        userInfo = SharedPreferencesUtil.getAccountUser(getActivity());
        // `onClick` reads the mobile number back from this field, so the requests always use the
        // stored account's number.
        etNumber.setText(userInfo.getMobile());
        // The button starts grey and unclickable; only the three text watchers below can enable
        // it.
        btnUpdate.setClickable(false);
        btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
        // Each timer's `onCreate` here is paired with its `onDestroy` in the fragment's
        // `onDestroy`.
        tvTimer.onCreate();
        tvVoiceTimer.onCreate();
        tvVoiceTimer.setTimerDes("获取语音验证码", "请", "S后可重新获取");
    }

    @Override
    protected void initEvent() {
        etCode.setOnFocusChangeListener(this);
        etNewPsw.setOnFocusChangeListener(this);
        etNewAgain.setOnFocusChangeListener(this);
        // The same enable rule is repeated in all three watchers, so a change to it must be made
        // in each one.
        etNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etNewPsw.setClearIconVisible(true);
                } else {
                    etNewPsw.setClearIconVisible(false);
                }
                // Enables the button only when both password fields are non-empty and the code has
                // exactly 4 characters. For example, passwords "abc123"/"abc123" with code "12345"
                // stay grey, while code "1234" enables the button.
                if (SystemUtil.isNull(s.toString())
                        || SystemUtil.isNull(etNewAgain.getText().toString())
                        || etCode.getText().length() != 4) {
                    btnUpdate.setClickable(false);
                    btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
                } else {
                    btnUpdate.setClickable(true);
                    btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etNewAgain.setClearIconVisible(true);
                } else {
                    etNewAgain.setClearIconVisible(false);
                }
                // Same rule as the new-password watcher, but `s` is the repeat field here and the
                // new password is read from its view.
                if (SystemUtil.isNull(s.toString())
                        || SystemUtil.isNull(etNewPsw.getText().toString())
                        || etCode.getText().length() != 4) {
                    btnUpdate.setClickable(false);
                    btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
                } else {
                    btnUpdate.setClickable(true);
                    btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `s` is the code field's new text, so a fifth typed digit disables the button
                // again.
                if (SystemUtil.isNull(etNewPsw.getText().toString())
                        || SystemUtil.isNull(etNewAgain.getText().toString())
                        || s.length() != 4) {
                    btnUpdate.setClickable(false);
                    btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
                } else {
                    btnUpdate.setClickable(true);
                    btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
                }
                if (s.length() > 0) {
                    etCode.setClearIconVisible(true);
                } else {
                    etCode.setClearIconVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_timer, R.id.tv_voiceTimerBottom, R.id.btn_update})
    public void onClick(View view) {
        mobile = etNumber.getText().toString().trim();
        newPsw = etNewPsw.getText().toString().trim();
        newAgain = etNewAgain.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_timer:
                // The number format is checked before any request, and an invalid number sends
                // nothing.
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(getActivity(), "手机号有误！");
                    return;
                }
                // While a countdown runs, a second click only shows a toast, so one code request
                // is in flight per channel.
                if (tvTimer.isRun()) {
                    SystemUtil.showToastCenter(getActivity(), "验证码正在发送，请耐心等待！");
                    return;
                }
                // The countdown starts before the request is sent. The final "0" differs from the
                // "1" used when resending after the picture-code check.
                tvTimer.setTimes(60);
                tvTimer.start();
                smsType = "1";
                dv.smsCode(mobile, smsType, sendType, "0");
                break;
            case R.id.tv_voiceTimerBottom:
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(getActivity(), "手机号有误！");
                    return;
                }
                // The voice button only opens a confirm dialog; the voice request and its
                // countdown start when the user confirms.
                if (tvVoiceTimer.isRun()) {
                    SystemUtil.showToastCenter(getActivity(), "验证码正在发送，请耐心等待！");
                    return;
                }
                voiceCodeDialog();
                break;
            case R.id.btn_update:
                // Compares the raw, untrimmed code field with the code from the last successful
                // SMSCODE reply.
                if (!etCode.getText().toString().equals(smsCode)) {
                    SystemUtil.showToastCenter(getActivity(), "请输入正确的验证码");
                    return;
                }
                // Per its toast, `isPassword` wants at least 6 digits or letters; the repeat is
                // compared only after that passes.
                if (!SystemUtil.isPassword(newPsw)) {
                    SystemUtil.showToastCenter(getActivity(), "密码至少由6位数字、字母组成");
                    return;
                }
                if (!newPsw.equals(newAgain)) {
                    SystemUtil.showToastCenter(getActivity(), "两次输入不一样");
                    return;
                }
                // The result comes back to `handler` as UPPSWBYSMSCODE.
                dv.updatePasswordBySmsCode(mobile, newPsw, sendType, smsCode);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Shows the focused field's underline in `appred` and turns it back to `e8e8e8` when focus
        // leaves.
        switch (view.getId()) {
            case R.id.et_code:
                if (hasFocus) {
                    viewBottom.setBackgroundResource(R.color.appred);
                } else {
                    viewBottom.setBackgroundResource(R.color.e8e8e8);
                }
                break;
            case R.id.et_newPsw:
                if (hasFocus) {
                    viewNew.setBackgroundResource(R.color.appred);
                } else {
                    viewNew.setBackgroundResource(R.color.e8e8e8);
                }
                break;
            case R.id.et_newAgain:
                if (hasFocus) {
                    viewAgain.setBackgroundResource(R.color.appred);
                } else {
                    viewAgain.setBackgroundResource(R.color.e8e8e8);
                }
                break;
        }
    }

    //语音验证码
    private void voiceCodeDialog() {
        // The dialog is shown first so its window exists before its width and content are set. The
        // width is 85% of `getWidth()`, e.g. 1080 gives 918.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setLayout((int) (getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_two);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);

        tvTitle.setText("语音验证码");
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText("验证码将以电话的形式通知到您，请注意接听来电。");
        tvCancle.setText("取消");
        tvSure.setText("知道了");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "知道了" starts the 15-second voice countdown and sends the request; cancel
                // just closes the dialog.
                tvVoiceTimer.setTimes(15);
                tvVoiceTimer.start();
                smsType = "2";
                dv.smsCode(mobile, smsType, sendType, "0");
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tvTimer.onDestroy();
        tvVoiceTimer.onDestroy();
    }

    /**
     * Every reply branch sits inside one catch-all, so a reply with an unexpected shape (such as
     * missing data) only prints a stack trace and changes nothing on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    case MessageDefine.SMSCODE://获取短信验证码
                        // SMSCODE is handled only when `isSuccess` is true. Status "200" stores
                        // the code, "2013" opens the picture-code dialog for the channel named in
                        // the reply, and the reply message is toasted in every such case.
                        if (ro.isSuccess()) {
                            Info info = ro.getInfo();
                            mapData = (Map<String, String>) ro.getData();
                            smsType = mapData.get("smsType");
                            if ("200".equals(info.getSuccess())) {
                                smsCode = mapData.get("smsCode");
                            } else if ("2013".equals(info.getSuccess())) {//显示图形验证码dialog
                                showPicCodeDialog(smsType);
                            }
                            SystemUtil.showToastCenter(getActivity(), info.getMessage());
                        }
                        break;
                    case MessageDefine.UPPSWBYSMSCODE://通过短信验证码修改密码
                        // There are three outcomes: a failed request toasts `ro.getMessage()`, a
                        // non-service result goes to `BusinessError`, and otherwise "200" logs the
                        // user out.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    // The three stored groups are cleared before every activity is
                                    // finished, so the fresh login screen starts with no saved
                                    // account or token.
                                    SharedPreferencesUtil.clearShared(getActivity(), "OAUTH");
                                    SharedPreferencesUtil.clearShared(getActivity(), "USERINFO");
                                    SharedPreferencesUtil.clearShared(getActivity(), "USERACCOUNT");

                                    DealerApplication.getInstance().finishAllActivities();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                SystemUtil.showToastCenter(getActivity(), info.getMessage());
                            } else {
                                SystemUtil.BusinessError(getActivity(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //图形验证码
    public void showPicCodeDialog(final String type) {
        // The code is generated and checked locally through `PicCodeUtil`, and `type` picks the
        // channel to resend on. A `type` other than "1" or "2" closes the dialog after a correct
        // entry without sending anything.
        final Dialog dialogPicCode = new Dialog(getActivity(), R.style.DialogStyle);
        dialogPicCode.show();
        dialogPicCode.getWindow().setLayout((int) (getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog cannot be closed by touching outside it, only through cancel or a correct
        // entry.
        dialogPicCode.setCanceledOnTouchOutside(false);
        dialogPicCode.getWindow().setContentView(R.layout.dialog_piccode);

        final ClearEditText etPiccode = (ClearEditText) dialogPicCode.getWindow().findViewById(R.id.et_picCode);
        final ImageView iv = (ImageView) dialogPicCode.getWindow().findViewById(R.id.img_picCode);
        TextView tvRefresh = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_refresh);
        TextView tvCancle = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_cancle);
        TextView tvFinish = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_finish);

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
                // The expected code is read at click time, so after a refresh it matches the newly
                // drawn bitmap.
                String code = PicCodeUtil.getInstance().getCode();
                code = code.replaceAll(" ", "").toUpperCase();
                if (SystemUtil.isNull(code)) {
                    SystemUtil.showToastCenter(getActivity(), "获取验证码异常,请稍后重试");
                    return;
                }
                // Spaces and case are ignored on both sides; for example, "a B3c" matches "AB3C".
                if (code.equals(etPiccode.getText().toString().replaceAll(" ", "").toUpperCase())) {
                    // Spaces are removed inside the number here, whereas `onClick` only trims its
                    // ends.
                    String mobileNum = etNumber.getText().toString().replaceAll(" ", "");
                    if ("2".equals(type)) {
                        tvVoiceTimer.setTimes(15);
                        tvVoiceTimer.start();
                        smsType = "2";
                        // The final "1" marks a resend after the picture-code check, unlike the
                        // "0" used on first requests.
                        dv.smsCode(mobileNum, smsType, sendType, "1");
                    } else if ("1".equals(type)) {
                        tvTimer.setTimes(60);
                        tvTimer.start();
                        smsType = "1";
                        dv.smsCode(mobileNum, smsType, sendType, "1");
                    }
                    dialogPicCode.dismiss();
                } else {
                    SystemUtil.showToastCenter(getActivity(), "请输入正确的验证码");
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
}
