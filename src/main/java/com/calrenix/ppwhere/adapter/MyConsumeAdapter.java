/*
 * Shows one consumption record per row: shop name, amount and time. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.MyConsume;
import com.calrenix.ppwhere.user.utils.CalendarUtil;

import java.util.List;

/**
 * 消费记录：商户名、消费金额和消费时间
 */
public class MyConsumeAdapter extends BaseAdapter {

	private Context context;
	private List<MyConsume> list;

	public MyConsumeAdapter(Context context, List<MyConsume> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_consume_item, null);
			holder.shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.time = (TextView) convertView.findViewById(R.id.tv_trade_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The time in seconds is multiplied by 1000L so the product stays a long. For example,
		// 1500000000 becomes 1500000000000 ms.
		MyConsume consume = list.get(position);
		holder.shopname.setText(consume.getShopName());
		// The amount is shown as given, after a ¥ sign, with no number formatting.
		holder.money.setText("¥" + consume.getConsumAmount());
		// consumTime为秒
		holder.time.setText(CalendarUtil.displayTime(consume.getConsumTime() * 1000L));
		return convertView;
	}

	class ViewHolder {
		TextView shopname, money, time;
	}
}
