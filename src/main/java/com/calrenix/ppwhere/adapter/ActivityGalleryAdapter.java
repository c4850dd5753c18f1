/*
 * Supplies one image view per gallery position, loading each image from a list of URLs through
 * ImageLoaderImpl with a default logo as placeholder. The count it reports is kept apart from the
 * list, and getView wraps positions back onto the list with a modulo. A count larger than the list
 * therefore makes the images repeat.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class ActivityGalleryAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Set to the list size in the constructor; setData does not update it, so call setCount after
	 * replacing the list with one of a different size.
	 */
	private int count;
	private int flag;
	/**
	 * Used as the Gallery layout size of every image; both stay 0 until SetlayoutParams is called.
	 */
	private int width = 0, height = 0;
	private ImageLoaderImpl loader;

	public ActivityGalleryAdapter(Context context, List<String> list, int flag) {
		this.flag = flag;
		this.context = context;
		this.list = list;
		this.setCount(list.size());
	}

	public void SetlayoutParams(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setData(List<String> list) {
		this.list = list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(this.context);
		// Example: with count 6 and three URLs, position 4 shows the URL at index 4 % 3 = 1.
		ImageLoaderImpl.displayImage(context, i, list.get(position % list.size()),R.drawable.default_logo_200_200);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);

		Gallery.LayoutParams params = new Gallery.LayoutParams(width, height);
		i.setLayoutParams(params);

		return i;

	}

}
