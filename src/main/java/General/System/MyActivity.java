package General.System;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 记录打开的Activity，退出时统一关闭
 */
public class MyActivity {

	private static MyActivity instance;
	private ArrayList<Activity> mList = new ArrayList<Activity>();

	public static synchronized MyActivity getInstance() {
		if (instance == null) {
			instance = new MyActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/** Finishes every recorded activity and forgets them. */
	public void exit(Context context) {
		for (Activity activity : mList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}

	/** Dialogs of an embedded (child) activity must be shown on its top-level parent. */
	public static Activity getDialogContext(Activity activity) {
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}
}
