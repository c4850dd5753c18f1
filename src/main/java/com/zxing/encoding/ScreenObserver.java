package com.zxing.encoding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听屏幕点亮与关闭
 */
public class ScreenObserver {

	private final Context mContext;
	private ScreenStateListener mScreenStateListener;
	private BroadcastReceiver mScreenReceiver;

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mScreenStateListener = listener;
		stopScreenStateUpdate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyState(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
			}
		};
		mContext.registerReceiver(mScreenReceiver, filter);
		notifyState(((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn());
	}

	public void stopScreenStateUpdate() {
		if (mScreenReceiver != null) {
			mContext.unregisterReceiver(mScreenReceiver);
			mScreenReceiver = null;
		}
	}

	private void notifyState(boolean on) {
		if (on) {
			mScreenStateListener.onScreenOn();
		} else {
			mScreenStateListener.onScreenOff();
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
