/*
 * Binds a list holding either UserConcern or GetCustomers objects to shop_concern_item rows,
 * choosing the fields to show by each item's runtime type. UserConcern rows show name, avatar and
 * sex and hide the purchase block. GetCustomers rows, filled only when the constructor's flag is
 * true, show name, avatar, purchase count and amount and make that block visible. Rows are
 * recycled through a ViewHolder stored as the view's tag. Avatars load through ImageLoaderImpl,
 * falling back to default_user_logo.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.GetCustomers;
import com.calrenix.ppwhere.entity.UserConcern;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class MyShopConcernAdapter extends BaseAdapter {

	/**
	 * Mixed element types are allowed; items that are neither UserConcern nor GetCustomers get no
	 * fields set.
	 */
	private List<? extends Object> list;
	private Context context;
	private int flagType;
	private boolean flag;

	public MyShopConcernAdapter(Context context, List<? extends Object> list,
			boolean flag, int flagType) {
		this.context = context;
		this.list = list;
		this.flag = flag;
		this.flagType = flagType;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.shop_concern_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.userimage = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.sex = (TextView) convertView.findViewById(R.id.user_sex);
			holder.paynum = (TextView) convertView.findViewById(R.id.pay_num);
			holder.paymoney = (TextView) convertView
					.findViewById(R.id.pay_money);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.customers_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch sets the visibility of customers_ll itself, because a recycled row may come
		// from an item of the other type.
		if (list.get(position) instanceof UserConcern) {
			UserConcern obj = (UserConcern) list.get(position);
			holder.name.setText(obj.getUsername());
			ImageLoaderImpl.displayImage(context, holder.userimage,
					obj.getAvatar(), R.drawable.default_user_logo);
			// True shows 女 (female) and false shows 男 (male).
			holder.sex.setText(obj.isSex()?"女":"男");
			holder.ll.setVisibility(View.GONE);
		} else if (list.get(position) instanceof GetCustomers) {
			if (flag) {
				GetCustomers cm = (GetCustomers) list.get(position);
				holder.name.setText(cm.getUsername());
				ImageLoaderImpl.displayImage(context, holder.userimage,
						cm.getAvatar(), R.drawable.default_user_logo);
				// For example, a count of 3 and an amount of 50 give "消费3次" and "消费:50元".
				holder.paynum.setText("消费" + cm.getConsumCount() + "次");
				holder.paymoney.setText("消费:" + cm.getConsumAmount() + "元");
				holder.ll.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView userimage;
		TextView sex;
		TextView paynum;
		TextView paymoney;
		LinearLayout ll;
	}
}
