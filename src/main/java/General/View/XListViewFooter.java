package General.View;

import app.general.lib.R;

/**
 * Load more footer: the header's visible height and states with the footer layout and hints.
 */
public class XListViewFooter extends XListViewHeader {
	private static final int[] HINTS = { R.string.xlistview_footer_hint, R.string.xlistview_footer_hint_ready,
			R.string.xlistview_header_hint_loading };

	public XListViewFooter(XListViewStyle style) {
		super(style.mContext, style.mFooterLayout, style.mFooterBg, style.mFooterFontColor, style.mFooterFontSize, HINTS);
	}
}
