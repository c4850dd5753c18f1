/*
 * Builds one row per shop type or plain string: a label, an icon and a selection marker. Icons
 * come from a ShopType's icon URL through AsyncImageLoader when it is non-empty, otherwise from
 * the parallel resource array. The label list, the icon array and the selection array are indexed
 * by the same position, so the two arrays must be at least as long as the list.
 */
package com.calrenix.ppwhere.adapter;

import General.Inter.AsyncImageLoader;
import General.System.MyTextUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ShopType;

import java.util.List;

public class ArroundTypeAdapter extends BaseAdapter {

	private List<Object> textType;
	private int[] imageType;
	/**
	 * Shared with the caller; getView changes it in place.
	 */
	private boolean[] select;
	private AsyncImageLoader imageLoader;
	private Context context;

	public ArroundTypeAdapter(List<Object> textType, int[] imageType, boolean select[], Context context) {
		this.textType = textType;
		this.imageType = imageType;
		this.select = select;
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	public void setdata(List<Object> textType, int[] imageType, boolean select[]) {
		this.textType = textType;
		this.imageType = imageType;
		this.select = select;
		// Invalidates rather than just notifying a change, so the list drops its current views and
		// rebuilds them from the new data.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView never runs on a null list.
		return textType != null && textType.size() > 0 ? textType.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are never looked up; rows are read from the three parallel collections
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no visibility state
		// carries over between positions.
		View view = View.inflate(context, R.layout.arround_type_item, null);
		TextView tv_content = (TextView) view.findViewById(R.id.content);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		ImageView iv_arround_select = (ImageView) view.findViewById(R.id.iv_arround_select);
		if (textType.get(position) instanceof ShopType) {
			tv_content.setText(((ShopType) textType.get(position)).getName());
		} else if (textType.get(position) instanceof String) {
			tv_content.setText((String) textType.get(position));
		}
		// Drawing a selected row clears every other flag in the shared array, so after that at
		// most one position stays selected.
		if (select[position]) {
			iv_arround_select.setVisibility(View.VISIBLE);
			for (int i = 0; i < select.length; i++) {
				if (i != position) {
					select[i] = false;
				}
			}
		}
		// A ShopType with a non-empty icon loads it by URL; strings and types without an icon fall
		// back to imageType at the same position.
		if (textType.get(position) instanceof ShopType) {
			if (!MyTextUtils.isEmpty(((ShopType) textType.get(position)).icon)) {
				imageLoader.load(((ShopType) textType.get(position)).icon, imageView);
			} else {
				imageView.setBackgroundResource(imageType[position]);
			}
		} else {
			imageView.setBackgroundResource(imageType[position]);
		}
		return view;
	}
}
