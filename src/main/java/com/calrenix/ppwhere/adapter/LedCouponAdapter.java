/*
 * Shows a list of coupons in which each coupon's category picks one of three layouts: 1 a discount
 * coupon, 0 a voucher, and any other value a gift coupon. getItemViewType maps categories to three
 * matching view types, so recycled rows keep the right layout. getView fills the rate, remaining
 * count, validity period, rule and gift text into a ViewHolder kept on the view tag.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.user.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

public class LedCouponAdapter extends BaseAdapter {
	private Context context;
	private List<Coupon> list;

	public LedCouponAdapter(Context context, List<Coupon> list) {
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int category = list.get(position).getCategory();
		// For example, category 1 gives type 1, category 0 gives type 0, and 5 or -1 both give
		// type 2, matching the else branch in getView that inflates the gift layout.
		return category == 1 ? 1 : (category == 0 ? 0 : 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		int category = list.get(position).getCategory();
		// The layout is picked only when a view is created. Views are recycled only within the
		// same view type, so a recycled view already has the matching layout.
		if (convertView == null) {
			holder = new ViewHolder();
			String type = "";
			System.out.println("category" + category);
			if (category == 1) {
				type = "折扣券";
				convertView = View.inflate(context, R.layout.led_coupon_item,
						null);
			} else if (category == 0) {
				type = "抵用券";
				convertView = View.inflate(context,
						R.layout.led_coupon_diyong_item, null);
			} else {
				type = "赠券";
				convertView = View.inflate(context,
						R.layout.led_coupon_zeng_item, null);
			}
			System.out.println("type" + type);
			holder.tv_type = (TextView) convertView.findViewById(R.id.type);
			holder.tv_num = (TextView) convertView.findViewById(R.id.num);
			holder.use_limit = (TextView) convertView
					.findViewById(R.id.use_limit);
			holder.useful_life = (TextView) convertView
					.findViewById(R.id.useful_life);
			holder.use_rule = (TextView) convertView.findViewById(R.id.use_rule);
			holder.use = (RelativeLayout) convertView.findViewById(R.id.rl_use);
			holder.tv_medium = (TextView) convertView
					.findViewById(R.id.tv_medium);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The figure shown is one minus the rate, computed in BigDecimal from the rate's string
		// form. A rate of 0.7 shows 0.3 followed by the zhe string, where double subtraction would
		// print 0.30000000000000004.
		holder.tv_num.setText(BigDecimal.ONE.subtract(new BigDecimal(String.valueOf(list.get(position).getRate()))).toPlainString()
				+ context.getString(R.string.zhe));
		// The remaining count is shown as the residue label, a colon, the number and the unit 张.
		holder.use_limit.setText(context.getString(R.string.residue) + ":"
				 + list.get(position).getLastNum()+"张");
		// Start and end are strings parsed as longs. If either is not numeric, the exception is
		// swallowed and the field is cleared.
		try {
			holder.useful_life.setText(DateUtils.dateToLong(Long.valueOf(list.get(position).getStartTime()))
					+ context.getString(R.string.zhi)
					+ DateUtils.dateToLong(Long.valueOf(list.get(position).getEndTime()))
					+ context.getString(R.string.use_effectivity));
		} catch (Exception e) {
			holder.useful_life.setText("");
		}
		// Only category 1 fills in the rule text and sets a click handler on the rl_use area.
		if (category == 1) {
			holder.use_rule.setText(list.get(position).getRule());
			holder.use.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println(context
							.getString(R.string.service_regulations));
				}
			});
		}
		// The medium text is shown only for category 2. It is hidden for other categories that
		// use the same layout.
		if (category == 2) {
			holder.tv_medium.setVisibility(View.VISIBLE);
			holder.tv_medium.setText(list.get(position)
					.getGiveContent());
		} else if (holder.tv_medium != null) {
			holder.tv_medium.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView shop_name;
		TextView tv_type;
		TextView couponstate;
		TextView tv_num;
		TextView use_limit;
		TextView useful_life;
		TextView use_rule;
		RelativeLayout use;
		TextView tv_medium;
	}
}
