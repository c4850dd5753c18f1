/*
 * Callback given the index of the pager page that has just been selected.
 */
package General.Listener;

public interface PagerListener {
	void onPageSelected(int position);
}
