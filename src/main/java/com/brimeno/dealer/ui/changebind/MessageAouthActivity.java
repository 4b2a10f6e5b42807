/*
 * Confirms the stored account's current mobile number with a one-time code before opening
 * ChangeMobileActivity. The number is filled from saved account data and locked. Tapping the SMS
 * timer, or confirming the voice dialog, starts a countdown and asks DataVolly to send a code;
 * DataVolly's reply comes back through handler. A 200 reply stores the server's code in smsCode,
 * while a 2013 reply opens a picture-code dialog whose correct answer resends the request. The
 * confirm button becomes clickable at exactly four typed characters and compares the input with
 * smsCode.
 */
package com.brimeno.dealer.ui.changebind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import java.util.Map;

public class MessageAouthActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    @BindView(R.id.img_left_close)
    ImageView imgLeftClose;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_close)
    ImageView imgRightClose;
    @BindView(R.id.img_right_search)
    ImageView imgRightSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.viewline)
    View viewline;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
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
    @BindView(R.id.tv_voiceTimer)
    TimerTextView tvVoiceTimer;
    @BindView(R.id.rl_getVoiceCode)
    RelativeLayout rlGetVoiceCode;
    @BindView(R.id.btn_oahtu)
    Button btnOahtu;
    private UserInfo userInfo;
    private DataVolly dv;
    private String mobile;
    /**
     * Holds the code from the last reply with status 200. It stays empty until then, and while it
     * is empty the confirm check rejects any input.
     */
    private String smsCode = "";
    /**
     * Passed as the third argument to the smsCode requests sent from the SMS timer and from the
     * picture-code dialog.
     */
    private String sendType = "4";
    /**
     * Set to "1" for SMS and "2" for voice before a request, then overwritten from the reply's
     * smsType, which decides the timer the picture-code dialog restarts.
     */
    private String smsType;
    /**
     * The handler keeps the last reply and its data map in these fields.
     */
    private ResultObject ro;
    private Map<String, Object> mapData;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_msgoauth);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        viewline.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvVoiceTimer.setTimerDes("获取语音验证码", "请", "S后可重新获取");
        // Both timer views get onCreate here and onDestroy in onDestroy, so their lifetime matches
        // the activity's.
        tvTimer.onCreate();
        tvVoiceTimer.onCreate();
    }

    @Override
    protected void initData() {
        userInfo = SharedPreferencesUtil.getAccountUser(getApplicationContext());
        // DataVolly posts its replies to handler, so request results arrive in handleMessage
        // below.
        dv = new DataVolly(getApplicationContext(), handler);
        // The number comes from the stored account and the field cannot take focus, so the code
        // always goes to the account's own mobile.
        etNumber.setText(userInfo.getMobile());
        etNumber.setFocusable(false);
        etNumber.setCursorVisible(false);
    }

    @Override
    protected void initEvent() {
        // Focus recolours the line under the code field, and every text change decides again
        // whether the confirm button can be clicked.
        etCode.setOnFocusChangeListener(this);
        etCode.addTextChangedListener(this);
    }

    @OnClick({R.id.img_back, R.id.tv_timer, R.id.tv_voiceTimer, R.id.btn_oahtu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_timer:
                // Reads the number from the field at click time. An invalid number or a running
                // countdown returns before any request, so taps during the 60 s wait send nothing.
                mobile = etNumber.getText().toString();
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(this, "手机号有误！");
                    return;
                }
                if (tvTimer.isRun()) {
                    SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
                    return;
                }
                // The countdown starts before the request, so a second tap is blocked while the
                // request is still pending. The last argument "0" differs from the "1" sent after
                // a picture code passes.
                tvTimer.setTimes(60);
                tvTimer.start();
                this.smsType = "1";
                dv.smsCode(mobile, smsType, sendType, "0");
                break;
            case R.id.tv_voiceTimer:
                mobile = etNumber.getText().toString();
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(this, "手机号有误！");
                    return;
                }
                if (tvVoiceTimer.isRun()) {
                    SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
                    return;
                }
                // The voice request waits for the dialog's confirm button; cancelling sends
                // nothing and starts no timer.
                voiceCodeDialog();
                break;
            case R.id.btn_oahtu:
                //判断填写的验证码与服务器发过来的是否一致
                if (!"".equals(smsCode) && etCode.getText().toString().trim().equals(smsCode)){
                    SystemUtil.showToastCenter(this, "验证成功！");
                    startActivity(new Intent(this,ChangeMobileActivity.class));
                    finish();
                }else {
                    //提示填写验证码不对
                    etCode.setText("");
                    SystemUtil.showToastCenter(this, "验证失败！");
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_code:
                if (hasFocus) {
                    // Red underline while the code field has focus, grey otherwise.
                    viewBottom.setBackgroundResource(R.color.appred);
                } else {
                    viewBottom.setBackgroundResource(R.color.e8e8e8);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an exact length of 4 enables the button; "123" and "12345" both leave it grey and
        // unclickable.
        switch (s.length()) {
            case 4:
                btnOahtu.setClickable(true);
                btnOahtu.setBackgroundResource(R.drawable.selector_bigbutton);
                break;
            default:
                btnOahtu.setClickable(false);
                btnOahtu.setBackgroundResource(R.color.cccccc);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views again after the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    private void voiceCodeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The window is 85% of getWidth() wide, so 1080 gives 918.
        dialog.getWindow().setLayout((int) (getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT);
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
                // The voice countdown is 15 s, against 60 s for SMS. Here sendType "4" is passed
                // literally and smsType is left unchanged until the reply sets it.
                tvVoiceTimer.setTimes(15);
                tvVoiceTimer.start();
                dv.smsCode(etNumber.getText().toString(), "2", "4", "0");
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

    /**
     * Opens a picture-code dialog that must be answered before a code request is sent again. Type
     * "1" restarts the SMS timer and "2" the voice timer. With any other type, a correct answer
     * dismisses the dialog without sending.
     */
    public void showPicCodeDialog(final String type) {
        final Dialog dialogPicCode = new Dialog(this, R.style.DialogStyle);
        dialogPicCode.show();
        dialogPicCode.getWindow().setLayout((int) (getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close it; only cancel or a correct answer dismisses it.
        dialogPicCode.setCanceledOnTouchOutside(false);
        dialogPicCode.getWindow().setContentView(R.layout.dialog_piccode);
        final ClearEditText etPiccode = (ClearEditText) dialogPicCode.getWindow().findViewById(R.id.et_picCode);
        final ImageView imgPiccode = (ImageView) dialogPicCode.getWindow().findViewById(R.id.img_picCode);
        TextView tvRefresh = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_refresh);
        TextView tvCancle = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_cancle);
        TextView tvFinish = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_finish);
        // The expected answer is whatever PicCodeUtil generated last, so each refresh replaces
        // both the image and the code that is checked.
        imgPiccode.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicCode.dismiss();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides have spaces removed and are upper-cased, so input "a b3" matches a
                // generated "AB3". When SystemUtil.isNull reports the expected code as empty, an
                // error toast shows and the dialog stays open.
                String code = PicCodeUtil.getInstance().getCode().replaceAll(" ", "").toUpperCase();
                if (SystemUtil.isNull(code)) {
                    SystemUtil.showToastCenter(getApplicationContext(), "获取验证码异常,请稍后重试");
                } else {
                    if (code.equals(etPiccode.getText().toString().replaceAll(" ", "").toUpperCase())) {
                        String strMobile = etNumber.getText().toString().replaceAll(" ", "");
                        if ("2".equals(type)) {
                            tvVoiceTimer.setTimes(15);
                            tvVoiceTimer.start();
                            smsType = "2";
                            // Resends with fourth argument "1" instead of the "0" used for the
                            // first request.
                            dv.smsCode(strMobile, smsType, sendType, "1");
                        } else if ("1".equals(type)) {
                            tvTimer.setTimes(60);
                            tvTimer.start();
                            smsType = "1";
                            dv.smsCode(strMobile, smsType, sendType, "1");
                        }
                        dialogPicCode.dismiss();
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), "请输入正确的验证码");
                    }
                }
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPiccode.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
            }
        });
    }

    /**
     * 发送验证码消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message is cast to ResultObject before its what is checked. Any exception, such
            // as a failed cast or a missing data map, is printed and the message is otherwise
            // ignored.
            try {
                ro = (ResultObject) msg.obj;
                if (msg.what == MessageDefine.SMSCODE) {
                    if (ro.isSuccess()) {
                        Info info = ro.getInfo();
                        mapData = (Map) ro.getData();
                        // smsType is read from the reply before the status is checked, so the
                        // picture dialog uses the type the server returns.
                        smsType = (String) mapData.get("smsType");
                        if ("200".equals(info.getSuccess())) {
                            smsCode = (String) mapData.get("smsCode");
                        } else if ("2013".equals(info.getSuccess())) {
                            //图形验证码
                            showPicCodeDialog(smsType);
                        }
                        // The server's message is shown for every successful reply, whatever its
                        // status code.
                        SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onCreate calls made on both timers in initView.
        tvTimer.onDestroy();
        tvVoiceTimer.onDestroy();
    }


}
