/*
 * Binds each RecommendSeller in the supplied list to a row inflated from my_recommend_item,
 * showing the shop name, address and recommendation text. getView reuses recycled rows through a
 * ViewHolder kept as the row's tag. Tapping the row's details image opens ShopDetails with the
 * seller id sent as the "sellerId" intent extra. The adapter keeps the list reference it was given
 * rather than a copy.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.entity.RecommendSeller;

import java.util.List;

public class MyRecommendAdapter extends BaseAdapter {

	private List<RecommendSeller> list;
	private Context context;

	public MyRecommendAdapter(Context context, List<RecommendSeller> list) {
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
		// The id is simply the row position, so it is not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its child views looked up only when no recycled row is offered;
		// recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_recommend_item,
					null);
			holder = new ViewHolder();
			holder.shopName = (TextView) convertView
					.findViewById(R.id.shopname);
			holder.shopaddress = (TextView) convertView
					.findViewById(R.id.shop_address);
			holder.recommendcontent = (TextView) convertView
					.findViewById(R.id.recommend_content);
			holder.shopdetails = (ImageView) convertView
					.findViewById(R.id.shop_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shopName.setText(list.get(position).getShopName());
		holder.shopaddress.setText(list.get(position).getShopAddress());
		holder.recommendcontent.setText(list.get(position).getContent());
		// A fresh listener is set on every bind, so a recycled row opens the seller at its current
		// position rather than the one it was first built for.
		holder.shopdetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShopDetails.class);
				intent.putExtra("sellerId",list.get(position).getSellerId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView shopName;
		TextView shopaddress;
		TextView recommendcontent;
		ImageView shopdetails;
	}
}
