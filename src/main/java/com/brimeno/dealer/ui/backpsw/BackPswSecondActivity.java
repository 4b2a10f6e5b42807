/*
 * Runs the second step of password recovery: the user types a new password twice and submits it
 * with the mobile and smsCode extras passed from BackPswFirstActivity. The activity itself is the
 * TextWatcher for both fields and recolors the done button when the two match. Clicking done
 * checks the fields and calls dv.backResetPsw, and the reply arrives in handler. On status 200 the
 * handler calls DealerApplication's finishLastActivity and then closes this screen.
 */
package com.brimeno.dealer.ui.backpsw;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;

/**
 * 设置新密码
 * 
 */
public class BackPswSecondActivity extends BaseActivity implements TextWatcher {

	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.img_right_close)
	ImageView imgRightClose;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.viewline)
	View viewline;
	@BindView(R.id.et_psw)
	ClearEditText etPsw;
	@BindView(R.id.et_pswagain)
	ClearEditText etPswagain;
	@BindView(R.id.btn_done)
	Button btnDone;

	private DataVolly dv;
	private ResultObject ro;
	/**
	 * Both values are read from the intent in initView; each is null if its extra is absent and is
	 * passed as-is to backResetPsw.
	 */
	private String mobile;// 上一个页面传入
	private String smsCode;// 上一个页面传入
	private UserInfo userInfo; //用户信息

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_backpswsecond);
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		tvTitle.setVisibility(View.GONE);
		viewline.setVisibility(View.GONE);
		mobile = getIntent().getStringExtra("mobile");
		smsCode = getIntent().getStringExtra("smsCode");
	}

	@Override
	protected void initData() {
		userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
		dv = new DataVolly(getApplicationContext(), handler);
	}

	@Override
	protected void initEvent() {
		// Both fields share one watcher, so changing either one checks the match again.
		etPswagain.addTextChangedListener(this);
		etPsw.addTextChangedListener(this);
	}

	@OnClick({ R.id.img_back, R.id.btn_done })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back: {
			finish();
			break;
		}
		case R.id.btn_done: {
			String psw = etPsw.getText().toString();
			String pswagain = etPswagain.getText().toString();
			// Checks run in order: empty first field, empty second field, then mismatch; a
			// mismatch clears both fields so the user types them again.
			if (SystemUtil.isNull(psw)) {
				SystemUtil.showToastCenter(this, "请输入密码！");
				return;
			}
			if (SystemUtil.isNull(pswagain)) {
				SystemUtil.showToastCenter(this, "请再次输入密码！");
				return;
			}
			if (!psw.equals(pswagain)) {
				SystemUtil.showToastCenter(this, "两次密码不一致，请重新输入!");
				etPsw.setText("");
				etPswagain.setText("");
				return;
			}
			// The third argument is a fixed "2", and nothing is sent unless all three checks above
			// pass.
			dv.backResetPsw(mobile, smsCode, "2", psw);
			break;
		}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads both fields rather than s, because s is only the field that changed. Example:
		// "abc1" in both gives appred, and deleting one character gives d9d9d9. Only the color
		// changes; btn_done stays clickable either way.
		if (!SystemUtil.isNull(etPsw.getText().toString())
				&& !SystemUtil.isNull(etPswagain.getText().toString())
				&& etPsw.getText().toString().equals(etPswagain.getText().toString())) {
			btnDone.setBackgroundColor(getResources().getColor(R.color.appred));
		} else {
			btnDone.setBackgroundColor(getResources().getColor(R.color.d9d9d9));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Handles only BACKPSW replies that report success; status 200 finishes two activities, and
	 * any other status shows the server's message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				ro = (ResultObject) msg.obj;
				if (msg.what == MessageDefine.BACKPSW && ro.isSuccess()) {
					Info info = ro.getInfo();
					if ("200".equals(info.getSuccess())) {
						DealerApplication.getInstance().finishLastActivity();
						finish();
					} else
						SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
				}
			} catch (Exception e) {
				// Any exception, including one from a null or wrongly typed msg.obj, is printed
				// and the message is dropped.
				e.printStackTrace();
			}
		}
	};
}
