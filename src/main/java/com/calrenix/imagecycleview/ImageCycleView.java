/*
 * Adds to ImageCycleViews a row of dot indicators, one per image in viewGroup, plus automatic
 * paging. setImageResources builds the dots and wraps the caller's listener. The wrapper gives
 * displayImage the inner R.id.image view and highlights the dot of the selected page.
 * startImageCycle posts mCycleTask on the inherited mHandler after 5 s. The task moves one page
 * and posts itself again, so paging continues until pushImageCycle removes it.
 */
package com.calrenix.imagecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;

import java.util.ArrayList;

/**
 * 广告图片轮播：每页一张图片，下方圆点指示当前页，startImageCycle后每5秒翻一页
 */
public class ImageCycleView extends ImageCycleViews {
	/**
	 * Also gives the page count used for wrapping.
	 */
	private ImageView[] mImageViews;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with 3 images on page 2, (2+1)%3 gives 0. It needs
			// setImageResources to have run with at least one image.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImageViews.length);
			startImageCycle();
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Removing old views first keeps repeated calls from adding extra dots. Dot size is 6 times
	 * MyApp.mScale rounded with +0.5f, and the margins use 2 times it; a scale of 2 gives 12 and
	 * 4. The first dot starts highlighted.
	 */
	public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener listener) {
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		group.removeAllViews();
		mImageViews = new ImageView[imageUrlList.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = new ImageView(getContext());
			int width = (int) (6 * MyApp.mScale + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.leftMargin = params.rightMargin = (int) (2 * MyApp.mScale + 0.5f);
			mImageViews[i].setBackgroundResource(i == 0 ? R.drawable.homepage_oval_pressed : R.drawable.homepage_oval);
			group.addView(mImageViews[i], params);
		}
		// Adapts the caller's ImageView-based listener to the parent's View-based one.
		super.setImageResources(imageUrlList, new ImageCycleViews.ImageCycleViewListener() {
			@Override
			public void displayImage(String imageURL, View imageView) {
				listener.displayImage(imageURL, (ImageView) imageView.findViewById(R.id.image));
			}

			@Override
			public void onImageClick(int position, View imageView) {
				listener.onImageClick(position, imageView);
			}

			@Override
			public void tvonPageSelected(int position) {
				// Only the dot at the selected position uses the pressed drawable.
				for (int i = 0; i < mImageViews.length; i++) {
					mImageViews[i].setBackgroundResource(i == position ? R.drawable.homepage_oval_pressed : R.drawable.homepage_oval);
				}
			}
		});
	}

	public void startImageCycle() {
		// Clears any pending task first, so at most one is queued and repeated calls do not speed
		// up paging.
		pushImageCycle();
		mHandler.postDelayed(mCycleTask, 5000);
	}

	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	/**
	 * displayImage receives the ImageView inside the page, not the whole page.
	 */
	public static interface ImageCycleViewListener {
		public void displayImage(String imageURL, ImageView imageView);

		public void onImageClick(int position, View imageView);
	}
}
