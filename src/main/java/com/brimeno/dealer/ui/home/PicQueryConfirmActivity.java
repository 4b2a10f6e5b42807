/*
 * Confirms and pays for a query by picture. The screen shows the licence picture, lets the user
 * pick a series, and shows the price with optional points. initData reads the extras, may prefill
 * from a ReportHistory, and calls imgQuery, whose IMAGEQUERY reply fills imgData and integralNum;
 * the series comes back from PicBrandListActivity in onActivityResult with request code 100.
 * Paying runs a chain through the handler: a local picture goes getAliyunInfo, ALIYUNPARAMS,
 * upload on a worker thread, IMGCHANNEL, then saveOrder, while a remote URL goes straight to
 * saveOrder. The SAVEVINIMG reply ends the chain, and the loading dialog shown at pay is dismissed
 * on each failure branch and on that reply.
 */
package com.brimeno.dealer.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.StringAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.ui.report.HistoryActivity;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以图查询订单确认: the driving-licence picture, the series picked in PicBrandListActivity, points
 * and price. Paying uploads the picture (unless it is already a remote URL from a report) and then
 * saves the picture order.
 */
public class PicQueryConfirmActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;
    @BindView(R.id.rl_vin)
    RelativeLayout rlVin;
    @BindView(R.id.tv_intergralDesc)
    TextView tvIntergralDesc;
    @BindView(R.id.img_what)
    ImageView imgWhat;
    @BindView(R.id.tb_points)
    ToggleButton tbPoints;
    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;
    @BindView(R.id.tv_priceLast)
    TextView tvPriceLast;
    @BindView(R.id.tv_priceFavo)
    TextView tvPriceFavo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.ll_quickpay)
    LinearLayout llQuickpay;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.rl_warning)
    RelativeLayout rlWarning;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.et_vin)
    EditText etVin;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;

    private DataVolly dv;
    private ResultObject ro;
    private MyProgressDialog loading;
    private UserInfo userInfo;
    private AlertDialog rechargeDialog;
    private AlertDialog descDialog;
    private List<String> descList;
    /* imgQuery's data: rate, integralNum, isShow and the brand groups (dataList) */
    private Map<String, Object> imgData;

    /**
     * picturePath is a local file path or, for a report, an http URL (see isRemote); reportId
     * defaults to an empty string when the extra is absent; imgName is the picture name sent with
     * the order and is set just before saveOrder.
     */
    private String picturePath, reportId, imgName;
    /**
     * Points balance as a decimal string; it stays "0" until a 200 IMAGEQUERY reply, and showPrice
     * divides it by 100.
     */
    private String integralNum = "0";
    /**
     * A brand pick sets both seriesId and lineCode, while a report prefill sets only lineCode; pay
     * is refused while SystemUtil.isNull holds for both.
     */
    private String seriesId = "";
    private String lineCode = "";
    /**
     * price is the report price, favoPrice the points discount and priceLast the amount shown as
     * payable; favoPrice keeps its last value while the toggle is off.
     */
    private Float price = 0.0F;
    private Float favoPrice = 0.0F;
    private Float priceLast = 0.0F;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_picqueryconfirm);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("查询订单确认");
        // The pay button starts disabled and is enabled only by a priced report in initData or by
        // a brand pick in onActivityResult.
        setPayEnabled(false);
    }

    @Override
    protected void initData() {
        // Rule lines shown by showDescDialog.
        descList = new ArrayList<>();
        descList.add("1.满100积分可以使用。");
        descList.add("2.100积分可抵扣1元。");
        descList.add("3.每日最多累计消耗10000积分");
        descList.add("4.每单最高可抵订单金额的20%");

        // Its user type decides which dialog a 204 SAVEVINIMG reply shows.
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        loading = new MyProgressDialog(this);
        picturePath = getIntent().getStringExtra("picturePath");
        reportId = getIntent().getStringExtra("reportId");
        // Defaulted so saveImageVinOrder always receives a non-null reportId.
        if (reportId == null) {
            reportId = "";
        }
        // Paying an unpaid picture report: its series and price are already known.
        ReportHistory report = getIntent().getParcelableExtra("reportobj");
        // A report without a price leaves the button disabled, so the user must pick a series, as
        // for a new picture.
        if (report != null && !SystemUtil.isNull(report.getPrice())) {
            lineCode = report.getLineCode();
            tvBrand.setText(report.getSeriesName());
            price = Float.parseFloat(report.getPrice());
            setPayEnabled(true);
        }
        // integralNum is still "0" here, so the full price shows until IMAGEQUERY arrives.
        showPrice();

        if (isRemote()) {
            Glide.with(this).load(picturePath).into(imgPicture);
        } else if (!SystemUtil.isNull(picturePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000 photo
            // decodes as 1000x750, a sixteenth of the pixels; the upload decodes the file again at
            // full size.
            options.inSampleSize = 4;
            imgPicture.setImageBitmap(BitmapFactory.decodeFile(picturePath, options));
        }

        dv = new DataVolly(getApplicationContext(), handler);
        // The reply fills imgData, which rl_brand needs before it can open the brand list.
        dv.imgQuery();
    }

    @Override
    protected void initEvent() {
        // Toggling points only recomputes the shown price; saveOrder reads the toggle state again
        // when the order is sent.
        tbPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPrice();
            }
        });
    }

    @OnClick({R.id.img_back, R.id.rl_brand, R.id.rl_vin, R.id.img_what, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_brand:
                // Until a 200 IMAGEQUERY reply arrives, tapping repeats the query instead of
                // opening an empty list.
                if (imgData == null) {
                    SystemUtil.showToastCenter(getApplicationContext(), "品牌数据加载中,请稍后");
                    dv.imgQuery();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // Only the brand groups are passed on, in a HashMap so the extra is Serializable.
                map.put("dataList", imgData.get("dataList"));
                Intent intent = new Intent(this, PicBrandListActivity.class);
                intent.putExtra("map", map);
                startActivityForResult(intent, 100);
                break;
            case R.id.img_what:
                showDescDialog();
                break;
            case R.id.btn_pay:
                // Drops a tap that SystemUtil.isFastDoubleClickN counts as too soon after the
                // last, so one press starts one chain.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                // Either id is enough, because a report prefill has only lineCode.
                if (SystemUtil.isNull(lineCode) && SystemUtil.isNull(seriesId)) {
                    SystemUtil.showToastCenter(getApplicationContext(), "请选择品牌车系");
                    return;
                }
                // Shown before the chain starts; the handler dismisses it on each failure branch
                // and on the SAVEVINIMG reply.
                loading.showDialog();
                if (isRemote()) {
                    // Already on the server: the order names the stored picture by its URL.
                    imgName = picturePath;
                    saveOrder();
                } else {
                    // A local file needs the upload endpoint first; the ALIYUNPARAMS reply
                    // continues in upload.
                    dv.getAliyunInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the list, keeps the previous choice.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Brand brand = (Brand) data.getSerializableExtra("brand");
            seriesId = brand.getId();
            lineCode = brand.getLineCode();
            tvBrand.setText(brand.getName());
            // A brand with no price shows as 0.0 rather than blocking pay.
            price = SystemUtil.isNull(brand.getPrice()) ? 0.0F : Float.parseFloat(brand.getPrice());
            showPrice();
            setPayEnabled(true);
        }
    }

    private boolean isRemote() {
        // A prefix check, so https URLs count too; a null path counts as local.
        return picturePath != null && picturePath.startsWith("http");
    }

    private void setPayEnabled(boolean enabled) {
        // With clickable false, the bound click listener does not fire while the grey background
        // shows.
        btnPay.setBackgroundResource(enabled ? R.drawable.selector_bigbutton : R.drawable.bg_soild_d9d9d9);
        btnPay.setClickable(enabled);
    }

    /**
     * Points as in QueryConfirmActivity: 100 points take 1 yuan off while the toggle is on.
     */
    private void showPrice() {
        // Example: integralNum "250" gives favoPrice 2.5, so a price of 30.0 gives priceLast 27.5;
        // with the toggle off the price is shown unchanged.
        if (tbPoints.isChecked()) {
            favoPrice = new BigDecimal(integralNum).divide(new BigDecimal(100)).floatValue();
            priceLast = price - favoPrice;
            tvPriceFavo.setVisibility(View.VISIBLE);
        } else {
            priceLast = price;
            tvPriceFavo.setVisibility(View.GONE);
        }
        tvPriceFavo.setText("优惠 ¥" + favoPrice);
        tvPriceLast.setText("" + priceLast);
        tvPrice.setText("报告价格: ¥" + price);
    }

    private void saveOrder() {
        // Points are sent only while the toggle is on; otherwise the order carries "0".
        dv.saveImageVinOrder(imgName, seriesId, lineCode, tbPoints.isChecked() ? integralNum : "0", reportId);
    }

    /**
     * PUTs the picture as JPEG to endpoint + "vin_img/<name>.jpg" off the main thread, then posts
     * MessageDefine.IMGCHANNEL with the key "vin_img/<name>.jpg", or null when the upload failed.
     */
    private void upload(final String endpoint) {
        // A millisecond timestamp keeps repeat uploads apart, and the same name is both the URL
        // suffix and the key saved with the order.
        final String name = "vin_img/" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes at full size on the worker thread; the sampled preview bitmap from
                // initData is not reused.
                Bitmap picture = BitmapFactory.decodeFile(picturePath);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The checks short-circuit: a null decode skips compression and a failed
                // compression skips the upload, and any failure yields null. JPEG quality is 80.
                String done = picture != null && picture.compress(Bitmap.CompressFormat.JPEG, 80, bytes)
                        && CameraUtils.uploadJpeg(endpoint + name, bytes.toByteArray()) ? name : null;
                // Posting through the handler brings the result back to the main thread, where
                // IMGCHANNEL continues to saveOrder.
                handler.sendMessage(handler.obtainMessage(MessageDefine.IMGCHANNEL, done));
            }
        }).start();
    }

    /**
     * 余额不足的提示dialog, as in QueryConfirmActivity (the picture order reply carries no balance).
     */
    public void showRechargeDialog() {
        rechargeDialog = new AlertDialog.Builder(this).create();
        rechargeDialog.show();
        // The layout is set after show() because the dialog installs its own content when first
        // shown, which would replace a layout set earlier.
        rechargeDialog.getWindow().setContentView(R.layout.dialog_recharge);
        rechargeDialog.setCanceledOnTouchOutside(false);
        rechargeDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width along the bottom, with the height taken from the content.
        rechargeDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rechargeDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        RelativeLayout rlRecharge = (RelativeLayout) rechargeDialog.getWindow().findViewById(R.id.rl_recharge);
        ImageView imgClose = (ImageView) rechargeDialog.getWindow().findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
            }
        });
        rlRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PicQueryConfirmActivity.this, RechargeNextActivty.class);
                // An empty map is passed as mapData.
                intent.putExtra("mapData", new HashMap<String, Object>());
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
        // 80% of getWidth(), e.g. 864 px when it returns 1080.
        descDialog.getWindow().setLayout((int) (getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        StringAdapter adapter = new StringAdapter(getApplicationContext());
        adapter.setdata(descList);
        TextView tvTitle = (TextView) descDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvRecharge = (TextView) descDialog.getWindow().findViewById(R.id.tv_recharge);
        TextView tvReback = (TextView) descDialog.getWindow().findViewById(R.id.tv_reback);
        TextView tvOk = (TextView) descDialog.getWindow().findViewById(R.id.tv_ok);
        // The shared dialog layout has two more buttons; only the OK one is used here.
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // IMGCHANNEL is the local upload result; every other what carries a ResultObject.
                if (msg.what == MessageDefine.IMGCHANNEL) {
                    if (msg.obj == null) {
                        loading.dismissDialog();
                        SystemUtil.showToastCenter(getApplicationContext(), "图片上传失败,请重试");
                    } else {
                        imgName = (String) msg.obj;
                        saveOrder();
                    }
                    return;
                }
                ro = (ResultObject) msg.obj;
                // These failure checks are shared by all three replies, so a failed ALIYUNPARAMS
                // or SAVEVINIMG reply ends the chain here.
                if (!ro.isSuccess()) {
                    loading.dismissDialog();
                    SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    return;
                }
                if (!ro.isService()) {
                    loading.dismissDialog();
                    SystemUtil.BusinessError(getApplicationContext(), ro);
                    return;
                }
                Info info = ro.getInfo();
                switch (msg.what) {
                    case MessageDefine.IMAGEQUERY: // 图片查询信息: points and the brand groups
                        if ("200".equals(info.getSuccess())) {
                            imgData = (Map<String, Object>) ro.getData();
                            // A missing or empty count falls back to "0" so showPrice can parse
                            // it.
                            integralNum = (String) imgData.get("integralNum");
                            if (SystemUtil.isNull(integralNum)) {
                                integralNum = "0";
                            }
                            // The points row shows only when isShow is "1".
                            rlIntegral.setVisibility("1".equals(imgData.get("isShow")) ? View.VISIBLE : View.GONE);
                            tvIntergralDesc.setText("可用" + integralNum + "积分");
                            showPrice();
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        }
                        break;
                    case MessageDefine.ALIYUNPARAMS: // 上传参数
                        if ("200".equals(info.getSuccess())) {
                            // The endpoint is the base URL that upload appends the picture key to.
                            upload(((Map<String, String>) ro.getData()).get("endpoint"));
                        } else {
                            loading.dismissDialog();
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        }
                        break;
                    case MessageDefine.SAVEVINIMG: // 保存以图搜车订单
                        // Dismissed for every SAVEVINIMG outcome, since this reply ends the chain.
                        loading.dismissDialog();
                        if ("200".equals(info.getSuccess())) {
                            // The FROM flag marks a flow that started in HistoryActivity: the flag
                            // is cleared and this screen closes back to it; otherwise
                            // HistoryActivity is opened.
                            if ("historyActivity".equals(SharedPreferencesUtil.getString(getApplicationContext(), "FROM"))) {
                                SharedPreferencesUtil.clearShared(getApplicationContext(), "FROM");
                                finish();
                            } else {
                                startActivity(new Intent(PicQueryConfirmActivity.this, HistoryActivity.class));
                                finish();
                            }
                        } else if ("204".equals(info.getSuccess())) {
                            if ("2".equals(userInfo.getUserType())) {
                                SystemUtil.alertDialogTel(PicQueryConfirmActivity.this);
                            } else {
                                showRechargeDialog();
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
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
}
