/*
 * Shows the user's phone contacts split into friends who are registered and friends who are not,
 * and lets the user send an invitation SMS to either kind. initData takes a serialized contact
 * list from the "list" intent extra and hands it to DataVolly.getUserFriendInfo. The reply arrives
 * on handler as FRIENDLIST, which fills regisList and unRegisList, both adapters and the count and
 * rule texts. A row callback in either adapter sends invitationShortSms. Its INTITESHORTMSG reply
 * opens the system SMS composer, prefilled with the text the server returned. initData uses the
 * adapters and text views that initView creates, so initView must run first.
 */
package com.brimeno.dealer.ui.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.RegisterAdapter;
import com.brimeno.dealer.adapter.UnRegisterAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 类描述:通讯录列表 */
public class PhoneListActivity extends BaseActivity implements View.OnClickListener {
	

	private ImageView imgBack;
	/** 通讯录列表 */
	private ListView lv_unRegister, lv_register;
	private Button btn_readContect;
	/** 数据加载进度条 */
	private CustomProgressDialog carLoading;
	/** 好友数量及规则文字 */
	private TextView tv_registerNum, tv_unRegisterNum, tv_authRule, tv_registerRule;
	/** 未注册联系人列表 */
	private List<ContactInfo> unRegisList = new ArrayList<ContactInfo>();
	/** 已注册联系人列表 */
	private List<ContactInfo> regisList = new ArrayList<ContactInfo>();
	/** 用户信息 */
	private UserInfo userInfo;
	
	/**
	 * Holds the reply being handled, replaced on every message.
	 */
	private ResultObject ro;
	/**
	 * Built with handler, so each request made through it reports back as a message to that
	 * handler.
	 */
	private DataVolly dv;
	private UnRegisterAdapter unRegisterAdapter;
	private RegisterAdapter registerAdapter;
	/** 是否添加联系人*/
	private boolean isAdd = false;
	/**
	 * The empty default is replaced in initData by the intent extra, which is cast unchecked.
	 */
	private List<Map<String, Object>> contactList = new ArrayList<Map<String,Object>>();
	/** 联系人*/
	private ContactInfo contactInfo;
	/** 发送短信的内容*/
	private String msgContent;
	private String shareId;
	private String invitationType;
	
