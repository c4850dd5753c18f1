// Stand-in for the pull-to-refresh library's swipe list (not in the served 2.1.1): an XListView whose rows slide
// left under a horizontal drag to show an action area of setRightViewWidth pixels at their right. Rows that
// take the touch themselves (such as rows that slide on their own) are left to do so.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import me.maxwin.view.XListView;

public class SwipeListView extends XListView {
	private final int slop;
	private int rightViewWidth;
	private float downX, downY;
	private View row, openRow;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int width) {
		rightViewWidth = width;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	/**
	 * True while a row is being slid. A row let go past half the width stays open; touching
	 * another row closes it, so at most one is open.
	 */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int p = pointToPosition((int) downX, (int) downY);
			row = p == INVALID_POSITION ? null : getChildAt(p - getFirstVisiblePosition());
			if (openRow != null && openRow != row) {
				openRow.scrollTo(0, 0);
				openRow = null;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = downX - ev.getX(), dy = Math.abs(ev.getY() - downY);
			if (!swiping && dy > slop && dy >= Math.abs(dx)) {
				row = null; // a vertical drag scrolls the list
			} else if (!swiping && row != null && Math.abs(dx) > slop) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				float x = (row == openRow ? rightViewWidth : 0) + dx;
				row.scrollTo((int) Math.max(0, Math.min(rightViewWidth, x)), 0);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			openRow = row.getScrollX() > rightViewWidth / 2 ? row : null;
			row.scrollTo(openRow == row ? rightViewWidth : 0, 0);
			return true;
		}
		return swiping;
	}
}
