/*
 * Shows the details of one coupon order and lets the user pay, use the coupon, call the shop or
 * open the shop page. onCreate reads the coupon id from the launch intent and sets up
 * pull-to-refresh; onResume and each pull-down call update, which fetches the order detail from
 * the server. On success the result is stored in data and Init rebuilds every section from it.
 * InitShopInfo starts a background thread that reads the app's stored coordinates and posts to
 * handler, which shows the straight-line distance to the shop on the main thread. The payment
 * screen receives data through MyApp.sessionMap, not through the intent.
 */
package com.calrenix.ppwhere.coupon;

import General.Inter.AsyncImageLoader;
import General.System.MyTextUtils;
import General.View.DivDialog;
import General.View.ImageView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.homepage.CouponDetailEntity;
import com.calrenix.ppwhere.homepage.ItemMenu;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;

/************
 * 
 * 
 * 我的优惠券详情
 * 
 * 
 ****************/
public class MyCouponDetails extends BaseActivity {
	/**
	 * Assigned only in update's success callback, so it is null until the first response; every
	 * Init method and click listener reads it and assumes a fetch has already succeeded.
	 */
	private CouponDetailEntity data;
	private PullToRefreshScrollView scrollView;
	private AsyncImageLoader mImageLoader;
	/**
	 * Pattern "0.##" drops trailing zeros and keeps at most two decimals, e.g. 30.0 shows as "30"
	 * and 12.345 as "12.35".
	 */
	private DecimalFormat df;
	private TextView commit;
	private General.View.Html.TextView favourablePrice;
	/**
	 * Read once in onCreate and sent again on every refresh, so all fetches ask for the same
	 * order.
	 */
	private String couponId;
	private General.View.Html.TextView distance;
	/**
	 * User position written by the background thread in InitShopInfo before it sends message 0;
	 * handler reads it, so it must be set before the message is handled.
	 */
	private LatLng loacl;
	private int state = 1;
	private boolean flag = true;
	/**
	 * Keeps at most one decimal, used only for kilometre distances, e.g. 1534 m becomes 1.534 and
	 * shows as "1.5".
	 */
	private DecimalFormat df1 = new DecimalFormat("0.#");

	/**
	 * 页面跳转
	 * 
	 * @param context
	 * @param couponId
	 */
	public static void start(Context context, String couponId) {
		// The "couponId" key must match the one onCreate reads back; a null id is passed through
		// unchanged to the server call.
		Intent intent = new Intent();
		intent.putExtra("couponId", couponId);
		intent.setClass(context, MyCouponDetails.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupondetails_layout);
		// The default_592_200 drawable is what the image loader falls back to for the shop logo.
		mImageLoader = new AsyncImageLoader(this, R.drawable.default_592_200);

		couponId = getIntent().getStringExtra("couponId");
		System.out.println("couponId---->" + couponId);
		df = new DecimalFormat("0.##");
		System.out.println("------MyCouponDetails-----");
		// Only wires up the refresh listener; the first fetch happens in onResume, which the
		// platform calls after onCreate.
		InitUpdate();
	}

	/**
	 * Called after every successful fetch, so each dynamic section clears its container before
	 * adding views; otherwise a refresh would append a second copy. Optional sections are skipped
	 * when their list is null or empty or the order is null.
	 */
	private void Init() {
		InitTitleBar();
		InitSecKillContent();
		InitShopBanner();
		InitShopInfo();
		if (data.options != null && data.options.size() > 0) {
			InitGroup();
		}
		if (data.terms != null && data.terms.size() > 0) {
			InitNotice();
		}
		if (data.order != null) {
			InitOrder();
		}

	}

