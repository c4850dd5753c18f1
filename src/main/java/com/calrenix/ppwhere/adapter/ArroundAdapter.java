/*
 * Binds a mixed list of AttentionShop and ShopNearby objects to two row layouts, picking the
 * layout by each item's class. A ViewHolder caches the row's views when a row is inflated, and
 * recycled rows reuse it. ShopNearby rows show a logo, badges for bid, coupon and approval, a
 * follower count, a distance in metres or kilometres and up to two offer lines, each with a
 * category icon. AttentionShop rows show logo, name and address and hide the distance.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.AttentionShop;
import com.calrenix.ppwhere.entity.Preferential;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.view.RoundImageViewLittle;

import java.text.DecimalFormat;
import java.util.List;

public class ArroundAdapter extends ArrayAdapter<Object> {
	private final Context context;

	public ArroundAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Two view types, so the list recycles a row only into a position of the same class; otherwise
	 * a holder from one layout would be bound to the other kind of item.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is AttentionShop; every other item, ShopNearby included, is type 1.
		return getItem(position) instanceof AttentionShop ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when nothing is recycled, and the layout is chosen by the
		// item's class; holder fields the chosen layout lacks stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItem(position) instanceof AttentionShop) {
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
				convertView = View.inflate(context, R.layout.arround_list_item, null);
				holder.imageViewLittle = (RoundImageViewLittle) convertView.findViewById(R.id.shoplogo);
				holder.store_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.store_range = (TextView) convertView.findViewById(R.id.shop_range);
				holder.store_isRz = (ImageView) convertView.findViewById(R.id.shop_rz);
				holder.store_iscoupon = (ImageView) convertView.findViewById(R.id.shop_coupon);
				holder.store_address = (TextView) convertView.findViewById(R.id.shop_address);
				holder.store_concernum = (TextView) convertView.findViewById(R.id.concernnum);
				holder.dividing_line = (ImageView) convertView.findViewById(R.id.dividing_line);
				holder.tv_bottom_one = (TextView) convertView.findViewById(R.id.tv_bottom_one);
				holder.tv_bottom_two = (TextView) convertView.findViewById(R.id.tv_bottom_two);
				holder.image_bottom_one = (ImageView) convertView.findViewById(R.id.image_bottom_one);
				holder.image_bottom_two = (ImageView) convertView.findViewById(R.id.image_bottom_two);
				holder.discover_coupon = (ImageView) convertView.findViewById(R.id.shop_coupon_icon);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every visibility is set both ways below because rows are recycled and would otherwise
		// keep the badges of an earlier shop.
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
		    // The logo goes into the round image view of the nearby-shop layout, with a default
		    // logo while it loads.
		    ImageLoaderImpl.displayImage(context,holder.imageViewLittle, nearby.getShopLogo(),R.drawable.default_logo_184_112);

			holder.store_name.setText(nearby.getShopName());
			// 商品认证
			if (nearby.isApproveState())
				holder.store_isRz.setVisibility(View.VISIBLE);
			else
				holder.store_isRz.setVisibility(View.GONE);
			// 关注数
			holder.store_concernum.setText(nearby.getConcernNum() + context.getString(R.string.moods));
		    ImageLoaderImpl.displayImage(context,holder.store_image, nearby.getShopLogo(),R.drawable.default_logo_184_112);
			holder.store_name.setText(nearby.getShopName());
			holder.store_address.setText(nearby.getShopAddress());
			// Values under 1 are shown in metres and the rest in kilometres, with at most one
			// decimal from the pattern "0.#". Example: 0.4567 becomes 456.7 and "456.7m"; 3.4
			// becomes "3.4km"; 0 takes the metre branch and also gives "0m".
			double izhonghan = Double.valueOf(nearby.getDistance());
			if (izhonghan == 0) {
				holder.store_range.setText("0m");
			}
			if (izhonghan < 1) {
				izhonghan = izhonghan * 1000;
				DecimalFormat decimal = new DecimalFormat("0.#");
				String s = decimal.format(izhonghan);
				holder.store_range.setText(s + "m");
			} else {
				DecimalFormat decimal = new DecimalFormat("0.#");
				String s = decimal.format(izhonghan);
				holder.store_range.setText(s + "km");
			}
			// 设置优惠信息
			List<Preferential> preferential = nearby.getPreferential();
			// Only the first two offers are shown; the dividing line and first offer row appear
			// only when the list is non-null and non-empty.
			if (preferential != null && preferential.size() > 0) {
				holder.dividing_line.setVisibility(View.VISIBLE);
				holder.image_bottom_one.setVisibility(View.VISIBLE);
				holder.tv_bottom_one.setVisibility(View.VISIBLE);
				holder.tv_bottom_one.setText(preferential.get(0).getContent());
				// Category picks the icon: 0 to 4 map to five drawables, and any other value
				// leaves the icon as it is.
				switch (preferential.get(0).getCategory()) {
				case 0:
					holder.image_bottom_one.setBackgroundResource(R.drawable.icon_di);
					break;
				case 1:
					holder.image_bottom_one.setBackgroundResource(R.drawable.icon_zhe);
					break;
				case 2:
					holder.image_bottom_one.setBackgroundResource(R.drawable.icon_zengjuan);
					break;
				case 3:
					holder.image_bottom_one.setBackgroundResource(R.drawable.icon_gonggao);
					// For category 3, an empty or null content is replaced by the issue_a_voice
					// string instead of a blank line.
					if (preferential.get(0).getContent() != null && !preferential.get(0).getContent().equals(""))
						holder.tv_bottom_one.setText(preferential.get(0).getContent());
					else
						holder.tv_bottom_one.setText(context.getString(R.string.issue_a_voice));
					break;
				case 4:
					holder.image_bottom_one.setBackgroundResource(R.drawable.icon_new);
					break;
				default:
					break;
				}
				// The second offer row appears only with two or more offers, using the same
				// category mapping as the first.
				if (preferential.size() >= 2) {
					holder.image_bottom_two.setVisibility(View.VISIBLE);
					holder.tv_bottom_two.setVisibility(View.VISIBLE);
					holder.tv_bottom_two.setText(preferential.get(1).getContent());
					System.out.println();
					switch (preferential.get(1).getCategory()) {
					case 0:
						holder.image_bottom_two.setBackgroundResource(R.drawable.icon_di);
						break;
					case 1:
						holder.image_bottom_two.setBackgroundResource(R.drawable.icon_zhe);
						break;
					case 2:
						holder.image_bottom_two.setBackgroundResource(R.drawable.icon_zengjuan);
						break;
					case 3:
						holder.image_bottom_two.setBackgroundResource(R.drawable.icon_gonggao);
						if (preferential.get(1).getContent() != null && !preferential.get(1).getContent().equals(""))
							holder.tv_bottom_two.setText(preferential.get(1).getContent());
						else
							holder.tv_bottom_two.setText(context.getString(R.string.issue_a_voice));
						break;
					case 4:
						holder.image_bottom_two.setBackgroundResource(R.drawable.icon_new);
						break;
					default:
						break;
					}
				} else {
					// Hidden explicitly so a recycled row that once showed two offers does not
					// keep the second.
					holder.image_bottom_two.setVisibility(View.GONE);
					holder.tv_bottom_two.setVisibility(View.GONE);
				}
			} else {
				// No offers: hide the whole bottom section, including views a recycled row may
				// have made visible.
				holder.dividing_line.setVisibility(View.GONE);
				holder.image_bottom_one.setVisibility(View.GONE);
				holder.tv_bottom_one.setVisibility(View.GONE);
				holder.image_bottom_two.setVisibility(View.GONE);
				holder.tv_bottom_two.setVisibility(View.GONE);
			}
		} else if (getItem(position) instanceof AttentionShop) {
			AttentionShop nearby = (AttentionShop) getItem(position);
			 ImageLoaderImpl.displayImage(context,holder.store_image, nearby.getShopLogo(),R.drawable.banner640_328);

			holder.store_name.setText(nearby.getShopName());
			holder.store_address.setText(nearby.getShopAddress());
			// INVISIBLE keeps the distance view's space in the layout while showing nothing.
			holder.store_range.setVisibility(View.INVISIBLE);
		}

		// the AttentionShop layout has no bottom text view
		if (holder.tv_bottom_one != null) {
			Log.i("test", context.getString(R.string.wares)+holder.tv_bottom_one.getText().toString());
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row; which fields are set depends on the layout, and
	 * the others stay null.
	 */
	class ViewHolder {
		RoundImageViewLittle imageViewLittle;
		TextView store_name;
		TextView store_range;
		ImageView store_isRz;
		ImageView store_iscoupon;
		TextView store_address;
		TextView store_concernum;
		ImageView store_image;
		TextView tv_bottom_one;
		TextView tv_bottom_two;
		ImageView dividing_line;// 分割线
		ImageView image_bottom_one;// 图片
		ImageView image_bottom_two;// 图片
		ImageView discover_coupon;
	}
}
