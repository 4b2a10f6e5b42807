/*
 * Collects free-text feedback and submits it through DataVolly, whose reply comes back as a
 * Message to the handler field on the main thread. dv is created in initData, so a submit tap
 * needs that step to have run. Only the handler can close the screen, and only on a "200" answer.
 * The last reply is kept in ro.
 */
package com.brimeno.dealer.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SystemUtil;

/** 意见反馈: sends the typed text (FEEDBACK 37) and closes on "200". */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private DataVolly dv;
    private ResultObject ro;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimming makes whitespace-only input count as empty, so it gets the prompt toast
                // and sends no request.
                String content = etContent.getText().toString().trim();
                if (SystemUtil.isNull(content)) {
                    SystemUtil.showToastCenter(getApplicationContext(), "请输入反馈内容");
                    return;
                }
                // The empty check runs first, so a rejected empty tap never reaches this guard.
                // Repeated taps that SystemUtil.isFastDoubleClickN(1) flags are dropped, so one
                // text is not sent twice.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                dv.feedback(content);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // Only FEEDBACK replies are handled; any other what is ignored. A reply is judged
                // in three layers. If isSuccess is false, ro's own message is shown. If isService
                // is false, the reply goes to SystemUtil.BusinessError. Otherwise the server Info
                // message is toasted whatever its code, and finish runs only when success is
                // "200".
                if (msg.what == MessageDefine.FEEDBACK) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            if ("200".equals(info.getSuccess())) {
                                finish();
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                }
            } catch (Exception e) {
                // A reply whose obj is not a ResultObject, or one with a null Info, ends here and
                // leaves the screen as it was.
                e.printStackTrace();
            }
        }
    };
}
