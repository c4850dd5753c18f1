package General.Listener;

import General.Umeng.Update.UmengFragmentPager;

/**
 * A tab page: its reload name and the page now shown.
 */
public interface TabViewListener {
	String getTabName();

	UmengFragmentPager getCurrentItem();
}
