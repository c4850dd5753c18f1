/*
 * Runs the home tab: it shows the chosen city, a pull-to-refresh list of home plates followed by a
 * "猜你喜欢" recommendation block, and popups for picking a city or opening scan and shake. onCreate
 * registers a receiver for "location" broadcasts, and initView looks up views and asks MyLocation
 * for a fix; each onResume rebuilds the button listeners and calls updata when a city is saved.
 * updata loads home data, falling back to a SharedPreferences copy, then hands off to
 * updatepopularRec, which appends nearby recommendations and rebuilds the list through InitList.
 * The Init methods dereference fields set in InitData, so initView must have run before onResume.
 */
package com.calrenix.ppwhere.homepage;

import General.Listener.XListViewListener;
import General.System.MyTextUtils;
import General.System.MyToast;
import General.View.DivDialog;
import General.View.XListView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ArroundSearch;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.Location;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.home.HomepageFragment;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.ppwhere.user.utils.SharedPreferencesUtil;
import com.calrenix.ppwhere.view.CycleViewPager;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.shake.ShakeActivity;
import com.calrenix.uibase.BaseFragment;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class NewHomePage extends BaseFragment {

	public static boolean HOME_REFRESH = true;
	View bg_transparent;
	private PopupWindow popupWindowMore;
	private Animation bgAnimationDismiss;
	private Animation bgAnimationShow;
	private List<CooperationCity> coCitys;
	private TextView cityName;
	private ImageView cityview;
	private CycleViewPager adView;
	private ImageView[] mImageViews;

	private CityService service;

	private CooperationCity gpscity;

	private String city;
	private List<GuessEntity> shops;
	private Location loc;
	private XListView vList;
	/**
	 * Mixed rows for the adapter: updata clears it and adds data.plates, then updatepopularRec may
	 * append the header string "猜你喜欢" followed by GuessEntity items.
	 */
	private ArrayList<Object> list = new ArrayList<Object>();
	private HomePageHeadAdater lvAdapter;
	private ViewHolder holder;
	private PopupWindow popupWindow;

	private HomePageEntity data;
	private View convertView;

	private NewCommenDialog dialog;
	private float mScale;
	/**
	 * InitList runs after every load, so this flag keeps the footer spacer from being added more
	 * than once.
	 */
	private boolean isAdd = true;
	/*
	 * 监听定位广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("location")) {
				city = intent.getStringExtra("city");
				loc = new Location();
				loc.setLat(intent.getStringExtra("lat"));
				loc.setLng(intent.getStringExtra("lng"));
				MyApp.lat = loc.getLat();
				MyApp.lng = loc.getLng();
				setDefaultCity(city);
			}
		}
	};
	/**
	 * Handles message 0 from setDefaultCity. The prompt appears only when MyApp.citychange is set
	 * and the label is not empty. It is skipped only when each of the trimmed label and the
	 * located city contains the other, that is when the two are equal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MyApp.citychange == true
					&& !MyTextUtils.isEmpty(cityName.getText().toString().trim())
					&& (!cityName.getText().toString().trim().contains(city)
							|| !city.contains(cityName.getText().toString().trim()))) {

				// Both buttons clear MyApp.citychange, so this prompt stays off until that flag is
				// set again. Only "切换" uses gpscity, which setDefaultCity assigned before posting
				// the message.
				dialog = new NewCommenDialog(getActivity(), "定位提示",
						"欢迎来到" + city + "\n是否需要切换", "取消", "切换", new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						mDivDialog.dismiss();
						MyApp.citychange = false;
					}
				}, new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						ChangeName();
						MyApp.saveCity(gpscity);
						updata();
						mDivDialog.dismiss();
						MyApp.citychange = false;
					}
				});
			}
		}
	};

	/**
	 * Pairs with unregisterReceiver in onDestroy; only intents with action "location" reach
	 * mBroadcastReceiver.
	 */
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("location");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onResume() {
		// Listeners are rebuilt on every resume. updata is guarded because it dereferences
		// MyApp.getCity().
		super.onResume();
		InitCity();
		InitSearch();
		InitMore();
		if (MyApp.getCity() != null)
			updata();
		// The badge on MainActivity.tv is shown only when the server returns TRUE and a user is
		// logged in; a failed request leaves it unchanged.
		PPWhereServer.isHasNewMessage(new DialogResponsHandler<ServerBaseResult<Boolean>>(this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<Boolean> result) {
				Boolean data = result.getData();
				if (Boolean.TRUE.equals(data)&&MyApp.curUser!=null)
					MainActivity.tv.setVisibility(View.VISIBLE);
				else
					MainActivity.tv.setVisibility(View.GONE);
			}

			@Override
			public void onRequestFailed(String errMessage) {
			}
		});
	}

	/**
	 * An empty city means no usable fix. The saved city's coordinates and name then stand in as
	 * the GPS values; if no city is saved, the second database city becomes the default. A
	 * non-empty city that service.isNewCity rejects is looked up and posted to the handler.
	 * Otherwise nothing happens.
	 */
	private void setDefaultCity(String city) {
		if (MyTextUtils.isEmpty(city)) {
			if (MyApp.getCity() != null) {
				MyApp.lat = MyApp.getCity().getLat();
				MyApp.lng = MyApp.getCity().getLng();
				MyApp.gpsCityName = MyApp.getCity().getCityName();
				MyApp.gpsCityId = MyApp.getCity().getCityId() +"";
			} else {
				MyApp.saveCity(coCitys.get(1));
			}
			new NewCommenDialog(getActivity());

		} else if (!MyTextUtils.isEmpty(city) && !service.isNewCity(city)) {
			System.out.println("city----->" +city);
			gpscity = service.getCity(city);
			System.out.println("gpscity---->" + gpscity.toString());
			handler.sendEmptyMessage(0);
		}
	}

	private void ChangeName() {
		cityName.setText(gpscity.getCityName());

	}

	/**
	 * 初始化listview
	 */
	private void InitList() {
		mScale = getResources().getDisplayMetrics().density;
		vList.setPullLoadEnable(false);
		vList.setPullRefreshEnable(true);

		if (isAdd) {
			TextView tv = new TextView(getActivity());
			// The product is cast after the multiply, so fractional densities keep their scale.
			tv.setHeight((int) (getActivity().getResources()
					.getDisplayMetrics().density * 13));
			// With density 1.5 the spacer is 19 px: 1.5 × 13 = 19.5, truncated.
			vList.addFooterView(tv);
			isAdd = false;
		}
		lvAdapter = new HomePageHeadAdater(getActivity(), vList, city);
		vList.setAdapter(lvAdapter);
		vList.setRefreshTime(new CalendarUtil().getNowDate(
				System.currentTimeMillis(), 1));
		lvAdapter.clear();

		lvAdapter.addAll(list);

		lvAdapter.notifyDataSetChanged();
		setlistener();
	}

	@Override
	public void initView() {
		InitData();
		MyLocation.updateLocation(getActivity(), -1);
	}

	/**
	 * The handler's second argument is true only while no home data is held yet.
	 */
	private void updata() {
		System.out.println("city--->" + MyApp.getCity().toString());

		PPWhereServer.getLocationHome("0", "30",
				new DialogResponsHandler<ServerBaseResult<HomePageEntity>>(
						this, data == null) {

					@Override
					public void onRequestSuccess(ServerBaseResult<HomePageEntity> result) {
						// A non-null result overwrites the cached "HomePageEntity"; a null one
						// falls back to the cache. When data is found, stopping the refresh is
						// left to updatepopularRec.
						data = result.getData();
						if (data != null){
							SharedPreferencesUtil.savaObject(getActivity(), data,
									"HomePageEntity");}
						else
							data = (HomePageEntity) SharedPreferencesUtil
									.getObject(getActivity(),
											"HomePageEntity");
						if (data != null) {
							list.clear();
							list.addAll( data.plates);
							updatepopularRec();
						} else
							vList.stopRefresh();

					}

					@Override
					public void onRequestFailed(String errMessage) {
						// On failure the cached copy still fills the list, and the refresh
						// indicator is stopped here whether or not a cache exists.
						MyToast.show(getActivity(), errMessage);
						data = (HomePageEntity) SharedPreferencesUtil
								.getObject(getActivity(), "HomePageEntity");
						if (data != null) {
							list.clear();
							list.addAll(data.plates);
							updatepopularRec();
						}
						vList.stopRefresh();

					}
				});

	}

	/**
	 * Uses live GPS coordinates only if CityService knows the GPS city, the chosen city's name
	 * contains it, and both coordinates are non-empty. For example, chosen "杭州市" with GPS "杭州"
	 * uses the fix; after picking another city, the saved city's coordinates are used.
	 */
	private void updatepopularRec() {

		String lat;
		String lng;
		if (service.getCity(MyApp.gpsCityName) != null
				&& MyApp.getCity().getCityName()
						.contains(MyApp.gpsCityName)
				&& !MyTextUtils.isEmpty(MyApp.lat)
				&& !MyTextUtils.isEmpty(MyApp.lng)) {
			lat = MyApp.lat;
			lng = MyApp.lng;
		} else {
			lat = CooperationCity.readCity(getActivity()).getLat();
			lng = CooperationCity.readCity(getActivity()).getLng();
		}
		PPWhereServer.getpopularRec(lat, lng, "30",
				new DialogResponsHandler<ServerBaseResult<List<GuessEntity>>>(this,shops == null) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<GuessEntity>> result) {
						shops = result.getData();
						// The header string is added only when there are recommendations, so an
						// empty result shows plates alone.
						if (shops != null && shops.size() > 0) {
							list.add("猜你喜欢");
							list.addAll(shops);
						}
						InitList();
						vList.stopRefresh();
						// Restores the position captured by the scroll listener, because InitList
						// has just replaced the adapter.
						vList.setSelectionFromTop(scrolledX, scrolledY);

					}

					@Override
					public void onRequestFailed(String errMessage) {
						// Resets list to plates only before rebuilding, so no half-appended
						// recommendations remain.
						if (data != null) {
							list.clear();
							list.addAll(data.plates);
							InitList();
						}
						vList.stopRefresh();
					}
				});
	}

	/**
	 * coCitys comes from the database; index 1 serves as the fallback city, and the whole list
	 * fills the city popup.
	 */
	private void InitData() {
		service = new CityService(getActivity());
		coCitys = service.getAllCity();
		cityview = (ImageView) findViewById(R.id.bt_image);
		cityName = (TextView) findViewById(R.id.city_bt);

		vList = (XListView) findViewById(R.id.listview);

	}
	// The receiver lives as long as the fragment: a tab switch destroys it, and coming back creates it
	// again without a new view (initView runs only for the first one).
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy while getActivity() is still available.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}
	/**
	 * Scan and shake each require a logged-in user. Otherwise the login screen opens and the popup
	 * stays up; with a user, the feature starts first and then the popup is dismissed.
	 */
	private void InitMore() {
		findViewById(R.id.more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						View contentView = View.inflate(getActivity(),
								R.layout.popup_window, null);

						contentView.findViewById(R.id.ll_sao)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												if(MyApp.curUser != null){
												startActivity(new Intent(
														getActivity(),
													CaptureActivity.class));
												if (popupWindow != null
														&& popupWindow
																.isShowing()) {
													popupWindow.dismiss();
												}
												}else{
												 Intent intent = new Intent(getActivity(), LoginWithCodeActivity.class);
											    	 startActivity(intent);
												}
											}
										});
						contentView.findViewById(R.id.ll_yao)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {

												if(MyApp.curUser != null){
												startActivity(new Intent(
														getActivity(),
														ShakeActivity.class));
												if (popupWindow != null
														&& popupWindow
																.isShowing()) {
													popupWindow.dismiss();
												}

												}else{
												  Intent intent = new Intent(getActivity(), LoginWithCodeActivity.class);
											    	 startActivity(intent);

												}
											}
										});
						// The PopupWindow is built once and reused; later taps only update and
						// re-anchor it under R.id.more.
						if (popupWindow == null) {
							popupWindow = new PopupWindow(contentView,
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							popupWindow.setOutsideTouchable(true);
							// A background drawable (here fully transparent, color 0) together
							// with outside touch lets a tap outside the popup close it.
							popupWindow.setBackgroundDrawable(new ColorDrawable(
									0));
							popupWindow.setFocusable(true);
						}
						popupWindow.update();
						popupWindow.showAsDropDown(
								findViewById(R.id.more), 0, 0);
					}
				});
	}

	private void InitSearch() {
		Button search = (Button) findViewById(R.id.search);

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						ArroundSearch.class);
				startActivity(intent);
			}
		});

	}

	private void InitCity() {
		bg_transparent = findViewById(R.id.bg_transparent);
		bgAnimationShow = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_enter);
		bgAnimationDismiss = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_exit);
		// With no saved city, the second database city is shown and saved, which gives updata a
		// city on this same resume.
		if (MyApp.getCity() != null) {
			cityName.setText(MyApp.getCity().getCityName());
		} else {
			cityName.setText(coCitys.get(1).getCityName());
			MyApp.saveCity(coCitys.get(1));
		}
		View.OnClickListener localonClickItem = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					View contentView = View.inflate(getActivity(),
							R.layout.popwindow_city, null);
					if (popupWindowMore == null) {
						popupWindowMore = new PopupWindow(contentView,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						popupWindowMore.setOutsideTouchable(true);
						popupWindowMore.setBackgroundDrawable(new ColorDrawable(
								0));
						popupWindowMore.setFocusable(true);
					}

					popupWindowMore.update();
					popupWindowMore.showAsDropDown(
							findViewById(R.id.city_view), 0, 0);

					ListView lv_pop_list = (ListView) popupWindowMore.getContentView()
							.findViewById(R.id.lv_pop_list);
					// Marks rows whose name equals the label exactly; cities [A, B, C] with label
					// "B" give [false, true, false].
					boolean[] select = new boolean[coCitys.size()];
					for (int i = 0; i < coCitys.size(); i++) {
						if (coCitys.get(i).getCityName().equals(cityName.getText().toString())) {
							select[i] = true;
						} else {
							select[i] = false;
						}
					}

					CityAdapter localAdapter = new CityAdapter(getActivity(),
							coCitys, cityName.getText().toString(),select);
					lv_pop_list.setAdapter(localAdapter);

					// On dismiss, flag picks the state: true shows the overlay and up arrow, false
					// hides them again.
					popupWindowMore
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									if (flag)
										setLeftButton();
									else
										setLeftButtonBlack();
								}

							});
					if (flag)
						setLeftButton();
					else
						setLeftButton();


			}
		};
		findViewById(R.id.city_view).setOnClickListener(localonClickItem);
	}

	/**
	 * 上方城市列表视图
	 */
	class CityAdapter extends BaseAdapter {

		private final Context mContext;
		private final List<CooperationCity> mList;
		private final String mChooseString;

			private boolean[] select;


		public CityAdapter(Context context, List<CooperationCity> paramList,
				String paramChoosedItem,boolean[] select) {
			this.mContext = context;
			this.mList = paramList;
			this.mChooseString = paramChoosedItem;
			this.select = select;

		}

		@Override
		public int getCount() {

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
		public View getView(int position, View convertView, ViewGroup arg2) {

				// A new row is inflated on every call, so recycled views are never reused.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_city_popwindow, null);
				TextView tv_item_content = (TextView) convertView
						.findViewById(R.id.tv_item_content);
				View view_line = convertView.findViewById(R.id.view_line);
				ImageView selectTrue = (ImageView) convertView.findViewById(R.id.select_true);
				if (position == mList.size()) {
					tv_item_content.setText(R.string.No_more);
					tv_item_content.setTextColor(mContext.getResources()
							.getColor(R.color.ppw_level_80));
					view_line.setVisibility(View.INVISIBLE);
				} else {
					String localString = ((CooperationCity) mList
							.get(position)).getCityName();
					tv_item_content.setText(localString);

 					// The highlighted row turns red with a check icon and clears the other flags,
 					// so at most one row stays marked.
 					if (select[position])
						 {
						tv_item_content.setTextColor(Color.parseColor("#f53214"));
						selectTrue.setVisibility(View.VISIBLE);
						for(int i = 0;i<select.length;i++)
							if(i!=position)
								select[i]= false;
						  }

				}

				// Positions index both mList and coCitys, which are the same list when InitCity
				// creates the adapter.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position < mList.size()) {

							// A city tap updates the label, persists the choice, reloads the home
							// data, records the index in HomepageFragment.cityPosition, and then
							// marks only the tapped row.
							for(int i = 0;i<select.length;i++)
									select[i]= false;
							cityName.setText(coCitys.get(position)
									.getCityName());
							CooperationCity.saveCity(
									mContext,coCitys.get(position));
							CooperationCity.readCity(mContext);
							updata();
							HomepageFragment.cityPosition = position;
							if (popupWindowMore != null)
								popupWindowMore.dismiss();
							select[position]= true;

							return;
						}
						if (popupWindowMore != null)
							popupWindowMore.dismiss();
					}
				});


			return convertView;
		}
	}

	/**
	 * True while the overlay is hidden and the arrow points down; the two methods below are the
	 * only places that toggle it.
	 */
	private boolean flag = true;

	private void setLeftButtonBlack() {
		bg_transparent.setVisibility(View.GONE);
		bg_transparent.setAnimation(bgAnimationDismiss);
		cityview.setImageResource(R.drawable.point_down);
		flag = true;
	}

	private void setLeftButton() {
		bg_transparent.setVisibility(View.VISIBLE);
		bg_transparent.setAnimation(bgAnimationShow);
		cityview.setImageResource(R.drawable.point_up);
		flag = false;
	}

	class ViewHolder {
		public View top;
		public View rightup;
		public View rightdown;
		public View down;
		public ImageView sectionsleft, sectionsrightup, sectionsrightdownleft;
		public TextView sectionstitle;
		public ImageView sectionsrightdownright;
		public View shopone, shoptwo, shopthree;

	}

	/**
	 * scrolledX holds the first visible adapter position and scrolledY the pixel top of the first
	 * child. A list resting on row 5 shifted 40 px up stores 5 and -40.
	 */
	private int scrolledX = 0;
	private int scrolledY = 0;

	/**
	 * Pull-to-refresh reruns the whole updata chain. InitList disables load-more, so onLoadMore
	 * just stops the footer.
	 */
	private void setlistener() {
		vList.setXListViewListener(new XListViewListener() {

			@Override
			public String getRequestName() {
				return null;
			}

			@Override
			public void onRefresh() {
				updata();

			}

			@Override
			public void onLoadMore() {
				vList.stopLoadMore();
			}
		});

		vList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is captured only when scrolling settles, so the values restored
				// after a reload match the last resting position.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					scrolledX = vList.getFirstVisiblePosition();
					View v = (View) vList.getChildAt(0);
					scrolledY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.new_home_page;
	}

	public View getConvertView() {
		return convertView;
	}

	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}

}
