// Stand-in for the Umeng push SDK (not served in a version that fits these calls): enabling registers with a locally made id, disabling drops it; aliases live in memory; deliver() is where a pushed message arrives.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.entity.UMessage;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;
	private String registrationId;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private final TagManager tagManager = new TagManager(this);
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;
	private int delivered;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/**
	 * A pushed message arrives (there is no push server here, so whoever plays it calls this): a
	 * custom message goes to the message handler; any other is shown as the handler's
	 * notification, whose tap hands the message to the click handler.
	 */
	public void deliver(final Context context, final UMessage msg, boolean custom) {
		if (custom) {
			messageHandler.dealWithCustomMessage(context, msg);
			return;
		}
		Notification notice = messageHandler.getNotification(context, msg);
		String action = context.getPackageName() + ".umeng.click." + ++delivered;
		context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				context.unregisterReceiver(this);
				clickHandler.dealWithCustomAction(context, msg);
			}
		}, new IntentFilter(action));
		notice.contentIntent = PendingIntent.getBroadcast(context, delivered,
				new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(delivered, notice);
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	public void setPushIntentServiceClass(Class<? extends UmengIntentService> cls) {
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized boolean isRegistered() {
		return registrationId != null;
	}

	public synchronized String getRegistrationId() {
		return registrationId;
	}

	public void enable() {
		enable(registerCallback);
	}

	public void enable(IUmengRegisterCallback callback) {
		String id;
		synchronized (this) {
			enabled = true;
			if (registrationId == null) {
				registrationId = UUID.randomUUID().toString().replace("-", "");
			}
			id = registrationId;
		}
		if (callback != null) {
			callback.onRegistered(id);
		}
	}

	public void disable() {
		disable(unregisterCallback);
	}

	public void disable(IUmengUnregisterCallback callback) {
		String id;
		synchronized (this) {
			id = registrationId;
			enabled = false;
			registrationId = null;
			aliases.clear();
		}
		if (callback != null) {
			callback.onUnregistered(id);
		}
	}

	/** Binds the alias of this type to the registration; false when not registered. */
	public synchronized boolean addAlias(String alias, String type) throws Exception {
		if (registrationId == null) {
			return false;
		}
		aliases.put(type, alias);
		return true;
	}

	public TagManager getTagManager() {
		return tagManager;
	}
}
