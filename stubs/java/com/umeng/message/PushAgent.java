// Stand-in for the Umeng push SDK (not served in a version that fits these calls): enabling registers with a locally made id, disabling drops it; aliases live in memory.
package com.umeng.message;

import android.content.Context;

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

	/** No message ever arrives here, so the handlers are not kept. */
	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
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
