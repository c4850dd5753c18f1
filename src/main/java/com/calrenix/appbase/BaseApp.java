/*
 * Keeps a process-wide handle to the Application and a list of activities that callers register
 * and remove. This lets exit finish every listed activity and then end the process with
 * System.exit(0).
 */
package com.calrenix.appbase;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseApp extends Application {

	private final List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Null until onCreate runs; getCurApp returns whatever is stored here.
	 */
	static BaseApp self = null;

	public static boolean isConn = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		self = this;

	}

	public void addActivity(Activity paramActivity) {
		activityList.add(paramActivity);
	}

	public void exit() {
		for (Iterator<Activity> loder = activityList.iterator(); loder
				.hasNext();) {
			Activity activity = loder.next();

			activity.finish();
		}
		System.exit(0);
	}

	public void removeActivity(Activity paramActivity) {
		activityList.remove(paramActivity);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exit();
	}

	public static BaseApp getCurApp() {
		return self;
	}

}
