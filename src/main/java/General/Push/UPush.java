/*
 * Wraps the Umeng push agent in a process-wide singleton that both an Application and an Activity
 * configure. onAppCreate installs the message, click, register and unregister callbacks.
 * onActivityCreate registers a package-scoped receiver, records app start, and either enables push
 * or, once registered, adds the listener's alias and tag through background tasks. When
 * registration completes, the register callback broadcasts ACTION_PUSH_REG. The receiver's handler
 * then turns push mode on, reports the registration id, adds the alias and tag, and unregisters
 * itself. Push mode, alias and tag flags persist in an Rms store named after the package, so alias
 * and tag are sent once until clear resets them.
 */
package General.Push;

import General.Base.Rms;
import General.Push.Listener.UPushActListener;
import General.Push.Listener.UPushAppListener;
import General.System.MyLog;
import General.System.MyTextUtils;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 接口包括：
 * {@link General.Push.Listener.UPushAppListener}(应用上下文变量)
 * {@link General.Push.Listener.UPushActListener}(Activity上下文变量)
 */
public class UPush {

	/**
	 * UPush实例
	 */
	private volatile static UPush instance;

	/**
	 * The store name is the package plus this suffix, for example "a.b_UPush"; each static helper
	 * opens its own Rms on it.
	 */
	private final static String RMS_NAME = "_UPush";
	private final static String RMS_KEY_PUSH = "push";
	/**
	 * RMS 标签
	 */
	private final static String RMS_KEY_TAB = "tab";
	/**
	 * RMS 别名
	 */
	private final static String RMS_KEY_ALIAS = "alias";

	/**
	 * 推送实例
	 */
	private PushAgent mPushAgent;
	/**
	 * UPush广播
	 */
	private UPushRegReceiver mUPushRegReceiver;
	/**
	 * UPush应用配置
	 */
	private UPushAppListener mUPushAppListener;
	/**
	 * 推送Activity配置
	 */
	private UPushActListener mUPushActListener;


	/**
	 * 用于在不同线程与主线程间传递参数
	 */
	private Handler mHandler = new Handler() {

		// Reports the registration id to the Activity listener. It relies on mPushAgent being set,
		// which onActivityCreate does before any path that calls sendRegSucess.
		public void handleMessage(android.os.Message msg) {

			if (mUPushActListener != null) {
				mUPushActListener.onRegCallback(mPushAgent.getRegistrationId());
			}
		}
	};

