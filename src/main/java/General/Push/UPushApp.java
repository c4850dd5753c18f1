/*
 * Application base class that hands itself to the UPush singleton on create, with debug mode on.
 * It supplies its own context, returns no custom notification so the default one is built, and has
 * an empty click handler. Because this listener is never null, UPush's toast fallback does not
 * run.
 */
package General.Push;

import General.Push.Listener.UPushAppListener;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UPushApp  extends Application implements UPushAppListener{

	@Override
	public void onCreate() {
		super.onCreate();
		UPush.getInstance().onAppCreate(this,true);
	}

	@Override
	public Context getPushContext() {
		return this;
	}

	@Override
	public Notification doNotification(Context paramContext, UMessage paramUMessage) {
		return null;
	}

	@Override
	public void chickNotification(Context paramContext, UMessage paramUMessage) {
		
	}
	

}
