/*
 * Shows a shop's coupons as list rows and opens a coupon detail screen when a row is tapped. Each
 * getView call inflates a new coupon row and fills in title, struck-through original price, sales
 * count, transaction price and image. It then picks a status label by comparing the static
 * ShopDetails.serverTime with the coupon's up, limit-start and limit-end times. The click handler
 * passes the coupon id to CouponDetails and writes the static ShopDetails.isOpen flag before
 * starting it.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.entity.CouponList;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.text.DecimalFormat;
import java.util.List;

public class ShopCouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponList> list;

	public ShopCouponAdapter(Context context, List<CouponList> list) {
		this.context = context;
		this.list = list;
	}

	public ShopCouponAdapter(Context context) {
		this.context = context;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// Prints at most two decimals and drops trailing zeros, so 12.50 becomes 12.5 and 8.00
		// becomes 8.
		DecimalFormat df = new DecimalFormat("0.##");
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and the view argument is not reused, so the tag set
		// below is never read back in this method.
		View convertView = View.inflate(context, R.layout.coupon_item, null);
		holder.coupon_title = (TextView) convertView
				.findViewById(R.id.coupon_title);
		holder.couponphoto = (ImageView) convertView.findViewById(R.id.couponphoto);
		holder.original_price = (TextView) convertView
				.findViewById(R.id.original_price);
		holder.sale_number = (TextView) convertView
				.findViewById(R.id.sale_number);
		holder.trans_price = (TextView) convertView
				.findViewById(R.id.trans_price);
		holder.coupon_status = (TextView) convertView.findViewById(R.id.coupon_status);
		convertView.setTag(holder);
		// The strike-through flag draws a line through the original price shown beside the
		// transaction price.
		holder.original_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.coupon_title.setText(list.get(position).getTitle());
		holder.original_price.setText("¥"+ df.format(list.get(position).getOriginalPrice()));
		holder.sale_number.setText("已售"+list.get(
				position).getSaleNumber() );
		holder.trans_price.setText(df.format(list.get(position).getTransPrice())); 
        holder.coupon_status.setEnabled(false);
        
		// Status is shown only while serverTime lies between upTime and limitEndTime inclusive.
		// With upTime 100, limitStartTime 200 and limitEndTime 300, a serverTime of 150 shows
		// "即将秒杀" in the disabled style, 250 shows "正在秒杀" in the normal style, and 350 hides the
		// status.
		if(ShopDetails.serverTime >= list.get(position).getUpTime() && ShopDetails.serverTime <= list.get(position).getLimitEndTime()){
			
			if(ShopDetails.serverTime >= list.get(position).getUpTime()
					&&ShopDetails.serverTime < list.get(position).getLimitStartTime()){
				holder.coupon_status.setVisibility(View.VISIBLE);
				holder.coupon_status.setText("即将秒杀");
				holder.coupon_status.setTextColor(context.getResources().getColor(R.color.ppw_level_70));
				holder.coupon_status.setBackground(context.getResources().getDrawable(R.drawable.coupon_button_weight_disable));
			}else if(ShopDetails.serverTime >= list.get(position).getLimitStartTime()&&ShopDetails.serverTime < list.get(position).getLimitEndTime()){
				holder.coupon_status.setVisibility(View.VISIBLE);
				holder.coupon_status.setText("正在秒杀");
				holder.coupon_status.setTextColor(context.getResources().getColor(R.color.ppw_orange));
				holder.coupon_status.setBackground(context.getResources().getDrawable(R.drawable.coupon_button_weight_normal));
			}
		}else{
		    holder.coupon_status.setVisibility(View.GONE);
		}
		
		ImageLoaderImpl.displayImage(context, holder.couponphoto, list.get(position).getImage(), R.drawable.default_logo_184_112);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CouponDetails.class);
				intent.putExtra("couponId",
						list.get(position).getCouponId());
				// Rows at position 2 and later set ShopDetails.isOpen to true and the first two
				// set it to false, before the detail screen starts.
				if(position > 1){
					ShopDetails.isOpen = true;
				}else{
					ShopDetails.isOpen = false;
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView couponphoto;
		TextView coupon_title;
		TextView original_price;
		TextView sale_number;
		TextView trans_price;
		TextView coupon_status;
	}

}
