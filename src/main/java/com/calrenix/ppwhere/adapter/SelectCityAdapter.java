/*
 * Backs a city list: each row inflates R.layout.city once and is then reused, and every call
 * resets citytext to the city's name, so a recycled row never keeps an old name; setdata swaps in
 * another list, such as a filtered one.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.CityData;

import java.util.List;

/**
 * 城市列表，每行一个城市名；搜索时由EditTextWatcher换成过滤后的列表
 */
public class SelectCityAdapter extends BaseAdapter {

	private Context context;
	private List<CityData> list;

	public SelectCityAdapter(Context context, List<CityData> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only replaces the list reference and sends no change notification from here; getCount calls
	 * size() on it, so the list must not be null.
	 */
	public void setdata(List<CityData> list) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.city, null);
		}
		((TextView) convertView.findViewById(R.id.citytext)).setText(list.get(position).getName());
		return convertView;
	}
}
