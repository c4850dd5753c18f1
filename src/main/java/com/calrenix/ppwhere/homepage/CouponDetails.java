/*
 * Shows one coupon on sale and lets the user buy it. Each resume and each pull-down refresh calls
 * update, which chooses coordinates and requests the detail from PPWhereServer. On success update
 * stores the result in data and rebuilds the whole page through init: header, image cycle, price,
 * services, the optional group and notice blocks, then the shop block. Two values set along the
 * way are used later: located, set by update, is read by initShopInfo for the distance label, and
 * the price fixed in init goes to buy. buy then sends the user to login, pays the existing order,
 * or hands data to PayActivity through MyApp.sessionMap.
 */
package com.calrenix.ppwhere.homepage;

import General.System.MyTextUtils;
import General.View.DivDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.general.lib.VideoActivity;

import com.calrenix.imagecycleview.ImageCycleViews;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.PhotoActivity;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 优惠券详情（商户在售的券）：图片、价格、支持的服务、团购内容、购买须知和商户信息，可购买。
 * 从摇一摇、扫码进入时带上已生成的订单号，购买即为该订单付款。
 */
public class CouponDetails extends BaseActivity {
	/**
	 * orderNo is null unless the page was opened for an existing order; when it is set, both the
	 * price choice and the buy path change.
	 */
	private String couponId, orderNo;
	/**
	 * Replaced on each successful request before init runs; the click handlers read whatever value
	 * is current when they fire.
	 */
	private CouponDetailEntity data;
	private PullToRefreshScrollView scrollView;
	/** 请求时用的是定位坐标（否则为城市中心） */
	private boolean located;
	/**
	 * URLs of the current coupon's images, cleared and refilled by init; the cycle listener reads
	 * this list when a page is tapped.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * df keeps at most two decimals and drops trailing zeros, so 12.50 prints as 12.5 and 12.0 as
	 * 12; df1 keeps one decimal and is used for distances.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private DecimalFormat df1 = new DecimalFormat("0.#");

	/**
	 * Pass null for orderNo for a normal purchase; only a non-null value switches to paying that
	 * order.
	 */
	public static void start(Context context, String couponId, String orderNo) {
		Intent intent = new Intent(context, CouponDetails.class);
		intent.putExtra("couponId", couponId);
		intent.putExtra("orderNo", orderNo);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_coupondetails_layout);
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(R.string.coupon_details_title);
		couponId = getIntent().getStringExtra("couponId");
		orderNo = getIntent().getStringExtra("orderNo");
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// Only pull-from-top is enabled, and the refresh reruns the same request as onResume.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				update();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到页面都重新获取，购买后已购数量随之更新
		update();
	}

	private void update() {
		// The GPS fix is used only when the chosen city's name contains the located city name and
		// both coordinates are present; for example, chosen 上海市 with gpsCityName 上海 and lat/lng
		// set gives true. Otherwise the chosen city's own coordinates are sent.
		located = MyApp.getCity().getCityName().contains(MyApp.gpsCityName) && !MyTextUtils.isEmpty(MyApp.lat)
				&& !MyTextUtils.isEmpty(MyApp.lng);
		// Longitude is passed before latitude.
		PPWhereServer.getSellerCouponDetail(couponId, located ? MyApp.lng : MyApp.getCity().getLng(),
				located ? MyApp.lat : MyApp.getCity().getLat(),
				new CommonDialogResponsHandle<ServerBaseResult<CouponDetailEntity>>(this) {
					@Override
					public void onRequestSuccess(ServerBaseResult<CouponDetailEntity> result) {
						// data is set before init reads it. The spinner is stopped on both success
						// and failure, so a pull never stays open.
						data = result.getData();
						init();
						scrollView.onRefreshComplete();
					}

					@Override
					public void onRequestFailed(String errMessage) {
						// On failure data and the views keep their previous content.
						super.onRequestFailed(errMessage);
						scrollView.onRefreshComplete();
					}
				});
	}

	private void init() {
		// Every call rebuilds all views from data, so repeated refreshes overwrite the page
		// instead of adding to it.
		final CouponEntity coupon = data.coupon;
		((TextView) findViewById(R.id.shop_details_name)).setText(data.shopName);
		((TextView) findViewById(R.id.shop_opening)).setText(coupon.title);
		// Cleared first because init runs again on every refresh.
		images.clear();
		if (coupon.images != null) {
			for (ImageEntity image : coupon.images) {
				images.add(image.picurl);
			}
		}
		final TextView picSum = (TextView) findViewById(R.id.tv_pic_sum);
		// With no images the counter still reads 1 / 1 rather than 1 / 0.
		picSum.setText("1 / " + Math.max(images.size(), 1));
		ImageCycleViews cycle = (ImageCycleViews) findViewById(R.id.shop_image);
		// 有视频时第一页为视频
		final boolean video = !MyTextUtils.isEmpty(coupon.video);
		cycle.flag = video;
		cycle.setImageResources(images, new ImageCycleViews.ImageCycleViewListener() {
			@Override
			public void displayImage(String imageURL, View imageView) {
				ImageLoaderImpl.displayImage(CouponDetails.this, (android.widget.ImageView) imageView.findViewById(R.id.image),
						imageURL, R.drawable.banner640_328);
			}

			@Override
			public void onImageClick(int position, View imageView) {
				if (video && position == 0) {
					VideoActivity.start(CouponDetails.this, coupon.video);
				} else {
					// With a video, index 0 of images is left out of the photo viewer and the
					// position shifts down by one. A tap on page 2 opens index 1 of the trimmed
					// list, which is the same picture.
					PhotoActivity.startPhotoActivity(CouponDetails.this,
							new ArrayList<String>(images.subList(video ? 1 : 0, images.size())), video ? position - 1 : position);
				}
			}

			@Override
			public void tvonPageSelected(int position) {
				// Positions are zero-based, so page 0 of 3 reads 1 / 3.
				picSum.setText(position + 1 + " / " + images.size());
			}
		});

		// 秒杀时段内按秒杀价，否则按优惠价；摇一摇、扫码生成的订单按成交价
		final double price = orderNo != null || coupon.innercate != 0 && coupon.upTime < data.serverTime
				&& data.serverTime < coupon.limitEndTime ? coupon.transPrice : coupon.favourablePrice;
		((TextView) findViewById(R.id.favourablePrice)).setText(df.format(price));
		TextView originalPrice = (TextView) findViewById(R.id.originalPrice);
		originalPrice.setText("¥" + df.format(coupon.originalPrice));
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView commit = (TextView) findViewById(R.id.commit);
		// price is transPrice whenever orderNo is set. Otherwise it is transPrice only if
		// innercate is non-zero and serverTime lies strictly between upTime and limitEndTime,
		// compared on the server's clock; with upTime 100 and limitEndTime 200, serverTime 150
		// gives transPrice and 200 gives favourablePrice. A price of zero turns the button into a
		// free claim.
		commit.setText(price == 0 ? "立即领取" : "立即抢购");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buy gets the price fixed when this listener was made; each refresh installs a
				// new listener with the new price.
				buy(price);
			}
		});

		// Server names are joined without a separator, and support() matches by substring, so a
		// box shows if its label appears anywhere in the joined text.
		String servers = "";
		for (String server : data.supportServers) {
			servers += server;
		}
		support(R.id.check_1, R.string.suishitui, servers);
		support(R.id.check_2, R.string.guoqitui, servers);
		support(R.id.check_3, R.string.mianyuyue, servers);
		// The fourth box shows the sold count rather than a service and is made unclickable like
		// the others.
		CheckBox sold = (CheckBox) findViewById(R.id.check_4);
		sold.setText("已售" + coupon.saleNumber);
		sold.setClickable(false);

		// The group and notice blocks are built only when their lists are non-empty.
		if (data.options != null && data.options.size() > 0) {
			initGroup();
		}
		if (data.terms != null && data.terms.size() > 0) {
			initNotice();
		}
		initShopInfo();
	}

	/** 支持的服务（随时退、过期退、免预约）：包含时显示为选中，只作展示 */
	private void support(int id, int text, String servers) {
		CheckBox box = (CheckBox) findViewById(id);
		// Every box is checked, so visibility alone shows support; the match uses the localized
		// label, so the label's wording must agree with the server's names.
		box.setVisibility(servers.contains(getString(text)) ? View.VISIBLE : View.GONE);
		box.setChecked(true);
		box.setText(text);
		box.setTextColor(getResources().getColor(R.color.ppw_green));
		box.setClickable(false);
	}

	private void buy(double price) {
		// Without a logged-in user only the login screen opens; nothing is bought until the user
		// taps again.
		if (MyApp.curUser == null) {
			startActivity(new Intent(this, LoginWithCodeActivity.class));
		} else if (orderNo != null) {
			// An existing order is paid directly, as one unit at the price shown on the page.
			OrderNew order = new OrderNew();
			order.orderNo = orderNo;
			order.number = 1;
			order.buyPrice = price;
			order.title = order.couponName = data.coupon.title;
			order.shopName = data.shopName;
			PayActivity.start(this, order);
		} else {
			// PayActivity从sessionMap取券详情，按"time"判断是否秒杀价
			MyApp.sessionMap.put("CouponDetailEntity", data);
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("isCoupon", "1");
			// serverTime is sent so PayActivity judges the flash-sale window on the same clock as
			// this page.
			intent.putExtra("time", data.serverTime);
			startActivity(intent);
		}
	}

	/** 团购内容：只显示第一个套餐，最后是总价值和团购价 */
	private void initGroup() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.group_layout);
		layout.setVisibility(View.VISIBLE);
		// Cleared first because init reruns on each refresh.
		layout.removeAllViews();
		addTitle(layout, getString(R.string.shop_group_text), R.color.ppw_level_60);
		CouponOptions option = data.options.get(0);
		for (CouponOptionsItem item : option.items) {
			if (!MyTextUtils.isEmpty(item.title)) {
				addTitle(layout, item.title, R.color.ppw_level_60);
			}
			for (ItemMenu menu : item.menu) {
				// The price column is filled only when the price is non-zero and the row has
				// content; a price of 0 or empty content leaves it blank.
				layout.addView(groupRow(menu.content, menu.spec,
						menu.price != 0 && !MyTextUtils.isEmpty(menu.content) ? df.format(menu.price) + "元" : null));
			}
		}
		LinearLayout total = (LinearLayout) View.inflate(this, R.layout.group_total, null);
		// groupRow takes content, spec and price in that order; null content leaves the first
		// column empty, so the label and amount sit in the spec and price columns.
		total.addView(groupRow(null, "总价值", df.format(option.total) + "元"));
		View groupPrice = groupRow(null, "团购价", df.format(option.price) + "元");
		TextView text = (TextView) groupPrice.findViewById(R.id.text3);
		text.setTextColor(getResources().getColor(R.color.ppw_orange));
		// The size is in sp, the TextView default unit.
		text.setTextSize(18);
		total.addView(groupPrice);
		layout.addView(total);
		layout.addView(cut());
	}

	/** 团购内容的一行：内容、规格、价格，为null的不填 */
	private View groupRow(String... texts) {
		View item = View.inflate(this, R.layout.group_content_item, null);
		int[] ids = { R.id.text1, R.id.text2, R.id.text3 };
		// texts must have at least three entries; an empty or null entry leaves that TextView as
		// inflated.
		for (int i = 0; i < ids.length; i++) {
			if (!MyTextUtils.isEmpty(texts[i])) {
				TextView t = (TextView) item.findViewById(ids[i]);
				t.setTextColor(getResources().getColor(R.color.ppw_level_20));
				t.setTextSize(14);
				t.setText(texts[i]);
			}
		}
		return item;
	}

	/** 购买须知 */
	private void initNotice() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.notice_layout);
		layout.setVisibility(View.VISIBLE);
		// Cleared first because init reruns on each refresh.
		layout.removeAllViews();
		addTitle(layout, getString(R.string.shop_buying_text), R.color.ppw_level_60);
		for (CouponTerms term : data.terms) {
			if (!MyTextUtils.isEmpty(term.title)) {
				addTitle(layout, term.title, R.color.ppw_orange);
			}
			for (String s : term.content) {
				if (MyTextUtils.isEmpty(s)) {
					continue;
				}
				View view = View.inflate(this, R.layout.notic_text, null);
				// 把转义的换行（\n）和空格统一成真正的换行
				if (s.contains("\\")) {
					// A run of backslashes followed by n becomes a space, then each run of spaces
					// becomes one newline. A literal A\n\nB becomes A B and then A followed by a
					// newline and B; spaces already in the text also turn into line breaks.
					s = s.replaceAll("(\\\\+n)+", " ").replaceAll(" +", "\n");
				}
				((TextView) view.findViewById(R.id.content)).setText(s);
				// The extra textView1 shows only under the term whose title equals the use_rule
				// string.
				if (getString(R.string.use_rule).equals(term.title)) {
					view.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
				}
				layout.addView(view);
			}
		}
		layout.addView(cut());
	}

	private void addTitle(LinearLayout layout, String title, int color) {
		TextView tv = new TextView(this);
		tv.setText(title);
		tv.setTextColor(getResources().getColor(color));
		// The padding is in raw pixels, not dp.
		tv.setPadding(24, 16, 24, 8);
		layout.addView(tv);
	}

	/** 分块之间的灰色间隔 */
	private View cut() {
		View cut = new View(this);
		cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (13 * getResources().getDisplayMetrics().density)));
		cut.setBackgroundResource(R.color.backgroundcolor);
		return cut;
	}

	private void initShopInfo() {
		((TextView) findViewById(R.id.shop_name)).setText(data.shopName);
		((TextView) findViewById(R.id.shop_addree)).setText(data.shopAddress);
		// distance由服务端按请求坐标算出(km)：定位城市内为到当前位置，否则为到市中心
		String label = located ? "距离" : "距市中心";
		// distance is in km; below 1 it is shown in metres, so 0.5 gives 500m and 2.46 gives
		// 2.5km.
		String s = label + (data.distance < 1 ? df1.format(data.distance * 1000) + "m" : df1.format(data.distance) + "km");
		Spannable span = new SpannableString(s);
		// The label is grey and the number orange; the split index is the chosen label's length,
		// so it follows whichever label is in use.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#909499")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), label.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.distance)).setText(span);
		findViewById(R.id.lay_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sellerId is read from the current data when the tap happens.
				ShopDetails.start(CouponDetails.this, data.sellerId);
			}
		});
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new NewCommenDialog(CouponDetails.this, "提示", "是否拨打号码" + data.shopPhone + ",将会产生一些费用，要继续吗？", "取消", "确定",
						new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								mDivDialog.dismiss();
							}
						}, new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								// ACTION_CALL places the call straight away without the dialler's
								// own confirmation, so the dialog above is the only prompt; the
								// action needs the CALL_PHONE permission.
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.shopPhone)));
								mDivDialog.dismiss();
							}
						});
			}
		});
	}
}
