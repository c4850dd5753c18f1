/*
 * Builds one TextView tab per adapter page inside a horizontal scroll view and keeps the selection
 * in step with the pager both ways. A tab click sets the pager's page, and the pager's page
 * callbacks select and centre the tab before passing on to the extra listeners. setViewPager takes
 * over the pager's page change listener, so other code should register through
 * setOnPageChangeListener here instead.
 */
package General.View.TabPager;

import General.Listener.PagerIconListener;
import General.Listener.PagerListener;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter (with its icon when the adapter
 * is a PagerIconListener). Tabs share the screen width; a click selects the page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private PagerListener mPagerListener;
	/**
	 * Width shared by all tabs; 0 lets each tab wrap its title. It takes effect only if set before
	 * setViewPager builds the tabs.
	 */
	private int mScreenWidth;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setScreenWidth(int width) {
		mScreenWidth = width;
	}

	public void setViewPager(ViewPager pager, PagerListener listener) {
		mViewPager = pager;
		mPagerListener = listener;
		// Replaces any listener already on the pager; its callbacks are forwarded to mListener
		// from here.
		pager.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			// An icon is drawn left of the title only for a positive resource id.
			if (adapter instanceof PagerIconListener && ((PagerIconListener) adapter).getIconResId(i) > 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((PagerIconListener) adapter).getIconResId(i), 0, 0, 0);
			}
			tab.setOnClickListener(this);
			// For example, a width of 1080 with 4 pages gives tabs 270 px wide.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(mScreenWidth > 0 ? mScreenWidth / count
					: LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	/** Marks the tab selected and scrolls it to the middle of the row. */
	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = mTabLayout.getChildAt(item);
		if (tab != null) {
			// Posted so the tab positions are known after layout, as when the tabs were just
			// built.
			post(new Runnable() {
				@Override
				public void run() {
					// Lines the tab's centre up with the row's centre; HorizontalScrollView clamps
					// the value at either end.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// A tab's index in the row is its page; the selection then follows through onPageSelected.
		mViewPager.setCurrentItem(mTabLayout.indexOfChild(v));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
		if (mPagerListener != null) {
			mPagerListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
