/*
 * Binds AttentionShop and ShopNearby items to two row layouts, the same way as the list adapter
 * with the small logo but with a large logo view. Images load through one AsyncImageLoader that
 * has a default logo. Distances are formatted by one shared DecimalFormat. The distance text
 * depends on whether the selected city matches the GPS city: if it does, the plain distance is
 * shown; if not, it is shown as a distance from the city centre.
 */
package com.calrenix.ppwhere.adapter;

import General.Inter.AsyncImageLoader;
import General.View.ImageViewLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.AttentionShop;
import com.calrenix.ppwhere.entity.ShopNearby;

import java.text.DecimalFormat;

public class ArroundNewAdapter extends ArrayAdapter<Object> {
	private final Context context;
	/**
	 * One loader for all rows, created with the default logo drawable that it is given for images.
	 */
	private AsyncImageLoader mImageLoader;
	/**
	 * Pattern "0.#" gives at most one decimal, for example 3.4 stays "3.4" and 800.0 becomes
	 * "800".
	 */
	private DecimalFormat df = new DecimalFormat("0.#");

	public ArroundNewAdapter(Context context) {
		super(context, 0);
		this.context = context;
		mImageLoader = new AsyncImageLoader(context, R.drawable.default_logo_184_112);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type must match the layout picked in getView so recycled rows are only reused for
		// the same class.
		return getItem(position) instanceof AttentionShop ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItem(position) instanceof AttentionShop) {
				System.out.println("AttentionShop");
				convertView = View.inflate(context, R.layout.manager_group_list_item_parent, null);
				holder.store_image = (ImageView) convertView.findViewById(R.id.store_image);
				holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
				holder.store_concernum = (TextView) convertView.findViewById(R.id.concernnum);
				holder.store_range = (TextView) convertView.findViewById(R.id.store_range);
				holder.store_isRz = (ImageView) convertView.findViewById(R.id.store_rz);
				holder.store_iscoupon = (ImageView) convertView.findViewById(R.id.store_coupon);
				holder.store_address = (TextView) convertView.findViewById(R.id.shopaddress);
				convertView.setTag(holder);
			} else if (getItem(position) instanceof ShopNearby) {
				System.out.println("ShopNearby");
				convertView = View.inflate(context, R.layout.arround_list_item_big, null);
				holder.imageViewBig = (ImageViewLayout) convertView.findViewById(R.id.shoplogo);
				holder.store_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.store_range = (TextView) convertView.findViewById(R.id.shop_range);
				holder.store_isRz = (ImageView) convertView.findViewById(R.id.shop_rz);
				holder.store_iscoupon = (ImageView) convertView.findViewById(R.id.shop_coupon);
				holder.store_address = (TextView) convertView.findViewById(R.id.shop_address);
				// Set once at inflation, so the width limit carries over to every shop bound to
				// this row later.
				holder.store_address.setMaxEms(15);
				holder.store_concernum = (TextView) convertView.findViewById(R.id.concernnum);
				holder.discover_coupon = (ImageView) convertView.findViewById(R.id.shop_coupon_icon);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) instanceof ShopNearby) {
			ShopNearby nearby = (ShopNearby) getItem(position);
			// 商品优惠
			if (nearby.isHasBid())
				holder.store_iscoupon.setVisibility(View.VISIBLE);
			else
				holder.store_iscoupon.setVisibility(View.GONE);
			// 商品代金券
			if (nearby.isHasCoupon())
				holder.discover_coupon.setVisibility(View.VISIBLE);
			else
				holder.discover_coupon.setVisibility(View.GONE);
			// The loader fills the large logo view for this URL; because rows are recycled it is
			// called on every bind.
			mImageLoader.load(nearby.getShopLogo(), holder.imageViewBig);
			// 商品认证
			if (nearby.isApproveState())
				holder.store_isRz.setVisibility(View.VISIBLE);
			else
				holder.store_isRz.setVisibility(View.GONE);
			// 关注数
			holder.store_concernum.setText(nearby.getConcernNum() + "");
			holder.store_name.setText(nearby.getShopName());
			holder.store_address.setText(nearby.getShopAddress());
			double izhonghan = Double.valueOf(nearby.getDistance());
			// The distance is treated as kilometres when the selected city's name contains the GPS
			// city name. Example: 0.8 gives 800 and "800m", while 3.4 gives "3.4km".
			if (MyApp.getCity().getCityName().contains(MyApp.gpsCityName)) {
				double s = izhonghan * 1000;
				if (s < 1000) {
					holder.store_range.setText(df.format(izhonghan * 1000) + "m");
				} else {
					holder.store_range.setText(df.format(izhonghan) + "km");
				}

			} else {
				// Outside the GPS city the same metre/kilometre split applies, with the
				// from-city-centre prefix, for example "距市中心800m".
				if (izhonghan * 1000 < 1000) {
					holder.store_range.setText("距市中心" + df.format(izhonghan * 1000) + "m");
				} else {
					holder.store_range.setText("距市中心" + df.format(izhonghan) + "km");
				}

			}

		} else if (getItem(position) instanceof AttentionShop) {
			AttentionShop nearby = (AttentionShop) getItem(position);
			mImageLoader.load(nearby.getShopLogo(), holder.store_image);
			holder.store_name.setText(nearby.getShopName());
			holder.store_address.setText(nearby.getShopAddress());
			// The distance is hidden for followed shops while its space in the layout is kept.
			holder.store_range.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Fields filled depend on the layout inflated: imageViewBig only for ShopNearby rows and
	 * store_image only for AttentionShop rows.
	 */
	class ViewHolder {
		ImageViewLayout imageViewBig;
		TextView store_name;
		TextView store_range;
		ImageView store_isRz;
		ImageView store_iscoupon;
		TextView store_address;
		TextView store_concernum;
		ImageView store_image;
		ImageView discover_coupon;

	}
}
