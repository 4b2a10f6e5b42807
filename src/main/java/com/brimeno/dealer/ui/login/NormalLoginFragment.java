/*
 * Handles password login: the account and password fields enable the login button only while both
 * hold text with spaces removed, and a toggle shows or hides the password and saves that choice in
 * shared preferences under "PSWSTATE". The login button sends the credentials through DataVolly,
 * and the reply arrives in the handler. A token reply is stored and followed by a user-info
 * request, while a "new_device" error opens NewDeviceActivity with the account and the phone tail.
 * A successful user-info reply is stored and then routes either to MainActivity or, when the saved
 * "FROM" value is "SPLASH", to the target held in the saved "SPLASHMAP". The progress dialog shown
 * at login is dismissed after each handled reply, including one that throws.
 */
package com.brimeno.dealer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.OAuthException;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.backpsw.BackPswFirstActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Both text fields use this fragment as their focus listener, so one onFocusChange switches on the
 * view id.
 */
public class NormalLoginFragment extends BaseFragment implements View.OnFocusChangeListener {


    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_backpsw)
    TextView tvBackpsw;
    @BindView(R.id.img_pswState)
    ImageView imgPswState;

    // 自定义组件
    private DataVolly dv;// 请求
    /**
     * Preferences map read in initData only to restore the password visibility state.
     */
    private Map<String, Object> spMap;

    private ResultObject ro;

    /**
     * Refreshed by the text watchers with spaces removed, but reassigned from the raw field text
     * when login is pressed.
     */
    private String loginId = "";
    private String password = "";
    /**
     * "isShow" means the password is shown; null, "" or any other value means it is masked.
     */
    private String pswState;// 密码显示隐藏的状态
    /**
     * When this equals "new_device", login sends the password field as an "smscheck" code instead
     * of a password grant, then clears it.
     */
    private String newDevice = "";
    private MyProgressDialog loading;

    @Override
    protected View loadView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_normallogin, null);
        // Binds this fragment's fields to the inflated view; inflating with a null root leaves the
        // layout unattached.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initView(View view) {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {

        spMap = (Map<String, Object>) SharedPreferencesUtil.readSharedPreferences("PSWSTATE", getActivity());
        // Checked before reading so an empty store leaves pswState null, which selects the masked
        // branch below.
        if (spMap.size() > 0) {
            pswState = (String) spMap.get("PSWSTATE");
        }
        if ("isShow".equals(pswState)) {
            imgPswState.setImageResource(R.mipmap.icon_pswshow);
            // HideReturnsTransformationMethod shows the text in clear, whereas
            // PasswordTransformationMethod masks it.
            etPsw.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            imgPswState.setImageResource(R.mipmap.icon_pswdis);
            etPsw.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }

        // Replies from dv come back through handler, for what == OAUTHTOKEN (token) and what ==
        // GETUSERINFOMATION (user info).
        dv = new DataVolly(getActivity(), handler);
        loading = new MyProgressDialog(getActivity());
    }

    @Override
    protected void initEvent() {
        etPsw.setOnFocusChangeListener(this);
        etAccount.setOnFocusChangeListener(this);
        etPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon follows only this field's length, including spaces.
                if (s.length() > 0) {
                    etPsw.setClearIconVisible(true);
                } else {
                    etPsw.setClearIconVisible(false);
                }
                // Both fields are read again because either change can flip the button; for
                // example an account of only spaces becomes empty here, so the button turns
                // unclickable and grey.
                loginId = etAccount.getText().toString().replaceAll(" ", "");
                password = etPsw.getText().toString().replaceAll(" ", "");
                if ((loginId.length() > 0) && (password.length() > 0)) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.selector_bigbutton);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.color.d9d9d9);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    etAccount.setClearIconVisible(true);
                } else {
                    etAccount.setClearIconVisible(false);
                }
                // Same rule as the password watcher, so the button state is right whichever field
                // changed last.
                loginId = etAccount.getText().toString().replaceAll(" ", "");
                password = etPsw.getText().toString().replaceAll(" ", "");
                if ((loginId.length() > 0) && (password.length() > 0)) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.drawable.selector_bigbutton);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.color.d9d9d9);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.tv_backpsw, R.id.img_pswState, R.id.btn_login})
    public void onClick(View view) {
        // This local map shadows the field, so toggling never alters the map read in initData.
        Map<String, Object> spMap;
        switch (view.getId()) {

            case R.id.tv_backpsw:


                // 忘记密码
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        BackPswFirstActivity.class);
                startActivity(intent);

                break;
            case R.id.img_pswState:
                // 密码显示隐藏
                if ("isShow".equals(pswState)) {
                    pswState = "";
                    imgPswState.setImageResource(R.mipmap.icon_pswdis);
                    etPsw.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    // 光标移到最后
                    etPsw.setSelection(etPsw.length());

                } else {
                    pswState = "isShow";
                    imgPswState.setImageResource(R.mipmap.icon_pswshow);
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    etPsw.setSelection(etPsw.length());
                }
                // Writing the new state, including "" when hiding, makes the next initData restore
                // the same visibility.
                spMap = new HashMap<>();
                spMap.put("PSWSTATE", pswState);
                SharedPreferencesUtil.writeSharedprefence("PSWSTATE", spMap,
                        getActivity());

                break;
            case R.id.btn_login:
                // 登录
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }

                // Analytics event recorded on each login press that passes the repeat-click check.
                MobclickAgent.onEvent(getActivity(), "mimadenglu");
                //友盟统计  密码登录
                loginId = etAccount.getText().toString();
                password = etPsw.getText().toString();
                if (newDevice.equals("new_device")) {
                    // In the "smscheck" branch nothing is sent when SystemUtil.isNull reports the
                    // password empty, and newDevice stays set for the next press.
                    if (!SystemUtil.isNull(password)) {
                        dv.aouthToken(loginId, password, "smscheck");
                        newDevice = "";
                    }
                } else {
                    dv.aouthToken(loginId, password, "password");
                }
                // Dismissed at the end of handleMessage, or in its catch block.
                loading.showDialog();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {

            case R.id.et_account:
                if (hasFocus) {
                    // The underline under the focused field turns appred and returns to e8e8e8
                    // when focus leaves.
                    viewTop.setBackgroundResource(R.color.appred);
                } else {
                    viewTop.setBackgroundResource(R.color.e8e8e8);
                }
                break;
            case R.id.et_psw:
                if (hasFocus) {
                    viewBottom.setBackgroundResource(R.color.appred);
                } else {
                    viewBottom.setBackgroundResource(R.color.e8e8e8);
                }
                break;
        }
    }



    /**
     * Created on the main thread during construction, so replies are handled there and may update
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    case MessageDefine.OAUTHTOKEN:
                        // OAuth认证登录
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                OAuthInfo oAuth = (OAuthInfo) ro.getData();
                                // The token is saved first, and the user-info reply then comes
                                // back as what == GETUSERINFOMATION.
                                SharedPreferencesUtil.saveOauth(getActivity(),
                                        oAuth);
                                // This reply is handled in the GETUSERINFOMATION case below.
                                dv.getUserInformation();
                            } else {
                                OAuthException oAuthException = ro
                                        .getoAuthException();
                                // A new device must confirm an SMS code; error_description holds the mobile's tail.
                                if ("new_device".equals(oAuthException.getError())) {
                                    // loginId here is the raw account text read when login was
                                    // pressed.
                                    startActivity(new Intent(getActivity(), NewDeviceActivity.class).putExtra("loginId", loginId)
                                            .putExtra("mobile", (String) oAuthException.getError_description()));
                                    // This break only leaves the switch; the dismiss after it
                                    // still runs.
                                    break;
                                }
                                SystemUtil.showToastCenter(getActivity(),
                                        "用户名或密码错误");
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(),
                                    "用户名或密码错误");
                        }
                        break;
                    case MessageDefine.GETUSERINFOMATION:
                        // 获取用户信息
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                // A null success code fails this equals and shows the server
                                // message.
                                if ("200".equals(info.getSuccess())) {
                                    UserInfo user = (UserInfo) ro.getData();
                                    SharedPreferencesUtil.saveUser(
                                            getActivity(), user);
                                    // The alias uses the account field's current text rather than
                                    // the loginId field.
                                    JPushInterface.setAlias(getActivity(), 1, etAccount.getText().toString());
                                    // Only "SPLASH" leads to the stored-target routing; any other
                                    // value or a missing one goes straight to MainActivity.
                                    String from = SharedPreferencesUtil.getString(getActivity(), "FROM");
                                    // 是从启动页过来的
                                    if ("SPLASH".equals(from)) {
                                        //本地存储数据
                                        Map<String, Object> map = (Map<String, Object>) SharedPreferencesUtil.readSharedPreferences("SPLASHMAP", getActivity());
                                        // These three entries pick the destination below; a
                                        // missing entry gives null.
                                        String url = (String) map.get("url");
                                        String target = (String) map.get("target");
                                        String androidClassName = (String) map.get("androidClassName");

                                        //还原为初始状态
                                        SharedPreferencesUtil.saveString(getActivity(), "FROM", "");
                                        SharedPreferencesUtil.writeSharedprefence("SPLASHMAP", new HashMap<>(), getActivity());

                                        //有链接往有链接的地方跳
                                        if ("urlH5".equals(target)) {
                                            Intent intent = new Intent(getActivity(),
                                                    ShowHtml.class);
                                            // 0表示显示
                                            intent.putExtra("barHidden", "0");
                                            intent.putExtra("barStyle", "0");
                                            intent.putExtra("url", url);
                                            startActivity(intent);

                                        } else if ("className".equals(target)) {
                                            Intent intent = new Intent();
                                            // The stored class name is resolved inside this app's
                                            // package.
                                            intent.setClassName("com.brimeno.dealer", androidClassName);
                                            // For a class name containing that text, the whole
                                            // stored map goes along as the "mapData" extra.
                                            if (androidClassName.contains("RechargeNextActivty")) {
                                                //充值页面
                                                intent.putExtra("mapData", (Serializable) map);
                                            }
                                            startActivity(intent);
                                        } else {
                                            // Any other target value, including null, falls back
                                            // to MainActivity.
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                        }
                                        // The host activity finishes in every branch, so back does
                                        // not return to the login form.
                                        getActivity().finish();
                                    } else {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                } else {
                                    SystemUtil.showToastCenter(getActivity(),
                                            info.getMessage());
                                }
                            } else {
                                // Replies that succeed but fail isService are passed whole to
                                // SystemUtil.OauthError.
                                SystemUtil.OauthError(getActivity(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(),
                                    ro.getMessage());
                        }
                        break;
                }
                // Runs for every what value, so the dialog closes even for a reply with no
                // matching case.
                loading.dismissDialog();
            } catch (Exception e) {
                loading.dismissDialog();
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then.
                if (getActivity() != null) {
                    SystemUtil.showToastCenter(getActivity(), "发生未知错误，请稍后重试");
                }
            }
        }
    };




    @Override
    public void onDestroy() {
        // Only delegates to the base class; no DataVolly or handler cleanup happens here.
        super.onDestroy();
    }
}
