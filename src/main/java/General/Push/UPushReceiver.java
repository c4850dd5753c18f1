/*
 * Receiver that passes custom push messages, filtered by type, to an Activity's listener.
 * sendPushChange puts a message's ticker as the type and its custom payload as the JSON into a
 * package-scoped broadcast. onReceive forwards the extras through a handler to the listener only
 * if the listener's types contain that type or PUSH_TYPE_ALL_VALUE.
 */
package General.Push;

import General.Push.Listener.UPushListener;
import General.System.MyLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.entity.UMessage;

/**
 * 推送消息改变时会发放此广播，供Activity接收
 * 
 * 使用方法：
 * 在需要的地方接收推送过来的内容 ,如在Activity中
 * private UPushReceiver mPushReceiver;
 * mPushReceiver = new UPushReceiver(UPushListener);
 * 
 * 发送推送时会将ticker的信息赋值到intent上的KEY_TYPE上
 * 日常使用中我们在通知发送时会根据一个类型控制信息显示的位置时，可以使用这种方法
 * 
 */
public class UPushReceiver extends BroadcastReceiver {

	public final static String ACTION_PUSH_STATE = ".push.change";
	/**
	 * 类型key
	 */
	public final static String KEY_TYPE = "type";
	/**
	 * 接收到的JSON
	 */
	public final static String KEY_JSON = "json";
	/**
	 * 所有推送类型
	 */
	public final static String PUSH_TYPE_ALL_VALUE = "push_type_all";
	
	/**
	 * A listener can return this array from getPushType to receive every type.
	 */
	public final static String PUSH_TYPE_ALL[] = { PUSH_TYPE_ALL_VALUE };

	private UPushListener mListener;

	public UPushReceiver(UPushListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * The no-argument Handler uses the looper of the thread that constructs this receiver, so
	 * pushCustom runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mListener != null) {
				Bundle mBundle = msg.getData();
				if (mBundle != null) {
					String mType = mBundle.getString(KEY_TYPE);
					String mJson = mBundle.getString(KEY_JSON);
					mListener.pushCustom(mType, mJson);
				}
			}
		};
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& intent.getAction().equals(context.getPackageName()+ACTION_PUSH_STATE)) {
			final Bundle mBundle = intent.getExtras();
			if (mBundle != null) {
				final String mType = mBundle.getString(KEY_TYPE);
				// A null type, a null listener or a null type list drops the broadcast.
				if (mListener != null&&mType!=null) {
					String mTypes[] =mListener.getPushType();
					if (mTypes != null) {
						for (int i = 0; i < mTypes.length; i++) {
							// The first match sends one message and stops. For example, the types
							// {"order", "push_type_all"} accept the type "news" at the second
							// entry.
							if (mType.equals(mTypes[i])||mTypes[i].equals(PUSH_TYPE_ALL_VALUE)) {
								Message mMsg = new Message();
								// The whole extras bundle is passed, so the handler reads both the
								// type and the JSON from it.
								mMsg.setData(mBundle);
								mHandler.sendMessage(mMsg);
								break;
							}
						}
					}
				}
			}
		}
	}

	public static void sendPushChange(Context context, UMessage msg) {

		Intent iHarvesting = new Intent(context.getPackageName()+ACTION_PUSH_STATE);
		// setPackage limits delivery to receivers inside this application.
		iHarvesting.setPackage(context.getPackageName());
		MyLog.d(UPush.class, msg.ticker+" msg.custom:"+msg.custom+" msg.text:"+msg.text+" msg.title:"+msg.title);
		// The ticker is what the receiver's type filter compares against.
		iHarvesting.putExtra(KEY_TYPE, msg.ticker);
		iHarvesting.putExtra(KEY_JSON, msg.custom);
		context.sendBroadcast(iHarvesting);
	}

}
