/*
 * Shows the account and security screen. After loadView inflates the layout and binds the views,
 * initData reads two stored user records, shows the account's mobile number and sets the title.
 * onClick sends taps to closing the screen or to opening the password, mobile-rebinding or
 * authentication-state screens.
 */
package com.brimeno.dealer.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.ui.changebind.ChangeBindActivity;
import com.brimeno.dealer.ui.updatepsw.UpdatePswActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

public class AccountAndSafe extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_updatepsw)
    RelativeLayout rlUpdatepsw;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.rl_updatemobile)
    RelativeLayout rlUpdatemobile;
    @BindView(R.id.tv_authState)
    TextView tvAuthState;
    @BindView(R.id.rl_authState)
    RelativeLayout rlAuthState;
    /**
     * Read in initData; onClick's auth-state branch calls getUserType on it, so it must be set by
     * then.
     */
    private UserInfo userInfo;
    private UserInfo userAccount;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // tvMobile and tvTitle are only assigned by ButterKnife.bind in loadView, so this has to
        // run after it.
        userAccount = SharedPreferencesUtil.getAccountUser(getApplicationContext());
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        tvMobile.setText(userAccount.getMobile());
        tvTitle.setText("账号与安全");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_accountandsafe);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.img_back, R.id.rl_updatepsw,R.id.rl_updatemobile, R.id.rl_authState})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_updatepsw:
                startActivity(new Intent(this, UpdatePswActivity.class));
                break;
            case R.id.rl_updatemobile:
                startActivity(new Intent(this, ChangeBindActivity.class));
                break;
            case R.id.rl_authState:
                // When the stored user type is the string "2", the tap does nothing and no screen
                // opens; the other branches always start their screen.
                if ("2".equals(userInfo.getUserType())){
                    return;
                }
                startActivity(new Intent(this, OauthStateActivity.class));
                break;
        }
    }

}
