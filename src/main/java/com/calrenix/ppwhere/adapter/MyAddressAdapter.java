/*
 * Lists saved addresses, one my_addr_list_item row each, reusing rows through a ViewHolder on the
 * view tag. Each row shows the district, address, memo and a tag label, each after a localized
 * label and a colon.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.AddressInfo;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> list;

	public MyAddressAdapter(Context context, List<AddressInfo> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_addr_list_item,
					null);
			holder.myaddr_area = (TextView) convertView
					.findViewById(R.id.myaddr_area);
			holder.myaddr_addr = (TextView) convertView
					.findViewById(R.id.myaddr_addr);
			holder.myaddr_bz = (TextView) convertView.findViewById(R.id.myaddr_bz);
			holder.myaddr_tag = (TextView) convertView.findViewById(R.id.myaddr_bq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.myaddr_area.setText(context.getString(R.string.region)+":"+list.get(position).getCityDisName());// 区名
		holder.myaddr_addr.setText(context.getString(R.string.adress)+":"+list.get(position).getAddress());// 地址
		holder.myaddr_bz.setText(context.getString(R.string.remark)+":"+list.get(position).getMemo());// 备注
		String str="";
		// The numeric tag maps to a fixed word: 0 gives friend (朋友), 1 gives relative (亲戚) and 2
		// gives colleague (同事). Any other value matches no case and leaves str empty, so the row
		// shows only the label and the colon.
		switch (list.get(position).getTag()) {
		case 0:
			str="朋友";
			break;
		case 1:
			str="亲戚";
			break;
		case 2:
			str="同事";
			break;
		}
		holder.myaddr_tag.setText(context.getString(R.string.label)+":"+str);//标签
		return convertView;
	}
	class ViewHolder{
		TextView myaddr_area,myaddr_addr,myaddr_bz,myaddr_tag;
	}
}
