/*
 * Binds Shops items to rows of the city_program_details_item layout for a list. Each row is
 * inflated once, and its child views are kept in a ViewHolder stored as the row's tag, so recycled
 * rows are rebound without further lookups. The adapter passes layout id 0 to ArrayAdapter because
 * getView inflates and fills its own layout. Items come from the standard ArrayAdapter add
 * methods.
 */
package com.calrenix.ppwhere.home;

import General.View.ImageViewLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Shops;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.text.DecimalFormat;

public class CityProgramAdpter extends ArrayAdapter<Shops>{
	private Context mContext;
	/**
	 * The pattern prints at most one decimal and drops a trailing zero: 350.0 gives "350" and 2.46
	 * gives "2.5".
	 */
	private DecimalFormat df = new DecimalFormat("0.#");
	public CityProgramAdpter(Context context) {
		super(context, 0);
		mContext = context;
	}
	
	/**
	 * Holds the views found in one inflated row, so a recycled convertView is rebound through
	 * getTag without calling findViewById again.
	 */
	class ViewHolder{
	    ImageViewLayout shop_ig;
		TextView shop_name;
		TextView shop_juli;
		TextView shop_address;
		TextView renqinum;
		ImageView renqi;
		//是否有活动
		ImageView img_shop1;
		//是否认证
		ImageView img_shop2;
		//是否有优惠劵
		ImageView img_shop3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.city_program_details_item, null);
			holder.shop_ig = (ImageViewLayout) convertView.findViewById(R.id.shop_ig);
			holder.renqi = (ImageView) convertView.findViewById(R.id.renqi);
			holder.img_shop1 = (ImageView) convertView.findViewById(R.id.img_shop1);
			holder.img_shop2 = (ImageView) convertView.findViewById(R.id.img_shop2);
			holder.img_shop3 = (ImageView) convertView.findViewById(R.id.img_shop3);
			
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_juli = (TextView) convertView.findViewById(R.id.shop_juli);
			holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			holder.renqinum = (TextView) convertView.findViewById(R.id.renqinum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item is skipped, and the row's views keep whatever they last showed.
		if(getItem(position)!=null){
			Shops sp = getItem(position);
			ImageLoaderImpl.displayImage(mContext, holder.shop_ig, sp.getShopLogo(), R.drawable.default_logo_184_112);
			holder.shop_name.setText(sp.getShopName());
			holder.shop_address.setText(sp.getShopAddress());
			holder.renqinum.setText(sp.getConcernNum()+"");
			// The distance is in kilometres, so values under 1 km are shown in metres: 0.35
			// becomes 350 and prints "350m", while 2.46 stays in km as "2.5km".
			double l = sp.getDistance();
            // When the selected city's name contains the GPS city name, the distance is shown
            // plainly. Otherwise it is prefixed with the "from city centre" label, because it is
            // then measured from that city's centre. The inner if/else is the whole body of each
            // branch.
            if(MyApp.getCity().getCityName().contains(MyApp.gpsCityName))
	            if((l*1000) < 1000) {
	                holder.shop_juli.setText(df.format((l*1000)) + "m");
	            } else {
	                holder.shop_juli.setText(df.format(l) +"km");
	            }
            else
	            if((l*1000) < 1000) {
	                holder.shop_juli.setText("距市中心" + df.format((l*1000)) + "m");
	            } else {
	                holder.shop_juli.setText("距市中心" + df.format(l) +"km");
	            }
			// The three badges for activity, certification and coupon use GONE rather than
			// INVISIBLE, so a hidden badge takes no space in the row.
			if(sp.isHasBid()){
				holder.img_shop1.setVisibility(View.VISIBLE);
			} else {
				holder.img_shop1.setVisibility(View.GONE);
			}
			if(sp.isApproveState()){
				holder.img_shop2.setVisibility(View.VISIBLE);
			} else {
				holder.img_shop2.setVisibility(View.GONE);
			}
			if(sp.isHasCoupon()){
				holder.img_shop3.setVisibility(View.VISIBLE);
			} else {
				holder.img_shop3.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
