/*
 * Shows one line of text per item for a list that may mix CityData, ProvinceData and Others
 * entries. The row's TextView itself is stored as the view tag, so recycled rows reuse it without
 * another lookup.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.entity.Others;
import com.calrenix.ppwhere.entity.ProvinceData;

import java.util.List;

public class SingleTextAdapter extends BaseAdapter{
	
	private Context context;
	private List<? extends Object> list;
	
	public SingleTextAdapter(Context context, List<? extends Object> list){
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
		TextView text = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.city, null);
			text = (TextView) convertView.findViewById(R.id.citytext);
			convertView.setTag(text);
		}else{
			text = (TextView) convertView.getTag();
		}
		// Cities and provinces show their name and Others entries show getNper. An item of any
		// other type leaves the text untouched, which on a recycled row is the previous item's
		// text.
		if(list.get(position) instanceof CityData){
			CityData city = (CityData) list.get(position);
			 text.setText(city.getName());
		}
		else if(list.get(position) instanceof ProvinceData){
			ProvinceData province = (ProvinceData) list.get(position);
			text.setText(province.getName());
		}else if(list.get(position) instanceof Others){
			Others other = (Others) list.get(position);
			text.setText(other.getNper());
		}
		return convertView;
	}

}