	/** 头部标题*/
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_phonelist);
	}

	@Override
	protected void initView() {
		
		// The id is img_Back with a capital B, the same id that onClick switches on; the two must
		// match.
		imgBack = (ImageView) findViewById(R.id.img_Back);
		tv_registerNum = (TextView) findViewById(R.id.tv_registerNum);
		tv_unRegisterNum = (TextView) findViewById(R.id.tv_unRegister);
		tv_authRule = (TextView) findViewById(R.id.tv_authRule);
		tv_registerRule = (TextView) findViewById(R.id.tv_registerRule);
		lv_unRegister = (ListView) findViewById(R.id.lv_unRegister);
		lv_register = (ListView) findViewById(R.id.lv_register);
		unRegisterAdapter = new UnRegisterAdapter(this);
		registerAdapter = new RegisterAdapter(this);
		userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
		
		//进度条
		carLoading = new CustomProgressDialog(this, "有朋友,不孤单", R.anim.runningcar);
		// The loading dialog is centered on screen. It is dismissed after each reply and in
		// onStop.
		carLoading.getWindow().setGravity(Gravity.CENTER);
				
	}

	@Override
	protected void initEvent() {
		imgBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// If the caller sent no "list" extra, this is null and is still passed to
		// getUserFriendInfo as it is.
		contactList = (List<Map<String, Object>>) getIntent().getSerializableExtra("list");
		//获取联系人信息
		dv = new DataVolly(getApplicationContext(), handler);
		// The request is asynchronous; the contact lists only exist after the FRIENDLIST reply is
		// handled.
		dv.getUserFriendInfo(contactList);
		
		registerAdapter.setRegisListenser(new RegisterAdapter.RegisListenser() {
			
			@Override
			public void auth(int position) {
				// The position indexes regisList as last set by the FRIENDLIST reply, so the list and
				// the adapter data must stay the same object.
				contactInfo = regisList.get(position);
		    	// Registered contacts send type "2" and unregistered ones send "1"; the reply is
		    	// handled under INTITESHORTMSG.
		    	dv.invitationShortSms("2", contactInfo);
			}
		});
		// Works the same way as the registered callback, but position indexes unRegisList as last
		// set by the FRIENDLIST reply.
		unRegisterAdapter.setUnregisListenser(new UnRegisterAdapter.UnregisListenser() {
			
			@Override
			public void register(int position) {
				contactInfo = unRegisList.get(position);
		    	dv.invitationShortSms("1", contactInfo);
			}
		});
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Only the back image is registered with this listener.
		switch (v.getId()) {
		
		case R.id.img_Back:
			finish();
			// Runs after finish so the closing activity slides out to the right.
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		default:
			break;
		}
		
		
		
	}

	private void nopermissionDialog() {
		
		// The dialog is shown before its window is sized and given content; the layout and its
		// views are set on the window of the dialog that is showing.
		final AlertDialog mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		// The width is 87% of getWidth(), cast down to an int. For example, 1080 gives 939.6,
		// which becomes 939.
		mDialog.getWindow().setLayout((int) (getWidth() * 0.87),
				ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽高
		mDialog.getWindow().setGravity(Gravity.CENTER);

		mDialog.getWindow().setContentView(R.layout.dialog_agree);
		((TextView) mDialog.getWindow().findViewById(
				R.id.tv_title)).setText("请检查车鉴定是否获得通讯权限");
		mDialog.getWindow().findViewById(
				R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 数据加载到data后，更新界面 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception raised while handling a reply, including a failed cast or a missing
			// map value, is printed and the screen is left as it was.
			try {
				ro = (ResultObject) msg.obj;
				// 根据返回的what判断响应结果所对应的方法
				switch (msg.what) {
				//获取联系人信息
				case MessageDefine.FRIENDLIST:
						// A FRIENDLIST reply is checked at three levels: ro.isSuccess,
						// ro.isService, and the "200" code in Info. Each failing level reports in
						// its own way: a toast of ro's message, BusinessError, or a toast of the
						// Info message.
						if (ro.isSuccess()) {
							if (ro.isService()) {
								Info info = ro.getInfo();
								if ("200".equals(info.getSuccess())) {
									Map<String, Object> data = (Map<String, Object>) ro.getData();
									// Both fields now point to the reply's lists. These same
									// objects go to the adapters, and the row callbacks index into
									// them.
									unRegisList = (List<ContactInfo>) data.get("unregisterList");
									regisList = (List<ContactInfo>) data.get("registerList");
									// Map values are joined into the text as they are, so a key
									// missing from the reply shows as "null".
									tv_unRegisterNum.setText(data.get("unregisterNum") +"个好友可邀请");
									tv_registerRule.setVisibility(View.VISIBLE);
									tv_registerRule.setText("" + data.get("registerRule"));
									tv_registerNum.setText("您有" + data.get("registerNum")+"个好友");
									tv_authRule.setVisibility(View.VISIBLE);
									tv_authRule.setText("" + data.get("authRule"));
									if (unRegisList.size() == 0 && regisList.size() == 0) {
									}
									if (unRegisList.size() > 0) {
										
										unRegisterAdapter.setData(unRegisList);
										lv_unRegister.setAdapter(unRegisterAdapter);
									} else {
										// An empty list hides its ListView instead of showing an
										// empty list.
										lv_unRegister.setVisibility(View.GONE);
									}
									if (regisList.size() > 0) {
										//将dp转换成px
										int height= CameraUtils.dip2px(getApplicationContext(), 60);
										// The list's height is capped at four rows. For example, 3
										// friends give 3 × 60dp = 180dp, while 7 friends give
										// 240dp and the rest scroll inside the list.
										if (regisList.size() <= 4) {
											ViewGroup.LayoutParams mParams = lv_register.getLayoutParams();
											mParams.height = regisList.size() * height; // 设置Listview的高度
											lv_register.setLayoutParams(mParams);
										} else {
											ViewGroup.LayoutParams mParams = lv_register.getLayoutParams();
											mParams.height = 4 * height; // 设置Listview的高度
											lv_register.setLayoutParams(mParams);
										}
										
										registerAdapter.setData(regisList);
										lv_register.setAdapter(registerAdapter);
									} else {
										lv_register.setVisibility(View.GONE);
									}
								} else {
									SystemUtil.showToastCenter(
											getApplicationContext(),info.getMessage());
								}
							} else {
								SystemUtil.BusinessError(getApplicationContext(), ro);
							}
						} else {
							SystemUtil.showToastCenter(getApplicationContext(),ro.getMessage());
						}
						if (carLoading != null) {
							carLoading.dismiss();
						}
					break;
				//邀请短信
				case MessageDefine.INTITESHORTMSG:
						if (ro.isSuccess()) {
							if (ro.isService()) {
								Info info = ro.getInfo();
								if ("200".equals(info.getSuccess())) {
									Map<String, Object> object = (Map<String, Object>) ro.getData();
									// This replaces the contact chosen at click time with the
									// contact the server returned, and the SMS goes to that
									// contact's mobile number.
									contactInfo = (ContactInfo) object.get("contactInfo");
									msgContent = (String) object.get("msgContent");
									shareId = (String) object.get("shareId");
									invitationType = (String) object.get("invitationType");
									
									// 调用系统发送短信
									if (contactInfo != null) {
										// ACTION_SENDTO with an "smsto:" URI opens an SMS app
										// addressed to that number, and the "sms_body" extra
										// prefills the text. If no app can handle the intent,
										// startActivity throws and the catch below handles it.
										Uri smsUri = Uri.parse("smsto:" + contactInfo.getMobile());
										Intent it = new Intent(Intent.ACTION_SENDTO, smsUri);
										it.putExtra("sms_body", msgContent);
										startActivity(it);
									}
									
								} else {
									SystemUtil.showToastCenter(
											getApplicationContext(),info.getMessage());
								}
							} else {
								SystemUtil.BusinessError(getApplicationContext(), ro);
							}
						} else {
							SystemUtil.showToastCenter(getApplicationContext(),ro.getMessage());
						}
						
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed after every message, even when handling threw.
			if (carLoading != null) {
				carLoading.dismiss();
			}
		}

	};
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from staying up after the activity leaves the screen.
		if (carLoading != null) {
			carLoading.dismiss();
		}
	}
}
