/*
 * Receives the keep-alive broadcast that UPushKeep schedules and shows a toast through MyLog on
 * each one. The action string is the app's package name plus ACTION_KEEP_STATE, built the same way
 * in both getKeepReceiver and onReceive.
 */
package app.general.lib;

import General.System.MyLog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class UPushKeepReceiver extends BroadcastReceiver{
    
    /**
     * Suffix appended to the package name to form the full action string.
     */
    public static final String ACTION_KEEP_STATE = ".keep.alive";
    private Context mContext;
    
    @Override
    public void onReceive(Context mContext, Intent intent) {
    	this.mContext = mContext;
        // Only intents whose action matches the package-specific string are handled; the context
        // is kept for the handler's toast.
        if(intent != null && intent.getAction().equals(mContext.getPackageName() + ACTION_KEEP_STATE)){
        	mHandler.sendEmptyMessage(0);
        }
    }
    
    Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			MyLog.show(mContext, "测试时间");
		}
    	
    };
    
    /**
     * Request code 0 and flags 0, so repeated calls for the same action match the same broadcast.
     */
    public static PendingIntent getKeepReceiver(Context context){
            Intent intent = new Intent(context.getPackageName()+ACTION_KEEP_STATE);    
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            return sender;
    }
}
