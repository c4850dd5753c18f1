/*
 * Drives the app's home screen. On each resume it binds the views and listeners, reads the
 * cooperating-city list from the session map and the saved city, then hands the matching city (or
 * the first one) to setdata, which saves it as the current city. A popup under the city header
 * lists those cities and lets the user switch; the choice updates the header text, the saved city
 * and the shared cityPosition index. A "more" popup starts the QR scanner or the shake screen for
 * a result. onActivityResult parses scan codes by prefix, finds the server host of the city
 * encoded in the code, fetches a coupon and opens the coupon screen, whose own result can chain
 * back into scanning, shaking or the coupon list.
 */
package com.calrenix.ppwhere.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenix.imagecycleview.ImageCycleView;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.HorizontalScrollViewAdapter;
import com.calrenix.ppwhere.arround.ArroundSearch;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.citywide.WebActivity;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.CityHome;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.entity.Poster;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.myself.MyCoupon;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.ppwhere.view.MyHorizontalScrollView;
import com.calrenix.shake.ShakeActivity;
import com.calrenix.uibase.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zxing.android.CaptureActivity;

import java.text.ParseException;
import java.util.List;

import me.maxwin.view.IXListViewListener;
import me.maxwin.view.XListView;

/*
 * 首页
 */
public class HomepageFragment extends BaseFragment {
	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult; they are
	 * static and not final, so changing one at run time changes which branch a result reaches.
	 */
	public static int QR_REQUESTCODE = 12;
	public static int COUPON_REQUESTCODE = 13;
	public static int SHAKE_REQUESTCODE = 14;
	private ListView lv_pop_list;
	private HorizontalScrollViewAdapter showadapter;
	private HorizontalScrollViewAdapter shopadapter;

	private MyHorizontalScrollView showList;

	private MyHorizontalScrollView shopList;
	private ImageButton moreImageButton;
	private RelativeLayout rl_search;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ImageView btimage;
	/**
	 * Arrow state for the city header: true means the arrow points down and the next toggle turns
	 * it up. It is toggled once when the popup opens and once when it is dismissed, so an open
	 * then close trace is true, false, true.
	 */
	private boolean flag = true;
	private PopupWindow popupWindow;
	private TextView moreprograms;
	/**
	 * 展示子项的ListView
	 */
	private XListView activitylist;
	private TextView cityBt;
	/**
	 * Copied from the saved city in init; getData searches coCitys for this id.
	 */
	private int cityId;
	private String cityName;
	private PopupWindow popupWindowMore;
	private final boolean isShowing = false;

	private List<CooperationCity> coCitys;

	/**
	 * Static index into coCitys shared by pull-to-refresh, load-more and the city popup; onResume
	 * resets it from the saved city and a popup choice overwrites it.
	 */
	public static int cityPosition;

	private LinearLayout cityview;

	private CityHome data;

	private ImageCycleView mAdView;

