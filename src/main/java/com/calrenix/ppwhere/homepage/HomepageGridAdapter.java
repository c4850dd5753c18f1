/*
 * Adapts a list of PlateCmps to a grid, showing each component's image, loaded through the
 * AsyncImageLoader passed in, above its title. The list is kept as given rather than copied, and
 * each position also serves as the item id.
 */
package com.calrenix.ppwhere.homepage;

import General.Inter.AsyncImageLoader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

import java.util.List;

/**
 * 首页精选分类九宫格：每格一个分类图标和分类名
 */
public class HomepageGridAdapter extends BaseAdapter {

	private Context context;
	private List<PlateCmps> list;
	private AsyncImageLoader mImageLoader;

	public HomepageGridAdapter(Context context, List<PlateCmps> list, AsyncImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// A recycled cell is reused as it is; the image and title are set again on every call, so
		// it is filled with the current item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.homepage_grid_item, null);
		}
		PlateCmps plateCmps = list.get(position);
		// plateCmps.image must be non-null, since its imageUri is read directly.
		mImageLoader.load(plateCmps.image.imageUri, (ImageView) convertView.findViewById(R.id.icon));
		((TextView) convertView.findViewById(R.id.title)).setText(plateCmps.getTitle());
		return convertView;
	}
}
