/*
 * Adapter for a search list whose items are either ShopNearby records or plain strings. getView
 * picks the row layout by each item's runtime type. A shop gets a row with its logo, popularity,
 * distance and three badge icons; a string gets the platform's one-line text row. Each newly
 * inflated row stores a ViewHolder in its tag, so reused rows skip findViewById.
 */
package com.calrenix.ppwhere.arround;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Accepts any element type, but getView binds rows only for ShopNearby and String items.
	 */
	private List<? extends Object> list;
	

	public SearchResultAdapter(Context context, List<? extends Object> list) {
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
        ViewHolder holder = null;
		if(list.get(position) instanceof ShopNearby){
			// The holder is built once per inflated row and stored as the row's tag; a reused row
			// reads it back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.searchresult_item,
						null);
				holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.shoplogo = (ImageView) convertView.findViewById(R.id.shoplogo);
				holder.shop_range = (TextView) convertView.findViewById(R.id.shop_range);
				holder.concernnum = (TextView) convertView.findViewById(R.id.concernnum);
				holder.rz = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.coupon = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.tuijian = (ImageView) convertView.findViewById(R.id.imageView3);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}else if(list.get(position) instanceof String){
			if(convertView == null){
				holder = new ViewHolder();
				// Only shop_name is filled for string rows; the holder's other fields stay null.
				convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
				holder.shop_name = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
		}
		
	if(list.get(position) instanceof ShopNearby){
		ShopNearby shop = (ShopNearby) list.get(position);
			
			holder.shop_name.setText(shop.getShopName());
			ImageLoaderImpl.displayImage(context, holder.shoplogo, shop
					.getShopLogo(), R.drawable.default_logo_200_200);
            holder.concernnum.setText(shop.getConcernNum()+ context.getString(R.string.moods));
			// The distance is taken as kilometres. Below 1 it is shown in metres with at most one
			// decimal, so 0.2346 becomes 234.6m, while 2.5 stays 2.5km.
			double d =shop.getDistance();
			if(d==0.0){
				holder.shop_range.setText("0m");
			}
			if (d<1){
				d=d*1000;
				String distance = new DecimalFormat("0.#").format(d);
				holder.shop_range.setText(distance+"m");
			}
			else{
				String distance = new DecimalFormat("0.#").format(d);
				holder.shop_range.setText(distance+"km");
			}
			// Each badge is set both ways because rows are reused and would otherwise keep the
			// previous shop's visibility.
			if(shop.isApproveState()){
				holder.rz.setVisibility(View.VISIBLE);
			}else{
				holder.rz.setVisibility(View.GONE);
			}
			if(shop.isHasCoupon()){
				holder.coupon.setVisibility(View.VISIBLE);
			}else{
				holder.coupon.setVisibility(View.GONE);
			}
			if(shop.isHasBid()){
				holder.tuijian.setVisibility(View.VISIBLE);
			}else{
				holder.tuijian.setVisibility(View.GONE);
			}
	
	}else if(list.get(position) instanceof String){
		holder.shop_name.setText((String)list.get(position));
	}
		return convertView;
	}

	class ViewHolder {
		TextView shop_name,shop_range,concernnum;
		ImageView shoplogo,rz,coupon,tuijian;
	}
	
}