	// 初始化订单信息
	private void InitOrder() {
		LinearLayout orderlayout = (LinearLayout) findViewById(R.id.order_layout);
		orderlayout.setVisibility(View.VISIBLE);
		// Clearing first keeps a refresh from stacking a second set of order rows under the first.
		orderlayout.removeAllViews();
		General.View.Html.TextView ordertitle = new General.View.Html.TextView(this);
		ordertitle.setText(getResources().getString(R.string.shop_order_text));
		ordertitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
		ordertitle.setPadding(24, 0, 24, 24);
		General.View.Html.TextView orderNo = new General.View.Html.TextView(this);
		orderNo.setText("订单号：" + data.order.orderNo);
		orderNo.setPadding(24, 0, 24, 16);
		General.View.Html.TextView account = new General.View.Html.TextView(this);
		account.setText("购买账号：" + data.order.buyerName);
		account.setPadding(24, 0, 24, 16);
		General.View.Html.TextView payment = new General.View.Html.TextView(this);
		new CalendarUtil();
		// createTime is treated as seconds and multiplied by 1000L so the product is a long in
		// milliseconds, e.g. 1,700,000,000 seconds would overflow an int product.
		payment.setText("创建时间：" + CalendarUtil.getNowDate(data.order.createTime * 1000L, 1));
		payment.setPadding(24, 0, 24, 16);
		General.View.Html.TextView number = new General.View.Html.TextView(this);
		number.setText("数量：" + data.order.buyNumber);
		number.setPadding(24, 0, 24, 16);
		General.View.Html.TextView price = new General.View.Html.TextView(this);
		price.setText("总计：" + data.order.transPrice);
		price.setPadding(24, 0, 24, 24);
		ordertitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
		orderlayout.addView(ordertitle);
		orderlayout.addView(orderNo);
		orderlayout.addView(account);
		orderlayout.addView(payment);
		orderlayout.addView(number);
		orderlayout.addView(price);
		// A 13dp spacer ends the section; at density 2.0 it is 26 px high.
		General.View.Html.TextView cut = new General.View.Html.TextView(this);
		cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cut.setHeight((int) (13 * getResources().getDisplayMetrics().density));
		cut.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
		orderlayout.addView(cut);
	}

