/*
 * Background service that broadcasts a tick about once a second through TimerReceiver.send.
 * onStart posts timeRunnable on a main-looper Handler. Each run re-posts itself aligned to the
 * next whole second and then broadcasts. start skips launching when ActivityManager already lists
 * this service as running.
 */
package com.calrenix.ppwhere.service;

import General.System.MyLog;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class TimeService extends Service{

	Runnable timeRunnable = new Runnable(){

		@Override
		public void run() {
			int time = TimeHelper.getSecondNow();
			MyLog.d(TimeService.class,"Service sendTimeEvent:"+time);
			// time is the second of the minute, 0 to 59; the delay runs to the start of the next second.
			// The next post is queued before the broadcast goes out.
			handler.postDelayed(timeRunnable, CALL_BACK_TIME - System.currentTimeMillis() % CALL_BACK_TIME);
			TimerReceiver.send(TimeService.this);
		}
		
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("dev_tag","Service onBind");
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		// The result is unused; the call runs TimeHelper.refresh, which loads the stored server
		// offset before the first tick.
		TimeHelper.getSecondNow();
		if(handler == null){
			handler = new Handler(getMainLooper());
		}
		// The Handler is created once and reused across onStart calls, and the first tick comes
		// CALL_BACK_TIME after start.
		handler.postDelayed(timeRunnable, CALL_BACK_TIME);
	}

	private Handler handler = null;

	public static void start(Context context){
		if(!isServiceRunning(context, TimeService.class)){
			MyLog.d(TimeService.class,"Service start:");
			Intent intent = new Intent();
			intent.setClass(context, TimeService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			context.startService(intent);
		}else{
			MyLog.d(TimeService.class,"Service is online:");
		}
	} 

	/**
	 * The period is in milliseconds and also serves as the modulus for alignment. At a clock
	 * reading ending in 2,350 ms, the next delay is 1000 - 350 = 650.
	 */
	public static final int CALL_BACK_TIME = 1000;

	private static boolean isServiceRunning(Context context,Class<?> cls){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and matching is by fully qualified
		// class name.
		List<RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo i : l) {
			if (cls.getName().equals(i.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
}
