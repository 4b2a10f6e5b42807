/*
 * Lets the user edit their name and save it to the server. initData reads the "name" extra,
 * decodes it from Base64, and falls back to the raw text when decoding throws
 * ArrayIndexOutOfBoundsException. It then puts the name in the edit box. Each text change updates
 * newName and makes the "保存" button clickable and bright only when newName is non-empty and
 * differs from the old name. Saving sends newName through DataVolly.updateInformation. On success,
 * the UPINFORMATION reply on handler returns the name to the caller through setResult and closes
 * the screen. The views are bound in loadView, which must run before initView touches them.
 */
package com.brimeno.dealer.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.CodecUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;

public class UpdateNameActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.img_back)
    ImageView imgBack;


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;


    @BindView(R.id.et_name)
    ClearEditText etName;

    /* 用户信息 */
    private UserInfo userInfo;
    /**
     * Holds the reply being handled, replaced on every message.
     */
    private ResultObject ro;

    private DataVolly dv;

    /**
     * Starts as ""; after initData it holds the decoded original name that onTextChanged compares
     * against.
     */
    private String oldName = "";
    /**
     * Recomputed on every text change. It is both the value sent to the server and the value
     * returned to the caller.
     */
    private String newName = "";


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_account_updatename);
        // Binding must follow setContentView, or the annotated ids would not be found.
        ButterKnife.bind(this );
    }

    @Override
    protected void initView() {
        tvRight.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("姓名");
        tvRight.setText("保存");


        // The save button starts disabled and pale (red30) until the text differs from the
        // original name.
        tvRight.setClickable(false);
        tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red30));
    }

    @Override
    protected void initData() {
        dv = new DataVolly(getApplicationContext(), handler);
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        oldName = getIntent().getStringExtra("name");
        if (!SystemUtil.isNull(oldName)) {
            String n;
            try {
                n = CodecUtils.decodeBase64String(oldName);
            } catch (ArrayIndexOutOfBoundsException e) {
                // Only this exception falls back to the raw extra; any other decoding exception
                // propagates.
                n = oldName;
            }
            // onTextChanged compares the typed text with the decoded name.
            oldName = n;
            // A name longer than 12 characters is cut to its first 11 before it is shown. For
            // example, 15 characters become 11, while a 12-character name is shown in full.
            if (n.length() > 12) {
                n = n.substring(0, 11);
            }
            etName.setText(n);
            // The cursor is placed at the end of the prefilled name.
            etName.setSelection(n.length());
        }
    }

    @Override
    protected void initEvent() {

        etName.addTextChangedListener(this);

    }

    @OnClick({R.id.img_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                finish();
                this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
            break;
            case R.id.tv_right: {

                // The check is on the raw box text. The request itself sends newName.
                if (SystemUtil.isNull(etName.getText().toString())) {
                    SystemUtil.showToastCenter(getApplicationContext(), "请输入昵称");
                } else {
                    // Sends the space-stripped newName, the same name that is returned on
                    // success.
                    dv.updateInformation("",newName,"");
                }

            }
            break;

            default:
                break;
        }


    }

    /**
     * 数据加载到data后，更新界面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                // 根据返回的what判断响应结果所对应的方法
                switch (msg.what) {
                    case MessageDefine.UPINFORMATION:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                // The server message is shown for any service reply, whether or
                                // not it is a success.
                                SystemUtil.showToastCenter(getApplicationContext(),
                                        info.getMessage());
                                // Only code "200" returns a result and closes the screen; on any
                                // other code the user stays on the page.
                                if ("200".equals(info.getSuccess())) {
                                    Intent intent = new Intent(UpdateNameActivity.this, AccountDetailActivity.class);
                                    intent.putExtra("name",newName);
                                    // The caller reads the new name from the "name" extra.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(),
                                        ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(),
                                    ro.getMessage());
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
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // trim removes the outer whitespace, then every remaining space is removed. For example, "
        // Li Ming " becomes "LiMing".
        newName = s.toString().trim();
        newName = newName.replaceAll(" ", "");
        // Comparing after spaces are stripped means that adding spaces alone never enables saving.
        // For example, with "LiMing" as the original, typing "Li Ming" leaves the button disabled.
        if (!oldName.equals(newName) && !SystemUtil.isNull(newName)) {
            tvRight.setClickable(true);
            tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red30));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
