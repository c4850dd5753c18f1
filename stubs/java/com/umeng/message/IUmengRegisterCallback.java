// Stand-in for the Umeng push SDK (not served in a version that fits these calls): told the registration id once push is enabled.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
