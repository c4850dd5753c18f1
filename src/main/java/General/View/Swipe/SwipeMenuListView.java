/*
 * ListView subclass that passes the three platform constructors through unchanged, so it can be
 * built in code, inflated from XML, or inflated with a default style.
 */
package General.View.Swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List base of XSwipeMenuListView.
 */
public class SwipeMenuListView extends ListView {

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
