package General.Listener;

/**
 * Called when the pager is dragged past its first or last page.
 */
public interface PagerMarginListener {
	void onLeftMargin();

	void onRightMargin();
}
