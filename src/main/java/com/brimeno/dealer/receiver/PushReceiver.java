/*
 * Opens MessageActivity when a JPush notification is tapped, passing the msgId field from the
 * notification's JSON extra; other actions are ignored.
 */
package com.brimeno.dealer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brimeno.dealer.ui.message.MessageActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Function: 推送通知被点击时，打开对应的消息（MessageActivity 的 msgId）
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            Intent mIntent = new Intent(context, MessageActivity.class);
            // msgId is null when there is no extra or no such key.
            mIntent.putExtra("msgId", extra == null ? null : JSON.parseObject(extra).getString("msgId"));
            // NEW_TASK is required to start an activity from a receiver's context.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        }
    }
}
