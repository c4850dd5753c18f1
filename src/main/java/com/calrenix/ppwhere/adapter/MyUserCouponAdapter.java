/*
 * Fills each row of user_coupon_details_item from one Consum record: the time, the amount
 * consumed, the amount actually paid and a line describing the coupon used. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Consum;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description : 用户消费历史记录适配器
 */
public class MyUserCouponAdapter extends BaseAdapter {
	private List<Consum> list;
	private Context context;

	public MyUserCouponAdapter(Context context,List<Consum> list) {
		this.context=context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null) {
			// Views are inflated and looked up only for a new row; a recycled row supplies its
			// holder through getTag.
			convertView = View.inflate(context, R.layout.user_coupon_details_item, null);
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.consume_money = (TextView)convertView.findViewById(R.id.consume_money);
			holder.fact_money = (TextView)convertView.findViewById(R.id.fact_money);
			holder.coupon_type = (TextView)convertView.findViewById(R.id.coupon_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.time.setText(list.get(position).getUserTime());
		// Each amount line is a label from string resources, a colon and the value; the consumed
		// line ends with a literal 元 while the paid line uses the money string.
		holder.consume_money.setText(context.getString(R.string.consume_num)+":"+list.get(position).getConsumAmount()+"元");
		holder.fact_money.setText(context.getString(R.string.reality_pay_money)+":"+list.get(position).getRealAmount()+context.getString(R.string.money));
		// Category 0 shows the debit amount, 1 the rate times ten (0.9 becomes 9) with the zhe
		// string, and 2 the gift content. Any other value sets no coupon_type text here.
		if (list.get(position).getCategory() == 0) {
			holder.coupon_type.setText(context.getString(R.string.use_coupon)+":"+context.getString(R.string.vouchers)+list.get(position).getDebitAmount()+context.getString(R.string.money));
		} else if (list.get(position).getCategory() == 1) {
			holder.coupon_type.setText(context.getString(R.string.use_coupon)+":"+context.getString(R.string.cash_voucher)+new DecimalFormat("0.##").format(list.get(position).getRate()*10)+context.getString(R.string.zhe));
		} else if (list.get(position).getCategory() == 2) {
			holder.coupon_type.setText(context.getString(R.string.use_coupon)+":"+context.getString(R.string.gift_coupon) + list.get(position).getGiveContent());
		}
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView consume_money;
		TextView fact_money;
		TextView coupon_type;
	}
}
