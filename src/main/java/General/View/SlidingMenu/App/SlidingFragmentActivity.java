package General.View.SlidingMenu.App;

import General.View.SlidingMenu.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentActivity whose content view is the content of a SlidingMenu; the behind view is its
 * menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * false (the default) slides only the content below the action bar; true moves the whole
	 * window, action bar included, into the sliding content.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		if (!slidingActionBarEnabled || mSlidingMenu.getParent() == decor) {
			return;
		}
		ViewGroup content = (ViewGroup) mSlidingMenu.getParent();
		View above = mSlidingMenu.getContent();
		mSlidingMenu.setContent(null);
		content.removeView(mSlidingMenu);
		if (above != null) {
			content.addView(above);
		}
		View window = decor.getChildAt(0);
		decor.removeView(window);
		mSlidingMenu.setContent(window);
		decor.addView(mSlidingMenu);
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void toggleSecondary() {
		mSlidingMenu.toggleSecondary();
	}
}
