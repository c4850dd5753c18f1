package com.calrenix.ppwhere.user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrenix.ppwhere.MyApp;

/**
 * Registered by MyApp for CONNECTIVITY_ACTION: keeps MyApp.isConnected up to date.
 */
public class Connectivities extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MyApp.isConnected = isConnected(context);
	}

	private static NetworkInfo getInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * True when the active network is a mobile (GPRS/3G/4G) one.
	 */
	public static boolean isGprsConnected(Context context) {
		NetworkInfo info = getInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
