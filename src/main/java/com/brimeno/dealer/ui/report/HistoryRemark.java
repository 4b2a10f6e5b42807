/*
 * Lets the user edit one report's remark and save it with DataVolly.saveRemark, keyed by the
 * reportId extra. The remark extra prefills the field. The SAVEREMARK reply arrives on the
 * handler: only a 200 reply sets RESULT_OK and closes the screen, and any other outcome leaves the
 * form open with a toast.
 */
package com.brimeno.dealer.ui.report;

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

/**
 * 备注: edits the remark of one report (extras reportId, remark). Saving returns RESULT_OK, on which
 * HistoryActivity and SearchReportListActivity reload. An empty remark clears it.
 */
public class HistoryRemark extends BaseActivity implements View.OnClickListener {

    private EditText etRemark;
    private DataVolly dv;
    private ResultObject ro;
    private String reportId;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_historyremark);
    }

    @Override
    protected void initView() {
        etRemark = (EditText) findViewById(R.id.et_remark);
        ((TextView) findViewById(R.id.tv_title)).setText("备注");
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
        // Passed unchanged to saveRemark; it is not checked for null here.
        reportId = getIntent().getStringExtra("reportId");
        String remark = getIntent().getStringExtra("remark");
        if (!SystemUtil.isNull(remark)) {
            etRemark.setText(remark);
            // Puts the cursor after the existing text so typing appends to it.
            etRemark.setSelection(remark.length());
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // Drops a tap that SystemUtil.isFastDoubleClickN treats as too close to the last
                // one, so one press sends one save.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                // Leading and trailing spaces are stripped before sending, so an entry of only
                // spaces is sent as empty.
                dv.saveRemark(reportId, etRemark.getText().toString().trim());
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // Other message types are ignored, though the ResultObject cast above still runs
                // for them.
                if (msg.what == MessageDefine.SAVEREMARK) {
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // RESULT_OK has to be set before finish so the caller sees it in
                                // onActivityResult.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        } else {
                            // Service-level failures go to SystemUtil.BusinessError instead of
                            // being toasted here.
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
