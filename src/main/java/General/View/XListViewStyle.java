package General.View;

import android.content.Context;

/**
 * Header and footer look of a pull list, read from its XListView attributes.
 */
public class XListViewStyle {
	public Context mContext;
	public int mHeaderLayout;
	public int mHeaderBg;
	public int mHeaderFontColor;
	// px
	public int mHeaderFontSize;
	public int mFooterLayout;
	public int mFooterBg;
	public int mFooterFontColor;
	public int mFooterFontSize;
}
