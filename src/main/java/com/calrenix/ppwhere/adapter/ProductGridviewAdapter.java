/*
 * Shows each product image in a grid cell, loading its large-image uri.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ShopProductImage;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

/**
 * 商品动态的图片九宫格
 */
public class ProductGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<ShopProductImage> list;

	public ProductGridviewAdapter(Context context, List<ShopProductImage> list) {
		this.context = context;
		this.list = list;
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
		// Only the cell view is reused, with no holder, so findViewById runs on every call. A
		// reused cell is given its new image each time, with default_logo_200_200 as the fallback.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.productgridview_item, null);
		}
		ImageLoaderImpl.displayImage(context, (ImageView) convertView.findViewById(R.id.imageview),
				list.get(position).getImageLargeUri(), R.drawable.default_logo_200_200);
		return convertView;
	}
}
