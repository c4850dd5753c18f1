/*
 * Shows one route step per row, numbered from 1. Rows are reused through a ViewHolder stored as
 * the view tag, so findViewById runs once per inflated row.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

/**
 * 路线方案：每行一个步骤，前面是步骤序号
 */
public class BusPlanAdapter extends BaseAdapter {

	private Context context;
	private String[] plans;

	public BusPlanAdapter(Context context, String[] plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.length;
	}

	@Override
	public Object getItem(int position) {
		return plans[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows position + 1, so the first step reads "1".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.busplan_item, null);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			// The tag keeps the holder with the row for later reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.num.setText(String.valueOf(position + 1));
		holder.content.setText(plans[position]);
		return convertView;
	}

	class ViewHolder {
		TextView num, content;
	}
}
