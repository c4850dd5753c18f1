/*
 * Schedules a repeating wall-clock alarm that starts now and fires every KEEPTIME milliseconds,
 * sending the broadcast built by UPushKeepReceiver.getKeepReceiver.
 */
package app.general.lib;

import android.app.AlarmManager;
import android.content.Context;

public class UPushKeep {
	
	/**
	 * In milliseconds: ten seconds between alarms.
	 */
	public static final long KEEPTIME = 10000;
	
	public Context mContext;
	
	public UPushKeep(Context mContext){
		this.mContext = mContext;
	}
	
	public void start(){
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), KEEPTIME, UPushKeepReceiver.getKeepReceiver(mContext));
	}

}
