/*
 * Runs the first step of password recovery: the user enters a mobile number, asks for a text or
 * voice verification code, types the code, and moves on to the next screen with both values.
 * Clicks on the back button, both timers and the next button all go through onClick, and the code
 * requests call dv.smsCode, whose reply comes back to handler. The handler stores a returned code
 * in smsCode. The code field's watcher compares the typed text with smsCode to set isSuccess,
 * which is the only gate for btn_next. A reply with status 2013 opens a picture-code dialog, which
 * sends the request again with a last argument of "1" instead of "0".
 */
package com.brimeno.dealer.ui.backpsw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.brimeno.dealer.view.TimerTextView;
import com.brimeno.dealer.view.picturecode.PicCodeUtil;

import java.util.Map;

/**
 * 忘记密码
 * 
 */
public class BackPswFirstActivity extends BaseActivity {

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
	@BindView(R.id.tv_backpsw)
	TextView tvBackpsw;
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
	@BindView(R.id.btn_next)
	Button btnNext;

	/**
	 * Built in initData with handler as its callback, so it must exist before any timer or dialog
	 * click sends a request.
	 */
	private DataVolly dv;
	/**
	 * Holds the code from the latest status 200 reply and stays empty until then, so the
	 * four-character check in the watcher cannot pass before a code arrives.
	 */
	private String smsCode = ""; //验证码
	/**
	 * Set only by the code field's watcher; onClick opens the second step only while it is true.
	 */
	private boolean isSuccess = false;
	/**
	 * Request type from the latest reply, passed to showPicCodeDialog; that dialog writes "1" or
	 * "2" back into it when it sends again.
	 */
	private String smsType = "";

