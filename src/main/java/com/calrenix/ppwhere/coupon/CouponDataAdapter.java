/*
 * Binds coupon entries to list rows. Each row shows a logo, the title, price and count text and an
 * expiry date, and a tap opens that coupon's detail screen by its user coupon id. setValue swaps
 * in the caller's list and attaches the adapter to the list view on its first call. On later calls
 * it calls stop on an XListView before redrawing.
 */
package com.calrenix.ppwhere.coupon;

import General.Inter.AsyncImageLoader;
import General.View.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.CouponNew;
import com.calrenix.ppwhere.user.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponDataAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private AsyncImageLoader asyncImageLoader = null;
	/**
	 * Stays true until the first setValue, which performs the one-time attach.
	 */
	private boolean setAdapter = true;
	public List<CouponNew> mList = new ArrayList<CouponNew>();
	private Context mContext;
	private ListView mXListView;

	/**
	 * Keeps a reference to the caller's list, so later changes to that list appear on the next
	 * redraw.
	 */
	public void setValue(List<CouponNew> mList) {
		this.mList = mList;
		if (setAdapter) {
			setAdapter = false;
			mXListView.setAdapter(this);
		} else if (mXListView instanceof XListView) {
			((XListView) mXListView).stop();
		}
		notifyDataSetChanged();
	}

	public CouponDataAdapter(Context context, ListView mXListView) {
		this.mContext = context;
		asyncImageLoader = new AsyncImageLoader(mContext, R.drawable.default_logo_184_112);
		this.mXListView = mXListView;
		this.mXListView.setOnItemClickListener(this);
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView info;
		TextView time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder stored in its tag instead of looking its views up
		// again. The click listener is replaced on every bind, so a recycled row always opens the
		// coupon it currently shows.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_coupon_item_new, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CouponNew mCoupon = mList.get(position);
		asyncImageLoader.load(mCoupon.logo, holder.icon);
		holder.title.setText(mCoupon.title);
		holder.info.setText(mContext.getString(R.string.coupon_item_info, mCoupon.price + "", mCoupon.number + ""));
		// deadline is in seconds
		holder.time.setText(mContext.getString(R.string.coupon_time, new CalendarUtil().getNowDate(mCoupon.deadline * 1000L, 2)));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserCoupondetails.start(mContext, mCoupon.userCouponId);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.size() > 0 ? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Left empty; taps are handled by the click listener that getView sets on each row.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
