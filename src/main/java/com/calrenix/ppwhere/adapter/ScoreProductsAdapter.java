/*
 * Binds a list of ProductsInfo entries to rows of the exchange list layout. getView inflates a row
 * only when no recycled view is passed in. It caches the row's child views in a ViewHolder stored
 * as the view's tag, then fills in image, name, score and remaining amount from the entry at that
 * position.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ProductsInfo;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class ScoreProductsAdapter extends BaseAdapter{
	private View view;
	private Context context;
	/**
	 * Held by reference, so getCount and getView read the list's current size and contents.
	 */
	private List<ProductsInfo> productsInfos;
	public ScoreProductsAdapter(Context context,
			List<ProductsInfo> productsInfos,int domain) {
		this.context = context;
		this.productsInfos = productsInfos;
	}

	@Override
	public int getCount() {
		
		return productsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return productsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows skip inflation and the findViewById lookups; their holder comes back from
		// the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.exchange_list_item,
					null);
			holder.iv_exchange = (ImageView) convertView
					.findViewById(R.id.iv_exchange);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.totalAmount = (TextView) convertView
					.findViewById(R.id.totalAmount);
			holder.fetchedAmount = (TextView) convertView
					.findViewById(R.id.fetchedAmount);
			holder.exchange_button = (ImageView) convertView
					.findViewById(R.id.exchange_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderImpl.displayImage(context, holder.iv_exchange, productsInfos.get(position).getProductImage(), R.drawable.default_logo_184_112);
		holder.tv_name.setText(productsInfos.get(position).getName());
		// The view named totalAmount shows the score, which is appended to an empty string to turn
		// it into text.
		holder.totalAmount.setText(productsInfos.get(position).getScore()+"");
		long total = Long.valueOf(productsInfos.get(position).getTotalAmount());
		long fetch =Long.valueOf(productsInfos.get(position).getFetchedAmount());
		// Remaining amount is total minus fetched: with total 50 and fetched 12, the row shows the
		// residue string, a colon and 38.
		holder.fetchedAmount.setText(context.getString(R.string.residue)+":"+(total - fetch));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_exchange;
		TextView tv_name;
		TextView totalAmount;
		TextView fetchedAmount;
		ImageView exchange_button;
	}
}
