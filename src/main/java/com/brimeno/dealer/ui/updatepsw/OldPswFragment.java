/*
 * Lets the user change their password by typing the old password and the new one twice, then sends
 * the old and new values to the server and acts on the reply. Three text watchers enable the
 * update button only while all three space-stripped fields are non-empty, and focus changes
 * recolour the underline view beneath each field. A click checks the new password against
 * SystemUtil.isPassword and against its repeat, then calls DataVolly.updatePasswordByOldPwd and
 * shows the progress dialog. The reply comes back as a Message to the handler, which on code "200"
 * wipes stored login data and opens the login screen.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.base.DealerApplication;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.MyProgressDialog;

public class OldPswFragment extends BaseFragment implements View.OnFocusChangeListener {

	@BindView(R.id.et_oldPsw)
	ClearEditText etOldPsw;
	@BindView(R.id.viewOld)
	View viewOld;
	@BindView(R.id.et_newPsw)
	ClearEditText etNewPsw;
	@BindView(R.id.viewNew)
	View viewNew;
	@BindView(R.id.et_newAgain)
	ClearEditText etNewAgain;
	@BindView(R.id.viewAgain)
	View viewAgain;
	@BindView(R.id.btn_update)
	Button btnUpdate;

	/**
	 * Space-stripped copies of the three fields, for example " ab c " becomes "abc"; every watcher
	 * and the click handler overwrite all three, so they hold whichever read came last.
	 */
	private String newPsw;
	private String newAgain;
	private String oldPsw;

	private DataVolly dv;
	private MyProgressDialog loading;
	/**
	 * Holds the most recent reply taken from msg.obj.
	 */
	private ResultObject ro;

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that creates the
	 * fragment; DataVolly posts its replies here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			try {
				// The cast runs before the what check; a null reply or a non-ResultObject object
				// throws here or below, and the catch lets the dialog still be dismissed.
				ro = (ResultObject) msg.obj;

				// Only replies tagged UPPSWBYOLDPSW are acted on; any other message just dismisses the
				// dialog.
				if (msg.what == MessageDefine.UPPSWBYOLDPSW) {
					// Three outcomes: a failed call toasts ro.getMessage, a non-service result
					// goes to SystemUtil.BusinessError, and a service result is checked for the
					// "200" code.
					if (ro.isSuccess()) {
						if (ro.isService()) {
							Info info = ro.getInfo();
							// Only the exact string "200" logs the user out; any other code still
							// reaches the toast below with the server's message.
							if ("200".equals(info.getSuccess())) {

								// Empties the preference stores named OAUTH, USERINFO and
								// USERACCOUNT so no old session data survives the password change.
								SharedPreferencesUtil.clearShared(getActivity(), "OAUTH");
								SharedPreferencesUtil.clearShared(getActivity(), "USERINFO");
								SharedPreferencesUtil.clearShared(getActivity(), "USERACCOUNT");

								// 注销本次登录
								DealerApplication.getInstance().finishAllActivities();

								SharedPreferencesUtil.clearShared(getActivity(), "OAUTH");
								SharedPreferencesUtil.clearShared(getActivity(), "USERINFO");
								SharedPreferencesUtil.clearShared(getActivity(), "USERACCOUNT");

								// Sends the user to LoginActivity to sign in again with the new
								// password.
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);

							}
							// Shown for "200" and for every other code the service returns.
							SystemUtil.showToastCenter(getActivity(), info.getMessage());

						} else {
							SystemUtil.BusinessError(getActivity(), ro);
						}
					} else {
						SystemUtil.showToastCenter(getActivity(), ro.getMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every message, whatever its what value or outcome; the null check only
			// requires that initView has created the dialog.
			if (loading != null) {
				MyProgressDialog.dismissDialog();
			}
		}
	};

	@Override
	protected View loadView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_oldpsw, null);
		// The @BindView fields are usable only after this bind.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initView(View view) {
		loading = new MyProgressDialog(getActivity());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Passing this handler routes every reply from DataVolly into handleMessage.
		dv = new DataVolly(getActivity(), handler);

		// The button starts disabled and grey until a watcher sees all three fields filled.
		btnUpdate.setClickable(false);
		btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
	}

	@Override
	protected void initEvent() {
		etOldPsw.setOnFocusChangeListener(this);
		etNewPsw.setOnFocusChangeListener(this);
		etNewAgain.setOnFocusChangeListener(this);

		// Each watcher rereads all three fields, because an edit in any one of them can flip the
		// button; for example old "a", new "b", repeat "" keeps it disabled, and typing "b" into
		// the repeat enables it.
		etOldPsw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon follows the raw text while the button test uses space-stripped
				// text, so a field holding only spaces shows the icon but keeps the button
				// disabled.
				if (s.length() > 0) {
					etOldPsw.setClearIconVisible(true);
				} else {
					etOldPsw.setClearIconVisible(false);
				}

				newPsw = etNewPsw.getText().toString().replaceAll(" ", "");
				newAgain = etNewAgain.getText().toString().replaceAll(" ", "");
				oldPsw = etOldPsw.getText().toString().replaceAll(" ", "");

				if (newPsw.length() > 0 && newAgain.length() > 0 && oldPsw.length() > 0) {
					btnUpdate.setClickable(true);
					btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
				} else {
					btnUpdate.setClickable(false);
					btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same logic as the old-password watcher, but it toggles this field's clear icon.
		etNewPsw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					etNewPsw.setClearIconVisible(true);
				} else {
					etNewPsw.setClearIconVisible(false);
				}

				newPsw = etNewPsw.getText().toString().replaceAll(" ", "");
				newAgain = etNewAgain.getText().toString().replaceAll(" ", "");
				oldPsw = etOldPsw.getText().toString().replaceAll(" ", "");

				if (newPsw.length() > 0 && newAgain.length() > 0 && oldPsw.length() > 0) {
					btnUpdate.setClickable(true);
					btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
				} else {
					btnUpdate.setClickable(false);
					btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same logic again, for the repeat field's clear icon.
		etNewAgain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					etNewAgain.setClearIconVisible(true);
				} else {
					etNewAgain.setClearIconVisible(false);
				}

				newPsw = etNewPsw.getText().toString().replaceAll(" ", "");
				newAgain = etNewAgain.getText().toString().replaceAll(" ", "");
				oldPsw = etOldPsw.getText().toString().replaceAll(" ", "");

				if (newPsw.length() > 0 && newAgain.length() > 0 && oldPsw.length() > 0) {
					btnUpdate.setClickable(true);
					btnUpdate.setBackgroundResource(R.drawable.selector_bigbutton);
				} else {
					btnUpdate.setClickable(false);
					btnUpdate.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.d9d9d9));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * trim also drops leading and trailing tabs and newlines, which replaceAll(" ", "") alone
	 * would keep. The rule check runs before the equality check, so a short, mismatched entry gets
	 * the rule message first. The old password is checked only for being non-empty, through the
	 * button state.
	 */
	@OnClick(R.id.btn_update)
	public void onClick() {

		oldPsw = etOldPsw.getText().toString().trim().replaceAll(" ", "");
		newPsw = etNewPsw.getText().toString().trim().replaceAll(" ", "");
		newAgain = etNewAgain.getText().toString().trim().replaceAll(" ", "");
		if (!SystemUtil.isPassword(newPsw)) {
			SystemUtil.showToastCenter(getActivity(), "密码至少由6位数字、字母组成");
			return;
		}

		if (!newPsw.equals(newAgain)) {
			SystemUtil.showToastCenter(getActivity(), "两次输入的密码不相同");
			return;
		}

		// The request is asynchronous; its result and the dialog dismissal arrive later through
		// the handler.
		dv.updatePasswordByOldPwd(oldPsw, newPsw);
		MyProgressDialog.showDialog();

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_oldPsw:
			if (hasFocus) {
				viewOld.setBackgroundResource(R.color.appred);
			} else {
				viewOld.setBackgroundResource(R.color.e8e8e8);
			}
			break;
		case R.id.et_newPsw:
			if (hasFocus) {
				viewNew.setBackgroundResource(R.color.appred);
			} else {
				viewNew.setBackgroundResource(R.color.e8e8e8);
			}
			break;
		case R.id.et_newAgain:
			if (hasFocus) {
				viewAgain.setBackgroundResource(R.color.appred);
			} else {
				viewAgain.setBackgroundResource(R.color.e8e8e8);
			}
			break;
		default:
			break;
		}
	}

}