	/**
	 * init runs on every resume, so views are re-looked-up and listeners replaced each time. The
	 * session map must already hold a non-null, non-empty city list: getData iterates it and the
	 * fallback reads index 0. Example: saved id 12 and cities with ids [5, 12] give cityPosition
	 * 1; a saved id missing from the list gives 0. A ParseException is printed and the city
	 * selection still runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			this.init();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (mAdView != null) {
			mAdView.startImageCycle();
		}

		if (this.getData() != null) {
			cityPosition = coCitys.indexOf(this.getData());
			setdata(this.getData());
		} else {
			cityPosition = 0;
			setdata(coCitys.get(0));
		}
	}

	private List<Poster> posters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {

	}

	/**
	 * Reads the saved city here, so cityId and the header text follow the latest saveCity call
	 * before onResume picks a city.
	 */
	public void init() throws ParseException {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setRefreshingLabel("正在刷新数据");// 刷新时
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

		// Only a pull from the top of the scroll view triggers onRefresh.
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Reloads whatever city was picked last, which is the saved city until a
						// city is chosen from the popup.
						setdata(coCitys.get(cityPosition));
					}
				});
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ArroundSearch.class);
				startActivity(i);

			}
		});
		cityId = MyApp.getCity().getCityId();
		cityName = MyApp.getCity().getCityName();
		moreImageButton = (ImageButton) findViewById(R.id.more);
		// 获取合作城市列表
		coCitys = (List<CooperationCity>) MyApp.sessionMap.get("coCityList");
		showList = (MyHorizontalScrollView) findViewById(R.id.shows);

		shopList = (MyHorizontalScrollView) findViewById(R.id.shops);
		cityview = (LinearLayout) findViewById(R.id.city_view);
		cityBt = (TextView) findViewById(R.id.city_bt);
		btimage = (ImageView) findViewById(R.id.bt_image);
		moreprograms = (TextView) findViewById(R.id.more_programs);
		btimage.setImageResource(R.drawable.point_down);

		cityBt.setText(MyApp.getCity().getCityName());
		cityBt.setFocusable(true);
		cityBt.setFocusableInTouchMode(true);
		cityBt.requestFocus();
		cityBt.requestFocusFromTouch();

		setlistener();
	}

	/**
	 * Linear scan that returns the first city whose id equals cityId, or null when none does;
	 * onResume relies on the null to fall back to the first city.
	 */
	public CooperationCity getData() {
		CooperationCity city = null;
		for (int i = 0; i < coCitys.size(); i++) {

			if (cityId == coCitys.get(i).getCityId()) {
				city = coCitys.get(i);
				break;
			}
		}
		return city;
	}

	private void setlistener() {
		shopList
				.setOnMyItemClickListener(new MyHorizontalScrollView.OnMyItemClickListener() {
					@Override
					public void onClick(View view, int pos) {
						// The tapped position is not used, so every shop item opens the same
						// details screen.
						Intent inShops = new Intent(getActivity(),
								ShopDetails.class);
						startActivity(inShops);
					}
				});
		showList
				.setOnMyItemClickListener(new MyHorizontalScrollView.OnMyItemClickListener() {
					@Override
					public void onClick(View view, int pos) {
						Intent inShow = new Intent(getActivity(),
								CityProgramDetailsNew.class);
						// Sends the saved city's id at tap time, not anything tied to the tapped
						// item.
						inShow.putExtra("cityId", MyApp.getCity().getCityId());

						startActivity(inShow);
					}
				});
		cityview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View contentView = View.inflate(HomepageFragment.this
						.getActivity(), R.layout.popwindow_city, null);
				if (popupWindowMore == null) {

					popupWindowMore = new PopupWindow(contentView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// A non-null background with outside touch and focus lets a tap outside or the
					// back key close the popup, which fires the dismiss listener below.
					popupWindowMore.setOutsideTouchable(true);
					popupWindowMore.setBackgroundDrawable(new ColorDrawable(0));
					popupWindowMore.setFocusable(true);
				}
				popupWindowMore.update();
				popupWindowMore.showAsDropDown(cityview, 0, 0);
				lv_pop_list = (ListView) contentView
						.findViewById(R.id.lv_pop_list);
				// The adapter gets the city list and the current header text each time the popup
				// is opened.
				CityAdapter localAdapter = new CityAdapter(getActivity(),
						coCitys, cityBt.getText().toString());
				lv_pop_list.setAdapter(localAdapter);

				// Toggling again on dismiss undoes the toggle made on open below, so the arrow
				// points up while the popup shows and down after it closes.
				popupWindowMore
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								if (flag) {
									btimage
											.setImageResource(R.drawable.point_up);
									flag = false;
								} else {
									btimage
											.setImageResource(R.drawable.point_down);
									flag = true;
								}
							}
						});
				if (flag) {
					btimage.setImageResource(R.drawable.point_up);
					flag = false;
				} else {
					btimage.setImageResource(R.drawable.point_down);
					flag = true;
				}

			}
		});
		moreprograms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				View contentView = View.inflate(HomepageFragment.this
						.getActivity(), R.layout.popup_window, null);

				contentView.findViewById(R.id.ll_sao).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Scanner result returns to onActivityResult under QR_REQUESTCODE;
								// the menu is closed after the launch.
								startActivityForResult(new Intent(
										HomepageFragment.this.getActivity(),
										CaptureActivity.class), QR_REQUESTCODE);
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						});
				contentView.findViewById(R.id.ll_yao).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Shake result returns under SHAKE_REQUESTCODE and is turned into
								// a coupon screen there.
								startActivityForResult(new Intent(
										HomepageFragment.this.getActivity(),
										ShakeActivity.class), SHAKE_REQUESTCODE);
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						});
				if (popupWindow == null) {

					popupWindow = new PopupWindow(contentView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new ColorDrawable(0));
					popupWindow.setFocusable(true);
				}
				popupWindow.update();
				// Shown under the more button.
				popupWindow.showAsDropDown(moreImageButton, 0, 0);

			}
		});
	}

	/**
	 * Lists every cooperating city plus one extra footer row, so getCount is size + 1; with 3
	 * cities rows 0-2 are cities and row 3 is the grey "暂无更多" row with its divider hidden. getItem
	 * and getItemId return null and 0, so callers must not rely on them.
	 */
	public class CityAdapter extends BaseAdapter {

		private final Context mContext;
		private final List<CooperationCity> mList;
		private final String mChooseString;

		public CityAdapter(Context context,
				final List<CooperationCity> paramList,
				final String paramChoosedItem) {
			mContext = context;
			this.mList = paramList;
			this.mChooseString = paramChoosedItem;
		}

		@Override
		public int getCount() {
			return mList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A fresh row is inflated for each call; the recycled view argument is not reused.
			View inflate = LayoutInflater.from(mContext).inflate(
					R.layout.item_city_popwindow, null);
			TextView tv_item_content = (TextView) inflate
					.findViewById(R.id.tv_item_content);
			View view_line = (View) inflate.findViewById(R.id.view_line);
			if (position == mList.size()) {
				tv_item_content.setText("暂无更多");
				tv_item_content.setTextColor(0xFF888888);
				view_line.setVisibility(View.INVISIBLE);
			} else {
				String localString = mList.get(position).getCityName();
				tv_item_content.setText(localString);
			}
			inflate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A city row updates the header, saves the city, reloads it through setdata
					// and records its index; the footer row only closes the popup. Both paths end
					// by stopping the activity list's loading indicators when that list exists.
					if (position < mList.size()) {
						cityBt.setText(coCitys.get(position).getCityName());
						MyApp.saveCity(coCitys.get(position));
						setdata(coCitys.get(position));
						cityPosition = position;

						if (popupWindowMore != null) {
							popupWindowMore.dismiss();
						}
					} else {
						if (popupWindowMore != null) {
							popupWindowMore.dismiss();
						}
					}
					if (activitylist != null) {
						activitylist.stopLoadMore();
						activitylist.stopRefresh();
					}
				}
			});

			return inflate;
		}
	}

	/**
	 * Builds a non-cancelable dialog, so only its two buttons close it. format is dereferenced and
	 * must be non-null; an empty format, as passed by the coupon path, leaves the dialog without
	 * an icon.
	 */
	void showDialog(String result, String format) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurActivity());
		if (format.equalsIgnoreCase("QR_CODE")) {
			builder.setIcon(R.drawable.qr_code);
		}
		if (format.equalsIgnoreCase("EAN_13")) {
			builder.setIcon(R.drawable.qr_code);
		}
		builder.setTitle("不支持二维码");
		builder.setMessage(result);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("重新扫描",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Retrying restarts the scanner with QR_REQUESTCODE, so the new result
						// comes back through onActivityResult.
						startActivityForResult(new Intent(
								HomepageFragment.this.getActivity(),
								CaptureActivity.class), QR_REQUESTCODE);
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& QR_REQUESTCODE == requestCode) {

			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("scanResult");
			String barcodeFormat = bundle.getString("barcodeFormat");

			String flag = "";
			// Characters 3 to 6 hold the type tag. Example: "012001:789" gives tag "001:", city
			// code "012" and program id "789"; a string shorter than 7 characters keeps the tag
			// empty and falls through to the contains checks.
			if (scanResult != null && scanResult.length() >= 7)
				flag = scanResult.substring(3, 7);

			if (flag.equals("001:")) {
				String programId = scanResult.substring(scanResult
						.indexOf("001:") + 4);

				// substring never returns null, so this catches a code ending right after "001:",
				// such as "012001:".
				if (programId == null || programId.equals("")) {
					showDialog("无效电视二维码,请重新扫描" + scanResult, barcodeFormat);
					return;
				}

				String cityId = scanResult.substring(0, 3);
				int size = coCitys.size();
				String host = "";
				CooperationCity city;
				for (int i = 0; i < size; i++) {
					city = coCitys.get(i);
					// City ids are zero-padded to three digits to match the code, so id 12 becomes
					// "012". If no city matches, the code is refused; if several match, the last
					// one wins.
					if (String.format("%03d", city.getCityId()).equals(cityId)) {
						host = city.getServerHost();
					}
				}
				if (host.equals("")) {
					showDialog("无效电视二维码,请重新扫描" + scanResult, barcodeFormat);
					return;
				}

				// Asks the host of the scanned code's city for the coupon of that program; the
				// handler runs once the request succeeds.
				PPWhereServer
						.aFetchCoupon(
								programId,
								host,
								new CommonDialogResponsHandle<ServerBaseResult<Coupon>>(
										this) {
									@Override
									public void onRequestSuccess(
											ServerBaseResult<Coupon> result) {

										// A success with no coupon data counts as an invalid code;
										// the empty format means no icon.
										if (result.getData() == null) {
											showDialog("无效电视二维码,请重新扫描"
													+ scanResult, "");
											return;
										}
										Coupon coupon = result.getData();
										// Numeric fields are turned into strings with + "",
										// matching the shake branch, which passes string extras to
										// the same screen.
										Intent intent = new Intent(
												HomepageFragment.this
														.getActivity(),
												CollectCoupon.class);
										intent.putExtra("couponId",
												coupon.getCouponId());
										intent.putExtra("shopName",
												coupon.getShopName());
										intent.putExtra("category",
												coupon.getCategory() + "");
										intent.putExtra("rate",
												coupon.getRate() + "");
										intent.putExtra("leastConsumeAmount",
												coupon.getLeastConsumeAmount()
														+ "");
										intent.putExtra("debitAmount",
												coupon.getDebitAmount() + "");
										intent.putExtra("giveContent",
												coupon.getGiveContent());
										intent.putExtra("startTime",
												coupon.getStartTime());
										intent.putExtra("endTime",
												coupon.getEndTime());
										startActivityForResult(intent,
												COUPON_REQUESTCODE);
									}
								});
			} else if (scanResult.contains("00b002:")) {
				MyApp.sessionMap.put("sellerId", scanResult
						.substring(scanResult.indexOf("00b002:") + 7));
				this.startActivity(new Intent(HomepageFragment.this
						.getActivity(), ShopDetails.class));
			} else if (scanResult.contains("00b003:")) {
				showDialog("用户二维码\n" + scanResult, barcodeFormat);
			} else if (scanResult.contains("00b004:")) {
				showDialog("地勤二维码\n" + scanResult, barcodeFormat);
			} else if (scanResult.contains("00b005:")) {
				showDialog("消费确认二维码\n" + scanResult, barcodeFormat);
			} else {
				// Any other content is shown as is.
				showDialog(scanResult, barcodeFormat);
			}
		} else if (resultCode == Activity.RESULT_OK
				&& COUPON_REQUESTCODE == requestCode) {
			// Only the known values act ("gotoCouponList" and "gotoCouponListyao" both open the coupon
			// list). Any other value is ignored and the user stays on this screen.
			String activity = data.getStringExtra("activity");
			// The "activity" extra must be present, since equals and startsWith are called on it.
			if (activity.equals("gotoScan")) {
				startActivityForResult(
						new Intent(HomepageFragment.this.getActivity(),
								CaptureActivity.class), QR_REQUESTCODE);
			} else if (activity.startsWith("gotoCouponList")) {
				Intent intent = new Intent(HomepageFragment.this.getActivity(),
						MyCoupon.class);
				startActivity(intent);
			} else if (activity.equals("gotoShake")) {
				startActivityForResult(new Intent(
						HomepageFragment.this.getActivity(), ShakeActivity.class),
						SHAKE_REQUESTCODE);
			}
		} else if (resultCode == Activity.RESULT_OK
				&& SHAKE_REQUESTCODE == requestCode) {
			// An empty couponId means the shake produced no coupon and nothing happens; otherwise
			// its extras are copied as strings to the coupon screen, whose result returns under
			// COUPON_REQUESTCODE.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("couponId");
			if (!scanResult.equals("")) {
				Intent intent = new Intent(HomepageFragment.this.getActivity(),
						CollectCoupon.class);
				intent.putExtra("couponId", scanResult);
				intent.putExtra("shopName", bundle.getString("shopName"));
				intent.putExtra("category", bundle.getString("category"));
				intent.putExtra("rate", bundle.getString("rate"));
				intent.putExtra("leastConsumeAmount",
						bundle.getString("leastConsumeAmount"));
				intent.putExtra("debitAmount", bundle.getString("debitAmount"));
				intent.putExtra("giveContent", bundle.getString("giveContent"));
				intent.putExtra("startTime", bundle.getString("startTime"));
				intent.putExtra("endTime", bundle.getString("endTime"));
				startActivityForResult(intent, COUPON_REQUESTCODE);
			}
		}
	}

	/**
	 * output the horizontal scrollview
	 */
	private void setShow() {

		try {
			shopList.initDatas(shopadapter);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			showList.initDatas(showadapter);
		}

	}

	/**
	 * Sets up the activity list and its listeners.
	 */
	private void setActivity() {
		// Pull-to-refresh on this list does nothing, while load-more reloads the city at
		// cityPosition.
		activitylist = (XListView) findViewById(R.id.activity_list);
		activitylist.setPullLoadEnable(true);
		activitylist.setPullRefreshEnable(true);
		activitylist.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				setdata(coCitys.get(cityPosition));

			}

		});
		Utils.setListViewHeightBasedOnChildren(activitylist);

		activitylist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position is not passed, so every row opens the same details
						// screen.
						Intent intent = new Intent(HomepageFragment.this
								.getActivity(), ActivityDetails.class);
						startActivity(intent);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.city_main;
	}

	/**
	 * Saves the given city as the app's current city; resume, a popup choice, pull-to-refresh and
	 * load-more all call it, and city must be non-null.
	 */
	public void setdata(CooperationCity city) {
		MyApp.saveCity(city);
		final String code = new StringBuilder(String.valueOf(city.getCityId()))
				.toString();

	}

	/**
	 * Any ad tap opens the same web screen whatever its position; images are loaded through
	 * ImageLoaderImpl.
	 */
	private final ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			Intent i = new Intent(HomepageFragment.this.getActivity(),
					WebActivity.class);
			startActivity(i);

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoaderImpl.displayImage(HomepageFragment.this.getActivity(),
					imageView, imageURL, 2);

		}
	};

	/**
	 * The ad cycle is stopped while the fragment is paused and restarted in onResume, only when
	 * the view exists.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pushImageCycle();
		}
	}

	/**
	 * Stops the ad cycle again on destroy when the view exists.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		if (mAdView != null) {
			mAdView.pushImageCycle();
		}
	}

}
