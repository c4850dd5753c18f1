/*
 * Binds a list holding either LaunchShops or PlayTime objects to my_shop_programs_join_item rows,
 * choosing the fields by each item's runtime type. LaunchShops rows show the shop name and join
 * time, plus a details icon that stores the seller id in MyApp.sessionMap before opening
 * ShopDetails. PlayTime rows hide that icon and instead show the period, the joined-store count, a
 * bidding-state label and content text. Rows are recycled through a ViewHolder kept as the view's
 * tag.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.entity.LaunchShops;
import com.calrenix.ppwhere.entity.PlayTime;

import java.util.List;

public class MyTwoTextAdapter extends BaseAdapter {
	private List<? extends Object> list;
	private Context context;

	public MyTwoTextAdapter(Context context, List<? extends Object> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.my_shop_programs_join_item, null);
			holder = new ViewHolder();
			holder.shopname = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.jointime = (TextView) convertView
					.findViewById(R.id.join_time);
			holder.shopdetails = (ImageView) convertView
					.findViewById(R.id.shop_details);
			holder.state = (TextView) convertView
					.findViewById(R.id.bidding_state);
			holder.content = (TextView) convertView
					.findViewById(R.id.show_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position) instanceof LaunchShops) {
			// The variable is final because the click listener below captures it.
			final LaunchShops launchShops = (LaunchShops) list.get(position);
			holder.shopname.setText(launchShops.getShopName());
			holder.jointime.setText("参与时间:" + launchShops.getCreateTime());
			// Each branch sets the visibility of the icon, state and content views, because a
			// recycled row may have been built for the other item type.
			holder.shopdetails.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.shopdetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The seller id travels through the shared sessionMap rather than as an intent
					// extra, so it is written before the activity starts.
					MyApp.sessionMap.put("sellerId", launchShops.getSellerId());
					Intent intent = new Intent(context, ShopDetails.class);
					context.startActivity(intent);
				}
			});
		} else if (list.get(position) instanceof PlayTime) {
			holder.shopdetails.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			PlayTime playTime = (PlayTime) list.get(position);
			holder.shopname.setText(playTime.getNper());
			holder.jointime.setText(context
					.getString(R.string.join_store_sum) + "："+playTime.getHasDebitNum());
			// State 0 shows 未竞价 (not bid), 1 shows 竞价中 (bidding), and any other value shows 竞价结束
			// (bidding ended).
			holder.state.setText (playTime.getState() == 0 ? "未竞价" :(playTime.getState()==1?"竞价中":"竞价结束"));
			holder.content.setText(playTime.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		TextView shopname;
		TextView jointime;
		ImageView shopdetails;
		TextView state;
		TextView content;
	}

}
