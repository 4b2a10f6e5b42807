package com.brimeno.dealer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragmentActivity;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.service.TokenService;
import com.brimeno.dealer.utils.SystemUtil;

/**
 * 主页: the three tabs 首页 / 报告 / 我的. The fragments live in R.id.fragment under the tags that
 * JsToJava.initFragment manages. Also starts TokenService and logs out when it gives up.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvTabHome;
    private TextView tvTabReport;
    private TextView tvTabAccount;
    private JsToJava jsToJava;

    // resultType 2: the token could not be refreshed or is too old, so the login is dropped.
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("resultType", 0) == 2) {
                SystemUtil.logout(getApplicationContext());
            }
        }
    };

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        tvTabHome = (TextView) findViewById(R.id.tv_tabHome);
        tvTabReport = (TextView) findViewById(R.id.tv_tabReport);
        tvTabAccount = (TextView) findViewById(R.id.tv_tabAccount);
    }

    @Override
    protected void initData() {
        // No web page here: JsToJava only switches the fragments, with this activity as Context.
        jsToJava = new JsToJava(this, new Handler(), null);
        showTab("homeFragment", tvTabHome);
        startService(new Intent(this, TokenService.class));
        registerReceiver(tokenReceiver, new IntentFilter("token.broadcast.action"));
    }

    @Override
    protected void initEvent() {
        tvTabHome.setOnClickListener(this);
        tvTabReport.setOnClickListener(this);
        findViewById(R.id.ll_tabAccount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tabHome:
                showTab("homeFragment", tvTabHome);
                break;
            case R.id.tv_tabReport:
                showTab("reportFragment", tvTabReport);
                break;
            case R.id.ll_tabAccount:
                showTab("accountFragment", tvTabAccount);
                break;
        }
    }

    private void showTab(String tag, TextView tab) {
        jsToJava.initFragment(tag, false, false);
        for (TextView tv : new TextView[]{tvTabHome, tvTabReport, tvTabAccount}) {
            tv.setTextColor(ContextCompat.getColor(this, tv == tab ? R.color.appred : R.color.black999));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }
}
