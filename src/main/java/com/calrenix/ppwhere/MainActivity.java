/*
 * Runs the home screen. It loads the chosen city's home data from the server into a
 * pull-to-refresh scroll view, which shows a banner carousel and a plate list. onCreate starts a
 * location request, then init and setListener build the views. onResume loads data once and
 * restores the saved scroll offset, and each pull or city pick calls setdata again. Scan results
 * become a coupon fetch, a seller page or a dialog, while coupon and shake results chain into
 * CollectCoupon, MyCoupon or another scan. The first successful location fix is written to MyApp
 * and SharedPreferences, and then location updates stop.
 */
package com.calrenix.ppwhere;

import General.System.MyToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenix.imagecycleview.ImageCycleView;
import com.calrenix.imagecycleview.ImageCycleView.ImageCycleViewListener;
import com.calrenix.ppwhere.arround.ArroundSearch;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.citywide.WebActivity;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.home.CollectCoupon;
import com.calrenix.ppwhere.home.HomepageFragment;
import com.calrenix.ppwhere.homepage.HomePageHeadAdater;
import com.calrenix.ppwhere.homepage.Plates;
import com.calrenix.ppwhere.myself.MyCoupon;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.view.MyListView;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.shake.ShakeActivity;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the AMap location listener, so the location manager created in onCreate delivers
 * its fixes straight to onLocationChanged here.
 */
public class MainActivity extends BaseActivity implements OnCheckedChangeListener, AMapLocationListener{

	
	public static final String KEY_ORDER_LIST = "KEY_ORDER_LIST";
	public static final String KEY_BROADCAST_MAINACTIVITY_TO_CAT = "KEY_BROADCAST_MAINACTIVITY_TO_CAT";
	/**
	 * Static and reassigned by every init call, so it points at the tab group of the most recently
	 * created instance.
	 */
	public static RadioGroup mBottomGroup;
	private MyListView mList;
	private PullToRefreshView mScrollView;
	private ImageCycleView mAdView;
	private RadioButton tabarround;
	private RadioButton tabshow;
	private RadioButton tabmine;
	private ImageButton more;
	private Button search;
	private TextView cityName;
	private ImageView cityview;
	private ImageView messagetishi;
	private List<CooperationCity> coCitys;
	// 切换城市
	private PopupWindow popupWindowMore;
	// 更多
	private PopupWindow popupWindow;
	/**
	 * Tracks the city arrow icon. True means the popup is closed and the arrow points down; each
	 * show and each dismiss flips it.
	 */
	private boolean flag = true;
	/**
	 * Set by each pull so the 8-second timeout in handlertime can stop a refresh indicator that is
	 * still spinning, and cleared once it has done so.
	 */
	private boolean isRefresh = true;
	private Handler handlertime = new Handler() {
		public void handleMessage(Message msg) {
			// Works as a timeout: if a pull's request has not finished within 8000 ms, the refresh
			// indicator is stopped anyway.
			if(isRefresh){
				mScrollView.onRefreshComplete();
				isRefresh = false;
			}
		}
	};

	private View view;
	private LocationHome locationHome;
	/**
	 * Used only as the key in getData's search.
	 */
	private int cityId;
	/**
	 * Request codes for the scan, coupon and shake screens. onActivityResult tells their results
	 * apart by these codes.
	 */
	public static int QR_REQUESTCODE = 12;
	public static int COUPON_REQUESTCODE = 13;
	public static int SHAKE_REQUESTCODE = 14;
	/**
	 * Makes onResume load data only on the first resume. Later loads come from pulls or from
	 * picking a city.
	 */
	private boolean Refresh = true;
	/**
	 * Sent with every home request. A pull-down resets it to empty before loading.
	 */
	private String lastTime = "";
	/**
	 * True for a pull-down and false for a pull-up. After a successful load it decides whether the
	 * view scrolls to the top or back to y.
	 */
	private boolean isPull = true;
	/**
	 * Page size, sent to the server as the string "10".
	 */
	private int limit = 10;
	private int y = 0;
	private ScrollView scrollView;
	private View titlebarBackground;
	
