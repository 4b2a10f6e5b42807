/*
 * Binds a mobile number in two steps. Tapping the timer checks the number, starts a countdown and
 * asks DataVolly for an SMS code, and the SMSCODE reply stores the returned code in smsCode. The
 * bind button becomes tappable only once the number looks valid and the code has four characters.
 * Tapping it compares the typed code and number with the stored smsCode and mobile before calling
 * accountVerify. Both replies reach the handler on the main thread, and a 200 ACCOUNTVERIFY reply
 * closes the screen.
 */
package com.brimeno.dealer.ui.changebind;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.TimerTextView;

import java.util.Map;

/**
 * 绑定手机号 for an account without one: an SMS code (sendType "5") checked locally, then
 * ACCOUNTVERIFY 68.
 */
public class AccountAouthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText etNumber;
    private EditText etCode;
    private TimerTextView tvTimer;
    private Button btnOahtu;
    private DataVolly dv;
    private ResultObject ro;
    /**
     * Set only when a code is requested, so the bind check also rejects a number edited after the
     * request; until then it is null, and equals against null fails.
     */
    private String mobile;
    /**
     * Filled only by a 200 SMSCODE reply; the bind check compares the typed code against it.
     */
    private String smsCode = "";
    private String sendType = "5";

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_accountaouth);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机号");
        etNumber = (EditText) findViewById(R.id.et_number);
        etCode = (EditText) findViewById(R.id.et_code);
        tvTimer = (TimerTextView) findViewById(R.id.tv_timer);
        btnOahtu = (Button) findViewById(R.id.btn_oahtu);
        // Paired with tvTimer.onDestroy() in onDestroy.
        tvTimer.onCreate();
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        tvTimer.setOnClickListener(this);
        btnOahtu.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable again; onTextChanged
        // switches this as the fields change.
        btnOahtu.setClickable(false);
        etNumber.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_timer:
                mobile = etNumber.getText().toString().trim();
                if (!SystemUtil.isMobileNum(mobile)) {
                    SystemUtil.showToastCenter(this, "手机号有误！");
                    return;
                }
                // A running countdown means a request is already out, so a second tap only shows a
                // toast.
                if (tvTimer.isRun()) {
                    SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
                    return;
                }
                // The timer starts before the request goes out, so repeat taps during the wait hit
                // the isRun check.
                tvTimer.setTimes(60);
                tvTimer.start();
                dv.smsCode(mobile, "1", sendType, "0");
                break;
            case R.id.btn_oahtu:
                // the code is compared with the one the server sent for this mobile
                if (etCode.getText().toString().trim().equals(smsCode)
                        && etNumber.getText().toString().trim().equals(mobile)) {
                    dv.accountVerify(mobile, smsCode);
                } else {
                    // Clearing the code fires onTextChanged with an empty code, which greys out
                    // and disables the bind button again.
                    etCode.setText("");
                    SystemUtil.showToastCenter(this, "验证码输入失败！");
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so an edit to either one re-checks the pair; a code of 3
        // or 5 characters leaves the button disabled.
        if (SystemUtil.isMobileNum(etNumber.getText().toString().trim()) && etCode.getText().length() == 4) {
            btnOahtu.setClickable(true);
            btnOahtu.setBackgroundResource(R.drawable.selector_bigbutton);
        } else {
            btnOahtu.setClickable(false);
            btnOahtu.setBackgroundResource(R.color.cccccc);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A wrong-typed msg.obj, or a reply without the expected data, ends in the catch and
            // is only logged.
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    // 获取验证码结果
                    case MessageDefine.SMSCODE:
                        if (ro.isSuccess()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // The code is kept only for a 200 reply, but the server message is
                                // toasted for any successful call.
                                smsCode = (String) ((Map<String, Object>) ro.getData()).get("smsCode");
                            }
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        }
                        break;
                    // 绑定手机号结果
                    case MessageDefine.ACCOUNTVERIFY:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                // Only 200 closes the screen; any other service code leaves the
                                // form open for another try.
                                if ("200".equals(info.getSuccess())) {
                                    finish();
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvTimer.onDestroy();
    }
}
