/*
 * Contract that reports accepted push type strings and receives a device token with custom
 * content.
 */
package General.Push.Listener;

public interface UPushListener {

	public String[] getPushType();

	public void pushCustom(String mDeviceToken, String mCustom);
}