	/**
	 * Number of back presses inside the exit window. runnable resets it to 0 after the countdown
	 * in time runs out.
	 */
	private int count = 0;
	/**
	 * Countdown in one-second ticks for the exit window. Starting from 10, the window lasts about
	 * 10 seconds after the first press.
	 */
	private int time = 10;
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the system is recreating this activity. In that case it finishes and
		// restarts SplashActivity in a new task instead of rebuilding from partial state.
		if (savedInstanceState != null) {
			finish();
			Intent mIntent = new Intent();
			mIntent.setClass(this, SplashActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainActivity.this.startActivity(mIntent);
		
		}else{
			setContentView(R.layout.main_acitivity);
			if (aMapManager == null) {
			    // Requests fixes from the "lbs" provider every 10000 ms with no minimum distance.
			    // The listener stops them after the first good fix.
			    aMapManager = LocationManagerProxy.getInstance(this);
				aMapManager.requestLocationData("lbs", 10000, 0, this);
			}	
			// init has to run before setListener, because the listeners are attached to the views
			// that init looks up.
			init();
			setListener();
		}
	}
	
	@Override
	public void showProgressDialog() {
	}
	Runnable runnable = new Runnable() {
		public void run() {
			// Runs once a second while the exit window is open. After 10 ticks it puts count and
			// time back to 0 and 10.
			time--;
			if(time == 0){
				count = 0;
				time = 10;
				handler.removeCallbacks(runnable);
			}else{
				handler.postDelayed(this,1000);
			}
		}
		};
	
	
	

