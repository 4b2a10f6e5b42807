/*
 * Displays the user's verification state from two locally stored records, with no network call.
 * The badge and the person-or-company choice come from SharedPreferencesUtil.getUser. The name,
 * number and area shown come from getAccountUser. ButterKnife binds the views in loadView, so they
 * are null until that call.
 */
package com.brimeno.dealer.ui.account;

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
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

/**
 * 认证状态: the stored account record's name and number (types "4"/"5" as a person, others as a
 * company) and area; the badge follows isAuth of the user record.
 */
public class OauthStateActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewline)
    View viewline;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.img_oauthState)
    ImageView imgOauthState;
    @BindView(R.id.tv_nameDesc)
    TextView tvNameDesc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_numDesc)
    TextView tvNumDesc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_oauthstate);
        // Binding has to follow setContentView because it looks the views up in the layout just
        // set; the annotated fields stay null until it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("认证状态");
    }

    @Override
    protected void initData() {
        UserInfo userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        UserInfo userAccount = SharedPreferencesUtil.getAccountUser(getApplicationContext());
        // Only isAuth exactly "1" shows the dealer badge; any other value, including null, shows
        // the default one.
        if ("1".equals(userInfo.getIsAuth())) {
            imgOauthState.setBackgroundResource(R.mipmap.act_dealer);
        } else {
            imgOauthState.setBackgroundResource(R.mipmap.act_default);
        }
        // User types "4" and "5" get the personal labels, the real name and the ID card number.
        // Every other type, including null, gets the company labels, organisation name and licence
        // number.
        if ("4".equals(userInfo.getUserType()) || "5".equals(userInfo.getUserType())) {
            tvNameDesc.setText("姓名");
            tvName.setText(userAccount.getRealName());
            tvNumDesc.setText("身份证号");
            tvNum.setText(userAccount.getIdCard());
        } else {
            tvNameDesc.setText("企业名称");
            tvName.setText(userAccount.getOrgName());
            tvNumDesc.setText("营业执照号");
            tvNum.setText(userAccount.getBusinessNum());
        }
        // When SystemUtil.isNull reports the area empty, the whole area row is hidden rather than
        // left blank.
        if (SystemUtil.isNull(userAccount.getArea())) {
            rlArea.setVisibility(View.GONE);
        } else {
            tvArea.setText(userAccount.getArea());
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * ButterKnife binds this to img_back. It takes no view argument because it only closes the
     * screen.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }
}
