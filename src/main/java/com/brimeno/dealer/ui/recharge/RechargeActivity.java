/*
 * Shows the account balance and an announcement banner, and opens the balance-explanation dialog,
 * the recharge screen and the details screen. The handler is made in the constructor, and initData
 * passes it to DataVolly. Because of that order, initData has to run before onResume, which asks
 * for the balance each time the activity resumes. An ACCOUNTBALANCE reply with code "200" stores
 * the whole data map in mapData and the recharge and return-cash strings in their fields. It also
 * fills the balance text and the banner. Those fields are read later by the explanation dialog and
 * by the recharge button, which passes mapData on to RechargeNextActivty.
 */
package com.brimeno.dealer.ui.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.StringAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {


    /**
     * The page name used with the analytics page start and end calls in onResume and onPause.
     */
    private static String pageName = "RechargeActivity";

    private AlertDialog descDialog;

    //线程
    private Handler handler;
    private ResultObject ro;

    //网络
    private DataVolly dv;

    //数据
    private UserInfo userInfo;

    /**
     * banlance shows "0" until a reply arrives, and a reply can replace it with "" when isNull
     * holds for the returned value.
     */
    private String banlance = "0", annunciate;//账户余额 公告
    /**
     * These hold "" until a balance reply fills them, and showDescDialog displays them.
     */
    private String strRecharge = "", strReback = "";
    private List<String> descList = new ArrayList<String>();

    /**
     * Starts as an empty map, so the recharge button does nothing until a successful reply
     * replaces it.
     */
    private Map<String, Object> mapData = new HashMap<String, Object>();

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_favoDesc)
    TextView tvFavoDesc;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.viewline)
    View viewline;//标题栏下分割线
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.btn_balanceDesc)
    Button btnBalanceDesc;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;//优惠公告


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_recharge);
        // Fills the @BindView fields, and initView needs tvTitle and tvRight to be set by this
        // call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("账户余额");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("明细");
    }

    @Override
    protected void initData() {
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        // This handler is the one created in the constructor, and balance replies arrive through
        // it.
        dv = new DataVolly(getApplicationContext(), handler);

        // The three fixed lines of the explanation dialog's list, in the order they are shown.
        descList.add("1.您的消费会优先使用您的充值金额，后使用活动返现金额。");
        descList.add("2.充值满赠活动如果发生退款，返现将回收。");
        descList.add("3.返现金额不可折现，不支持开发票哦~");

    }


    public RechargeActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Only ACCOUNTBALANCE is handled. A reply with isSuccess false shows nothing here,
                    // unlike ExpendFragment. A non-String value in mapData throws
                    // ClassCastException, which is caught and printed.
                    ro = (ResultObject) msg.obj;
                    switch (msg.what) {
                        //账户余额
                        case MessageDefine.ACCOUNTBALANCE:
                            if (ro.isSuccess()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    // Replaces the map that the recharge button will pass on,
                                    // whatever keys the reply carries.
                                    mapData = (Map<String, Object>) ro.getData();
                                    //公告
                                    annunciate = (String) mapData.get("annunciate");
                                    // When isNull holds, annunciate becomes "", and the same test
                                    // then hides the banner. If isNull does not hold, the banner
                                    // is shown with the text.
                                    if (SystemUtil.isNull(annunciate)) {
                                        annunciate = "";
                                    }
                                    if (SystemUtil.isNull(annunciate)) {
                                        rlNotice.setVisibility(View.GONE);
                                    } else {
                                        rlNotice.setVisibility(View.VISIBLE);
                                    }
                                    tvFavoDesc.setText(annunciate);
                                    //余额
                                    banlance = (String) mapData.get("balance");
                                    // Only the balance is shown now. The recharge and return-cash
                                    // amounts wait for the explanation dialog.
                                    strRecharge = (String) mapData.get("recharge");
                                    strReback = (String) mapData.get("returnCash");
                                    if (SystemUtil.isNull(banlance)) {
                                        banlance = "";
                                    }
                                    if (SystemUtil.isNull(strRecharge)) {
                                        strRecharge = "";
                                    }
                                    if (SystemUtil.isNull(strReback)) {
                                        strReback = "";
                                    }
                                    tvBalance.setText(banlance);
                                    tvFavoDesc.setSelected(true);

                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            }
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * This click handler is wired to all four views by the binding class, and the cases below tell
     * them apart by view id.
     */
    @OnClick({R.id.img_back, R.id.btn_balanceDesc, R.id.btn_recharge, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_balanceDesc:
                MobclickAgent.onEvent(getApplicationContext(), "yueshuoming");
                showDescDialog();
                break;
            case R.id.btn_recharge:
                // Returns early when SystemUtil reports a repeated tap, on top of the binding's
                // own debouncing.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "chongzhi");
                // Users of type "2" get the contact-the-administrator dialog and never reach the
                // recharge screen.
                if ("2".equals(userInfo.getUserType())) {
                    alertDialogTel();
                    return;
                }

                // Returns only when mapData is non-null and empty, which is the case before the
                // first successful reply.
                if (mapData != null && mapData.size() <= 0)
                    return;
                Intent intentRecharge = new Intent(this, RechargeNextActivty.class);
                // The map is passed as a Serializable extra, so the map from the reply has to be
                // Serializable itself.
                intentRecharge.putExtra("mapData", (Serializable) mapData);
                startActivity(intentRecharge);

                break;
            case R.id.tv_right:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                startActivity(new Intent(this, RechargeDetailActivity.class));
                break;
        }
    }

    //余额说明dialog
    public void showDescDialog() {
        descDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView, so the custom layout replaces the content
        // AlertDialog sets up when it is first shown.
        descDialog.show();
        descDialog.getWindow().setContentView(R.layout.dialog_rechargedesc);
        descDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        descDialog.getWindow().setGravity(Gravity.CENTER);
        // The width is 80% of getWidth(), rounded down by the int cast. Example: 1080 gives 864.
        descDialog.getWindow().setLayout((int) (getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);// -2

        //描述
        StringAdapter adapterDesc = new StringAdapter(getApplicationContext());
        adapterDesc.setdata(descList);

        //标题
        TextView tvTitle = (TextView) descDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvRecharge = (TextView) descDialog.getWindow().findViewById(R.id.tv_recharge);
        TextView tvReback = (TextView) descDialog.getWindow().findViewById(R.id.tv_reback);
        TextView tvOK = (TextView) descDialog.getWindow().findViewById(R.id.tv_ok);

        ListView lvDesc = (ListView) descDialog.getWindow().findViewById(R.id.lv_rechargeDesc);
        lvDesc.setAdapter(adapterDesc);

        tvTitle.setText("余额说明");
        // Shows the values from the last balance reply, or "" if no reply has arrived yet.
        tvRecharge.setText(strRecharge);
        tvReback.setText(strReback);
        tvOK.setText("我知道了");
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                descDialog.dismiss();
            }
        });
    }

    //联系管理员提示
    public void alertDialogTel() {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        // The width is 75% of getWidth(). Example: 1080 gives 810.
        mDialog.getWindow().setLayout((int) (getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setContentView(R.layout.dialog_one);
        TextView tvTitle = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) mDialog.getWindow().findViewById(R.id.tv_msg);
        Button btnOneTel = (Button) mDialog.getWindow().findViewById(R.id.btn_buynow);
        tvMsg.setVisibility(View.GONE);
        tvTitle.setText("请联系管理员");

        btnOneTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取账户余额
        dv.getAccountBalance();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this.getApplicationContext());
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Ends the analytics page started in onResume, under the same pageName.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    protected void initEvent() {
    }
}
