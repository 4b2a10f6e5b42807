/*
 * Shows the mobile number stored for the current account and hands off to MessageAouthActivity
 * when the change button is tapped. The number is read once in initData from
 * SharedPreferencesUtil.getAccountUser.
 */
package com.brimeno.dealer.ui.changebind;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

/** 更换手机号: the bound mobile; the button starts the chain MessageAouthActivity → ChangeMobileActivity. */
public class ChangeBindActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_changebind);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("更换手机号");
    }

    /**
     * Read once, so the text does not refresh if the bound number changes while the screen is
     * open.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_mobile)).setText("当前绑定手机号：" + SharedPreferencesUtil.getAccountUser(getApplicationContext()).getMobile());
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_change:
                startActivity(new Intent(this, MessageAouthActivity.class));
                // Because this screen finishes here, backing out of MessageAouthActivity goes past
                // it rather than back to it.
                finish();
                break;
        }
    }
}
