/*
 * Binds orders to rows of the order list and opens the matching screen when a row or its action
 * button is tapped. setValue takes the list owned by the caller, attaches the adapter to the list
 * view on first use and then repaints. getView fills a recycled row through a ViewHolder and picks
 * the label, colours and button from the order state. Unpaid orders get a pay button and, when a
 * pay deadline is set, a remaining-time text that turns the row expired once time runs out.
 * Overtime orders get a refund button, and final states get a disabled label.
 */
package com.calrenix.ppwhere.order;

import General.Inter.AsyncImageLoader;
import General.System.MyTime;
import General.View.XListView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.coupon.order.MyCouponOrder;
import com.calrenix.ppwhere.entity.CouponDataApi;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.service.TimeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDataAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context mContext;
	private AsyncImageLoader asyncImageLoader = null;
	private boolean setAdapter = true;
	private ListView mXListView;
	private DecimalFormat df ;
	public List<OrderNew> mList = new ArrayList<OrderNew>();
	Handler handler = new Handler();
	/**
	 * Static, so it is shared by every adapter instance; each constructor replaces it with an
	 * empty list.
	 */
	public static List<HashMap<Integer,Boolean>> flaglist ;

	public OrderDataAdapter(Context context, ListView mXListView) {
		this.mContext = context;
		this.asyncImageLoader = new AsyncImageLoader(this.mContext,
				R.drawable.default_logo_184_112);
		this.mXListView = mXListView;
		this.mXListView.setOnItemClickListener(this);
		// Drops trailing zeros: 12.0 becomes "12" and 12.5 stays "12.5".
		df = new DecimalFormat("0.##");
		flaglist = new ArrayList<HashMap<Integer,Boolean>>();
	}

	public void setValue(List<OrderNew> mList,boolean loadmore) {
		this.mList = mList;
		// The first call attaches this adapter to the list view; later calls instead call stop()
		// on it when it is an XListView.
		if (setAdapter) {
			setAdapter = false;
			mXListView.setAdapter(this);
		} else {
			if (mXListView instanceof XListView) {
				((XListView) mXListView).stop();
			}
		}
		// On a full load, one single-entry map (index to true) per order is appended to flaglist;
		// load-more skips this step.
		if (!loadmore){
			for (int a = 0;a<mList.size();a++) {
				HashMap<Integer,Boolean> map = new HashMap<Integer, Boolean>();
				map.put(a, true);
				flaglist.add(map);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag, so every branch
		// below must set what it uses, because recycled rows keep earlier values.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.my_order_item_new, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.btn = (TextView) convertView.findViewById(R.id.order_btn);
			holder.surplustime =  (TextView) convertView.findViewById(R.id.surplustime);
			holder.redpacket = (ImageView) convertView.findViewById(R.id.redpacket);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderNew mOrder = mList.get(position);
		// 使用异步加载图片
		asyncImageLoader.load(mOrder.logo, holder.icon);
		holder.title.setText(mOrder.title);
		
		// The red packet icon shows only when shareNum is positive.
		if (mOrder.shareNum > 0) {
			holder.redpacket.setVisibility(View.VISIBLE);
		} else {
			holder.redpacket.setVisibility(View.GONE);
		}
		// When number is not positive, the info text shows only the amount; otherwise it also
		// shows the number.
		if (mOrder.number <= 0){
			holder.info.setText(mContext.getString(R.string.order_item_info,df.format(mOrder.consumeAmount)));
		}else{
			holder.info.setText(mContext.getString(R.string.order_item_num_info,df.format(mOrder.consumeAmount),mOrder.number+""));
		}
	
		holder.date.setText(MyTime.formatFullTime(mOrder.createTime));
		
		// Hidden by default so a recycled row does not keep a countdown from another unpaid order.
		holder.surplustime.setVisibility(View.GONE);
		
		if (CouponDataApi.isUnPayed(mOrder.state)) {
			// payOverTime 以秒计, getTimeNow 以毫秒计
			if (mOrder.payOverTime !=0L) {
					holder.surplustime.setVisibility(View.VISIBLE);
					
					holder.btn.setVisibility(View.VISIBLE);
					// payOverTime is in seconds and the clock is in milliseconds, so the clock is
					// divided by 1000. For example, payOverTime 1000 and a clock of 875000 ms give
					// sec 125, shown as 2 minutes through integer division, while sec 45 is shown
					// as 45 seconds.
					long sec = mOrder.payOverTime - TimeHelper.getTimeNow() / 1000L;
					int min;
					if (sec > 59) {
						min = (int) (sec/60) ;
					}else{
						min = (int) (sec%60) ;
					}
					if (sec > 59) {
						holder.surplustime.setText("剩余"+min+"分钟");
					}else{
						holder.surplustime.setText("剩余"+min+"秒");
					}
					// Once the deadline has passed, the order's state is set to "3" on the shared
					// list object and the row is drawn as expired with no pay button.
					if (sec<=0){
						mOrder.state = "3";
						holder.surplustime.setVisibility(View.GONE);

						holder.state.setText("已失效");
						holder.state.setTextColor(mContext.getResources()
								.getColor(R.color.ppw_level_60));
						holder.state
								.setBackground(mContext
										.getResources()
										.getDrawable(
												R.drawable.coupon_button_weight_disable));
						holder.btn.setVisibility(View.GONE);
					}else{
						holder.state.setText(R.string.coupon_state_upay);
						holder.state.setTextColor(mContext.getResources()
								.getColor(R.color.coupon_button_color));
						holder.state
								.setBackground(mContext
										.getResources()
										.getDrawable(
												R.drawable.coupon_button_weight_normal));
						holder.state.setEnabled(true);
					}
			}else{
				holder.state.setText(R.string.coupon_state_upay);
				holder.state.setTextColor(mContext.getResources()
						.getColor(R.color.coupon_button_color));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_normal));
				holder.btn.setVisibility(View.VISIBLE);
			}
			
			holder.btn.setText(R.string.coupon_btn_pay);
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, PayActivity.class);
					// The whole order object goes to the pay screen, along with isCoupon "1".
					intent.putExtra("order", mOrder);
					intent.putExtra("isCoupon", "1");
					mContext.startActivity(intent);

				}
			});
		} else if (CouponDataApi.isUUse(mOrder.state)) {
			// For this state the button is hidden and the label is enabled with the normal style.
			holder.btn.setVisibility(View.GONE);
			holder.state.setEnabled(true);
			holder.state.setText(R.string.coupon_state_uuse);
			holder.state.setTextColor(mContext.getResources().getColor(R.color.coupon_button_color));
			holder.state.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_button_weight_normal));
		} else if (CouponDataApi.isOverTime(mOrder.state)) {
			holder.state.setText(R.string.coupon_state_overtime);
			holder.state.setTextColor(mContext.getResources().getColor(
					R.color.ppw_level_60));
			holder.state.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_button_weight_disable));
			
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setText(R.string.coupon_btn_refund);
			
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
	
					RefundActivity.start(mContext, mOrder.couponName,mOrder.consumeAmount,mOrder.number,mOrder.orderNo);
				}
			});
			
		} else if (CouponDataApi.isCanceled(mOrder.state)
				|| CouponDataApi.isInvalid(mOrder.state)
				|| CouponDataApi.isReturned(mOrder.state)
				|| CouponDataApi.isSucessed(mOrder.state)
				|| CouponDataApi.isReturnedFail(mOrder.state)) {
			// For these final states the button is hidden and the label disabled; the inner chain
			// picks only the text, and every case uses the same grey colour and disabled
			// background.
			holder.btn.setVisibility(View.GONE);
			holder.state.setEnabled(false);
			if (CouponDataApi.isCanceled(mOrder.state)) {
				holder.state.setText(R.string.coupon_state_canceled);
				holder.state.setTextColor(mContext.getResources().getColor(
						R.color.ppw_level_60));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_disable));
			} else if (CouponDataApi.isInvalid(mOrder.state)) {
				holder.state.setText(R.string.coupon_state_invalid);
				holder.state.setTextColor(mContext.getResources().getColor(
						R.color.ppw_level_60));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_disable));
			} else if (CouponDataApi.isReturned(mOrder.state)) {
				holder.state.setText(R.string.coupon_state_returned);
				holder.state.setTextColor(mContext.getResources().getColor(
						R.color.ppw_level_60));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_disable));
			} else if (CouponDataApi.isSucessed(mOrder.state)){
				holder.state.setText(R.string.coupon_state_sucessed);
				holder.state.setTextColor(mContext.getResources().getColor(
						R.color.ppw_level_60));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_disable));
			}else if (CouponDataApi.isReturnedFail(mOrder.state)) {
				holder.state.setText(R.string.coupon_state_returned_fail);
				holder.state.setTextColor(mContext.getResources().getColor(
						R.color.ppw_level_60));
				holder.state
						.setBackground(mContext
								.getResources()
								.getDrawable(
										R.drawable.coupon_button_weight_disable));
			}
			
		}
		// INVISIBLE hides the label but keeps its space in the row layout.
		if (CouponDataApi.isCategoryOrder(mOrder.category)) {
			holder.state.setVisibility(View.INVISIBLE);
		}else {
			holder.state.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Builds a countdown that reposts itself on handler. It starts from payOverTime minus the
	 * order's serverTime, drops one second per run and posts itself again after 1000 ms. When sec
	 * reaches 0 it marks the row expired the same way getView does; for example, a start of 3 runs
	 * three times (2, 1, then 0) and stops.
	 */
	private Runnable getRunnable(final ViewHolder holder,final OrderNew mOrder,final int position){
		Runnable runnable = new Runnable() {
			private long sec = mOrder.payOverTime - mOrder.serverTime;
			    @Override
			    public void run()
			    { 
			    	sec--;
			    	int min;
					if (sec > 59) {
						min = (int) (sec/60) ;
					}else{
						min = (int) (sec%60) ;
					}
					if (sec > 59) {
						holder.surplustime.setText("剩余"+min+"分钟");
					}else{
						holder.surplustime.setText("剩余"+min+"秒");
					}
					if (sec<=0){
						mOrder.state = "3";
						holder.surplustime.setVisibility(View.GONE);
						holder.state.setText("已失效");
						holder.state.setTextColor(mContext.getResources()
								.getColor(R.color.ppw_level_60));
						holder.state
								.setBackground(mContext
										.getResources()
										.getDrawable(
												R.drawable.coupon_button_weight_disable));
						holder.btn.setVisibility(View.GONE);
					}else{
			        handler.postDelayed(this,1000);
					}
			    }
			};
			return runnable;
	}
	// 规范化价格
	private String priceStandard(Double price) {
		String priceS = "" + price;
		String prices1 = (String) priceS.substring(0, priceS.indexOf("."));
		if (Integer.parseInt(prices1) == price) {
			return prices1;
		} else {
			return priceS;
		}
	}

	@Override
	public int getCount() {
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list.
		return mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include the XListView header rows, so their count is subtracted to get
		// the index into mList.
		int i = position - mXListView.getHeaderViewsCount();
		OrderNew mOrderNew = mList.get(i);
		MyCouponOrder.start(mContext, mOrderNew);
	}

	/**
	 * Caches a row's child views so getView avoids repeated findViewById lookups.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView info;
		TextView date;
		TextView state;
		TextView btn;
		TextView surplustime;
		ImageView redpacket;
	}

}