	/*
	 * 给控件设置相应的监听事件 
	 */
	private void setListener() {
		mBottomGroup.setOnCheckedChangeListener(this);
		
		search.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, ArroundSearch.class);
				startActivity(intent);
			}
			
		});

		findViewById(R.id.city_view).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new layout is inflated on every click, but only the first one becomes
						// the popup's content. That is why the list is looked up through
						// getContentView().
						View contentView = View.inflate(MainActivity.this,
								R.layout.popwindow_city, null);
						if (popupWindowMore == null) {
							popupWindowMore = new PopupWindow(contentView,
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							// The transparent background together with outside-touchable and
							// focusable lets a touch outside the popup, or the back key, close it.
							popupWindowMore.setOutsideTouchable(true);
							popupWindowMore.setBackgroundDrawable(new ColorDrawable(
									Color.TRANSPARENT));
							popupWindowMore.setFocusable(true);
						}
						popupWindowMore.update();
						popupWindowMore.showAsDropDown(
								findViewById(R.id.city_view), 0, 0);

						ListView lv_pop_list = (ListView) popupWindowMore.getContentView()
								.findViewById(R.id.lv_pop_list);
						// Marks the city whose name matches the one shown in the title as
						// selected. When no name matches, no row is highlighted.
						boolean [] select = new  boolean[coCitys.size()];
						for(int i = 0 ; i < coCitys.size(); i++){
							if(coCitys.get(i).getCityName().equals(cityName.getText().toString())){
								select[i] = true;
							}else{
								select[i] = false;
							}
						}
						CityAdapter localAdapter = new CityAdapter(
								MainActivity.this, coCitys, cityName.getText()
										.toString(), select);
						lv_pop_list.setAdapter(localAdapter);
						
						// Set again on every show. It flips the arrow back when the popup closes,
						// mirroring the flip just below.
						popupWindowMore.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss() {
								if(flag){
									cityview.setImageResource(R.drawable.point_up);
									flag = false;
								}else{
									cityview.setImageResource(R.drawable.point_down);
									flag = true;
								}
							}
						});
						if(flag){
							cityview.setImageResource(R.drawable.point_up);
							flag = false;
						}else{
							cityview.setImageResource(R.drawable.point_down);
							flag = true;
						}
						
					}
				});
		findViewById(R.id.more).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View contentView = View.inflate(MainActivity.this,
								R.layout.popup_window, null);
						// The popup keeps the view inflated on the first click, so the listeners
						// attached on that click are the ones that stay active.
						contentView.findViewById(R.id.ll_sao)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										// The scan result comes back to onActivityResult under
										// QR_REQUESTCODE.
										startActivityForResult(
												new Intent(MainActivity.this,
														CaptureActivity.class),
												QR_REQUESTCODE);
										if (popupWindow != null
												&& popupWindow.isShowing()) {
											popupWindow.dismiss();
										}
									}
								});
						contentView.findViewById(R.id.ll_yao)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										// A shake result comes back under SHAKE_REQUESTCODE and
										// can lead on to CollectCoupon.
										startActivityForResult(new Intent(
												MainActivity.this,
												ShakeActivity.class),SHAKE_REQUESTCODE);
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
							popupWindow.setBackgroundDrawable(new ColorDrawable(
									Color.TRANSPARENT));
							popupWindow.setFocusable(true);
						}
						
						popupWindow.update();
						popupWindow.showAsDropDown(
								findViewById(R.id.more), 0, 0);
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Coming back to the screen closes any open exit window, so the next back press only shows
		// the hint again.
		count = 0 ;
		if (Refresh) {
			setdata();
			Refresh = false;
		}
		if (scrollView != null) {
			// Restores the offset saved in onPause.
			scrollView.smoothScrollTo(0, y);
		}
		if (mAdView != null) {
			mAdView.startImageCycle();
		}
		// Clears the tab selection so that no bottom tab stays checked after returning to this
		// screen.
		mBottomGroup.clearCheck();
	}

	private void setdata() {
		// Asynchronous. Both callbacks stop the refresh indicator and show the title bar again,
		// whether the request succeeds or fails.
		PPWhereServer.locationHome(lastTime, limit + "",
				new DialogResponsHandler<ServerBaseResult<LocationHome>>(this) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<LocationHome> locationHomes) {
						LocationHome locationHome = locationHomes.getData();
						// An empty or null plate list leaves the current list in place instead of
						// clearing it.
						if (locationHome.getPlates() != null
								&& locationHome.getPlates().size() > 0) {
							initListView(locationHome);
						}
						// Logged out, the message dot stays hidden, whatever hasMsg says.
						if (MyApp.curUser != null) {
							if (locationHome.isHasMsg()) {
								messagetishi.setVisibility(View.VISIBLE);
							} else {
								messagetishi.setVisibility(View.GONE);
							}
						} else {
							messagetishi.setVisibility(View.GONE);
						}
						
						if (isPull) {
							scrollView.smoothScrollTo(0, 0);
						} else {
							// 设置滚动位置为上面的位置
							scrollView.smoothScrollTo(0, y);
						}
						
							// Rebuilds the banner on every load, which also restarts its automatic
							// cycling.
							initAdView(locationHome);
						view.setVisibility(View.VISIBLE );
						mScrollView.onRefreshComplete();
					}

					@Override
					public void onRequestFailed(String errMessage) {
						mScrollView.onRefreshComplete();
						view.setVisibility(View.VISIBLE );
						MyToast.show(MainActivity.this, errMessage);
					}

				});
	}
	
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			// Pairs with startImageCycle in onResume, so the banner only cycles while the screen
			// is in front.
			mAdView.pushImageCycle();
		}
		if (scrollView != null) {
			// Stores the scroll offset. It is used as the scroll target on resume and after a
			// pull-up load.
			y = scrollView.getScrollY();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases the location manager if no good fix arrived before the activity was destroyed.
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destroy();
			aMapManager = null;
		}
		if (mAdView != null) {
			mAdView.pushImageCycle();
		}
	}

	/*
	 * 初始化布局
	 */
	private void init() {
		mBottomGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		// initTitle has to run before initScrollview, because initScrollview passes the title bar
		// view to setView and its touch listener uses titlebarBackground.
		mList = (MyListView) findViewById(R.id.main_list);

		// 初始化顶部标题栏
		initTitle();
		// 初始化切换按钮
		initTab();
		//自定义的实现双向滑动的ScrollView
		initScrollview();
	}

	private void initScrollview() {
		mScrollView = (PullToRefreshView ) findViewById(R.id.scrollview);
		mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		scrollView = mScrollView.getRefreshableView();
		// 初始化滚动位置
		scrollView.smoothScrollTo(0, 0);
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which loads more.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.setView(view);
		isPull = true;
		mScrollView.setOnRefreshListener(new OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 清理数据 刷新数据
				lastTime = "";
				isPull = true;
				setdata();
				isRefresh = true;
				// Sets the 8-second fallback that stops the refresh indicator.
				handlertime.sendEmptyMessageDelayed(0, 8000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载更多数据 
				isPull = false;
				setdata();
				isRefresh = true;
				handlertime.sendEmptyMessageDelayed(0, 8000);
			}
		});
		
		scrollView.setOnTouchListener(new OnTouchListener() {
			int ScrollY_Up;
			int ScrollY_Move;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					ScrollY_Move = v.getScrollY();
					titlebarBackground.setBackground(getResources().getDrawable(R.drawable.title_bar_backgroud));
					// Uses integer division, so this branch needs a scroll offset of at least
					// 255*200 = 51000. Otherwise alpha is offset/200.0: an offset of 100 gives
					// 0.5, and 200 or more gives 1 or above.
					if(ScrollY_Move/200 >= 255 && ScrollY_Move / 10 != 0){
						titlebarBackground.setAlpha(255);
						view.setVisibility(View.GONE);
					}else{
						titlebarBackground.setAlpha((float) (ScrollY_Move/200.0));
					}
					break;
				case MotionEvent.ACTION_UP:
					ScrollY_Up = v.getScrollY();
					// Back near the top, at an offset of 5 or less, the bar's background becomes
					// transparent again.
					if(ScrollY_Up <=5 ) {
						titlebarBackground.setAlpha(255);
						titlebarBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
					}else{
						view.setVisibility(View.VISIBLE );
						}
					break;
				}
				// Returning false lets the ScrollView still handle the touch and scroll.
				return false;
			}
		});
	}

	/*
	 * 初始化广告视图
	 */
	private void initAdView(final LocationHome locationHome) {
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		LayoutParams linearParams = mAdView
				.getLayoutParams();
		// Full screen width with half that as height, so a width of 720 gives a 360-pixel-high
		// banner.
		linearParams.height = MyApp.w / 2;
		linearParams.width = MyApp.w;
		mAdView.setLayoutParams(linearParams);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < locationHome.getPosters().size(); i++) {
			list.add(locationHome.getPosters().get(i).getImage());
		}
		// With no posters, one fixed image is shown so the carousel is not empty.
		if (list.size() == 0) {
			list.add("http://img1.imgtn.bdimg.com/it/u=270163481,3890509718&fm=21&gp=0.jpg");
		}

		mAdView.setImageResources(list,
				new ImageCycleViewListener() {

					@Override
					public void onImageClick(int position, View imageView) {
							Intent intent = new Intent(MainActivity.this,
									WebActivity.class);
							// Position indexes the poster list, so the title and link come from
							// the poster whose image was tapped.
							intent.putExtra("title",locationHome.getPosters().get(position).getTitle());
							intent.putExtra("hyperlink", locationHome.getPosters().get(position).getHyperlink());
							startActivity(intent);
					}
					@Override
					public void displayImage(String imageURL, ImageView imageView) {
						ImageLoaderImpl.displayImage(MainActivity.this,
								imageView, imageURL, R.drawable.banner640_328);
					}
				});
		// 开始自动翻滚
		mAdView.startImageCycle();
	}
	
	/* 
	 * 初始化顶部标题栏
	 */
	private void initTitle() {
		// Unchecked cast of the city list that was stored in the session map under "coCityList".
		// The city popup and scan parsing both read it.
		coCitys = (List<CooperationCity>) MyApp.sessionMap.get("coCityList");
		view  = (View) findViewById(R.id.title_bar);
		titlebarBackground = (View) view.findViewById(R.id.title_bar_child);
		cityview = (ImageView) findViewById(R.id.bt_image);
		cityName = (TextView) findViewById(R.id.city_bt);
		cityName.setText(MyApp.getCity().getCityName());

		more = (ImageButton) findViewById(R.id.more);
		search = (Button) view.findViewById(R.id.search);
	}

	/* 
	 * 初始化底部栏
	 */
	private void initTab() {
		tabarround = (RadioButton) findViewById(R.id.tab_arround);
		tabshow = (RadioButton) findViewById(R.id.tab_show);
		tabmine = (RadioButton) findViewById(R.id.tab_mine);
		messagetishi = (ImageView) findViewById(R.id.message_tishi);
		// The dot stays hidden until a successful load reports that there are messages.
		messagetishi.setVisibility(View.GONE);
	}

	/* 
	 * 初始化listview
	 */
	private void initListView(LocationHome locationHome) {
		// A new adapter is built on every load, so the plates replace the list instead of being
		// appended to it.
		HomePageHeadAdater adapter = new HomePageHeadAdater(this, null, null);
		// The adapter takes each plate as a list that begins with it.
		for (Plates plates : locationHome.getPlates()) {
			adapter.add(new ArrayList<Object>(Arrays.asList(plates)));
		}
		mList.setAdapter(adapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	
	public CooperationCity getData(){
		// Returns the first city whose id equals cityId, or null when none matches.
		for (int i = 0; i < coCitys.size(); i++) {
			if(cityId == coCitys.get(i).getCityId()){
				return coCitys.get(i);
			}
		}
		return null;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && QR_REQUESTCODE == requestCode) {
			Bundle bundle = data.getExtras();
			final String scanResult = bundle.getString("scanResult");
			String barcodeFormat = bundle.getString("barcodeFormat");
			try {
				// A fetch-coupon code is parsed from the scanned text. For
				// "...fetchCoupon?programId=57&cityId=3", the city id is "3", which is everything
				// after "&cityId=", and the coupon id is "57".
				if (scanResult.contains("app/agent/fetchCoupon")) {
					String host = "";
					if(scanResult != null && scanResult.contains("&cityId=")){
						// The offset of 8 is the length of "&cityId=". Everything up to the end of
						// the text is taken as the id.
						String cityId = scanResult.substring(scanResult.indexOf("&cityId=")+8);
						for(int i = 0 , size = coCitys.size(); i < size;i++){
							CooperationCity city = coCitys.get(i);
							// City ids are compared as strings, so "03" would not match a city
							// whose id is 3.
							if(cityId.equals(city.getCityId()+"")){
								host =city.getServerHost();
								break;
							}
						}
					}
					// Rejects a fetch-coupon code with no matched city, or whose text does not
					// contain the matched city's server host.
					if(host.equals("") || !scanResult.contains(host)){
						showDialog(getString(R.string.invalid_qrcode_Hint)+scanResult,"");
						return;
					}
					// The offset of 10 is the length of "programId=". The id ends where "&cityId"
					// begins.
					String newCouponId = scanResult.substring(scanResult.indexOf("programId=")+10, scanResult.indexOf("&cityId"));
					if (newCouponId != null && !newCouponId.equals("")) {
						// The request is sent to the host of the matched city. An empty response
						// body is treated as an invalid code.
						PPWhereServer.aFetchCoupon(newCouponId,host,
								new CommonDialogResponsHandle<ServerBaseResult<Coupon>>(MainActivity.this) {
								@Override
								public void onRequestSuccess(ServerBaseResult<Coupon> result) {
									if (result.getData() == null) {
										showDialog(getString(R.string.invalid_qrcode_Hint)+scanResult,"");
										return;
									}
									
									Coupon coupon = result.getData();
									Intent intent = new Intent(MainActivity.this, CollectCoupon.class);

									intent.putExtra("couponId", coupon.getCouponId());
									intent.putExtra("shopName", coupon.getShopName());
									intent.putExtra("category", coupon.getCategory() + "");
									intent.putExtra("rate", coupon.getRate() + "");
									intent.putExtra("leastConsumeAmount",coupon.getLeastConsumeAmount() + "");
									intent.putExtra("debitAmount", coupon.getDebitAmount() + "");
									intent.putExtra("giveContent", coupon.getGiveContent());
									intent.putExtra("startTime", coupon.getStartTime());
									intent.putExtra("endTime", coupon.getEndTime());
									// The result comes back under COUPON_REQUESTCODE, where the
									// "activity" extra picks what opens next.
									startActivityForResult(intent, COUPON_REQUESTCODE);
								}
								});
					}
							else{
							showDialog(getString(R.string.invalid_qrcode_Hint)+ scanResult, barcodeFormat);
						}
				} else if (scanResult.contains(PPWhereServer.SERVER_HOST+ "/app/share/seller/")) {
					// The offset of 7 is the length of "seller/". The rest of the text is stored
					// in the session map for ShopDetails to read.
					String sellerId = scanResult.substring(scanResult.indexOf("seller/") + 7);
					MyApp.sessionMap.put("sellerId", sellerId);
					startActivity(new Intent(this, ShopDetails.class));
				} else if (scanResult.contains("/app/share/user/")) {
					showDialog(getString(R.string.user_qrcode) + "\n"+ scanResult, barcodeFormat);
				}else if (scanResult.contains("/app/share/agent/")) {
					showDialog(getString(R.string.ground_qrcode)+ "\n" + scanResult, barcodeFormat);
				} else {
					showDialog(scanResult, barcodeFormat);
				}
			} catch (Exception e) {
				// Any exception thrown while parsing, for example from substring bounds, falls
				// back to showing the raw scanned text.
				e.printStackTrace();
				showDialog(scanResult, barcodeFormat);
			}
		}else if (resultCode == RESULT_OK && COUPON_REQUESTCODE == requestCode) {
			// The "activity" extra picks the next screen. An unknown value opens nothing.
			String activity = data.getStringExtra("activity");
			if(activity.equals("gotoScan")){
				// Rescanning starts the whole onActivityResult cycle again under QR_REQUESTCODE.
				startActivityForResult(new Intent(this, CaptureActivity.class), QR_REQUESTCODE);
			}else if(activity.equals("gotoCouponListyao")){
				Intent intent = new Intent(this, MyCoupon.class);
				intent.putExtra("and", "yao");
				startActivityForResult(intent,COUPON_REQUESTCODE);
			}else if(activity.equals("gotoCouponList")){
				Intent intent = new Intent(this, MyCoupon.class);
				startActivity(intent);
			}else if(activity.equals("gotoShake")){
				startActivityForResult(new Intent(this, ShakeActivity.class), SHAKE_REQUESTCODE);
			}
			
		}else if (resultCode == RESULT_OK && SHAKE_REQUESTCODE == requestCode) {
			Bundle bundle = data.getExtras();
			final String couponId = bundle.getString("couponId");
			// An empty couponId means the shake produced no coupon, so nothing opens. Otherwise
			// every extra is passed on to CollectCoupon.
			if(!couponId.equals("")){
				Intent intent = new Intent(this, CollectCoupon.class);
				intent.putExtra("couponId", couponId);
				intent.putExtra("shopName", bundle.getString("shopName"));
				intent.putExtra("category", bundle.getString("category"));
				intent.putExtra("rate", bundle.getString("rate"));
				intent.putExtra("leastConsumeAmount",bundle.getString("leastConsumeAmount"));
				intent.putExtra("debitAmount", bundle.getString("debitAmount"));
				intent.putExtra("giveContent", bundle.getString("giveContent"));
				intent.putExtra("startTime", bundle.getString("startTime"));
				intent.putExtra("endTime", bundle.getString("endTime"));
				startActivityForResult(intent, COUPON_REQUESTCODE);
			}
		}
	}
	
	void showDialog(String lastReuslt, String typeName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurActivity());
		// Only QR_CODE and EAN_13 get an icon. Callers that pass an empty type name get a dialog
		// without one.
		if (typeName.equalsIgnoreCase("QR_CODE")) {
			builder.setIcon(R.drawable.qr_code);
		}
		if (typeName.equalsIgnoreCase("EAN_13")) {
			builder.setIcon(R.drawable.qr_code);
		}
		builder.setTitle(getString(R.string.no_qrcode));
		builder.setPositiveButton(getString(R.string.comment_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.setNegativeButton(getString(R.string.again_scan),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivityForResult(new Intent(MainActivity.this, CaptureActivity.class), QR_REQUESTCODE);
					}
				});
		// The dialog cannot be cancelled, so the user has to choose OK or scan again.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		// Only the first down event of a back press counts. Key repeats and up events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// A second press within the window started by the first press exits the app. The first
			// press only shows the hint and starts the countdown.
			if(count == 1){
				MyApp.getCurMyApp().exit();
			}else{
				count++;
				handler.postDelayed(runnable, 1000);
				MyToast.show(this, R.string.exitHint2);
			}
			// Returning true consumes the back press, so the activity is not finished by the
			// default handling.
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
	
	/**
	 * Lists the cities plus one last "no more" row. The select flags highlight the current city,
	 * and a tap switches to the chosen city.
	 */
	class CityAdapter extends BaseAdapter {
		private boolean [] select;
		private final Context mContext;
		private final List<CooperationCity> mList;
		private final String mChooseString;

		public CityAdapter(Context context, List<CooperationCity> paramList,
				String paramChoosedItem,boolean [] select) {
			mContext = context;
			mList = paramList;
			mChooseString = paramChoosedItem;
			this.select =select;
		}

		@Override
		public int getCount() {
			// The extra 1 adds the gray "no more" row at the end of the list.
			return mList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call, without reusing convertView.
			final View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_popwindow, null);
			TextView tv_item_content = (TextView)view.findViewById(R.id.tv_item_content);
			View view_line = view.findViewById(R.id.view_line);
			ImageView selectTrue = (ImageView) view.findViewById(R.id.select_true);
			if (position == mList.size()) {
				tv_item_content.setText(getString(R.string.No_more));
				tv_item_content.setTextColor(Color.GRAY);
				view_line.setVisibility(View.INVISIBLE);
				
			} else {
				String localString = mList.get(position).getCityName();
				tv_item_content.setText(localString);
				if(select[position]){
					tv_item_content.setTextColor(Color.parseColor("#f53214"));
					selectTrue.setVisibility(View.VISIBLE);
					// Once a row is drawn as selected, every other flag is cleared, so at most one
					// city stays highlighted.
					for(int i = 0; i < select.length; i++){
						if(i != position){
							select[i] = false;
						}
					}
				}
			}
			view.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(position < mList.size()){
						for(int i = 0 ; i < select.length ; i++){
							select[i] = false;
						}
						// Saves the city and reloads home data for it, then records the position
						// in HomepageFragment.cityPosition.
						cityName.setText(coCitys.get(position).getCityName());
						MyApp.saveCity(coCitys.get(position));
						setdata();
						HomepageFragment.cityPosition =position;
						if(popupWindowMore != null){
							popupWindowMore.dismiss();
						}
						select[position] = true;
					}else{
						// Tapping the "no more" row only closes the popup.
						if(popupWindowMore != null){
							popupWindowMore.dismiss();
						}
					}
				}
				
			});
			return view;
		}
	}


	/**
	 * Created in onCreate only when null, and set back to null after the first good fix or in
	 * onDestroy, so updates are stopped and destroyed only once.
	 */
	private LocationManagerProxy aMapManager;
	
	@Override
	public void onLocationChanged(Location arg0) {}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// An error code of 0 marks a successful fix. Failed fixes are ignored and updates keep
		// coming.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
			updateView(aLocation, this);
			double dlat = aLocation.getLatitude();
			double dlng = aLocation.getLongitude();
			MyApp.lat = dlat +"";
			MyApp.lng = dlng +"";
			// Stops after the first good fix, so the position is captured only once per creation.
			if (aMapManager != null) {
				aMapManager.removeUpdates(this);
				aMapManager.destroy();
				aMapManager = null;
			}
		}
	}
	
	/**
	 * Derives a city name from the location's "desc" extra using the province (省), city (市),
	 * special (特别) and autonomous (自治) markers. Only markers after index 0 count. For "深圳市南山区"
	 * there is no 省, 市 is at 2, so the name is "深圳". When both 省 and 市 appear, the text between
	 * them is used.
	 */
	private static void updateView(Location location , Context context) {
		double dlat = location.getLatitude();
		double dlng = location.getLongitude();
		MyApp.lat = String.valueOf(dlat);
		MyApp.lng = String.valueOf(dlng);
		// The city name is derived from the "desc" extra of the fix.
		String resultStr = location.getExtras().getString("desc");
		String cityName = resultStr;
		int f1 = resultStr.indexOf("省");
		int f2 = resultStr.indexOf("市");
		// "特别" takes precedence over "自治". f3 is -1 when neither marker is present.
		int f3 = (resultStr.indexOf("特别") >= 0) ? resultStr.indexOf("特别") : resultStr
				.indexOf("自治");
		// For "广东省深圳市南山区", 省 is at 2 and 市 at 5, giving "深圳". For "香港特别行政区", only 特别 is found, at
		// 2, giving "香港".
		if (f1 > 0 && f2 > 0)
			cityName = resultStr.substring(f1 + 1, f2);
		else if (f1 > 0 && f3 > 0)
			cityName = resultStr.substring(f1 + 1, f3);
		else if (f2 > 0)
			cityName = resultStr.substring(0, f2);
		else if (f3 > 0)
			cityName = resultStr.substring(0, f3);
		// Trimmed before it is stored. With no usable marker, the whole desc text is kept.
		MyApp.gpsCityName = (cityName == null) ? null : cityName.trim();
		
		Log.d("MyApp.updateView():", "MyApp.lat:" + MyApp.lat
				+ " MyApp.lng:" + MyApp.lng);
		// Persists the fix and city name in the private "SharedPreferences" file. commit writes
		// them synchronously.
		SharedPreferences settings = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lat", MyApp.lat);
		editor.putString("lng", MyApp.lng);
		editor.putString("gpsCityName", MyApp.gpsCityName);
		// gpsCityId is copied as it is from MyApp. It is not computed from this fix.
		editor.putString("gpsCityId", MyApp.gpsCityId);
		editor.commit();
	}
}
