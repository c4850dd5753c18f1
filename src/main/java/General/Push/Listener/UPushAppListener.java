/*
 * Contract that takes Umeng UMessage objects: doNotification returns a Notification for one,
 * chickNotification receives one, and getPushContext supplies a Context.
 */
package General.Push.Listener;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UPushAppListener {

	public Notification doNotification(Context mContext, UMessage mMsg);

	public void chickNotification(Context mContext, UMessage mMsg);

	public Context getPushContext();
}
