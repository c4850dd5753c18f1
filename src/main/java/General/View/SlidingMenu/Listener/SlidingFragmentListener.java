/*
 * Declares the lifecycle callbacks a sliding fragment receives: destroy, restart and new intent.
 */
package General.View.SlidingMenu.Listener;

import android.content.Intent;

public interface SlidingFragmentListener {
	/**
	 * 对fragemnt的生命周期控制
	 */
	public void onSlidingDestroy();

	public void onSlidingRestart();

	public void onSlidingNewIntent(Intent intent);
}
