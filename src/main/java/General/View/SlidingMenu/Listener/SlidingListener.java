/*
 * Declares the callbacks that supply a sliding screen's fragments: the content fragment, built
 * with a LocalActivityManager, and the left and right side fragments.
 */
package General.View.SlidingMenu.Listener;

import General.View.SlidingMenu.Act.FragmentBase;
import General.View.SlidingMenu.Act.SlidingFragment;

import android.app.LocalActivityManager;
import android.support.v4.app.Fragment;

public interface SlidingListener {
	public FragmentBase getContentFragment(SlidingFragment fragment,
			LocalActivityManager localActivityManager);

	public Fragment getLeftFragment(SlidingFragment fragment);

	public Fragment getRightFragment(SlidingFragment fragment);
}
