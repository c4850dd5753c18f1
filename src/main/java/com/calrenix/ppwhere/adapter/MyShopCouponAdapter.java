/*
 * Binds Coupon records to my_shop_coupon_manager_item rows for a shop's coupon list. The coupon's
 * category decides how the value and the limit line read: 0 shows an amount with a minimum-spend
 * line, 1 a discount, and 2 a gift description. The counts line and a validity period built from
 * the start time and deadline through CalendarUtil follow. Rows are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.user.utils.CalendarUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MyShopCouponAdapter extends BaseAdapter {

	private List<Coupon> list;
	private Context context;

	public MyShopCouponAdapter(Context context, List<Coupon> list) {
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
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_shop_coupon_manager_item, null);
			holder.coupontype = (TextView) convertView.findViewById(R.id.type);
			holder.couponpayvalue = (TextView) convertView.findViewById(R.id.value);
			holder.coupon_allnum=(TextView) convertView.findViewById(R.id.coupon_allnum);
			holder.coupon_receivenum=(TextView) convertView.findViewById(R.id.coupon_receivenum);
			holder.coupon_used=(TextView) convertView.findViewById(R.id.coupon_used);
			holder.limit = (TextView) convertView.findViewById(R.id.limit);
			holder.used_life=(TextView) convertView.findViewById(R.id.used_life);
			// The limit line starts hidden; categories 0 and 2 show it again for their own rows.
			holder.limit.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Category 0 gets the vouchers label and every other value, including 2, gets the
		// cash_voucher label.
		holder.coupontype.setText(list.get(position).getCategory()==0?context.getString(R.string.vouchers):context.getString(R.string.cash_voucher));
		switch (list.get(position).getCategory()) {
		case 0:
			holder.limit.setVisibility(View.VISIBLE);
			holder.couponpayvalue.setText(list.get(position).getDebitAmount()+"");
			holder.limit.setText(context.getString(R.string.fill)+list.get(position).getLeastConsumeAmount()+context.getString(R.string.can_use));
			break;
			
		case 1:
			// The rate is scaled by ten and printed with at most two decimals, so 0.75 shows as
			// 7.5 and 0.8 as 8, followed by the zhe string.
			holder.couponpayvalue.setText(new DecimalFormat("0.##").format(list.get(position).getRate()*10)+context.getString(R.string.zhe));
			holder.limit.setVisibility(View.GONE);
			break;
			
		case 2:
			holder.limit.setVisibility(View.VISIBLE);
			holder.limit.setText("赠"+list.get(position).getGiveContent());
			// The value text is cleared so a recycled row does not keep an amount or discount from
			// another coupon.
			holder.couponpayvalue.setText("");
			break;

		default:
			break;
		}
		
		holder.coupon_allnum.setText("数量:"+3);
		holder.coupon_receivenum.setText("已领取:"+3);
		holder.coupon_used.setText("已使用:"+list.get(position).getUsedNumber());
		
		// The start time and the deadline are each formatted by getNetDate with mode 1 and joined
		// as "<start>到<end>有效".
		holder.used_life.setText(new CalendarUtil().getNetDate(list.get(position).getStartTime(), 1)+"到"+new CalendarUtil().getNetDate(list.get(position).getDeadline(), 1)+"有效");
		
		return convertView;
	}

	class ViewHolder {
		TextView coupontype;
		TextView couponpayvalue;
		TextView limit;
		TextView coupon_allnum;
		TextView coupon_receivenum;
		TextView coupon_used;
		TextView used_life;
	}
}
