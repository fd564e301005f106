/*
 * Reacts only to the JPush notification-opened broadcast. It starts LogoActivity with is_Has_Push
 * set, plus the notification title and alert text, and ignores every other action.
 */
package com.daldatra.wuhanair.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.wuhanair.activity.LogoActivity;

/**
 * 用户打开推送通知时, 带着通知的标题和内容启动应用.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent start = new Intent(context, LogoActivity.class);
			start.putExtra("is_Has_Push", true);
			start.putExtra("msgTitle", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			start.putExtra("msgContent", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
			// Required because a receiver's context is not an activity, so the start must open a
			// new task.
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(start);
		}
	}
}
