package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull refresh / load more list as General.View.XListView, under this name.
 */
public class XListView extends General.View.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
