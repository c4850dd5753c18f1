/*
 * Sets up the order screen's pager layout with a title bar and a single OrderData page titled with
 * the my_order string, opened at the default index passed in by the activity.
 */
package com.calrenix.ppwhere.order;

import General.Listener.NavListener;
import General.View.SlidingMenu.Act.FragmentBase;
import General.View.SlidingMenu.Listener.SlidingTitleListener;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;

public class OrderFragment extends FragmentBase {

	public OrderFragment() {

	}

	public OrderFragment(int mDefaultIndex) {
		super(mDefaultIndex);
	}

	public TitleBarViewWrapper titleBarViewWrapper;

	@Override
	public void initFuntion() {
		super.setLayoutId(R.layout.my_order_new);
		super.setTitleId(R.string.app_name);
		// defaultIndex is held by the base class and set through the int constructor.
		super.setPagerDefault(defaultIndex);
	}

	@Override
	public void initValue() {

		// Only the first call builds the title bar and the page, so repeated calls do not add
		// duplicate pages.
		if (mFragmentItemList.size() <= 0) {

			titleBarViewWrapper = new TitleBarViewWrapper(mContext, mView.findViewById(R.id.title_bar));
			titleBarViewWrapper.setTitle(R.string.my_order);

			OrderData mBrandPager1 = new OrderData(
					mContext.getString(R.string.my_order));

			mFragmentItemList.add(mBrandPager1);
		}

	}

	@Override
	public NavListener getNavListener() {
		return null;
	}

	@Override
	public boolean isCheckLog() {
		return true;
	}

	@Override
	public SlidingTitleListener getSlidingTitleListener() {
		return null;
	}

}
