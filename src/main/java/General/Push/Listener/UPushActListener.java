/*
 * Contract for the activity side of push: it receives device tokens on registration and
 * unregistration, and supplies a Context plus alias and tab strings.
 */
package General.Push.Listener;

import android.content.Context;

public interface UPushActListener {

	public void onRegCallback(String mDeviceToken);

	public void onUnRegCallback(String mDeviceToken);

	public Context getPushContext();

	public String getAliasName();

	public String getAliasPackageName();
	
	public String getTabName();
}
