/*
 * Declares a title bar contract: setup with the owning sliding fragment, its view and a top
 * padding, title setting, click listener wiring and teardown.
 */
package General.View.SlidingMenu.Listener;

import General.Listener.ViewClickListener;
import General.View.SlidingMenu.Act.SlidingFragment;

import android.view.View;

public interface SlidingTitleListener {
	public void onDestroy();

	public void init(SlidingFragment slidingFragment, View view, int padingTop);

	public void setTitle(int titleID);

	public void setViewClickListener(ViewClickListener listener);
}
