/*
 * Fills the CycleViewPager with one page per image url. Each page inflates image_cycle_item and
 * shows video_play only on page 0 when the inherited flag is true. It passes clicks on with the
 * page position and asks the listener to load its image. Page selection is passed on through
 * tvonPageSelected.
 */
package com.calrenix.imagecycleview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.view.CycleViewPager;

import java.util.ArrayList;

/**
 * HeadCycleViewPager的布局，页面为图片地址：商户、优惠券详情的图片轮播。flag为true时第一页是视频，显示播放标记。
 */
public class ImageCycleViews extends HeadCycleViewPager {
	CycleViewPager mPager;

	public ImageCycleViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Looked up after super returns, so the pager must already be in the view tree by then.
		mPager = (CycleViewPager) findViewById(R.id.adv_pager);
	}

	/**
	 * getCount reads the list each time, so the adapter follows its current size.
	 */
	public void setImageResources(final ArrayList<String> imageUrlList, final ImageCycleViewListener listener) {
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrlList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// The page view itself is the key object that instantiateItem returns.
				return view == obj;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = inflate(getContext(), R.layout.image_cycle_item, null);
				view.findViewById(R.id.video_play).setVisibility(flag && position == 0 ? VISIBLE : GONE);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onImageClick(position, v);
					}
				});
				// The page is added to the container before displayImage, so the listener gets a
				// view that is already attached.
				container.addView(view);
				listener.displayImage(imageUrlList.get(position), view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removed pages are inflated again when they are revisited.
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.tvonPageSelected(position);
			}
		});
	}

	public static interface ImageCycleViewListener {
		public void displayImage(String imageURL, View imageView);

		public void onImageClick(int position, View imageView);

		void tvonPageSelected(int position);
	}
}
