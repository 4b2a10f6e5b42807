/*
 * Shows a confirmation screen for buying a report. formatData unpacks the incoming "map" extra
 * into the price, points, vehicle and brand fields, and sets the views to match. The points toggle
 * recomputes the payable amount priceLast from price and integralNum, and the pay button sends
 * that amount through DataVolly.buyReport. DataVolly replies through handler: a BUYREPORT reply
 * leads to the history screen, a recharge or phone dialog, or a toast, and a QUERY reply re-runs
 * formatData. price, favoPrice, priceLast, integralNum and reportId are shared by all of these, so
 * without the extra the price stays 0 and the vehicle fields stay null.
 */
package com.brimeno.dealer.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.QueryConfirmAdapter;
import com.brimeno.dealer.adapter.StringAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.ui.report.HistoryActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询订单确认
 */
public class QueryConfirmActivity extends BaseActivity {

    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so
     * the two calls pair up for this screen.
     */
    private static String pageName = "QueryConfirmActivity";

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewline)
    View viewline;
    @BindView(R.id.rl_line)
    RelativeLayout rlLine;
    @BindView(R.id.rl_line1)
    RelativeLayout rlLine1;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.img_brand)
    ImageView imgBrand;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_reportTime)
    TextView tvReportTime;
    @BindView(R.id.img_Left)
    ImageView imgLeft;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.rl_warning)
    RelativeLayout rlWarning;
    @BindView(R.id.lv_detail)
    ListView lvDetail;
    @BindView(R.id.tb_points)
    ToggleButton tbPoints;
    @BindView(R.id.tv_priceLast)
    TextView tvPriceLast;
    @BindView(R.id.tv_left1)
    TextView tvLeft1;
    @BindView(R.id.tv_priceFavo)
    TextView tvPriceFavo;
    @BindView(R.id.tv_intergralDesc)
    TextView tvIntergralDesc;
    @BindView(R.id.img_what)
    ImageView imgWhat;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;

    /**
     * Data from the latest buy or query reply. The recharge dialog forwards it to
     * RechargeNextActivty, and it starts empty.
     */
    private Map<String, Object> mapData = new HashMap<>();
    /**
     * Point usage rules shown as list rows by showDescDialog. initData fills the list once.
     */
    private List<String> descList;
    private AlertDialog rechargeDialog;
    /**
     * formatData replaces this list with the "brandList" entry. The detail list is shown only when
     * that entry has at least one row.
     */
    private List<QueryConfirm> dataList = new ArrayList<>();
    private QueryConfirmAdapter adapter;

    /**
     * Filled from the data map by formatData. isShowIntegral, isIntegral and isException are flags
     * that the code compares with "1".
     */
    private String brand, isException, vin_code, isIntegral, isShowIntegral, vin, vin_msg, brandImage, modelInfo,
            integralMsg, license, engine, activityMsg, rechargeActivityMsg;
    /**
     * dv is built in initData with handler, so every reply to its requests arrives as a Message in
     * handleMessage.
     */
    private DataVolly dv, dv2;

    private ResultObject ro;

    /**
     * Kept as a String because the toggle parses it with BigDecimal. formatData overwrites it with
     * the map's value, which may be null.
     */
    private String integralNum = "0";
    /**
     * Read from shared preferences in initData and replaced by a 204 buy reply, so the next pay
     * tap sends the updated id.
     */
    private String reportId = "";
    /**
     * price is the report price, favoPrice is the points discount, and priceLast is the amount
     * actually charged. For example, price 30 with integralNum "500" gives favoPrice 5.0 and
     * priceLast 25.0.
     */
    private Float price = 0.0F;
    private Float favoPrice = 0.0F;
    private Float priceLast = 0.0F;

    /**
     * Shown in the recharge dialog. formatData sets it, and a 204 buy reply refreshes it.
     */
    private Float balanceAmount = 0.0F;
    private AlertDialog descDialog;
    private UserInfo userInfo;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_vinconfirm);
        // Binding has to follow setContentView, because the bindings look the views up in the
        // window's decor view and fail if they are not there yet.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        viewline.setVisibility(View.GONE);

        tvTitle.setText("查询订单确认");
        rlParent.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.whitesmoke));

    }

    @Override
    protected void initData() {

        // The id is read and then cleared, so a value stored for one opening of this screen is not
        // picked up again by a later one.
        reportId = SharedPreferencesUtil.getString(getApplicationContext(), "REPORTID");
        SharedPreferencesUtil.clearShared(getApplicationContext(), "REPORTID");

        descList = new ArrayList<>();
        descList.add("1.满100积分可以使用。");
        descList.add("2.100积分可抵扣1元。");
        descList.add("3.每日最多累计消耗10000积分");
        descList.add("4.每单最高可抵订单金额的20%");

        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        adapter = new QueryConfirmAdapter(getApplicationContext());
        // This is an unchecked cast of the serializable extra. formatData runs only when the map
        // exists and has at least one entry.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("map");
        if (map != null && map.size() > 0) {
            formatData(map);
        }
        dv = new DataVolly(getApplicationContext(), handler);

    }

    @Override
    protected void initEvent() {
        // Only the displayed amounts and priceLast change here. Whether points are sent is decided
        // again at pay time from isChecked.
        tbPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tvPriceFavo.setVisibility(View.VISIBLE);
                    //计算优惠金额 = 积分数 /100
                    favoPrice = new BigDecimal(integralNum).divide(new BigDecimal(100)).floatValue();
                    // Float subtraction. The result is what onClick sends as the payable amount.
                    priceLast = price - favoPrice;
                } else {
                    tvPriceFavo.setVisibility(View.GONE);
                    priceLast = price;
                }
                tvPriceLast.setText("" + String.valueOf(priceLast));

                // The discount text is refreshed even while its view is hidden, so turning the
                // toggle back on shows the last computed value.
                tvPriceFavo.setText("优惠 ¥" + String.valueOf(favoPrice));
            }
        });
    }


    /**
     * The binding class attaches debounced listeners for the three ids, and each one calls this
     * method.
     */
    @OnClick({R.id.img_back, R.id.btn_pay, R.id.img_what})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_what:
                showDescDialog();
                break;
            case R.id.btn_pay://去支付

                MobclickAgent.onEvent(getApplicationContext(), "zhifuchaxun");

                // integralNum keeps the points the account holds; only the points sent drop to 0
                // while the toggle is off.
                if (SystemUtil.isNull(integralNum))
                    integralNum = "0";
                String points = integralNum;
                if (!tbPoints.isChecked())
                    points = "0";
                // Sends the purchase request with priceLast as text and either the held points or
                // "0". The answer comes back to handler as BUYREPORT. formatData leaves this
                // button unclickable unless vin_code is 1010, 1011 or 1012.
                dv.buyReport(vin, priceLast + "", points, reportId, license, engine, "1", "", "", "", "");
                break;
            default:
                break;
        }
    }

    /**
     * 余额不足的提示dialog
     */
    public void showRechargeDialog() {
        rechargeDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown and would otherwise overwrite dialog_recharge.
        rechargeDialog.show();
        rechargeDialog.getWindow().setContentView(R.layout.dialog_recharge);
        rechargeDialog.setCanceledOnTouchOutside(false);
        rechargeDialog.getWindow().setGravity(Gravity.BOTTOM);
        rechargeDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rechargeDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        RelativeLayout rlRecharge = (RelativeLayout) rechargeDialog.getWindow().findViewById(R.id.rl_recharge);
        ImageView imgClose = (ImageView) rechargeDialog.getWindow().findViewById(R.id.img_close);
        TextView tvFavorable = (TextView) rechargeDialog.getWindow().findViewById(R.id.tv_favorable);
        TextView tvBalance = (TextView) rechargeDialog.getWindow().findViewById(R.id.tv_balance);
        // The promotion line appears only when the latest 204 reply carried a non-empty
        // activityMsg.
        if (SystemUtil.isNull(activityMsg)) {
            tvFavorable.setVisibility(View.GONE);
        } else {
            tvFavorable.setText(activityMsg);
            tvFavorable.setVisibility(View.VISIBLE);
        }
        tvBalance.setText("余额不足(剩余金额" + balanceAmount + ")");
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
            }
        });
        rlRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "zhifuchaxun");

                Intent intent = new Intent(QueryConfirmActivity.this, RechargeNextActivty.class);
                // The HashMap from the reply is cast to Serializable so it can go into the Intent.
                // The dialog is dismissed after the new screen has been started.
                intent.putExtra("mapData", (Serializable) mapData);
                startActivity(intent);
                rechargeDialog.dismiss();
            }
        });
    }

    public void showDescDialog() {
        descDialog = new AlertDialog.Builder(this).create();
        descDialog.show();
        descDialog.getWindow().setContentView(R.layout.dialog_rechargedesc);
        descDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        descDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 80% of the width returned by getWidth() and as tall as its content.
        descDialog.getWindow().setLayout((int) (getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        // These locals named adapter and tvTitle hide the activity fields of the same names, so
        // only the dialog's list and title are affected.
        StringAdapter adapter = new StringAdapter(getApplicationContext());
        adapter.setdata(descList);
        TextView tvTitle = (TextView) descDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvRecharge = (TextView) descDialog.getWindow().findViewById(R.id.tv_recharge);
        TextView tvReback = (TextView) descDialog.getWindow().findViewById(R.id.tv_reback);
        TextView tvOk = (TextView) descDialog.getWindow().findViewById(R.id.tv_ok);
        // Only the OK action is left visible in the rules dialog. Its text is replaced, and it
        // just dismisses the dialog.
        tvReback.setVisibility(View.GONE);
        tvRecharge.setVisibility(View.GONE);
        ListView lv = (ListView) descDialog.getWindow().findViewById(R.id.lv_rechargeDesc);
        lv.setAdapter(adapter);

        tvTitle.setText("积分使用规则");

        tvOk.setText("我知道了");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                descDialog.dismiss();
            }
        });
    }

    /**
     * Each cast and parse here fails on a missing or badly typed entry. Float.parseFloat throws on
     * a null or non-numeric price or balanceAmount, and when this runs from handler its try block
     * catches the exception and the screen stays partly updated.
     */
    public void formatData(Map<String, Object> data) {
        dataList = (List<QueryConfirm>) data.get("brandList");
        isIntegral = (String) data.get("isIntegral");
        vin_code = (String) data.get("vin_code");
        isShowIntegral = (String) data.get("isShowIntegral");
        integralMsg = (String) data.get("integralMsg");
        price = Float.parseFloat((String) data.get("price"));
        integralNum = (String) data.get("integralNum");
        balanceAmount = Float.parseFloat((String) data.get("balanceAmount"));
        vin = (String) data.get("vin");
        vin_msg = (String) data.get("vin_msg");
        brandImage = (String) data.get("brandImage");
        modelInfo = (String) data.get("modelInfo");
        brand = (String) data.get("brand");
        isException = (String) data.get("isException");
        license = (String) data.get("license");
        engine = (String) data.get("engine");

        // When points are hidden, the discount text is hidden too and the plain price is shown as
        // the total.
        if ("1".equals(isShowIntegral)) {
            rlIntegral.setVisibility(View.VISIBLE);
        } else {
            rlIntegral.setVisibility(View.GONE);
            tvPriceFavo.setVisibility(View.GONE);
            tvPriceLast.setText("" + price);
        }
        // When isIntegral is "1", the toggle is forced off and cannot be tapped, so only "0"
        // points can be sent.
        if ("1".equals(isIntegral)) {
            tbPoints.setChecked(false);
            tbPoints.setClickable(false);
            tbPoints.setFocusable(false);
        } else {
            tbPoints.setClickable(true);
        }
        // The payable amount always restarts at the undiscounted price, including on a QUERY
        // refresh, until the toggle changes again.
        priceLast = price;
        tvPriceLast.setText("" + priceLast);
        // dataList must be non-null here. A list with no rows hides the detail ListView.
        if (dataList.size() > 0) {
            lvDetail.setVisibility(View.VISIBLE);
            adapter.setData(dataList);
            lvDetail.setAdapter(adapter);
        } else {
            lvDetail.setVisibility(View.GONE);
        }

        // vin_code must parse as an integer. Any value other than these three codes greys out the
        // pay button and turns off its clicks.
        if (1010 == Integer.parseInt(vin_code) || 1011 == Integer.parseInt(vin_code) || 1012 == Integer.parseInt(vin_code)) {
            btnPay.setBackgroundResource(R.drawable.selector_bigbutton);
            btnPay.setClickable(true);
        } else {
            btnPay.setBackgroundResource(R.drawable.bg_soild_d9d9d9);
            btnPay.setClickable(false);
        }


        // In the exception case the warning row shows vin_msg in place of the rl_line1 row.
        if ("1".equals(isException)) {
            rlWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(vin_msg);
            rlLine1.setVisibility(View.GONE);
        } else {
            rlWarning.setVisibility(View.GONE);
            rlLine1.setVisibility(View.VISIBLE);
        }

        // Glide loads the brand image only when SystemUtil.isNull reports the URL as present.
        // Otherwise imgBrand keeps its layout image.
        if (!SystemUtil.isNull(brandImage)) {
            Glide.with(this).load(brandImage).into(imgBrand);
        }

        tvReportTime.setText(modelInfo);
        tvIntergralDesc.setText(integralMsg);
        tvBrand.setText(brand);
        tvPrice.setText("报告价格: ¥" + price);
        // This shows favoPrice as it currently stands, which is 0.0 until the toggle has computed
        // a discount.
        tvPriceFavo.setText("优惠 ¥" + favoPrice);
    }

    /**
     * 调用网络操作后的处理结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    case MessageDefine.BUYREPORT:
                        // A reply passes three levels of checks. ro.isSuccess is checked first,
                        // then ro.isService, then the status string in Info, and each failing
                        // level reports through a different SystemUtil call.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                // mapData is stored before the status check, so the 204 branch and
                                // the recharge dialog both read this reply's data.
                                mapData = (Map<String, Object>) ro.getData();
                                if ("200".equals(info.getSuccess())) {

                                    MobclickAgent.onEvent(getApplicationContext(), "chongzhichenggong");
                                    // If the FROM flag is "historyActivity", the flag is cleared
                                    // and this screen just finishes. Otherwise HistoryActivity is
                                    // opened before finishing.
                                    if ("historyActivity".equals(SharedPreferencesUtil.getString(getApplicationContext(), "FROM"))) {
                                        SharedPreferencesUtil.clearShared(getApplicationContext(), "FROM");
                                        finish();
                                    } else {
                                        startActivity(new Intent(QueryConfirmActivity.this, HistoryActivity.class));
                                        finish();
                                    }
                                } else if ("204".equals(info.getSuccess())) {

                                    // On 204 the reply's reportId, messages and balance replace
                                    // the current ones. Users whose type is "2" get SystemUtil's
                                    // phone dialog, and everyone else gets the recharge dialog.
                                    reportId = (String) mapData.get("reportId");
                                    activityMsg = (String) mapData.get("activityMsg");
                                    rechargeActivityMsg = (String) mapData.get("rechargeActivityMsg");
                                    balanceAmount = Float.parseFloat((String) mapData.get("balanceAmount"));
                                    if ("2".equals(userInfo.getUserType())) {
                                        SystemUtil.alertDialogTel(QueryConfirmActivity.this);
                                    } else {
                                        showRechargeDialog();
                                    }
                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                    case MessageDefine.QUERY:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {

                                    mapData = (Map<String, Object>) ro.getData();

                                    // A successful query reply rebuilds the whole screen from the
                                    // new data through the same path as the launch extra.
                                    formatData(mapData);
                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Page and session tracking stop together on pause and restart in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());

    }


}
