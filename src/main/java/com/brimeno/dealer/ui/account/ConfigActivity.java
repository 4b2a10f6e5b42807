/*
 * Settings screen: shows the app's version name from BuildConfig and routes three taps. Back
 * closes the screen, the account row opens AccountAndSafe, and the logout button hands off to
 * SystemUtil.logout. Nothing is loaded or kept, so initData stays empty.
 */
package com.brimeno.dealer.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brimeno.dealer.BuildConfig;
import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.utils.SystemUtil;

/** 设置: 账号与安全, the app version and 退出登录. */
public class ConfigActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_config);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        ((TextView) findViewById(R.id.tv_version)).setText(BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rl_accountSafe).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_accountSafe:
                startActivity(new Intent(this, AccountAndSafe.class));
                break;
            case R.id.btn_logout:
                // Logout gets the application context, and this screen does not call finish
                // itself; what happens after logout is left to SystemUtil.logout.
                SystemUtil.logout(getApplicationContext());
                break;
        }
    }
}
