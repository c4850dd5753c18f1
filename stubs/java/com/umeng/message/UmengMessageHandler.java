// Stand-in for the Umeng push SDK (not served in a version that fits these calls): hooks for a received message; the default notification shows its title and text.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(msg.ticker).setContentTitle(msg.title).setContentText(msg.text)
				.setAutoCancel(true).build();
	}
}