	// 初始化团购率信息
	private void InitGroup() {
		LinearLayout grouplayout = (LinearLayout) findViewById(R.id.group_layout);
		grouplayout.setVisibility(View.VISIBLE);
		grouplayout.removeAllViews();
		General.View.Html.TextView grouptitle = new General.View.Html.TextView(this);
		grouptitle.setText(getResources().getString(R.string.shop_group_text));
		grouptitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
		grouptitle.setPadding(24, 0, 24, 0);
		grouplayout.addView(grouptitle);
		if (data.options != null && data.options.size() > 0) {
			// Only the first option is rendered: each of its items adds a title row when the title
			// is non-empty, followed by one inflated row per menu entry.
			for (int j = 0; j < data.options.get(0).items.size(); j++) {
				if (!MyTextUtils.isEmpty(data.options.get(0).items.get(j).title)) {
					General.View.Html.TextView tv = new General.View.Html.TextView(this);
					tv.setText(data.options.get(0).items.get(j).title);
					tv.setTextColor(getResources().getColor(R.color.ppw_level_60));
					tv.setTextSize(12);
					tv.setPadding(24, 16, 24, 8);
					grouplayout.addView(tv);
				}

				for (int i = 0; i < data.options.get(0).items.get(j).menu.size(); i++) {
					View item = View.inflate(this, R.layout.group_content_item, null);
					// The content, spec and price of a menu entry fill text1, text2 and text3; a
					// blank field leaves that cell as the layout defines it.
					if (!MyTextUtils.isEmpty(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).content)) {
						General.View.Html.TextView t1 = (General.View.Html.TextView) item.findViewById(R.id.text1);
						t1.setTextColor(getResources().getColor(R.color.ppw_level_20));
						t1.setTextSize(14);

						t1.setText(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).content);
					}
					if (!MyTextUtils.isEmpty(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).spec)) {
						General.View.Html.TextView t2 = (General.View.Html.TextView) item.findViewById(R.id.text2);
						t2.setTextColor(getResources().getColor(R.color.ppw_level_20));
						t2.setTextSize(14);

						t2.setText(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).spec);
					}
					// Price appears only when it is non-zero and the entry has content, so a
					// zero-priced or content-less entry shows no amount.
					if (((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).price != 0
							&& !MyTextUtils.isEmpty(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).content)) {
						General.View.Html.TextView t3 = (General.View.Html.TextView) item.findViewById(R.id.text3);
						t3.setTextColor(getResources().getColor(R.color.ppw_level_20));
						t3.setTextSize(14);

						t3.setText(df.format(((ItemMenu) data.options.get(0).items.get(j).menu.get(i)).price) + "元");
					}
					grouplayout.addView(item);
				}
			}

			// 总价值、团购价
			LinearLayout totalview = (LinearLayout) View.inflate(this, R.layout.group_total, null);
			View item1 = View.inflate(this, R.layout.group_content_item, null);
			General.View.Html.TextView text1 = (General.View.Html.TextView) item1.findViewById(R.id.text2);
			General.View.Html.TextView text2 = (General.View.Html.TextView) item1.findViewById(R.id.text3);
			text1.setText("总价值");
			text2.setText(df.format(data.options.get(0).total) + "元");
			View item2 = View.inflate(this, R.layout.group_content_item, null);
			General.View.Html.TextView text3 = (General.View.Html.TextView) item2.findViewById(R.id.text2);
			General.View.Html.TextView text4 = (General.View.Html.TextView) item2.findViewById(R.id.text3);
			text3.setText("团购价");
			text4.setText(df.format(data.options.get(0).price) + "元");
			text4.setTextColor(getResources().getColor(R.color.ppw_orange));
			text4.setTextSize(18);
			totalview.addView(item1);
			totalview.addView(item2);
			grouplayout.addView(totalview);
			General.View.Html.TextView cut = new General.View.Html.TextView(this);
			cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cut.setHeight((int) (13 * getResources().getDisplayMetrics().density));
			cut.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
			grouplayout.addView(cut);
		}
	}

	// 初始化购买须知
	private void InitNotice() {
		LinearLayout noticelayout = (LinearLayout) findViewById(R.id.notice_layout);
		noticelayout.setVisibility(View.VISIBLE);
		noticelayout.removeAllViews();
		General.View.Html.TextView grouptitle = new General.View.Html.TextView(this);
		grouptitle.setText(getResources().getString(R.string.shop_buying_text));
		grouptitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
		grouptitle.setPadding(24, 0, 24, 0);
		noticelayout.removeAllViews();
		noticelayout.addView(grouptitle);

		// Each term adds an orange title row when its title is non-empty, then one inflated row
		// for each non-empty content line.
		for (int i = 0; i < data.terms.size(); i++) {
			General.View.Html.TextView tv = new General.View.Html.TextView(this);
			if (!MyTextUtils.isEmpty(data.terms.get(i).title)) {
				tv.setText(data.terms.get(i).title);
				tv.setTextColor(getResources().getColor(R.color.ppw_orange));
				tv.setPadding(24, 8, 24, 0);
				noticelayout.addView(tv);
			}
			for (int j =0;j<data.terms.get(i).content.length;j++) {
				if (!MyTextUtils.isEmpty(data.terms.get(i).content[j])) {
					View v = View.inflate(this, R.layout.notic_text, null);
					General.View.Html.TextView tt = (General.View.Html.TextView) v.findViewById(R.id.content);
					// The displayed text and the title compared below are taken from
					// data.coupon.terms, while the loop bounds come from data.terms.
					String s = data.coupon.terms.get(i).content[j];
					StringBuffer strb = new StringBuffer();
					// 把转义的换行和多余空格统一成真正的换行
					if (s.contains("\\")) {
						// Longer backslash runs are replaced first so a whole run before "n"
						// becomes one space. In the regex each pair of backslashes matches one
						// literal backslash, so k=2 matches the two characters backslash and n,
						// while k=1 matches a real newline.
						for(int k = 10;k>0;k--){
							strb.delete(0, strb.length());
							for (int m = 0; m < k; m++) {
								strb.append("\\");
							}
							strb.append("n");
							s = s.replaceAll(strb.toString(), " ");
						}
						// Runs of seven down to two spaces collapse to one, e.g. five spaces match
						// at o=5 and become a single space; o=1 replaces a space with itself.
						for(int o = 7;o>0;o--){
							strb.delete(0, strb.length());
							for (int m = 0; m < o; m++) {
								strb.append(" ");
							}
							s = s.replaceAll(strb.toString(), " ");
						}
						
						// Every remaining space becomes a line break, so escaped newlines and
						// spaces inside a sentence both end up as new lines. This cleanup runs
						// only when the text contains a backslash.
						s= s.replaceAll(" ", "\n");
					}
					tt.setText(s);
					// Terms whose title equals the use_rule string also show textView1 on each of
					// their content rows.
					if (getString(R.string.use_rule).equals(data.coupon.terms.get(i).title)) {
						v.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
					}
					// Only the last line of the last term gets 24 px of bottom padding, separating
					// the notes from the spacer below.
					if(j ==data.terms.get(i).content.length-1 && i ==data.terms.size()-1 ){
						tt.setPadding(0, 0, 0, 24);
					}
					noticelayout.addView(v);
				}else{
					// An empty content line hides this term's title row even if other lines of the
					// same term were shown.
					tv.setVisibility(View.GONE);
				}
			}
		}
		General.View.Html.TextView cut = new General.View.Html.TextView(this);
		cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cut.setHeight((int) (13 * getResources().getDisplayMetrics().density));
		cut.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
		noticelayout.addView(cut);
	}

	// 初始化商家信息
	private void InitShopInfo() {
		General.View.Html.TextView shopname = (General.View.Html.TextView) findViewById(R.id.shop_name);
		General.View.Html.TextView addree = (General.View.Html.TextView) findViewById(R.id.shop_addree);
		distance  = (General.View.Html.TextView) findViewById(R.id.distance);
		shopname.setText(data.shop.shopName);
		addree.setText(data.shop.shopAddress);
		MyLocation.updateLocation(this, -1);
		// The loop body runs at most once because of the break; if either stored coordinate is
		// empty at that moment, no message is sent and the distance text stays as it was.
		new Thread(){
			public void run() {
				while(!MyTextUtils.isEmpty(MyApp.lat)&& !MyTextUtils.isEmpty(MyApp.lng)){
					loacl = new LatLng(Double.valueOf(MyApp.lat), Double.valueOf(MyApp.lng));
					// The message goes to handler, which was created on the main thread, so the
					// distance view is only touched there.
					handler.sendEmptyMessage(0);
					break;
				}
			};
		}.start();
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first callback only closes the dialog; the second places the call.
				new NewCommenDialog(MyCouponDetails.this, "提示", "是否拨打号码" + data.shop.shopPhone, "取消", "确定",
						new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								mDivDialog.dismiss();

							}
						}, new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								// ACTION_CALL dials without the system dialer's own confirmation,
								// so the dialog above is the only confirmation step.
								intent.setData(Uri.parse("tel:" + data.shopPhone));
								startActivity(intent);
								mDivDialog.dismiss();
							}
						});
			}
		});
		findViewById(R.id.lay_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCouponDetails.this, ShopDetails.class);
				System.out.println(data.coupon.sellerId+"---------");
				// The shop page is identified by the coupon's sellerId extra.
				intent.putExtra("sellerId", data.coupon.sellerId);
				startActivity(intent);
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetches each time the screen returns to the front, so a state change made on another
		// screen, such as after PayActivity, is shown on return.
		update();
	}

	// 初始化商家Banner
	private void InitShopBanner() {
		General.View.Html.TextView shopname = (General.View.Html.TextView) findViewById(R.id.shop_details_name);
		General.View.Html.TextView content = (General.View.Html.TextView) findViewById(R.id.shop_opening);
		ImageView shoplogo = (ImageView) findViewById(R.id.shop_image);
		shopname.setText(data.shop.shopName);
		content.setText(data.orderTitle);
		// The logo is loaded only when a URL is present; otherwise the image view keeps what it
		// already shows.
		if (!MyTextUtils.isEmpty(data.logo)) {
			mImageLoader.load(data.logo, shoplogo);
		}
	}

	// 初始化秒杀信息
	private void InitSecKillContent() {
		favourablePrice = (General.View.Html.TextView) findViewById(R.id.favourablePrice);
		commit = (TextView) findViewById(R.id.commit);
		favourablePrice.setText(df.format(data.originalPrice));
		// data.valid.state picks the button label: 0 is pay, 1 is use, 2 is consumed, and any
		// other value is shown as expired.
		switch (data.valid.state) {
		case 0:
			commit.setText("付款");
			break;
		case 1:
			commit.setText("使用");
			break;
		case 2:
			commit.setText("已消费");
			break;
		default:
			commit.setText("已失效");
			break;
		}
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// States 0 and 1 both open PayActivity and differ only in the isCoupon extra: "1"
				// for paying, "0" when using a coupon that has options, "2" when it has none.
				// Other states set intent to null so the click does nothing.
				switch (data.valid.state) {
				case 0:
					intent.setClass(MyCouponDetails.this, PayActivity.class);
					MyApp.sessionMap.put("CouponDetailEntity", data);
					intent.putExtra("isCoupon", "1");
					break;
				case 1:
					if(data.options!=null && data.options.size()>0){
						intent.setClass(MyCouponDetails.this, PayActivity.class);
						MyApp.sessionMap.put("CouponDetailEntity", data);
						intent.putExtra("isCoupon", "0");
					}else{
						intent.setClass(MyCouponDetails.this, PayActivity.class);
						MyApp.sessionMap.put("CouponDetailEntity", data);
						intent.putExtra("isCoupon", "2");
					}
					break;
				default:
					intent = null;
					break;
				}
				if(intent!=null)
					startActivity(intent);
			}
		});
		// 同意选择选中
		CheckBox check1 = (CheckBox) findViewById(R.id.check_1);
		CheckBox check2 = (CheckBox) findViewById(R.id.check_2);
		CheckBox check3 = (CheckBox) findViewById(R.id.check_3);
		CheckBox check4 = (CheckBox) findViewById(R.id.check_4);
		check4.setVisibility(View.GONE);
		// The labels are joined into one string and tested by substring. A box is only ever
		// checked, never unchecked, so after a refresh a box stays checked even if its service
		// disappears.
		String s = "";
		for (int i = 0; i < data.supportServers.length; i++) {
			s += data.supportServers[i];
		}
		if (s.contains(getResources().getString(R.string.suishitui))) {
			check1.setChecked(true);
			check1.setText(R.string.suishitui);
			check1.setTextColor(getResources().getColor(R.color.ppw_green));
		}
		if (s.contains(getResources().getString(R.string.guoqitui))) {
			check2.setChecked(true);
			check2.setText(R.string.guoqitui);
			check2.setTextColor(getResources().getColor(R.color.ppw_green));
		}
		if (s.contains(getResources().getString(R.string.mianyuyue))) {
			check3.setChecked(true);
			check3.setText(R.string.mianyuyue);
			check3.setTextColor(getResources().getColor(R.color.ppw_green));
		}
		// Making the boxes unclickable turns them into display-only indicators.
		check1.setClickable(false);
		check2.setClickable(false);
		check3.setClickable(false);
	}

	// 下拉刷新支持
	private void InitUpdate() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		ScrollView scView = scrollView.getRefreshableView();
		scView.smoothScrollTo(0, 0);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置下拉刷新监听器
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				update();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
	}

	// 标题栏支持
	private void InitTitleBar() {
		// The title and share-button background are set again on every refresh, since Init calls
		// this each time.
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(R.string.order_details_title)
				.setRightButtonBackground(R.drawable.bt_share_selector);
		
	}

	
	
	private void update() {
		// On success the result is stored and the sections are rebuilt before the refresh spinner
		// is stopped. On failure the spinner is stopped and a toast appears only for a non-empty
		// message.
		PPWhereServer.getCouponOrderDetail(couponId,
				new DialogResponsHandler<ServerBaseResult<CouponDetailEntity>>(this) {
					@Override
					public void onRequestSuccess(ServerBaseResult<CouponDetailEntity> result) {
						data = result.getData();
						Init();
						scrollView.onRefreshComplete();
					}

					@Override
					public void onRequestFailed(String errMessage) {
						scrollView.onRefreshComplete();
						if (!MyTextUtils.isEmpty(errMessage)) {
							Toast.makeText(MyCouponDetails.this, errMessage, Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			LatLng desLatLng = new LatLng(Double.valueOf(data.shop.location.getLat()),
					Double.valueOf(data.shop.location.getLng()));
			int distance ;
			// The straight-line distance in metres is truncated to an int, e.g. 849.9 becomes 849.
			distance = (int) AMapUtils.calculateLineDistance(loacl, desLatLng);
			String text;
			// Under 1000 m the distance is shown in metres, e.g. "距离 850m"; otherwise it is shown
			// in km with one decimal, e.g. 2345 becomes "距离 2.3km".
			if (distance < 1000) {
				text = "距离 " + distance + "m";
			} else {
				text = "距离 " + df1.format(distance / 1000d) + "km";
			}

			Spannable span = new SpannableString(text);
			// The text from index 3 to the end (value and unit) gets one colour and the
			// two-character label at indexes 0 to 2 another; the space at index 2 is left
			// uncoloured.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), 3, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#909499")), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			MyCouponDetails.this.distance.setText(span);
	};
};
}
