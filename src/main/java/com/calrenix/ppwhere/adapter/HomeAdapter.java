/*
 * Builds a home screen list whose first row is a header and whose other rows are activity cards.
 * The header is inflated from city_item1 and holds two MyHorizontalScrollView instances and a
 * button, which are kept in fields. Every card binds the same ad field. getItem returns the same
 * CityHome for any position. Clicking a card stores the activity id in MyApp.sessionMap and then
 * opens ActivityDetails.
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
import com.calrenix.ppwhere.entity.ActivityCity;
import com.calrenix.ppwhere.entity.CityHome;
import com.calrenix.ppwhere.home.ActivityDetails;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.view.MyHorizontalScrollView;

public class HomeAdapter extends BaseAdapter {
	private Context context;
	private CityHome cityhome;
	private ActivityCity ad;
	private MyHorizontalScrollView showList;
	private MyHorizontalScrollView shopList;
	private HorizontalScrollViewAdapter showadapter;
	private HorizontalScrollViewAdapter shopadapter;
	private Button moreprograms;

	public HomeAdapter(Context context, CityHome cityhome) {
		this.context = context;
		this.cityhome = cityhome;
	}

	@Override
	public int getCount() {
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return cityhome;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is the header. It is inflated fresh on every call and never taken from
		// convertView, and its views are stored in adapter fields instead of a holder.
		if(position==0){
			convertView = View.inflate(context,R.layout.city_item1, null);
			showList = (MyHorizontalScrollView) convertView
					.findViewById(R.id.shows);
			shopList = (MyHorizontalScrollView) convertView
					.findViewById(R.id.shops);
			moreprograms=(Button) convertView.findViewById(R.id.more_programs);
			setShow();
			moreprograms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}else{
		ViewHolder holder;
		// The instanceof check stops a recycled header view, whose tag holds no ViewHolder, from
		// being cast. Such a view is replaced by a freshly inflated activity card.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.city_activity_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.activity_image);
			holder.time = (TextView) convertView
					.findViewById(R.id.activity_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.activity_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.activity_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every non-header row reads the single ad field, so all cards show the same activity.
		ImageLoaderImpl.displayImage(context, holder.image, ad.getSmallImage(),
				2);
		holder.title.setText(ad.getTitle());
		String starttime = new CalendarUtil()
				.getChineseTime(ad.getStartTime());
		String endtime = new CalendarUtil().getChineseTime(ad.getEndTime());
		// The time text is the start, the localized dao string, then the end.
		holder.time.setText(starttime + context.getString(R.string.dao)
				+ endtime);
		holder.type.setText(context.getString(R.string.type) + ":"
				+ ad.getCategoryName());

		// A new listener is attached on each bind, replacing the previous one on a recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ActivityDetails.class);
				// The activity id goes through the shared session map under the key ActivityCity
				// rather than through the Intent, so it has to be stored before startActivity.
				MyApp.sessionMap.put("ActivityCity", ad.getActivityId());
				context.startActivity(it);
			}
		});
		}
		return convertView;
	}

	private void setShow() {
	}

	class ViewHolder {
		ImageView image;
		TextView time;
		TextView title;
		TextView type;

	}
}
