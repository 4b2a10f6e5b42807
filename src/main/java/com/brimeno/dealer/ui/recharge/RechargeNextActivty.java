/*
 * Lets the user enter a recharge amount, choose WeChat Pay ("11") or Alipay ("12"), and start
 * payment. initData reads the notice text, minimum amount and minimum message from the "mapData"
 * intent extra and creates dv. onClick checks the amount and calls dv.buy, whose reply arrives on
 * handler. handler passes the returned Alipay object to pay, which either runs the Alipay PayTask
 * on a worker thread and reports through alipayHandler, or stores a WeChat request body in entity
 * and posts it from GetPrepayIdTask. payMode, payAmount and entity carry state between these
 * steps.
 */
package com.brimeno.dealer.ui.recharge;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Alipay;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.pay.alipay.PayResult;
import com.brimeno.dealer.pay.weixin.Util;
import com.brimeno.dealer.pay.weixin.WeiXinUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RechargeNextActivty extends BaseActivity {
    /**
     * Page name passed to the Umeng page start and end calls in onResume and onPause.
     */
    private static String pageName = "RechargeNextActivty";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_favoDesc)
    TextView tvFavoDesc;
    @BindView(R.id.et_input)
    ClearEditText etInput;
    @BindView(R.id.img_wxright)
    ImageView imgWxright;
    @BindView(R.id.rl_wxpay)
    RelativeLayout rlWxpay;
    @BindView(R.id.img_alileft)
    ImageView imgAlileft;
    @BindView(R.id.img_aliright)
    ImageView imgAliright;
    @BindView(R.id.rl_favoDesc)
    RelativeLayout rlFavoDesc;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    private UserInfo user;
    private DataVolly dv;
    private Map<String, Object> mapData;
    /**
     * Each of these stays "" when mapData is missing or a value is empty, so the later isNull
     * checks hide the notice row and skip the minimum-amount check.
     */
    private String rechargeActivityMsg = "";
    private String minMoney = "";
    private String minMoneyMsg = "";
    /**
     * Starts as WeChat Pay, so a recharge made without tapping either payment row is sent with
     * "11"; the two row taps overwrite it.
     */
    private String payMode = "11";// 支付类别-微信支付
    /**
     * Raw text of the amount field, kept in sync by the TextWatcher and read again at the start of
     * onClick.
     */
    private String payAmount = "";
    /**
     * Last reply that handler received from dv.
     */
    private ResultObject ro;
    private boolean isClick;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_rechargenext);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("充值");
        tvFavoDesc.setSelected(true);
    }

    @Override
    protected void initData() {
        user = SharedPreferencesUtil.getUser(getApplicationContext());
        // The replies to dv's requests come back as messages to handler, so handler must exist
        // first, and it does because it is a field initializer.
        dv = new DataVolly(getApplicationContext(), handler);

        // Unchecked cast of the extra; when it is absent or empty, all three message and amount
        // fields keep their "" defaults.
        mapData = (Map<String, Object>) getIntent().getSerializableExtra("mapData");
        if (mapData != null && mapData.size() > 0) {
            rechargeActivityMsg = (String) mapData.get("annunciate");
            // String concatenation turns a missing key into the text "null" instead of a null
            // reference, so SystemUtil.isNull decides whether that value is treated as empty.
            minMoney = "" + mapData.get("minMoney");
            minMoneyMsg = "" + mapData.get("minMoneyMsg");
            if (SystemUtil.isNull(rechargeActivityMsg))
                rechargeActivityMsg = "";
            if (SystemUtil.isNull(minMoney))
                minMoney = "";
            if (SystemUtil.isNull(minMoneyMsg))
                minMoneyMsg = "";
        }

        // 设置占位字体颜色
        etInput.setHintTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black999));

        // The notice row appears only when there is notice text; otherwise GONE removes it from
        // the layout.
        if (!SystemUtil.isNull(rechargeActivityMsg)) {
            rlFavoDesc.setVisibility(View.VISIBLE);
            tvFavoDesc.setText(rechargeActivityMsg);
            tvFavoDesc.setSelected(true);
        } else {
            rlFavoDesc.setVisibility(View.GONE);
        }

        // 设置提示文字大小
        SpannableString s = new SpannableString(minMoneyMsg);
        // AbsoluteSizeSpan设置字体大小绝对值,dp前true,否则false
        s.setSpan(new AbsoluteSizeSpan(14, true), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size span covers the whole message, so the hint is drawn at 14dp whatever size the
        // field's own text uses; an empty minMoneyMsg gives an empty hint.
        etInput.setHint(new SpannedString(s));

    }

    @Override
    protected void initEvent() {
        // Keeps payAmount current as the user types; only onTextChanged does any work.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                payAmount = "" + s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.img_back, R.id.rl_wxpay, R.id.rl_alipay, R.id.btn_recharge})
    public void onClick(View view) {
        // Runs before the switch, so a tap on the back button or on a payment row also refreshes
        // payAmount from the field.
        payAmount = etInput.getText().toString();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_wxpay:
                // Only the right-hand check icons change; imgAlileft is never touched here.
                imgWxright.setImageResource(R.mipmap.icon_paychoose);
                imgAliright.setImageResource(R.mipmap.icon_payunchoose);
                payMode = "11";// 微信支付
                break;
            case R.id.rl_alipay:
                imgAliright.setImageResource(R.mipmap.icon_paychoose);
                imgWxright.setImageResource(R.mipmap.icon_payunchoose);
                payMode = "12";// 支付宝支付
                break;
            case R.id.btn_recharge:
                // Returns before any analytics event or request when
                // SystemUtil.isFastDoubleClickN(1) reports a rapid repeat tap.
                if (SystemUtil.isFastDoubleClickN(1))
                    return;
                // Events are logged before the amount is checked, so taps with an invalid amount
                // are still counted, each with the event for the chosen method.
                MobclickAgent.onEvent(getApplicationContext(), "quchongzhi");

                if("11".equals(payMode)){
                    MobclickAgent.onEvent(getApplicationContext(), "weixin");
                }else{
                    MobclickAgent.onEvent(getApplicationContext(), "zhifubao");
                }

                // Checks run in order: empty or no number, zero, below minimum, above 2000. With
                // minMoney "50": "." is rejected as no number, "0.00" as zero, "30" shows
                // minMoneyMsg, "2500" shows the large-amount message and "120" is sent.
                if (SystemUtil.isNull(payAmount) || !payAmount.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    SystemUtil.showToastCenter(getApplicationContext(),
                            "请检查输入金额是否有效");
                    return;
                }
                // Float.parseFloat cannot throw here, because every string the pattern accepts
                // ("12.", ".5", "007") is a valid float.
                if (Float.parseFloat(payAmount) == 0) {
                    SystemUtil.showToastCenter(getApplicationContext(),
                            "请检查输入金额是否有效");
                    return;
                }
                // 未配置最低金额时不做限制
                if (!SystemUtil.isNull(minMoney) && Float.parseFloat(payAmount) < Float.parseFloat(minMoney)) {
                    SystemUtil.showToastCenter(getApplicationContext(),
                            minMoneyMsg);
                    return;
                }
                if (Float.parseFloat(payAmount) > 2000) {
                    SystemUtil.showToastCenter(getApplicationContext(),
                            "大额充值,请联系客服");
                    return;
                }

                // 充值操作
                dv.buy(payMode, payAmount);
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception here, such as a failed cast of msg.obj or ro.getData(), is only
            // printed, and the screen stays as it is.
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    // Three checks must all pass before paying: ro.isSuccess(), ro.isService(),
                    // and an info success code of "200". Any other code toasts the server's
                    // message.
                    case 64: // 商品购买
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    // The data is cast to Alipay for both payment methods; pay
                                    // then branches on the mode the server returned, not on the
                                    // local payMode.
                                    Alipay data = (Alipay) ro.getData();
                                    pay(data);
                                } else {
                                    SystemUtil.showToastCenter(
                                            getApplicationContext(),
                                            info.getMessage());
                                }
                            } else {//业务异常
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(),
                                    ro.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Branches on dataObj.getPayMode(); a value other than "11" or "12" starts no payment.
     */
    private void pay(Alipay dataObj) {
        // 支付宝
        if ("12".equals(dataObj.getPayMode())) {
            alipay(dataObj);
            return;
        }
        // 微信
        if ("11".equals(dataObj.getPayMode())) {
            // The request body goes into the entity field before the task starts, because
            // doInBackground reads it from the activity.
            entity = weiXinUtil.genProductArgs(dataObj.getBody(),
                    dataObj.getOut_trade_no(), dataObj.getTotal_fee(), dataObj.getNotify_url());

            new GetPrepayIdTask().execute();
        }
    }

    /**
     * Posts the stored entity to the WeChat unified-order endpoint off the main thread, parses the
     * XML reply into a map, and hands it to WeiXinUtil to send the pay request.
     */
    private class GetPrepayIdTask extends
            AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute dismisses the dialog
            // before it uses the result.
            dialog = ProgressDialog.show(RechargeNextActivty.this, "提示", "微信服务处理中……");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            StringBuffer sb = new StringBuffer();
            // The prepay_id from the parsed reply is passed as text, together with the full result
            // map, to the WeiXinUtil constructor.
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            new WeiXinUtil(getApplicationContext(), result, sb).sendPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // String.format with no arguments returns the URL unchanged.
            String url = String
                    .format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = RechargeNextActivty.this.entity;
            byte[] buf = Util.httpPost(url, entity);
            // Decodes the reply bytes with the platform default charset.
            String content = new String(buf);
            Map<String, String> xml = weiXinUtil.decodeXml(content);
            return xml;
        }
    }

    /**
     * One instance is shared: pay uses it to build the request body and doInBackground uses it to
     * decode the XML reply.
     */
    private WeiXinUtil weiXinUtil = new WeiXinUtil();
    private String entity;
    /**
     * Tags the Alipay result message so that alipayHandler's switch can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void alipay(final Alipay ziFuBaoData) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes in the Alipay flow, so the result
                // string is handed back to the main thread through alipayHandler.
                PayTask alipay = new PayTask(RechargeNextActivty.this);
                String result = alipay.pay(
                        ziFuBaoData.getAlipayOrderString(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Also created on the main thread, so finish() and the toasts run on the UI thread.
     */
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Prints the synchronous result to standard output only.
                    System.out.println(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SystemUtil.showToastCenter(getApplicationContext(), "充值成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        SystemUtil.showToastCenter(getApplicationContext(),
                                payResult.getResult());
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    } else {
                        // Any other status, including a missing one, shows the memo text from
                        // PayResult and leaves the page open.
                        SystemUtil.showToastCenter(getApplicationContext(),
                                payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired through onResume and onPause, using the same pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());
    }
}
