/*
 * Lists coupons usable at a shop inside the EnableCoupon activity and returns the chosen one to
 * that activity's caller. getView styles each row by coupon category, fills amounts, validity
 * dates and rule, and wires the use button. The button either hands the coupon back as a result
 * or, with no logged-in user, opens the code login screen. Each row's title and rule layouts are
 * collected in viewList. Tapping a title runs executeAnimation, which uses allowAnim to block
 * overlapping animations and lastView to remember the last toggled rule layout.
 */
package com.calrenix.ppwhere.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.anim.ExpandAnimation;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.EnableCoupon;
import com.calrenix.ppwhere.entity.EnableCoupons;
import com.calrenix.ppwhere.entity.ViewBean;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.CalendarUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class ShopEnableCouponAdapter extends BaseAdapter {

	/**
	 * Typed as the EnableCoupon activity because the use button calls setResult and finish on it.
	 */
	private EnableCoupon context;
	private List<EnableCoupons> list;
	/**
	 * False from an animation's start until its end; while it is false, executeAnimation only
	 * prints a message.
	 */
	private boolean allowAnim=true;
	/**
	 * Rule layout most recently toggled by a title tap, or null; it is toggled again when a
	 * different title is tapped.
	 */
	private View lastView=null;
	boolean isGetoupon = false;
	/**
	 * Gains one entry per getView call; setAnimation then reattaches listeners to every title in
	 * it.
	 */
	private ArrayList<ViewBean> viewList;	

	public ShopEnableCouponAdapter(EnableCoupon context,
			List<EnableCoupons> list) {
		this.context = context;
		this.list = list;
		viewList = new ArrayList<ViewBean>();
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
	public View getView(final int position, View view, ViewGroup parent) {
		View convertView = View.inflate(context, R.layout.coupon_vouchers_item,
				null);
		TextView coupontype = (TextView) convertView.findViewById(R.id.type);
		TextView couponpayvalue = (TextView) convertView.findViewById(R.id.num);
		TextView use_limit = (TextView) convertView
				.findViewById(R.id.use_limit);
		TextView useful_life = (TextView) convertView
				.findViewById(R.id.useful_life);
		TextView use_rule = (TextView) convertView.findViewById(R.id.use_rule);
		Button use = (Button) convertView.findViewById(R.id.use);
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.coupon_bg);
		TextView shopName = (TextView) convertView.findViewById(R.id.shop_name);
		// Category 0, 1 and any other value map to three fixed labels. Only 0, 1 and 2 have a
		// styling branch below, so other values keep the layout's defaults.
		coupontype
				.setText(list.get(position).getCategory() == 0 ? "抵用券" : (list
						.get(position).getCategory() == 1 ? "折扣券" : "赠券"));
		DecimalFormat df = new DecimalFormat("0.##");// 格式化小数
		if (list.get(position).getCategory() == 0) {
			layout.setBackgroundResource(R.drawable.coupon_1_dy);
			coupontype.setTextSize(16);
			couponpayvalue.setTextSize(30);
			couponpayvalue.setVisibility(View.VISIBLE);
			use_limit.setVisibility(View.VISIBLE);
			// The debit amount is cast to int, so 9.9 shows as ￥9; the minimum spend is truncated
			// the same way.
			couponpayvalue.setText("￥"
					+ (int) list.get(position).getDebitAmount());
			String s = context.getString(R.string.fill);
			use_limit.setText(s
					+ (int) (list.get(position).getLeastConsumeAmount())
					+ context.getString(R.string.can_use));
			use.setTextColor(Color.parseColor("#fab223"));

		} else if (list.get(position).getCategory() == 1) {
			layout.setBackgroundResource(R.drawable.coupon_3_zk);
			coupontype.setTextSize(16);
			couponpayvalue.setTextSize(30);
			couponpayvalue.setVisibility(View.VISIBLE);
			// Rate is multiplied by ten for display, so a rate of 0.85 shows as 8.5 followed by
			// the zhe string.
			String s = df.format(list.get(position).getRate() * 10);
			couponpayvalue.setText(s + context.getString(R.string.zhe));
			use.setTextColor(Color.parseColor("#3dcc55"));

			use_limit.setVisibility(View.GONE);

		} else if (list.get(position).getCategory() == 2) {
			layout.setBackgroundResource(R.drawable.coupon_2_zq);
			coupontype.setTextSize(30);
			couponpayvalue.setVisibility(View.GONE);
			use_limit.setText(list.get(position).getGiveContent());
			use_limit.setVisibility(View.VISIBLE);
			use.setTextColor(Color.parseColor("#2a99f5"));

		}

		String startTime = list.get(position).getStartTime();
		String endTime = list.get(position).getDeadline();
		long sTime = 0;
		long eTime = 0;
		// An empty time string leaves the value at 0; a non-empty one is parsed with Long.valueOf,
		// which throws unless it is numeric.
		if (!"".equals(startTime)) {
			sTime = Long.valueOf(startTime);
		}
		if (!"".equals(endTime)) {
			eTime = Long.valueOf(endTime);
		}
		new CalendarUtil();
		// Times are in seconds and are multiplied by 1000 before formatting, so 60 becomes 60000
		// milliseconds.
		String s = CalendarUtil.getNowDate(sTime * 1000, 2) + "";
		useful_life.setText(s + "到"
				+ CalendarUtil.getNowDate(eTime * 1000, 2) + "有效");
		// A null or empty rule shows the wu string instead.
		if (list.get(position).getRule() != null
				&& !list.get(position).getRule().equals("")) {
			use_rule.setText(list.get(position).getRule());
		} else {
			use_rule.setText(context.getString(R.string.wu));
		}
		use.setText(context.getString(R.string.immediately_use));
		shopName.setText(list.get(position).getShopName());
		use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a logged-in user, the coupon is put into a Bundle as a Serializable under
				// enableCoupon and returned with RESULT_OK, and the activity finishes. Otherwise
				// the login screen opens with a shopCoupon extra.
				if (MyApp.curUser != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("enableCoupon", (Serializable) list.get(position));
					intent.putExtras(bundle);
					context.setResult(Activity.RESULT_OK, intent);
					context.finish();
				} else {
					Intent intent = new Intent(context,
							LoginWithCodeActivity.class);
					intent.putExtra("shopCoupon", "shopCoupon");
					context.startActivity(intent);
				}
			}
		});
		ViewBean viewBean = new ViewBean();
		LinearLayout viewTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
		LinearLayout viewLayout = (LinearLayout) convertView.findViewById(R.id.rule_use_layout);			
		viewBean.setViewTitle(viewTitle);
		viewBean.setViewLayout(viewLayout);
		viewList.add(viewBean);
		setAnimation(viewList);
		return convertView;
	}
	
	private void setAnimation(ArrayList<ViewBean> viewList){
		for(final ViewBean viewBean:viewList){
			final View viewTitle = viewBean.getViewTitle();
			final View viewLayout = viewBean.getViewLayout();
			viewTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					executeAnimation(viewTitle, viewLayout);
	
				}
			});
		}
	}

	/**
	 * One listener shared by every animation, so allowAnim follows whichever animation last
	 * started, repeated or ended.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

			allowAnim=false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {			
			allowAnim=false;
		}

		@Override	
		public void onAnimationEnd(Animation animation) {
			
			allowAnim=true;
		
		}
	};
	
	/**
	 * Builds an ExpandAnimation for the rule layout, updates lastView from the result of toggle,
	 * then starts the animation with the shared listener.
	 */
	protected void executeAnimation(View viewTitle, View viewLayout) {					
		if(allowAnim){			
			ExpandAnimation anim = new ExpandAnimation(viewLayout, 300);
			boolean flag = anim.toggle();			
			// When toggle returns true, lastView takes this layout if it was null, becomes null if
			// it already was this layout, or else is toggled first and then replaced. When toggle
			// returns false, lastView is cleared only if it is this layout.
			if(flag){
				LinearLayout lv = (LinearLayout) viewTitle;
				if(lastView==null){				
					lastView=viewLayout;
				}else if(lastView==viewLayout){
					lastView=null;
				}else{
					// The recursive call builds and starts its own animation on the previous
					// layout before this layout's animation starts.
					executeAnimation(viewTitle,lastView);
					lastView = viewLayout;					
				}
			}else{
				for(ViewBean viewBean:viewList){
					viewBean.getViewLayout();
					if(lastView==viewLayout){
						lastView=null;
					}
				}								
			}		
			anim.setAnimationListener(animationListener);
			viewLayout.startAnimation(anim);
			
		}else{
			System.out.println("不能播放动画");
		}
		
	}

}
