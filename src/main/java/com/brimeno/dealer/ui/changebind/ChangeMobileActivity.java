/*
 * Lets a signed-in user replace the stored mobile number by requesting an SMS or voice code for
 * the new number and submitting it. The text listeners keep the submit button enabled only while
 * the number passes SystemUtil.isMobileNum and the code has four characters. Clicks send requests
 * through DataVolly, and the results arrive as Messages on the handler. The handler stores the
 * returned code, opens a picture-code dialog when the response asks for one, and after a
 * successful update saves the new number and opens the account screen. initView and initEvent use
 * views bound in loadView, and initData must create dv before any click can send a request.
 */
package com.brimeno.dealer.ui.changebind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brimeno.dealer.ui.account.AccountAndSafe;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import java.util.Map;

public class ChangeMobileActivity extends BaseActivity implements TextWatcher,View.OnFocusChangeListener {
	@BindView(R.id.img_left_close)
	ImageView imgLeftClose;
	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.img_right_close)
	ImageView imgRightClose;
	@BindView(R.id.img_right_search)
	ImageView imgRightSearch;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.viewline)
	View viewline;
	@BindView(R.id.rl_parent)
	RelativeLayout rlParent;
	@BindView(R.id.et_number)
	ClearEditText etNumber;
	@BindView(R.id.tv_timer)
	TimerTextView tvTimer;
	@BindView(R.id.viewTop)
	View viewTop;
	@BindView(R.id.et_code)
	ClearEditText etCode;
	@BindView(R.id.viewBottom)
	View viewBottom;
	@BindView(R.id.tv_voiceTimer)
	TimerTextView tvVoiceTimer;
	@BindView(R.id.rl_getVoiceCode)
	RelativeLayout rlGetVoiceCode;
	@BindView(R.id.btn_oahtu)
	Button btnOahtu;
	/**
	 * Holds the code from the last SMS response that carried success "200". The submit click
	 * compares the typed code against it on the device.
	 */
	private String smsCode = "";

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_changemobile);
		// Binding runs after setContentView because ButterKnife looks the fields up in the layout
		// that was just set.
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		viewline.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
		// Each timer is started here and stopped again in onDestroy.
		tvTimer.onCreate();
		tvVoiceTimer.onCreate();
		// Sets the voice timer's idle label and the text placed before and after the seconds of
		// its countdown.
		tvVoiceTimer.setTimerDes("获取语音验证码", "请", "S后可重新获取");
	}

	@Override
	protected void initData() {
		// userId and oldMobile come from the saved account and are sent with the update request.
		userInfo = SharedPreferencesUtil.getAccountUser(getApplicationContext());
		userId = userInfo.getUserId();
		oldMobile = userInfo.getMobile();
		// DataVolly posts each result to handler, so the switch in handleMessage receives every
		// response.
		dv = new DataVolly(getApplicationContext(), handler);

	}

	@Override
	protected void initEvent() {
		etCode.setOnFocusChangeListener(this);
		etNumber.setOnFocusChangeListener(this);
		etCode.addTextChangedListener(this);
		etNumber.addTextChangedListener(this);
	}

	@OnClick({R.id.img_back, R.id.tv_timer, R.id.tv_voiceTimer, R.id.btn_oahtu})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_timer:
				// Reads the raw text without trimming and captures it as newMobile before
				// validating.
				newMobile=etNumber.getText().toString();
				if (!SystemUtil.isMobileNum(newMobile)) {
					SystemUtil.showToastCenter(this, "手机号有误！");
					return;
				}
				// While the 60-second countdown runs, a second request is refused.
				if (tvTimer.isRun()) {
					SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
					return;
				}
				tvTimer.setTimes(60);
				tvTimer.start();
				// "1" selects the SMS channel. The handler later overwrites smsType with the value
				// the server returns.
				smsType = "1";
				dv.smsCode(newMobile, smsType, sendType, "0");
				break;
			case R.id.tv_voiceTimer:
				// The voice branch checks newMobile as it was last captured by onTextChanged or
				// the SMS click, and does not read the field again.
				if (!SystemUtil.isMobileNum(newMobile)) {
					SystemUtil.showToastCenter(this, "手机号有误！");
					return;
				}
				if (tvVoiceTimer.isRun()) {
					SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
					return;
				}
				voiceCodeDialog();
				break;
			case R.id.btn_oahtu:
				// Only a trimmed input equal to smsCode sends the update, along with the old
				// number and the user id.
				if (etCode.getText().toString().trim().equals(smsCode)) {
					dv.updateMobileNew(smsCode,sendType,newMobile, oldMobile, userId);
				} else {
					// Clearing the field fires onTextChanged, which greys the submit button out
					// again.
					etCode.setText("");
					SystemUtil.showToastCenter(this, "验证码输入失败！");
				}

				break;
		}
	}

	/**
	 * 焦点监听事件
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Whichever field is focused gets a red underline, and the underline turns grey again when
		// focus leaves.
		switch (v.getId()) {
			case R.id.et_code:
				if (hasFocus) {
					viewBottom.setBackgroundResource(R.color.appred);
				} else {
					viewBottom.setBackgroundResource(R.color.e8e8e8);
				}
				break;
			case R.id.et_number:
				if (hasFocus) {
					viewTop.setBackgroundResource(R.color.appred);
				} else {
					viewTop.setBackgroundResource(R.color.e8e8e8);
				}
				break;

		}
	}

	/**
	 * 监听editText内容改变(对验证码界面修改)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this listener, so any edit re-checks both. For example, "13800138000"
		// with "123" keeps the button disabled, and typing a fourth digit enables it.
		newMobile = etNumber.getText().toString().trim();
		if(SystemUtil.isMobileNum(newMobile) && etCode.getText().length()==4) {
			btnOahtu.setClickable(true);
			btnOahtu.setBackgroundResource(R.drawable.selector_bigbutton);
		} else {
			btnOahtu.setClickable(false);
			btnOahtu.setBackgroundResource(R.color.cccccc);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private DataVolly dv;
	private UserInfo userInfo;
	private String userId;
	private ResultObject ro;
	private String oldMobile;
	private Map<String, Object> mapData;

	private String smsType;
	private String sendType = "5";

	/**
	 * The Handler binds to the thread that builds the activity, so handleMessage can update views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A failed cast or a missing field in the response is printed, and that message is
			// dropped.
			try {
				ro = (ResultObject) msg.obj;
				switch (msg.what) {
					// 获取验证码结果
					case MessageDefine.SMSCODE:
						if (ro.isSuccess()) {
							Info info = ro.getInfo();
							mapData = (Map<String, Object>) ro.getData();
							// The returned smsType is passed to showPicCodeDialog so that it
							// retries on the same channel.
							smsType = (String) mapData.get("smsType");
							if ("200".equals(info.getSuccess())) {
								smsCode = (String) mapData.get("smsCode");
							} else if ("2013".equals(info.getSuccess())) {
								// Success code "2013" asks for a picture code. The retry sent from
								// that dialog passes "1" as the last argument instead of "0".
								showPicCodeDialog(smsType);
							}
							// The server message is shown for every successful response, whatever
							// its code.
							SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
						}
						break;
					// 更换手机号结果
					case MessageDefine.UPDATEMOBILE:
						if (ro.isSuccess()) {
							Info info = ro.getInfo();
							if ("200".equals(info.getSuccess())) {
								// The new number is saved only on "200". The screen then opens
								// AccountAndSafe and finishes.
								userInfo.setMobile(newMobile);
								SharedPreferencesUtil.saveAccountUser(getApplicationContext(), userInfo);
								Intent intent = new Intent(ChangeMobileActivity.this, AccountAndSafe.class);
								startActivity(intent);
								finish();
							}
							SystemUtil.showToastCenter(ChangeMobileActivity.this, info.getMessage());
						} else {
							// When the request itself fails, ro's own message is shown instead of
							// the Info message.
							SystemUtil.showToastCenter(ChangeMobileActivity.this, ro.getMessage());
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private String newMobile;

	/**
	 * Size and content are set after show() so that they replace what the dialog builds when it is
	 * shown.
	 */
	private void voiceCodeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The width is 85% of getWidth(). For example, 1080 px gives 918 px.
		dialog.getWindow().setLayout((int) (getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.dialog_two);
		dialog.setCanceledOnTouchOutside(true);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
		TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
		title.setText("语音验证码");
		msg.setVisibility(View.VISIBLE);
		msg.setText("验证码将以电话的形式通知到您，请注意接听来电。");
		cancle.setText("取消");
		sure.setText("知道了");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The voice countdown is 15 seconds, against 60 seconds for SMS. The request is
				// sent only when the user confirms, using the number read straight from the field.
				tvVoiceTimer.setTimes(15);
				tvVoiceTimer.start();
				dv.smsCode(etNumber.getText().toString(), "2", sendType, "0");
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Outside touches do not close this dialog. Refresh generates a new bitmap, and the answer is
	 * checked against PicCodeUtil.getCode().
	 */
	public void showPicCodeDialog(final String type) {
		final Dialog dialogPicCode = new Dialog(this, R.style.DialogStyle);
		dialogPicCode.show();
		dialogPicCode.getWindow().setLayout((int) (getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogPicCode.setCanceledOnTouchOutside(false);
		dialogPicCode.getWindow().setContentView(R.layout.dialog_piccode);
		final ClearEditText etPiccode = (ClearEditText) dialogPicCode.getWindow().findViewById(R.id.et_picCode);
		final ImageView ivPicCode = (ImageView) dialogPicCode.getWindow().findViewById(R.id.img_picCode);

		TextView refresh = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_refresh);
		TextView cancle = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_cancle);
		TextView finish = (TextView) dialogPicCode.getWindow().findViewById(R.id.tv_finish);


		ivPicCode.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogPicCode.dismiss();
			}
		});

		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both sides drop spaces and are upper-cased, so "ab 12" matches "AB12". An empty
				// expected code stops the check.
				String code = PicCodeUtil.getInstance().getCode().replaceAll(" ", "").toUpperCase();
				if (SystemUtil.isNull(code)) {
					SystemUtil.showToastCenter(ChangeMobileActivity.this.getApplicationContext(), "获取验证码异常,请稍后重试");
					return;
				}
				if (code.equals(etPiccode.getText().toString().replaceAll(" ", "").toUpperCase())) {
					String mobile = etNumber.getText().toString().replaceAll(" ", "");
					// type picks which timer restarts and which channel is requested. Any other
					// type only closes the dialog.
					if ("2".equals(type)) {
						tvVoiceTimer.setTimes(15);
						tvVoiceTimer.start();
						smsType = "2";
						dv.smsCode(mobile, smsType, sendType, "1");
					} else if ("1".equals(type)) {
						tvTimer.setTimes(60);
						tvTimer.start();
						smsType = "1";
						dv.smsCode(mobile, smsType, sendType, "1");
					}
					dialogPicCode.dismiss();
				} else {
					SystemUtil.showToastCenter(ChangeMobileActivity.this.getApplicationContext(), "请输入正确的验证码");

				}
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ivPicCode.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timers are stopped here, pairing with the onCreate calls made in initView.
		tvTimer.onDestroy();
		tvVoiceTimer.onDestroy();
	}
}
