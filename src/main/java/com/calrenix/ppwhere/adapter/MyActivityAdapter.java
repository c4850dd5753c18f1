/*
 * Lists the user's activities, one my_activity_item row each, reusing rows through a ViewHolder on
 * the view tag. Each row shows the title after a fixed 活动名称 prefix, a date range, a time range and
 * the address.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.MyActivityData;
import com.calrenix.ppwhere.user.utils.CalendarUtil;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter {
	private Context context;
	private List<MyActivityData> list;
	public MyActivityAdapter(Context context, List<MyActivityData> list) {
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
			convertView = View.inflate(context, R.layout.my_activity_item, null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.activity_name);
			holder.state=(TextView) convertView.findViewById(R.id.activity_state);
			holder.date=(TextView) convertView.findViewById(R.id.activity_date);
			holder.time=(TextView) convertView.findViewById(R.id.activity_time);
			holder.address=(TextView) convertView.findViewById(R.id.activity_address);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText( "活动名称："+list.get(position).getTitle());
		// Start and end times are strings treated as seconds and multiplied by 1000 into
		// milliseconds, so 1600000000 becomes 1600000000000. Each value goes to getNowDate with 2
		// for the date line and with 3 for the time line. Long.valueOf throws
		// NumberFormatException on a non-numeric string, and nothing here catches it.
		String startdate=CalendarUtil.getNowDate(Long.valueOf(list.get(position).getStartTime())*1000, 2);
		String starttime=CalendarUtil.getNowDate(Long.valueOf(list.get(position).getStartTime())*1000, 3);
		String enddate=CalendarUtil.getNowDate(Long.valueOf(list.get(position).getEndTime())*1000, 2);
		String endtime=CalendarUtil.getNowDate(Long.valueOf(list.get(position).getEndTime())*1000, 3);
		// Dates and times are each joined with ——, giving start——end.
		holder.date.setText(startdate+"——"+enddate);
		holder.time.setText(starttime+"——"+endtime);
		holder.address.setText(list.get(position).getAddress());
		
		return convertView;
	}
	class ViewHolder{
		TextView name;
		TextView state;
		TextView date;
		TextView time;
		TextView address;
	}
}
