/*
 * Lists advertising programs, one row per GetAdvertPrograms, with a small image, the name, the
 * play week and times, the program type and the allowed number of participants. The data goes to
 * the next screen through the shared MyApp.sessionMap rather than Intent extras. Tapping the row
 * stores the whole program under "GetAdvertPrograms" and opens MyShopProgramsDetails, while the
 * row's button stores only its id under "programId" and opens PlayTimetable.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.GetAdvertPrograms;
import com.calrenix.ppwhere.myself.MyShopProgramsDetails;
import com.calrenix.ppwhere.myself.PlayTimetable;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class MyProgramsAdapter extends BaseAdapter {

	private Context context;
	private List<GetAdvertPrograms> list;
	private int flag;
	public MyProgramsAdapter(Context context,List<GetAdvertPrograms>list,int flag) {
		this.context = context;
		this.flag=flag;
		this.list=list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.show_list_item, null);
			holder.showphoto=(ImageView) convertView.findViewById(R.id.showphoto);
			holder.showname=(TextView)convertView.findViewById(R.id.show_name);
			holder.playtime=(TextView)convertView.findViewById(R.id.play_time);
			holder.shoptype=(TextView)convertView.findViewById(R.id.shop_type);
			holder.num=(TextView)convertView.findViewById(R.id.num);
			holder.bt=(Button)convertView.findViewById(R.id.join_show);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Shows default_logo_200_200 as the fallback image for the program's small image.
		ImageLoaderImpl.displayImage(context, holder.showphoto, list.get(position).getSmallImage(), R.drawable.default_logo_200_200);
		holder.showname.setText(list.get(position).getName());
		// Builds "label:week  start-end"; for example week "1", start "10:00" and end "12:00" give
		// the label, ":1  10:00-12:00".
		holder.playtime.setText(context.getString(R.string.play_date)+":"+list.get(position).getWeek()+"  "+list.get(position).getStartTime()+"-"+list.get(position).getEndTime());
		holder.shoptype.setText(context.getString(R.string.put_shop_type)+":"+list.get(position).getProgramType());
		holder.num.setText(context.getString(R.string.participation_num)+"："+(list.get(position).getAllowNum()));
		
		// Both listeners are replaced on each bind, so the captured position always matches the
		// row's current program even when the row is recycled.
		holder.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.sessionMap.put("programId", list.get(position).getProgramId());
				Intent it = new Intent(context, PlayTimetable.class);
				context.startActivity(it);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.sessionMap.put("GetAdvertPrograms", list.get(position));
				Intent it = new Intent(context, MyShopProgramsDetails.class);
				context.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row is rebound without new lookups.
	 */
	class ViewHolder{
		ImageView showphoto;
		TextView showname;
		TextView playtime;
		TextView shoptype;
		TextView num;
		Button bt;
	}
}
