/*
 * Shows the details of one coupon or group-buy order. The screen starts from either a serialized
 * order or a bare order number, fetches the order from the server on every resume, and rebuilds
 * its rows from the returned data. Init chooses which row builders to stack from the order's
 * category and state. Unpaid coupon orders also get a bottom pay bar and a once-a-second countdown
 * driven by a Handler; when the countdown reaches zero the order is marked invalid locally and
 * Init runs again. Share results come back through the listener callbacks as toasts.
 */
package com.calrenix.ppwhere.coupon.order;

import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.order.RefundActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;

import java.text.DecimalFormat;
import java.util.Map;

public class MyCouponOrder extends BaseActivity implements ShareResultListener{
	private TitleBarViewWrapper titleBarViewWrapper;
	/**
	 * Order number sent to the server in setdata; onCreate fills it from whichever launch extra is
	 * present.
	 */
	private String orderStr;
	/**
	 * Filled only when the screen is launched with the serialized order, and this is the object
	 * the pay button hands to PayActivity.
	 */
	private OrderNew order;
	/**
	 * Bottom bar holding the countdown text and the pay button; Init adds it to the frame layout
	 * only for unpaid coupon orders.
	 */
	private LinearLayout layout;
	/**
	 * The pay button is created once and reused on every refresh, so Init must detach it before
	 * adding it to the bar again.
	 */
	private Button bt;
	/**
	 * Formats amounts with at most two decimals and no trailing zeros, for example 12.0 as "12"
	 * and 12.5 as "12.5".
	 */
	private DecimalFormat df;
	/**
	 * Puts the whole order under the "orderNo" extra, so onCreate can read both the order and its
	 * number from it.
	 */
	public static void start(Context context, OrderNew orderno) {
		
		Intent intent = new Intent();
		intent.putExtra("orderNo", orderno);
		intent.setClass(context, MyCouponOrder.class);
		context.startActivity(intent);
	}
	/**
	 * Passes only the order number under "orderStr"; FLAG_ACTIVITY_NEW_TASK lets a Context that is
	 * not an Activity start the screen.
	 */
	public static void start(Context context, String orderno) {
		
		Intent intent = new Intent();
		intent.putExtra("orderStr", orderno);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, MyCouponOrder.class);
		context.startActivity(intent);
	}
	/**
	 * Latest order details from the server; every row builder reads it, so none may run before
	 * setdata has succeeded.
	 */
	private OrderEntity data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon_order);
		df = new DecimalFormat("0.##"); 
		bt = new Button(this);
		mShare = new Share();
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		overTime = new TextView(this);
		bt.setVisibility(View.GONE);
		framelayout = (FrameLayout)findViewById(R.id.framelayout);
		// The two extras are read in this order, so if both are present the "orderStr" value
		// replaces the number taken from the order.
		if(getIntent().getSerializableExtra("orderNo")!=null)
		{
			order = (OrderNew)getIntent().getSerializableExtra("orderNo");
			orderStr =order.orderNo;
		}
		if(getIntent().getSerializableExtra("orderStr")!=null)
		{
			orderStr =(String)getIntent().getSerializableExtra("orderStr");
		}
		Inittitle();
		shareredpacket = (ImageView)findViewById(R.id.share_redpacket);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means that returning from payment or refund shows the new order
		// state.
		setdata();
		if(mShare!=null)
		{
			mShare.onResume();
		}
	}
	private void Inittitle() {
		titleBarViewWrapper = new TitleBarViewWrapper(this,
				findViewById(R.id.title_bar));
		titleBarViewWrapper.setTitle(R.string.order_details_title).setLeftButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}
	/**
	 * 0:未付款;1:未消费;2:已消费（已完结，订单为已消费、已过期）;3:已失效(订单过期自动失效);4:等待退款;5:已退款，订单自动失效;6:已过期，可退款
	 */
	public void setText(TextView tv,int i)
	{
    	switch (i) {
		case 0:
			case 4:
			case 8:
				case 1:
				tv.setTextColor(getResources().getColor(R.color.ppw_orange));
				tv.setBackground(getResources().getDrawable(R.drawable.rect_grey_orange));
			break;
		case 2:
			case 7:
			case 5:
			 case 6:
			 case 3:
			tv.setTextColor(getResources().getColor(R.color.ppw_level_60));
			tv.setBackground(getResources().getDrawable(R.drawable.rect_grey));
			break;
		default:
			break;
		}
	}
	private View InitOrderNo() {
		View conView = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) conView.findViewById(R.id.text1);
		TextView tv2 = (TextView) conView.findViewById(R.id.text2);
		TextView tv3 = (TextView) conView.findViewById(R.id.text3);

		tv1.setText(getResources().getString(R.string.order_num_text));
		
		tv2.setText(data.orderNo);
		// The status label and refund button only apply to coupon orders (category 0); other
		// categories hide both.
		if(data.category == 0)
        {
			switch (data.state) {
			case 0:
				tv3.setText("未付款");
				setText(tv3, data.state);
			findViewById(R.id.refued).setVisibility(View.GONE);
				break;
			case 1:
				tv3.setText("未消费");
				setText(tv3, data.state);
				findViewById(R.id.refued).setVisibility(View.VISIBLE);
				
			 // This listener is attached only while the order is unused, so the refund button can
			 // only be pressed in that state.
			 findViewById(R.id.refued).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Refund uses the first item only: unit price is total divided by count, and
					// the refundable count is count minus used. For example, a total of 30 over 3
					// coupons with 1 used sends a price of 10 and a quantity of 2.
					RefundActivity.start(MyCouponOrder.this, data.consumeItemDto.get(0).title, data.totalAmount/data.consumeItemDto.get(0).number,(data.consumeItemDto.get(0).number-data.consumeItemDto.get(0).usedNumber), data.orderNo);
				}
			});
				break;
			case 2:
				tv3.setText("已消费");
				findViewById(R.id.refued).setVisibility(View.GONE);
				setText(tv3, data.state);
				break;
			case 3:
				tv3.setText("已失效");
				setText(tv3, data.state);
				findViewById(R.id.refued).setVisibility(View.GONE);
				break;
			case 4:
				tv3.setText("等待退款");
			findViewById(R.id.refued).setVisibility(View.GONE);
			setText(tv3, data.state);
				break;
			case 5:
				tv3.setText("已退款");
				setText(tv3, data.state);
				findViewById(R.id.refued).setVisibility(View.GONE);
				break;
			case 6:
				// Expired orders (state 6) also keep the refund button, wired the same way as
				// state 1.
				findViewById(R.id.refued).setVisibility(View.VISIBLE);
				findViewById(R.id.refued).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						RefundActivity.start(MyCouponOrder.this, data.consumeItemDto.get(0).title, data.totalAmount/data.consumeItemDto.get(0).number,(data.consumeItemDto.get(0).number-data.consumeItemDto.get(0).usedNumber), data.orderNo);
					}
				});
				tv3.setText("已过期");
				setText(tv3, data.state);
				break;
			case 7:
				tv3.setText("退款失败");
			findViewById(R.id.refued).setVisibility(View.GONE);
				setText(tv3, data.state);
				break;
			case 8:
				tv3.setText("付款中");
			findViewById(R.id.refued).setVisibility(View.GONE);
			setText(tv3, data.state);
				break;
			default:
				break;
			}
			tv3.setVisibility(View.VISIBLE);
        }else {
        	findViewById(R.id.refued).setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
		}
		return conView;
	}

	private View IniteOrderShop() {
		View conView = View.inflate(this, R.layout.order_list_image_text_item,
				null);
		TextView tv = (TextView) conView.findViewById(R.id.text2);
		tv.setText(data.shopName);
		// Tapping the shop row opens the shop page for the order's seller id.
		conView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent();
				intent.setClass(MyCouponOrder.this, ShopDetails.class);
				intent.putExtra("sellerId", data.sellerId);
				startActivity(intent);
			}
		});
		return conView;
	}

	private View IniteAmount() {
		View conView = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) conView.findViewById(R.id.text1);
		TextView tv3 = (TextView) conView.findViewById(R.id.text3);
		tv1.setText("消费总额：");
		// Shows the order total for group-buy orders.
		tv3.setText(df.format(data.totalAmount) + "元");
		tv3.setTextSize(16);
		tv3.setTextColor(getResources().getColor(R.color.ppw_orange));
		return conView;
	}

	private View InitUseCoupon() {
		// Local layout that shadows the bottom-bar field; it holds the header row and one row per
		// deducted item.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, 0, 0, 16);
		layout.removeAllViews();
		View conView = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) conView.findViewById(R.id.text1);
		TextView tv3 = (TextView) conView.findViewById(R.id.text3);
		tv1.setText("使用优惠：");
		layout.addView(conView);
		
		// With no items, the row still shows a zero deduction, "-0元", instead of an empty value.
		if(data.consumeItemDto.size()==0)
		{
			tv3.setText("-" + 0 + "元");
			
			tv3.setTextSize(16);
			tv3.setTextColor(getResources().getColor(R.color.ppw_orange));
		}
		else {
		for (int i = 0; i < data.consumeItemDto.size(); i++) {
			CounsumeItemDto counsumeItemDto = data.consumeItemDto.get(i);
			View tmp = View.inflate(this, R.layout.group_content_item, null);
			General.View.Html.TextView t1 = (General.View.Html.TextView) tmp
					.findViewById(R.id.text1);
			General.View.Html.TextView t3 = (General.View.Html.TextView) tmp
					.findViewById(R.id.text3);
			General.View.Html.TextView t2 = (General.View.Html.TextView) tmp
			.findViewById(R.id.text2);
			t1.setText(counsumeItemDto.title);
			t1.setPadding(24, 0, 0, 0);
			t2.setText("×" + counsumeItemDto.number);
			t2.setTextColor(getResources().getColor(R.color.ppw_orange));
			
			// Each item row shows its title, its count prefixed by "×", and its deduction as a
			// negative amount.
			t3.setText("-" + df.format(counsumeItemDto.deductAmount) + "元");
			t3.setTextColor(getResources().getColor(R.color.ppw_orange));
			t3.setPadding(0, 0, 24, 0);
			layout.addView(tmp);
		}
		}

		return layout;
	}

	private View InitCouponOrder() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, 16);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.removeAllViews();
		View conView = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) conView.findViewById(R.id.text1);
		TextView tv3 = (TextView) conView.findViewById(R.id.text3);
		tv1.setText("订单总额：");
		tv3.setText(df.format(data.totalAmount) + "元");
		tv3.setTextColor(getResources().getColor(R.color.ppw_orange));
		tv3.setTextSize(16);
		layout.addView(conView);
		// One row per coupon item under the order total, with the quantity in the right-hand
		// column.
		for (int i = 0; i < data.consumeItemDto.size(); i++) {
			CounsumeItemDto counsumeItemDto = data.consumeItemDto.get(i);
			View tmp = View.inflate(this, R.layout.group_content_item, null);
			tmp.setPadding(24, 0, 24, 0);		
			General.View.Html.TextView t1 = (General.View.Html.TextView) tmp.findViewById(R.id.text1);
			General.View.Html.TextView t3 = (General.View.Html.TextView) tmp.findViewById(R.id.text3);
			General.View.Html.TextView t4 = (General.View.Html.TextView) tmp.findViewById(R.id.text4);
			t1.setText(counsumeItemDto.title);
			t1.setPadding(48, 0, 0, 0);
			// The "used" note appears only when some of the item's coupons have been used, for
			// example "(已使用1张)" next to "3张".
			if (counsumeItemDto.usedNumber != 0) {
				t4.setVisibility(View.VISIBLE);
				t3.setText(counsumeItemDto.number + "张");
				t4.setText("(已使用" + counsumeItemDto.usedNumber + "张)");
				
			} else {
				t4.setVisibility(View.GONE);
				t3.setText(counsumeItemDto.number + "张");
			}
			t3.setPadding(0, 0, 24, 0);
			layout.addView(tmp);
		}

		return layout;
	}

	/**
	 * Payment block: balance paid, actual paid, payment mode, payment time and points gained, each
	 * followed by a thin divider.
	 */
	private View InitMidView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.removeAllViews();
		layout.addView(InitTwoText(data.balanceAmount));
		layout.addView(getcutline());
		layout.addView(InitTwoTextnew(data.actualAmount));
		layout.addView(getcutline());
		layout.addView(InitWithTwo("支付方式", data.paymentMode));
		layout.addView(getcutline());
		CalendarUtil calendarUtil = new CalendarUtil();
		// 1000L forces the multiplication into long arithmetic before the timestamp is handed to
		// CalendarUtil.
		layout.addView(InitWithTwo("支付时间", CalendarUtil.getNowDate(data.paymentTime * 1000L, 1)));
		layout.addView(getcutline());
		layout.addView(InitWithTwo("获得积分",
				data.gainScore + ""));
		layout.addView(getcutline());
		return layout;
	}

	
	/**
	 * 余额支付：—20元
	 */
	private View InitTwoText(double b)
	{
		View yuelayout = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) yuelayout.findViewById(R.id.text1);
		TextView tv3 = (TextView) yuelayout.findViewById(R.id.text3);
		tv1.setText("余额支付：");
		tv3.setTextSize(16);
		tv3.setText("-" + df.format(b) + "元");
		tv3.setTextColor(getResources().getColor(R.color.ppw_orange));
		return yuelayout;
	}
	
	private View InitTwoTextnew(double b)
	{
		View yuelayout = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) yuelayout.findViewById(R.id.text1);
		TextView tv3 = (TextView) yuelayout.findViewById(R.id.text3);
		tv1.setText("实际支付：");
		// The actual payment is the largest figure on the screen: a currency sign and text size
		// 20.
		tv3.setText("¥"+ df.format(b));
		tv3.setTextSize(20);
		tv3.setTextColor(getResources().getColor(R.color.ppw_orange));
		return yuelayout;
	}
	/**
	 * 普通格式
	 */
	private View InitWithTwo(String s,String b)
	{
		View yuelayout = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) yuelayout.findViewById(R.id.text1);
		TextView tv2 = (TextView) yuelayout.findViewById(R.id.text2);
		tv1.setText(s+"：");
		tv2.setText(b);
		return yuelayout;
	}
	/**
	 * 橙色高亮格式
	 */
	private View InitWithTwoOrange(String s,String b)
	{
		View yuelayout = View.inflate(this, R.layout.order_list_three_text_item,
				null);
		TextView tv1 = (TextView) yuelayout.findViewById(R.id.text1);
		TextView tv2 = (TextView) yuelayout.findViewById(R.id.text2);
		tv1.setText(s+"：");
		tv2.setText(b);
		tv2.setTextSize(16);
		tv2.setTextColor(getResources().getColor(R.color.ppw_orange));
		return yuelayout;
	}
	//退款信息
	private View InitRefund()
	{
		// Refund block: a header row followed by application time, quantity, reason and status.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.removeAllViews();
		View conView = View.inflate(this, R.layout.order_list_tui_item,
				null);
		layout.addView(conView);
		CalendarUtil calendarUtil = new CalendarUtil();
		layout.addView(InitWithTwo("申请时间", calendarUtil.getNowDate(data.refund.applyTime*1000L, 1)));
		layout.addView(getcutline());
		layout.addView(InitWithTwo("申请数量", data.refund.refundNum+"张"));
		layout.addView(getcutline());
		layout.addView(InitWithTwo("退款理由", data.refund.refundCause +""));
		layout.addView(getcutline());
		String str="";

		// Refund states 0 to 3 map to labels; any other value shows an empty status.
		switch (data.refund.state) {
		case 0:
			str="未受理";
			break;
		case 1:
			str="已受理";
			break;
			case 2:
				str="退款成功,退款至账户余额";
				break;
			case 3:
				str="退款失败";
				break;
		default:
			break;
		}
		layout.addView(InitWithTwoOrange("退款状态", str));
		return layout;
	}
	/**
	 * Thick divider, 13 pixels tall, used between sections; getcutline is the 1-pixel divider
	 * between rows inside a section.
	 */
	private View getboldcutline() {
		TextView boldcutline = new TextView(this);
		boldcutline.setHeight(13);
		boldcutline.setBackgroundColor(getResources().getColor(
				R.color.cutting_line));
		return boldcutline;
	}

	private View getcutline() {
		TextView cutline = new TextView(this);
		cutline.setHeight(1);
		cutline.setPadding(24, 0, 0, 0);
		cutline.setBackgroundColor(getResources()
				.getColor(R.color.cutting_line));
		return cutline;
	}
	private TextView overTime;
	private FrameLayout framelayout;
	private ShareBase mShareBase;
	private ImageView shareredpacket;
	private Share mShare;
	private void setdata()
	{
		// Only the success callback changes anything: it stores the order, computes the remaining
		// pay time, and rebuilds the screen.
		PPWhereServer.getCouponOrderDetails(orderStr, new DialogResponsHandler<ServerBaseResult<OrderEntity>>(
				this) {
			@Override
			public void onRequestSuccess(ServerBaseResult<OrderEntity> result) {
				
				data = result.getData();
				// Remaining seconds until payment closes, counted from the server's clock and not
				// the device's, so a wrong phone clock does not shift the deadline.
				time =  data.payOverTime -data.serverTime; 
				Init();
			}
			@Override
			public void onRequestFailed(String errMessage) {
			}
		});
		
	}
	/**
	 * Seconds left on the payment countdown; the runnable decrements it once per tick.
	 */
	long time = 0;
	/**
	 * Created when the activity is created, so the countdown runs on the UI thread and can touch
	 * views directly.
	 */
	Handler handler = new Handler();
	private void Init()
    {
		// The share icon appears only when shareNum is nonzero; its click builds the share content
		// from the order's share fields.
		if(data.shareNum != 0){
			shareredpacket.setVisibility(View.VISIBLE);
			shareredpacket.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mShareBase = new ShareBase(MyCouponOrder.this, R.style.MyDivShare, MyCouponOrder.this);
				// The share link is the server host plus a coupon share path carrying the order's
				// shareId.
				mShareBase.mUrl = PPWhereServer.SERVER_HOST + "/app/share/coupon?shareId=" + data.shareId;
				mShareBase.mTitle = data.shareTitle;	
				mShareBase.mText = data.shareContent;
				mShareBase.mImage = data.shareImage;
				mShareBase.closeSina();
				mShare.share(mShareBase, R.id.mycouponorder);;
			}
		});
		}
		else {
			shareredpacket.setVisibility(View.GONE);
		}
		
		LinearLayout orderlayout = (LinearLayout)findViewById(R.id.order_layout);
		// The order section is cleared first, because Init runs again after every fetch and after
		// the countdown ends.
		orderlayout.removeAllViews();
		orderlayout.addView(InitOrderNo());
		orderlayout.addView(getcutline());
		orderlayout.addView(IniteOrderShop());
		//团购部分
		if(data.category==1)
		{
			orderlayout.addView(getcutline());
			orderlayout.addView(IniteAmount());
			orderlayout.addView(getcutline());
			orderlayout.addView(InitUseCoupon());
			orderlayout.addView(getboldcutline());
			orderlayout.addView(InitMidView());
		}
		//消费券
		else if(data.category==0)
		{
			switch (data.state) {
			case 0://未付款
				orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				CalendarUtil calendarUtil = new CalendarUtil();
				orderlayout.addView(InitWithTwo("下单时间", CalendarUtil.getNowDate(data.createTime * 1000L, 1)));
				// An unpaid order whose source is 1, or that has a pay deadline, gets the
				// countdown bar; any other unpaid order gets the pay button alone.
				if(data.source == 1  || data.payOverTime != 0){
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				layout.setPadding(24 , 24, 24, 24);
				// The timer text and button may still belong to this bar from an earlier Init, and
				// adding a view that already has a parent throws, so the bar is emptied first.
				layout.removeAllViews();
				overTime.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
				overTime.setPadding(0, 0, 0, 12);
				overTime.setGravity(Gravity.CENTER);
				
				bt.setVisibility(View.VISIBLE);
				bt.setGravity(Gravity.CENTER);
				bt.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
				bt.setTextColor(getResources().getColor(R.color.ppw_white));
				bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_bt_selector));
				bt.setText("立即付款");
				// 下单后15分钟内显示支付倒计时
				if(data.createTime * 1000L + 60*15*1000 >  data.serverTime *1000L ){
				// 避免重复刷新时出现多个倒计时
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable , 1);
				layout.addView(overTime);
				layout.addView(bt);
				}
				layout.setGravity(Gravity.BOTTOM);				
				// Removing the bar before adding it keeps a single copy in the frame and avoids
				// the parent-already-set error on refresh.
				framelayout.removeView(layout);
				framelayout.addView(layout);
				
				bt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						PayActivity.start(MyCouponOrder.this, order);
					}
				});
				}
				
				else {
				layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
				layout.setPadding(24 , 24, 24, 24);
				layout.removeAllViews();
				bt.setVisibility(View.VISIBLE);
				bt.setGravity(Gravity.CENTER);
				bt.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
				bt.setTextColor(getResources().getColor(R.color.ppw_white));
				bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_bt_selector));
				bt.setText("立即付款");
				layout.addView(bt);
				layout.setGravity(Gravity.BOTTOM);
				framelayout.removeView(layout);
				framelayout.addView(layout);
				bt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						PayActivity.start(MyCouponOrder.this, order);
					}
				});
				}
				break;
			case 1: //未消费
				// Once paid, the countdown is stopped and the bar contents are hidden, in case
				// they were shown before this refresh.
				handler.removeCallbacks(runnable);
				bt.setVisibility(View.GONE);
				overTime.setVisibility(View.GONE);
				orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				orderlayout.addView(InitMidView());
				break;
			case 2://已消费
				orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				orderlayout.addView(InitMidView());
				
				break;
			case 3://已失效
				orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				CalendarUtil calendarUtil2 = new CalendarUtil();
				orderlayout.addView(InitWithTwo("下单时间", CalendarUtil.getNowDate(data.createTime * 1000L, 1)));
				orderlayout.addView(getcutline());
				orderlayout.addView(InitWithTwo("失效原因", data.failureCause));
                // Reached both from the server state and when the countdown expires; removing the
                // button stops the bar from still offering payment.
                if(layout != null && bt != null)
                layout.removeView(bt);
				break;
			// Pending, refunded and failed refunds share one layout: order rows, the payment
			// block, then the refund block.
			case 4://待退款
			case 5://已退款
            case 7://退款失败
				orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				orderlayout.addView(InitMidView());
				orderlayout.addView(getboldcutline());
				orderlayout.addView(InitRefund());
				break;

			case 6://已过期退款
                orderlayout.addView(getcutline());
				orderlayout.addView(InitCouponOrder());
				orderlayout.addView(getboldcutline());
				orderlayout.addView(InitMidView());
				break;
			default:
				break;
			}
		}
		// Every order ends with a thick divider, whatever its category or state.
		orderlayout.addView(getboldcutline());
    }
	@Override
	public void onSucess(String mType) {
		 MyToast.show(MyCouponOrder.this, "分享成功");
	}
	@Override
	public void onSucess(String mType, Map<String, Object> arg1) {
		
	}
	@Override
	public void onError(String mError) {
		MyToast.show(MyCouponOrder.this, mError);
	}
	@Override
	public void onCancel() {
		MyToast.show(MyCouponOrder.this, "取消分享");
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mShare!=null)
		{
			mShare.onPause();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the countdown from posting into a destroyed activity.
		handler.removeCallbacks(runnable);
		if(mShare!=null)
		{
			mShare.onDestroy();
		}
	}
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Each tick removes one second before anything is checked. Ticks are posted 1000 ms
			// apart, except the first, which Init posts after 1 ms.
			time--;
			int time2 = 0;
			// At a minute or more, whole minutes are shown (125 seconds gives 2). Below a minute,
			// time%60 is simply the seconds left.
			if(time >= 60){
				time2 = (int)(time/60);
			}
			else {
				time2 = (int)(time%60);
			}
			// When time runs out the order is switched locally to state 3 with a timeout reason,
			// and Init redraws it as invalid without asking the server.
			if(time <=0 ){
				overTime.setVisibility(View.GONE);
				data.state = 3;
				data.failureCause = "付款已超时";
				Init();
			}
			else {
				String str = "";
				if(time >= 60)
				{
					str = "请在" + time2 +"分钟内完成支付，过期则订单失效";
				}
				else {
					str = "请在" + time2 +"秒内完成支付，过期则订单失效";
				}
				
				 Spannable span =  new SpannableString(str);
				 overTime.setTextColor(getResources().getColor(R.color.ppw_level_60));
				 if(time >= 60)
				 {
					 // The orange span starts after the two-character "请在" prefix and covers the
					 // number plus its unit. With 2 minutes, "2分钟" covers indexes 2 to 5, hence
					 // length plus 4; the one-character "秒" gives length plus 3.
					 span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), 2, (time2+"").length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
				 else {
					 span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), 2, (time2+"").length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
				
					overTime.setText(span);	
				// The next tick is posted only while time remains, so the countdown stops by
				// itself once it expires.
				handler.postDelayed(this, 1000);
			}
		}
	};
}
