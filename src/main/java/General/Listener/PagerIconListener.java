/*
 * Supplies the drawable resource id of the icon for the pager tab at the given index.
 */
package General.Listener;

public interface PagerIconListener {
	int getIconResId(int index);
}
