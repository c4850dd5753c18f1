/*
 * Binds a list of ActivityCity records to rows of the city_activity_item layout, reusing recycled
 * rows through a ViewHolder kept in the view tag. Each row shows the small image, title, start and
 * end time and category name. Item ids are list positions. The list is read in place, so changes
 * to it appear only after the host refreshes the list view.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ActivityCity;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class EventsAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityCity> list;
	private int flag;
	public EventsAdapter(Context context, List<ActivityCity> list,int flag) {
		this.flag=flag;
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
		// A new row is inflated and its four child views are looked up once. Later binds take the
		// holder from the tag and skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.city_activity_item,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.activity_image);
			holder.time = (TextView) convertView.findViewById(R.id.activity_time);
			holder.title = (TextView) convertView.findViewById(R.id.activity_title);
			holder.type = (TextView) convertView.findViewById(R.id.activity_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderImpl.displayImage(context, holder.image,list.get(position).getSmallImage(),
				R.drawable.default_logo_200_200);
		holder.title.setText(list.get(position).getTitle());
		// Start and end are each formatted by getChineseTime and joined with 一, so the row reads
		// start一end.
		String starttime=new CalendarUtil().getChineseTime(list.get(position).getStartTime());
		String endtime=new CalendarUtil().getChineseTime(list.get(position).getEndTime());
		holder.time.setText(starttime+"一"+endtime);
		// The category line is the localized type label, a colon, then the category name.
		holder.type.setText(context.getString(R.string.type)+":"+list.get(position).getCategoryName());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView time;
		TextView title; 
		TextView type;
		
	}
}