	/**
	 * 推送开启
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPushMode(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		// Push mode defaults to true when it was never saved, so a fresh install tries to enable
		// push on its first onActivityCreate.
		return mRms.readBoolean(RMS_KEY_PUSH, true);
	}

	/**
	 * 推送设置
	 * 
	 * @param context
	 * @param is
	 */
	public static void setPushMode(Context context, boolean is) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		mRms.saveBoolean(RMS_KEY_PUSH, is);
	}

	/**
	 * 是否已存在别名
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAliasExit(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		// Defaults to false, so the alias is sent until AddAliasTask records a success.
		return mRms.readBoolean(RMS_KEY_ALIAS, false);
	}

	/**
	 * 保存别名
	 * 
	 * @param context
	 */
	public static void saveAlias(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		mRms.saveBoolean(RMS_KEY_ALIAS, true);
	}

	/**
	 * 是否已存在标签
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTabExit(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		return mRms.readBoolean(RMS_KEY_TAB, false);
	}

	/**
	 * 保存标签
	 * 
	 * @param context
	 */
	public static void saveTab(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		mRms.saveBoolean(RMS_KEY_TAB, true);
	}

	/**
	 * Only the tag and alias flags are reset; push mode keeps its value. The next onActivityCreate
	 * with a registered, enabled agent sends both again.
	 */
	public static void clear(Context context) {
		Rms mRms = new Rms(context, context.getPackageName() + RMS_NAME);
		mRms.saveBoolean(RMS_KEY_TAB, false);
		mRms.saveBoolean(RMS_KEY_ALIAS, false);
	}

	/**
	 * getInstance
	 * 
	 * @return
	 */
	public static synchronized UPush getInstance() {

		// Lazy creation under the class lock; every caller shares this one instance and the
		// listeners stored in it.
		if (instance == null) {
			instance = new UPush();
		}
		return instance;
	}

	/**
	 * 发送推送注册成功通知
	 */
	private void sendRegSucess() {
		// The message carries no data; it only moves the registration report onto the handler's
		// thread.
		mHandler.sendEmptyMessage(0);

	}

	/**
	 * 在推送Application Create时调用
	 * 
	 * @param mUPushListener
	 */
	public void onAppCreate(UPushAppListener mUPushListener) {
		onAppCreate(mUPushListener, false);
	}

	/**
	 * 在推送Application Create时调用
	 * 
	 * @param mUPushListener
	 */
	public void onAppCreate(UPushAppListener mUPushListener, boolean mIsDebug) {
		// A null listener is ignored, and the callbacks stay uninstalled.
		if (mUPushListener != null) {
			this.mUPushAppListener = mUPushListener;
			mPushAgent = PushAgent.getInstance(mUPushListener.getPushContext());
			mPushAgent.setDebugMode(mIsDebug);

			mPushAgent.setMessageHandler(messageHandler);

			mPushAgent.setNotificationClickHandler(notificationClickHandler);

			// These callback objects are the same ones that enable and disable receive later, so
			// registration and unregistration always reach the same handlers.
			mPushAgent.setRegisterCallback(mRegisterCallback);
			mPushAgent.setUnregisterCallback(mUnregisterCallback);
		}

	}

	/**
	 * 注销推送广播
	 */
	public void onActivityDestroy() {
		// unregisterReceiver throws if the receiver was never registered or is already gone; the
		// catch absorbs that.
		try {
			if (mUPushRegReceiver != null && mUPushActListener != null) {
				mUPushActListener.getPushContext().unregisterReceiver(
						mUPushRegReceiver);
				mUPushRegReceiver = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化推送状态
	 */
	public void onActivityCreate(UPushActListener mUPushActListener) {
		if (mUPushActListener != null) {
			MyLog.d(UPush.class, "===========>onActivityCreate");
			this.mUPushActListener = mUPushActListener;

			// The receiver is registered once and stays until onActivityDestroy clears the field,
			// so repeated onActivityCreate calls do not register it twice.
			if (mUPushActListener != null && mUPushRegReceiver == null) {
				mUPushRegReceiver = new UPushRegReceiver();
				regPushReg(mUPushActListener.getPushContext(),
						mUPushRegReceiver);
			}

			mPushAgent = PushAgent.getInstance(mUPushActListener
					.getPushContext());
			// 应用程序启动统计
			mPushAgent.onAppStart();

			// 开启推送服务

			if (isPushMode(mUPushActListener.getPushContext()) && (!mPushAgent
					.isRegistered() || !mPushAgent.isEnabled())) {
				// Reached when push mode is on and the agent is not both registered and enabled.
				// Alias and tag are then added later, when the register callback's broadcast
				// reaches UPushRegReceiver.
				MyLog.d(UPush.class, "===========>enable");
				mPushAgent.enable(mRegisterCallback);
			} else {
				
				// Reached when push mode is off, or when the agent is already registered and
				// enabled. The alias is sent only while its saved flag is false.
				if (mPushAgent.isEnabled()
						&& mPushAgent.isRegistered()
						&& !isAliasExit(mUPushActListener.getPushContext())) {
					MyLog.d(UPush.class, "===========>isRegistered ===>AliasName:"+mPushAgent.getRegistrationId());

					String mAliasName = mUPushActListener
							.getAliasName();
					String mAliasPackageName = mUPushActListener
							.getAliasPackageName();
					// An empty alias is skipped; an empty alias package name is replaced by this
					// package inside AddAliasTask.
					if (mAliasName != null && mAliasName.length() > 0) {
						new AddAliasTask(mAliasName, mAliasPackageName)
								.execute();
					}
				}
				
				if (mPushAgent.isEnabled()
						&& mPushAgent.isRegistered()
						&& !isTabExit(mUPushActListener.getPushContext())) {
					MyLog.d(UPush.class, "===========>isRegistered ===>TabName:"+mPushAgent.getRegistrationId());

					String mTabName = mUPushActListener
							.getTabName();
					if (mTabName != null && mTabName.length() > 0) {
						new AddTagTask(mTabName).execute();
					}
				}
				MyLog.d(UPush.class, "state:"+(mPushAgent.isEnabled() && mPushAgent.isRegistered()));
				// In this branch, push mode on implies the agent is already registered and
				// enabled, so enable runs again with the same register callback.
				if (isPushMode(mUPushActListener.getPushContext())) {
					mPushAgent.enable(mRegisterCallback);
				}

			}
			

			// An already registered agent reports its id at once, without waiting for a new
			// registration broadcast.
			if (mPushAgent.isRegistered() && mUPushActListener != null) {
				sendRegSucess();
			}

			mPushAgent.setPushIntentServiceClass(UmengIntentService.class);
		}
	}

	/**
	 * 切换推送开关
	 */
	public void changePush() {
		// Push is enabled only when the agent is disabled and UmengRegistrar reports no
		// registration; any other combination, for example disabled but registered, disables it.
		// mPushAgent must already be set by onAppCreate or onActivityCreate.
		if (mUPushActListener != null) {
			if (!mPushAgent.isEnabled()
					&& !UmengRegistrar.isRegistered(mUPushActListener
							.getPushContext())) {
				// 开启推送服务
				mPushAgent.enable(mRegisterCallback);
			} else {
				// 关闭推送服务
				mPushAgent.disable(mUnregisterCallback);
			}
		}
	}

	/**
	 * 关闭推送服务
	 * 
	 * @param mUPushActListener
	 */
	public void disable(UPushActListener mUPushActListener) {
		// Storing the listener lets mUnregisterCallback save push mode as off and notify it. The
		// listener must be non-null, because its context is read next.
		this.mUPushActListener = mUPushActListener;

		mPushAgent = PushAgent.getInstance(mUPushActListener.getPushContext());
		// Disabling runs if either the agent is enabled or a registration exists.
		if (mPushAgent.isEnabled()
				|| UmengRegistrar.isRegistered(mUPushActListener.getPushContext())) {
			// 关闭推送服务
			mPushAgent.disable(mUnregisterCallback);
		}

	}

	/**
	 * 注册回调
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// The Application listener's context is preferred for the broadcast. Only a receiver
			// registered by onActivityCreate acts on it.
			MyLog.d(UPush.class, "===========>onRegistered:"+registrationId);

			if (mUPushAppListener != null) {
				sendPushReg(mUPushAppListener.getPushContext());
			} else if (mUPushActListener != null) {
				sendPushReg(mUPushActListener.getPushContext());
			}

		}
	};

	/**
	 * 反注册回调
	 */
	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			// Push mode is saved as off only when an Activity listener is known; otherwise the
			// flag keeps its old value.
			if (mUPushActListener != null) {
				setPushMode(mUPushActListener.getPushContext(), false);
				mUPushActListener.onUnRegCallback(registrationId);
			}
		}
	};

	/**
	 * 消息处理
	 */
	private UmengMessageHandler messageHandler = new UmengMessageHandler() {
		/**
		 * 自定义消息的回调方法
		 * */
		public void dealWithCustomMessage(final Context context, final UMessage msg) {
			// Posting to the main looper makes the broadcast and the click tracking run on the
			// main thread.
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// 对自定义消息的处理方式，点击或者忽略
					MyLog.d(UPush.class, "===========>dealWithCustomMessage");
					UPushReceiver.sendPushChange(context, msg);
					UTrack.getInstance(context.getApplicationContext())
							.trackMsgClick(msg);

				}
			});
		};

		/**
		 * 自定义通知栏样式的回调方法
		 * */
		public Notification getNotification(Context context, UMessage msg) {
			MyLog.d(UPush.class, "===========>getNotification");
			// A non-null notification from the Application listener replaces the default one; a
			// null result falls back to the superclass's notification.
			if (mUPushAppListener != null) {
				Notification mNotice = mUPushAppListener.doNotification(context, msg);
				if(mNotice!=null){
					return mNotice;
				}
			}

			return super.getNotification(context, msg);

		};
	};

	/**
	 * 消息点击处理
	 */
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			MyLog.d(UPush.class, "===========>dealWithCustomAction");
			if (mUPushAppListener != null) {
				mUPushAppListener.chickNotification(context, msg);
			} else {
				// Without an Application listener, the custom payload is shown as a long toast.
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		}

	};
	
    /**
     * 将推送数据赋值到目标Intent上
     * 
     * @param intent
     * @param msg
     * @return
     */
    public static Intent getMessageToIntent(Intent intent, UMessage msg) {
    	// Each extra with a non-null key is copied, and it overwrites any existing extra with the
    	// same key. A null intent, message or extra map returns the intent unchanged.
    	if(intent!=null&&msg!=null&&msg.extra!=null){
    		Iterator<Map.Entry<String, String>> iterator=msg.extra.entrySet().iterator();
    		while (iterator.hasNext()) {
				Map.Entry<String, String> obj = iterator.next();
				String key=obj.getKey();	
				String value=obj.getValue();
				if(key!=null){
					intent.putExtra(key, value);
				}

			}
    		
    	}
		return intent;
    	
    }
    
	/**
	 * 注册完成广播发送
	 * 
	 * @param context
	 */
	public static void sendPushReg(Context context) {
		// The action is the package plus ".push.reg", for example "a.b.push.reg", matching the
		// filter built by regPushReg.
		Intent iHarvesting = new Intent(context.getPackageName()
				+ UPushRegReceiver.ACTION_PUSH_REG);
		context.sendBroadcast(iHarvesting);
	}

	/**
	 * 执行注册
	 * 
	 * @param context
	 * @param mUPushRegReceiver
	 */
	public static void regPushReg(Context context, UPushRegReceiver mUPushRegReceiver) {
		IntentFilter iHarvesting = new IntentFilter();
		iHarvesting.addAction(context.getPackageName()
				+ UPushRegReceiver.ACTION_PUSH_REG);
		// The receiver stays registered until onActivityDestroy unregisters it.
		context.registerReceiver(mUPushRegReceiver, iHarvesting);
	}

	/**
	 * UPush注册广播
	 * 
	 */
	public class UPushRegReceiver extends BroadcastReceiver {

		public final static String ACTION_PUSH_REG = ".push.reg";
		Handler mHandler = new Handler() {
			// Push mode is set on and the id reported, then alias and tag are added without
			// checking their saved flags. Finally the receiver is unregistered, so this runs at
			// most once per receiver registration.
			public void handleMessage(android.os.Message msg) {
				if (mUPushActListener != null) {
					MyLog.d(UPush.class, "===========>do mUPushActListener");
					setPushMode(mUPushActListener.getPushContext(), true);
					sendRegSucess();
					String mAliasName = mUPushActListener
							.getAliasName();
					String mAliasPackageName = mUPushActListener
							.getAliasPackageName();
					if (mAliasName != null && mAliasName.length() > 0) {
						MyLog.d(UPush.class, "mAliasName");
						new AddAliasTask(mAliasName, mAliasPackageName)
								.execute();
					}

					String mTabName = mUPushActListener
							.getTabName();
					if (mTabName != null && mTabName.length() > 0) {
						MyLog.d(UPush.class, "mTabName");
						new AddTagTask(mTabName).execute();
					}
					onActivityDestroy();

				}

			};
		};

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries no data; a matching action is enough to trigger the handler.
			if (intent != null
					&& intent.getAction().equals(
							context.getPackageName() + ACTION_PUSH_REG))
				mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 添加标签
	 */
	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;
		String[] tags;

		public AddTagTask(String tag) {
			this.tagString = tag;
			// The tag string is split on commas, so "news,sports" becomes two tags. A null tag
			// would throw here, which is why callers pass only non-empty names.
			tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				MyLog.d(UPush.class, "AddTagTask doInBackground.");

				// This runs off the main thread. Any exception returns null, so the tag flag stays
				// unset and a later onActivityCreate tries again.
				TagManager.Result result = mPushAgent.getTagManager()
						.add(tags);
				MyLog.d(UPush.class, "AddTagTask doInBackground:"+result.toString());
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any non-null result counts as success. mUPushActListener must still be set when the
			// task finishes.
			if (result != null) {
				saveTab(mUPushActListener.getPushContext());
			}
		}
	}

	/**
	 * 
	 * 添加别名
	 */
	private class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasPackageName;

		public AddAliasTask(String aliasString, String aliasPackageName) {
			this.alias = aliasString;
			this.aliasPackageName = aliasPackageName;

			// An empty alias package name falls back to this app's package.
			if (MyTextUtils.isEmpty(aliasPackageName)) {
				this.aliasPackageName = mUPushActListener.getPushContext()
						.getPackageName();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				MyLog.d(UPush.class, "alias doInBackground.");

				// An exception leaves the result false.
				result = mPushAgent.addAlias(alias, aliasPackageName);
			} catch (Exception e) {
				MyLog.d(UPush.class, "error e:"+e.getMessage());
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only an explicit true saves the flag, so a failed alias is retried on a later
			// onActivityCreate.
			if (Boolean.TRUE.equals(result)) {
				MyLog.d(UPush.class, "alias was set successfully.");
				saveAlias(mUPushActListener.getPushContext());
			}
		}
	}

}
