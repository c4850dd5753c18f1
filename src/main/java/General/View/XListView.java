package General.View;

import General.View.Swipe.XSwipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull refresh / load more list; XSwipeMenuListView holds the whole behaviour.
 */
public class XListView extends XSwipeMenuListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
