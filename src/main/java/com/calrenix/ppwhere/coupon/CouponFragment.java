/*
 * Container for the coupon page. It sets its layout and default pager index, and during value
 * setup it creates a title bar titled for coupons and a single CouponData tab that covers all
 * coupons.
 */
package com.calrenix.ppwhere.coupon;

import General.Listener.NavListener;
import General.View.SlidingMenu.Act.FragmentBase;
import General.View.SlidingMenu.Listener.SlidingTitleListener;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;

public class CouponFragment extends FragmentBase {
	public TitleBarViewWrapper titleBarViewWrapper;

	public CouponFragment() {
	}

	public CouponFragment(int mDefaultIndex) {
		super(mDefaultIndex);
	}

	@Override
	public void initFuntion() {
		super.setLayoutId(R.layout.my_coupon_new);
		super.setTitleId(R.string.app_name);
		super.setPagerDefault(defaultIndex);
	}

	@Override
	public void initValue() {
		// This guard keeps repeated initValue calls from adding a second tab or rebuilding the
		// title bar.
		if (mFragmentItemList.size() <= 0) {
			titleBarViewWrapper = new TitleBarViewWrapper(mContext, mView.findViewById(R.id.title_bar));
			titleBarViewWrapper.setTitle(R.string.my_coupon);
			CouponData mBrandPager1 = new CouponData(mContext.getString(R.string.coupon_type_all));
			mFragmentItemList.add(mBrandPager1);
		}
	}

	@Override
	public NavListener getNavListener() {
		return null;
	}

	@Override
	public SlidingTitleListener getSlidingTitleListener() {
		return null;
	}

	@Override
	public boolean isCheckLog() {
		return true;
	}
}
