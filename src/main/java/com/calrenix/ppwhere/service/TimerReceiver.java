/*
 * Ties a broadcast action to a listener. send broadcasts an intent whose action is the package
 * name plus a suffix, and registerReceiver subscribes a receiver to that same action. onReceive
 * turns each matching broadcast into a Handler message that calls the ReloadListener's reload.
 * TimeService sends this once per tick, so registered screens reload each second.
 */
package com.calrenix.ppwhere.service;

import General.Listener.ReloadListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

public class TimerReceiver extends BroadcastReceiver {
	
	private ReloadListener mActReload=null;
	/**
	 * The package name is prefixed at every use, so the action is specific to the app package.
	 */
	private final static String ACTION_TIMER_STATE = "_timer_change";
	public TimerReceiver(ReloadListener reload){
		this.mActReload = reload;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			if(intent.getAction().equals(context.getPackageName() + ACTION_TIMER_STATE)){ 
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	public static void send(Context context){
		Intent intent = new Intent(context.getPackageName() + ACTION_TIMER_STATE);
		context.sendBroadcast(intent);
	}
	
	static public void registerReceiver(Context context,TimerReceiver mReceiver){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(context.getPackageName() + ACTION_TIMER_STATE);
		context.registerReceiver(mReceiver, intentFilter);
	}

	static public void UnregisterReceiver(Context context,TimerReceiver mReceiver){
		context.unregisterReceiver(mReceiver);
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the receiver, so reload
	 * runs there. With a null listener the message is ignored.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(mActReload ==  null){
				return;
			}
			mActReload.reload();
		}
		
	};
	
}
