// Stand-in for the Umeng push SDK (not served in a version that fits these calls): told the old registration id once push is disabled.
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
