package General.Listener;

import General.View.SlidingMenu.Act.SlidingFragment;

import android.view.View;

/**
 * 导航栏: built in the page view, shown or hidden per pager page.
 */
public interface NavListener {
	void init(int mNavId, SlidingFragment mContext, View mView);

	void show();

	void hide();

	void onRestart();

	void onDestroy();
}
