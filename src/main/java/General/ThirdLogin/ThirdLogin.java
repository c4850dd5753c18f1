/*
 * Base for each provider's login. It holds the Activity and listener, and declares login, logout
 * and the lifecycle and activity-result hooks that Third forwards from the host Activity.
 */
package General.ThirdLogin;

import android.app.Activity;
import android.content.Intent;

import app.general.lib.R;

public abstract class ThirdLogin {

	public Activity mActivity;
	public ThirdListener mThirdListener;
	private int mStyleId;

	public ThirdLogin(Activity activity) {
		this(activity, R.style.DivThirdLogin);
	}

	public ThirdLogin(Activity activity, int styleId) {
		this(activity, null, styleId);
	}

	public ThirdLogin(Activity activity, ThirdListener listener) {
		this(activity, listener, R.style.DivThirdLogin);
	}

	/**
	 * The listener stays null when built through the Activity-only or Activity-and-style
	 * constructors.
	 */
	public ThirdLogin(Activity activity, ThirdListener listener, int styleId) {
		mActivity = activity;
		mThirdListener = listener;
		mStyleId = styleId;
	}

	public abstract void login();

	public abstract void onDestroy();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onActivityResult(int arg0, int arg1, Intent arg2);

	public abstract void logout();
}