	private ResultObject ro;
	private Map<String, String> mapData;
	private UserInfo userInfo; //用户信息
	/**
	 * Third argument of every smsCode request from this screen; nothing here changes it.
	 */
	private String sendType = "2";

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_backpswfirst);
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		tvTitle.setVisibility(View.GONE);
		viewline.setVisibility(View.GONE);
		// Each timer view's onCreate here is paired with its onDestroy in onDestroy.
		tvTimer.onCreate();
		tvVoiceTimer.onCreate();
	}

	@Override
	protected void initData() {
		userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
		dv = new DataVolly(getApplicationContext(), handler);
		tvVoiceTimer.setTimerDes("获取语音验证码", "请", "S后可重新获取");
	}

	@Override
	protected void initEvent() {
		// Only the code field is watched, so isSuccess is worked out again only when the code text
		// changes, not when the number is edited.
		etCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// All three must hold: the number passes isMobileNum, the code is exactly four
				// characters, and it equals smsCode. Example: with smsCode "4821", typed "482"
				// fails on length; adding "1" makes "4821", which sets isSuccess and switches the
				// button to its enabled drawable.
				if (SystemUtil.isMobileNum(etNumber.getText().toString())
						&& s.toString().length() == 4 && smsCode.equals(s.toString())) {
					isSuccess = true;
					btnNext.setBackgroundResource(R.drawable.selector_bigbutton);
				} else {
					isSuccess = false;
					btnNext.setBackgroundColor(
							ContextCompat.getColor(getApplicationContext(), R.color.d9d9d9));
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

	@OnClick({R.id.img_back, R.id.tv_timer, R.id.tv_voiceTimer, R.id.btn_next})
	public void onClick(View view) {
		// Read on every click, but only the two timer branches and btn_next use it.
		String mobile = etNumber.getText().toString();
		switch (view.getId()) {
		case R.id.img_back: {
			finish();
			break;
		}

		case R.id.tv_timer: {//获取短信验证码
			if (!SystemUtil.isMobileNum(mobile)) {
				SystemUtil.showToastCenter(this, "手机号有误！");
				return;
			}
			// A running countdown blocks a second request on the same channel; the voice timer is
			// checked separately, so the two channels do not block each other.
			if (tvTimer.isRun()) {
				SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
				return;
			}
			// The timer starts before the request is sent, so the button stays locked for 60
			// seconds even if the reply fails.
			tvTimer.setTimes(60);
			tvTimer.start();
			// Second argument "1" is the text-message channel, matching the type "1" branch of
			// showPicCodeDialog; the last "0" is what requests carry before any picture check.
			dv.smsCode(mobile, "1", sendType, "0");
			break;
		}
		case R.id.tv_voiceTimer: {//获取语音验证码
			if (!SystemUtil.isMobileNum(mobile)) {
				SystemUtil.showToastCenter(this, "手机号有误！");
				return;
			}
			if (tvVoiceTimer.isRun()) {
				SystemUtil.showToastCenter(this, "验证码正在发送，请耐心等待！");
				return;
			}
			// No request is sent here; only the confirm button inside voiceCodeDialog sends one.
			voiceCodeDialog();
			break;
		}
		case R.id.btn_next: {
			if (isSuccess) {
				Intent intent = new Intent(BackPswFirstActivity.this, BackPswSecondActivity.class);
				// BackPswSecondActivity reads the "mobile" and "smsCode" extras in its initView.
				intent.putExtra("mobile", mobile);
				intent.putExtra("smsCode", etCode.getText().toString());
				startActivity(intent);
			} else {
				SystemUtil.showToastCenter(BackPswFirstActivity.this, "验证码有误");
			}

			break;
		}
		}
	}

	/**
	 * Confirming starts the 15-second voice timer and sends an smsCode request with type "2";
	 * cancelling or touching outside sends nothing.
	 */
	private void voiceCodeDialog() {
		// 语音提示
		final AlertDialog dialog = new AlertDialog.Builder(BackPswFirstActivity.this).create();
		// show() comes before setContentView so the custom layout replaces the default AlertDialog
		// content instead of being overwritten when the dialog is first created.
		dialog.show();
		// Width is 85% of getWidth(); for example, 1080 gives (int) 918.0 = 918. The height
		// follows the content.
		dialog.getWindow().setLayout((int) (getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT); //弹出框宽
		dialog.setContentView(R.layout.dialog_two);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
		tv_title.setText("语音验证码");
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText("验证码将以电话的形式通知到您，请注意接听来电。");
		tv_cancle.setText("取消");
		tv_sure.setText("知道了");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvVoiceTimer.setTimes(15);
				tvVoiceTimer.start();
				// The number is read again when the user confirms, so an edit made while the
				// dialog is open is what gets sent.
				dv.smsCode(etNumber.getText().toString(), "2", sendType, "0");
				dialog.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}


	/**
	 * Takes DataVolly replies; it acts only on SMSCODE replies whose ResultObject reports success
	 * and ignores all others.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The cast runs for every message; a null or wrongly typed obj ends in the catch
				// block and is only printed.
				ro = (ResultObject) msg.obj;
				if (msg.what == MessageDefine.SMSCODE && ro.isSuccess()) {
					Info info = ro.getInfo();
					mapData = (Map<String, String>) ro.getData();
					// Read before the status check, so smsType is updated for every successful
					// SMSCODE reply.
					smsType = mapData.get("smsType");
					// Status 200 stores the code the watcher checks against; status 2013 asks for
					// a picture code first; any other status only shows the message.
					if ("200".equals(info.getSuccess())) { //发送成功
						smsCode = mapData.get("smsCode"); //验证码
					} else if ("2013".equals(info.getSuccess())) {
						//显示图形验证码
						showPicCodeDialog(smsType);
					}
					// The server message is shown for every successful SMSCODE reply, whatever its
					// status.
					SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both the shown image and the expected text come from the PicCodeUtil singleton; refresh
	 * draws a new image through the same call used at open.
	 */
	public void showPicCodeDialog(String type) {
		final Dialog dialogPicCode = new Dialog(BackPswFirstActivity.this,R.style.DialogStyle);
		dialogPicCode.show();
		dialogPicCode.getWindow().setLayout((int) (getWidth() * 0.8),ViewGroup.LayoutParams.WRAP_CONTENT);
		// Touching outside does not close this dialog; only cancel or a correct answer closes it.
		dialogPicCode.setCanceledOnTouchOutside(false);
		dialogPicCode.getWindow().setContentView(R.layout.dialog_piccode);
		final ClearEditText etPiccode = (ClearEditText)dialogPicCode.getWindow().findViewById(R.id.et_picCode);
		final ImageView iv = (ImageView)dialogPicCode.getWindow().findViewById(R.id.img_picCode);
		TextView tv_refresh = (TextView)dialogPicCode.getWindow().findViewById(R.id.tv_refresh);
		TextView tv_cancle = (TextView)dialogPicCode.getWindow().findViewById(R.id.tv_cancle);
		TextView tv_finish = (TextView)dialogPicCode.getWindow().findViewById(R.id.tv_finish);
		iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());//初始化自定义的验证码图片

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPicCode.dismiss();
			}
		});
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are removed and letters upper-cased on both sides, so typing "ab 3d"
				// matches a code of "AB3D".
				String code = PicCodeUtil.getInstance().getCode().replaceAll(" ", "").toUpperCase();
				// An empty expected code stops here, before any comparison, and leaves the dialog
				// open.
				if(SystemUtil.isNull(code))
				{
					SystemUtil.showToastCenter(getApplicationContext(),"获取验证码异常,请稍后重试");
					return;
				}
				if (code.equals(etPiccode.getText().toString().replaceAll(" ", "").toUpperCase()))
				{
					String mobile = etNumber.getText().toString().replaceAll(" ","");
					// type is the smsType from the reply: "2" restarts the 15-second voice timer
					// and "1" the 60-second text timer, each sending with a last argument of "1".
					// Any other value sends nothing but still closes the dialog.
					if ("2".equals(type))
					{
						tvVoiceTimer.setTimes(15);
						tvVoiceTimer.start();
						smsType = "2";
						dv.smsCode(mobile, smsType, sendType,"1");
					} else if("1".equals(type))
					{
						tvTimer.setTimes(60);
						tvTimer.start();
						smsType = "1";
						dv.smsCode(mobile, smsType, sendType,"1");
					}
					dialogPicCode.dismiss();
				} else {
					SystemUtil.showToastCenter(getApplicationContext(),"请输入正确的验证码");
				}
			}
		});
		tv_refresh.setOnClickListener(new View.OnClickListener() {//刷新获得图形验证码
			@Override
			public void onClick(View v) {
				iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
			}
		});
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both timer views, matching their onCreate calls in initView.
		tvTimer.onDestroy();
		tvVoiceTimer.onDestroy();
	}
}
