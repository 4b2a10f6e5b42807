/*
 * Runs a background timer that keeps the stored OAuth token fresh. Every 25 seconds the timer task
 * compares the current time with the timestamp saved with the token. Once 6/7 of the token's
 * lifetime has passed, it starts a refresh through a DataVolly whose replies land in handler. When
 * the token is older than refreshTime, it only broadcasts resultType 2 on token.broadcast.action.
 * handler saves the new token and broadcasts 1 or 2; after a successful save it asks for user info
 * on the same DataVolly and stores the user when the reply carries "200". onBind returns null, so
 * the service is only driven by start commands.
 */
package com.brimeno.dealer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class TokenService extends Service {

	/**
	 * Last reply unpacked by handler; overwritten by every message.
	 */
	private ResultObject ro;

	private OAuthInfo oAuthInfo;

	/**
	 * 定时器
	 */
	private Timer timer;

	/**
	 * 线程
	 */
	private Runnable runnable;

	/**
	 * Replaced on every refresh attempt; handler must still see the instance that made the refresh
	 * so the user-info request goes through it.
	 */
	private DataVolly dv;

	/**
	 * 当前时间
	 */
	private int timeNow = 0;

	/**
	 * Token生成时自带的时间戳
	 */
	private int oauthTime = 0;
	/**
	 * 时间差
	 */
	public float deltaT;

	// 是否是服务时间
	private boolean isServiceTime;

	/**
	 * 30天是2592000s
	 */
	private int refreshTime = 2592000 + 1;

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("SERVICELIFE", "onUnbind----->");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("SERVICELIFE", "onStartCommand----->");

		// 重复启动时先停掉旧的定时器
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so a fresh Timer
		// is needed after each cancel.
		timer = new Timer();

		// 1秒后开始, 每25秒检查一次token
		scheduleTokenCheck();

		return super.onStartCommand(intent, flags, startId);
	}

	public void scheduleTokenCheck() {

		// Runs on the Timer's own thread, not the main thread, so the fields written here are
		// shared with handler across threads.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				oAuthInfo = SharedPreferencesUtil.getOauth(getApplicationContext());

				// Without a stored access token the tick does nothing.
				if (!SystemUtil.isNull(oAuthInfo.getAccess_token())) {

					timeNow = SystemUtil.getCurrentTime();
					oauthTime = oAuthInfo.getTimestamp();
					// 时间差
					deltaT = new BigDecimal(timeNow).subtract(new BigDecimal(oauthTime)).setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();
					Log.i("deltaT", "deltaT------------>" + deltaT);

					// 有效期的 6/7
					float expire_time = new BigDecimal(oAuthInfo.getExpires_in()).multiply(new BigDecimal(6)).divide(new BigDecimal(7),
							2, BigDecimal.ROUND_HALF_UP).floatValue();

					// With expires_in 7200 a refresh is attempted only while 6171.43 < deltaT <
					// 2592001.
					if (deltaT > expire_time) {
						if (deltaT < refreshTime) {
							// Replies come back to handler with what OAUTHREFRESH. handleMessage reuses
							// this instance for the user-info request.
							dv = new DataVolly(TokenService.this, handler);
							dv.aouthRefresh(oAuthInfo.getRefresh_token());
						} else {
							// resultType 2 means failure, the same code handler sends when a
							// refresh fails.
							Intent intent = new Intent("token.broadcast.action");
							intent.putExtra("resultType", 2);
							sendBroadcast(intent);
						}
					}
				}
			}
		}, 1000, 25 * 1000);

	}

	/**
	 * Created when the service is built on the main thread, so replies are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				ro = (ResultObject) msg.obj;

				switch (msg.what) {

				case MessageDefine.OAUTHREFRESH:

					// Starts as failure, so any reply that fails either check still broadcasts 2.
					int resultType = 2;

					if (ro.isSuccess()) {
						if (ro.isService()) {
							resultType = 1;// 1 刷新成功 2失败
							// 刷新成功了 取得oauthinfo 并从新保存 取需要重新走接口 获取一些用户信息了
							OAuthInfo oAuthInfo = (OAuthInfo) ro.getData();
							SharedPreferencesUtil.saveOauth(getApplicationContext(), oAuthInfo);

							// Asked only after the new token is saved, so the user-info request
							// can use it.
							dv.getUserInformation();

							Log.i("oAuthInfo----------->", oAuthInfo.getExpires_in());

						}

					}

					Intent intent = new Intent("token.broadcast.action");
					intent.putExtra("resultType", resultType);
					sendBroadcast(intent);

					break;

				case MessageDefine.GETUSERINFOMATION:

					if (ro.isSuccess()) {
						if (ro.isService()) {

							// Replies other than "200" are dropped without notice.
							if ("200".equals(ro.getInfo().getSuccess())) {
								SharedPreferencesUtil.saveUser(getApplicationContext(), (UserInfo) ro.getData());
							}

						} else {
							SystemUtil.OauthError(getApplicationContext(), ro);
						}
					} else {
						SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
					}

					break;

				default:
					break;
				}

			} catch (Exception e) {
				// Any exception, such as a bad cast of msg.obj, is only printed.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();

		timer.cancel();

		// Drops refresh replies still queued so no broadcast is sent after destruction.
		handler.removeMessages(MessageDefine.OAUTHREFRESH);

	}
}
