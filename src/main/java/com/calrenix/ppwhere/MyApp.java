/*
 * The application object keeps app-wide state in static fields: screen size, the located city and
 * its coordinates, the current user and two session maps. onCreate sets the instance that getCity
 * and saveCity use, registers a connectivity receiver, creates the maps and starts push handling.
 * onTerminate unregisters the receiver. As a UPushAppListener it builds custom push notifications,
 * and when one is tapped it opens its payload through WebViewUI.
 */
package com.calrenix.ppwhere;

import General.Push.Listener.UPushAppListener;
import General.Push.UPush;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.calrenix.appbase.BaseApp;
import com.calrenix.ppwhere.db.DBHelper;
import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.entity.ProvinceData;
import com.calrenix.ppwhere.entity.UserInfo;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.ppwhere.webview.WebViewUI;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApp extends BaseApp implements UPushAppListener {

	private static final String TAG = "MyApp";

	public static String birthday;
	public static List<ProvinceData> provincelist;
	public static List<CityData> citylist;
	public static boolean citychange = true;
	
	public static CooperationCity localcity;// 定位的城市 未选择之前的城市
	public static boolean isSelected = false;
	

	/**
	 * Filled from the display metrics by SplashActivity and GetPublicDate.
	 */
	public static int w, h;// 屏幕的长度和宽度
	/**
	 * These defaults stay until location data replaces them. setDefaultCity matches this name
	 * against the partner cities.
	 */
	public static String gpsCityName = "上海";
	public static String gpsCityId = "75";// 定位的城市ID
	public static String lat, lng;// 定位的经纬度
	private static MyApp app = null;
	public static String photoPath = "/data/data/com.calrenix.ppwhere/myPhoto.png";

	/**
	 * SplashActivity overwrites this default with the density from DisplayMetrics.
	 */
	public static float mScale = 2;

	public static boolean isConnected = false;// 网络连接状态

	public static BaseApp getCurApp() {
		return getCurMyApp();
	}

	/**
	 * getCity and saveCity both go through the app field, which is set only in onCreate.
	 */
	public static CooperationCity getCity() {
		return CooperationCity.readCity(app);
	}

	public static void saveCity(CooperationCity city) {
		CooperationCity.saveCity(app, city);
	}

	/**
	 * Creates one shared PushAgent on first use. Later calls ignore their context argument and
	 * return that first instance.
	 */
	public static PushAgent mPushAgent(Context context) {
		if (mPushAgent == null) {
			mPushAgent = PushAgent.getInstance(context);
		}
		return mPushAgent;
	}

	private static PushAgent mPushAgent = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned at the very start of startup, so getCity, saveCity and getApp see this
		// instance.
		app = this;
		registerReceiver();
		// The maps exist only after onCreate. The time helpers below and other callers that read
		// them depend on this.
		MyApp.sessionMap = new HashMap<String, Object>();
		MyApp.tempMap = new HashMap<String, Object>();
		

		UPush.getInstance().onAppCreate(this, false);
	}

	/**
	 * 添加地区数据到本地
	 */
	public static void addCitydata(final Context context) {

		// Each call writes on a new thread. The static citylist is read when the thread runs, not
		// when the method is called.
		new Thread() {
			public void run() {
				DBHelper dbhelper = new DBHelper(context);

				dbhelper.AddCity(citylist);
			}
		}.start();
	}
	/**
	 * 添加省份数据到本地
	 */
	public static void addProvicedata(final Context context) {

		new Thread() {
			public void run() {
				DBHelper dbhelper = new DBHelper(context);

				dbhelper.AddProvince(provincelist);
			}
		}.start();
	}

	public static MyApp getApp() {
		return app;
	}

	public static UserInfo curUser;
	public static Map<String, Object> sessionMap;
	public static Map<String, Object> tempMap;

	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver();
		exit();
	}

	public static MyApp getCurMyApp() {
		return (MyApp) BaseApp.getCurApp();
	}

	/**
	 * Stores the time of the first call in seconds since the epoch in sessionMap. Later calls in
	 * the same session return that same value as a string.
	 */
	public String lastUpdateShopTime() {
		if (MyApp.sessionMap.get("lastUpdateShopTime") == null) {
			MyApp.sessionMap.put("lastUpdateShopTime", System.currentTimeMillis() / 1000);
		}
		return String.valueOf(MyApp.sessionMap.get("lastUpdateShopTime"));
	}

	public String lastGetMyHomeTime() {
		if (MyApp.sessionMap.get("lastGetMyHomeTime") == null) {
			MyApp.sessionMap.put("lastGetMyHomeTime", System.currentTimeMillis() / 1000);
		}
		return String.valueOf(MyApp.sessionMap.get("lastGetMyHomeTime"));
	}

	/**
	 * Kept as a field so onTerminate unregisters the same receiver instance.
	 */
	private Connectivities myReceiver;

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new Connectivities();
		registerReceiver(myReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(myReceiver);
	}

	@Override
	public Context getPushContext() {
		return this;
	}

	@Override
	public Notification doNotification(Context context, UMessage msg) {
		// The custom layout is filled with the message title and text and set as the builder
		// content. It is also assigned to contentView on the built notification.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		myNotificationView.setTextViewText(R.id.notification_title, msg.title);
		myNotificationView.setTextViewText(R.id.notification_text, msg.text);
		myNotificationView.setImageViewResource(R.id.notification_large_icon,
				R.drawable.umeng_push_notification_default_large_icon);
		myNotificationView.setImageViewResource(R.id.notification_small_icon,
				R.drawable.umeng_push_notification_default_small_icon);
		builder.setContent(myNotificationView);
		builder.setAutoCancel(true);
		Notification mNotification = builder.build();
		mNotification.contentView = myNotificationView;

		return mNotification;
	}

	@Override
	public void chickNotification(Context context, UMessage msg) {
		System.out.println("内链---》" + msg.custom);
		if (WebViewUI.isDoActivity(msg.custom)) {
			WebViewUI.doActivity(context, null, msg.custom, msg.title);
		} else {
			WebViewUI.start(context, msg.custom, msg.title);
		}

	}
}
