/*
 * Signals in-app reloads through a broadcast whose action is the package name plus a fixed suffix.
 * sendReloadChange sends that action with a key extra, and registerReceiver subscribes a receiver
 * to it. onReceive checks both the action and the key before posting to a Handler, which calls
 * ReloadListener.reload. A receiver sees a broadcast only if it was registered before the
 * broadcast was sent.
 */
package General.Receiver;

import General.Listener.ReloadListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * <h4>通知重新加载的广播</h4>
 */
public class ActReceiver extends BroadcastReceiver {
	
	/**
	 * The suffix is appended to the package name, so the action differs from one app to the next.
	 */
	private static final String ACTION_REALOD_STATE = "_realod_change";//默认状态广播

	private static final String APP_KEY = "app_key";

	/**
	 * Only broadcasts that carry this exact key trigger a reload, so several receivers can share
	 * one action; a missing key extra never matches.
	 */
	private String key;

	public ActReceiver(ReloadListener mActReload, String key) {
		this.mActReload = mActReload;
		this.key = key;
	}

	private ReloadListener mActReload;

	/**
	 * The Handler is created without a Looper, so it binds to the thread that constructs the
	 * receiver, and reload runs on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mActReload != null) {
				mActReload.reload();
			}
		}
	};

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent != null
				&& intent.getAction().equals(
		 new StringBuilder(context.getPackageName()).append(ACTION_REALOD_STATE).toString())) {
			Bundle b = intent.getExtras();
			if (b != null) {
				String keyTemp = intent.getExtras().getString(APP_KEY);
				if (keyTemp != null && keyTemp.equals(key)) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * 发送广播加载
	 * 
	 * @param context
	 * @param key
	 *            你的关键字
	 */
	public static void sendReloadChange(Context context, String key) {
		Intent i = new Intent(new StringBuilder(context.getPackageName()).append(ACTION_REALOD_STATE).toString());
		i.putExtra(APP_KEY, key);
		context.sendBroadcast(i);
	}

	/**
	 * 注册广播
	 * 
	 * @param context
	 */
	public static void registerReceiver(Context context, ActReceiver mReceiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(new StringBuilder(context.getPackageName()).append(ACTION_REALOD_STATE).toString());
		context.registerReceiver(mReceiver, filter);
	}
	
}
