package com.calrenix.ppwhere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calrenix.ppwhere.adapter.HorizontalScrollViewAdapter;

/**
 * A row of the adapter's item views. Tapping an item reports its position; scrolling reports the
 * first visible item when it changes.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private CurrentImageChangeListener mChangeListener;
	private OnMyItemClickListener mClickListener;
	private int mCurrent = 0;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mChangeListener = listener;
	}

	public void setOnMyItemClickListener(OnMyItemClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Replaces the items with one view per adapter item, in a row that is this view's only child.
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		if (getChildCount() == 0) {
			addView(new LinearLayout(getContext()));
		}
		ViewGroup container = (ViewGroup) getChildAt(0);
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, container);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onClick(v, position);
					}
				}
			});
			container.addView(view);
		}
		mCurrent = 0;
		scrollTo(0, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		ViewGroup container = (ViewGroup) getChildAt(0);
		int i = 0;
		while (i < container.getChildCount() - 1 && container.getChildAt(i).getRight() <= l) {
			i++;
		}
		if (i != mCurrent) {
			mCurrent = i;
			if (mChangeListener != null) {
				mChangeListener.onCurrentImgChanged(i, container.getChildAt(i));
			}
		}
	}

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnMyItemClickListener {
		void onClick(View view, int pos);
	}
}
