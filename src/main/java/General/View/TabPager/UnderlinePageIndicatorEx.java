/*
 * Draws a coloured bar whose position and width move between the current and the next page as the
 * pager scrolls. It fits the bar to the tab views of a linked TabPageIndicator when their count
 * matches the pages, and otherwise to equal slices of this view. It must be added as the pager's
 * page change listener for the scroll callbacks to arrive. With fading on, the bar returns to full
 * opacity while scrolling and fades out after the pager settles. Margin detection combines the
 * scroll state sequence with the drag direction from the TouchMoveListener.
 */
package General.View.TabPager;

import General.Listener.PagerMarginListener;
import General.Listener.TouchMoveListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bar under the selected tab that follows the pager's scrolling. A drag past the first page
 * towards the right, or past the last page towards the left, is reported as a margin.
 */
public class UnderlinePageIndicatorEx extends View implements ViewPager.OnPageChangeListener {
	/**
	 * Fade timing in milliseconds, plus the alpha step per frame: from 255, 0x11 (17) every 30 ms
	 * reaches 0 in 15 frames, about 450 ms.
	 */
	private static final int FADE_DELAY = 300, FADE_FRAME = 30, FADE_STEP = 0x11;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private TouchMoveListener mTouchListener;
	private PagerMarginListener mMarginListener;
	private TabPageIndicator mTabPageIndicator;
	private boolean mFades = true;
	private int mCurrentPage, mScrollState;
	private float mPositionOffset;

	private final Runnable mFader = new Runnable() {
		@Override
		public void run() {
			// Stops if fading was turned off while a frame was pending.
			if (!mFades) return;
			int alpha = Math.max(mPaint.getAlpha() - FADE_STEP, 0);
			mPaint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) postDelayed(this, FADE_FRAME);
		}
	};

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager pager, TouchMoveListener listener) {
		mViewPager = pager;
		mTouchListener = listener;
		invalidate();
	}

	public void setOnPagerMarginListener(PagerMarginListener listener) {
		mMarginListener = listener;
	}

	public void setTabPageIndicator(TabPageIndicator indicator) {
		mTabPageIndicator = indicator;
	}

	public void setFades(boolean fades) {
		mFades = fades;
		// Removes any pending fade, so only one fade chain runs at a time.
		removeCallbacks(mFader);
		mPaint.setAlpha(0xFF);
		if (fades) postDelayed(mFader, FADE_DELAY);
		invalidate();
	}

	public void setCurrentItem(int item) {
		mCurrentPage = item;
		mPositionOffset = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing without a pager, or while the stored page lies past the adapter's end.
		int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
		if (count == 0 || mCurrentPage >= count) return;
		float left, width;
		ViewGroup tabs = mTabPageIndicator == null ? null : (ViewGroup) mTabPageIndicator.getChildAt(0);
		if (tabs != null && tabs.getChildCount() == count) {
			// On the last page, next is the same tab, so the bar stays put as the offset grows.
			View tab = tabs.getChildAt(mCurrentPage), next = tabs.getChildAt(Math.min(mCurrentPage + 1, count - 1));
			// Subtracts the tab row's scroll so the bar stays under the tab on screen. For
			// example, tabs at 0 and 270 with offset 0.5 and scroll 100 give a left of 35.
			left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * mPositionOffset - mTabPageIndicator.getScrollX();
			width = tab.getWidth() + (next.getWidth() - tab.getWidth()) * mPositionOffset;
		} else {
			width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
			// Equal slices: a width of 900 with no padding and 3 pages gives 300 px slices, so
			// page 1 at offset 0.5 starts at 450.
			left = (mCurrentPage + mPositionOffset) * width;
		}
		left += getPaddingLeft();
		canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		if (mFades) {
			removeCallbacks(mFader);
			// Cancels any pending fade and shows the bar fully while the pager moves.
			mPaint.setAlpha(0xFF);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// While scrolling, onPageScrolled already tracks the position, so the selected page is
		// applied directly only when the pager is idle.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// a drag that ends without moving the pager was pulled against its first or last page
		if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE
				&& mMarginListener != null && mTouchListener != null) {
			boolean toLeft = mTouchListener.isTouchToLeft();
			// On the first page a rightward pull counts as the left margin; on the last page a
			// leftward pull counts as the right margin.
			if (mCurrentPage == 0 && !toLeft) {
				mMarginListener.onLeftMargin();
			} else if (mCurrentPage == mViewPager.getAdapter().getCount() - 1 && toLeft) {
				mMarginListener.onRightMargin();
			}
		}
		// Stored after the check above, which needs the previous state.
		mScrollState = state;
		if (mFades && state == ViewPager.SCROLL_STATE_IDLE) {
			// Schedules the fade once the pager is idle; onPageScrolled cancels it if scrolling
			// resumes.
			postDelayed(mFader, FADE_DELAY);
		}
	}
}
