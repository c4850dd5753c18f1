/*
 * Shows a list of nearby shops fetched from the server, filtered by a shop-type drop-down and
 * ordered by a sort drop-down, with pull-down reload and pull-up paging. initView wires the views,
 * default query and listeners, and onResume starts each reload: updataselect gets the type list
 * from MyApp.sessionMap or the server, DateHandler applies any type chosen in MainActivity, and
 * updata sends the nearby request. Paging state (start, ids, shopList, adapter) is shared by all
 * these paths; nulling shopList makes the next successful response replace the list instead of
 * appending to it. The static isInItemOnclick flag makes one onResume skip the reload after a shop
 * tap or a screen-off.
 */
package com.calrenix.ppwhere.arround;

import General.System.MyTextUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ArroundNewAdapter;
import com.calrenix.ppwhere.adapter.ArroundTypeAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.entity.AttentionShop;
import com.calrenix.ppwhere.entity.NearbyUrl;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.entity.ShopType;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zxing.encoding.ScreenObserver;
import com.zxing.encoding.ScreenObserver.ScreenStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现fragment
 * 
 */
public class DiscoverFragment extends BaseFragment implements OnClickListener {

	/** 左侧弹出框 */
	private PopupWindow popupWindowType;
	/** 右侧弹出框 */
	private PopupWindow popupWindowDistance;
	private ImageButton ib_back;
	/** 左侧剪头 */
	private ImageView leftArrowImage;
	/** 右侧箭头 */
	private ImageView rightArrowImage;
	/**
	 * Played on the arrow image when a popup opens or closes; setFillAfter keeps the arrow in its
	 * end state once the animation stops.
	 */
	private Animation animationShow;
	private Animation animationDismiss;
	/** 弹出框列表 */
	private ListView lv_pop_list;
	private ArroundTypeAdapter typeAdapter;
	/**
	 * Selection flags for the type popup rows, one per shopTypeList entry; rebuilt by
	 * updataselect, so it stays null until the type list has been loaded.
	 */
	private boolean[] addrSelect;
	/**
	 * Three flags for the sort rows; index 0 (category 0) starts selected, matching the initial
	 * category of 0.
	 */
	private boolean[] sortSelect = { true, false, false };
	/** 文字 */
	private List<String> arrounds;
	/**
	 * Index 0 is a local "全部" entry with an empty type id; the server's types follow it. The same
	 * list object is cached in MyApp.sessionMap under "ShopTypeList".
	 */
	private List<Object> shopTypeList;
	private List<Object> textDistance;
	
	private TextView tv_type;
	private TextView tv_distance;
	private RelativeLayout addr_layout;
	private RelativeLayout sort_layout;
	/** 图标 */
	private int[] imageType = { R.drawable.type_all, R.drawable.type_movie,
			R.drawable.type_food, R.drawable.type_hotel, R.drawable.type_please,
			R.drawable.type_service };
	private int[] imageDistance = { R.drawable.distance_sort,
			R.drawable.population_sort, R.drawable.coupon_sort };
	/** 店铺类型级别 */
	private int level = 1;
	/**
	 * Set to RIGHT when the type header is tapped and to LEFT when the sort header is tapped.
	 */
	private int flag = 1;
	/** 附近查询参数 */
	private NearbyUrl url;
	/** 附近店铺 */
	private List<ShopNearby> shopList;
	private ArroundNewAdapter adapter;
	private View bg_transparent;
	private Animation bgAnimationShow;
	private Animation bgAnimationDismiss;
	/**
	 * True while the type header shows its closed style; setLeftButtonRed clears it and the LEFT
	 * message sets it back, so each popup show or dismiss flips the header between red and grey.
	 */
	private boolean typeFlag = true;
	private boolean distanceFlag = true;
	private ImageButton bt_map;
	/**
	 * Message codes for handler: RIGHT and LEFT restore a header's grey style after its close
	 * animation, and LEFTENABLE and RIGHTENABLE make a header clickable again after its open
	 * animation; ANIMATIONTIME is the 300 ms delay used for all four.
	 */
	private final int RIGHT = 1;
	private final int LEFT = 2;
	private final int ANIMATIONTIME = 300;
	private final int LEFTENABLE = 3;
	private final int RIGHTENABLE = 4;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; each delayed message lands after the 300 ms header animation has finished.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RIGHT:
				tv_distance.setTextColor(getResources().getColor(
						R.color.ppw_level_40));
				rightArrowImage.setBackgroundResource(R.drawable.select_false);
				bg_transparent.setVisibility(View.GONE);
				sort_layout.setClickable(true);
				distanceFlag = true;
				break;
			case LEFT:
				tv_type.setTextColor(getResources().getColor(
						R.color.ppw_level_40));
				leftArrowImage.setBackgroundResource(R.drawable.select_false);
				bg_transparent.setVisibility(View.GONE);
				addr_layout.setClickable(true);
				typeFlag = true;
				break;
			case LEFTENABLE:
				addr_layout.setClickable(true);
				break;
			case RIGHTENABLE:
				sort_layout.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
	private ScreenObserver mScreenObserver;
	/**
	 * Sort mode sent to the server as a string: 0, 1 or 2, set from the row picked in the sort
	 * popup.
	 */
	private int category;
	/** 列表 */
	private PullToRefreshListView arround_list;
	/**
	 * Offset of the next page; ids holds the seller ids of entries flagged as top, which are sent
	 * with every request.
	 */
	private int start;
	private String[] ids; // 置顶
	private int limit = 20;
	/** 城市查询 */
	private CityService service;
	/**
	 * Fallback coordinates; updata replaces both with GPS or city values before each request.
	 */
	private String lng = "113.071289";
	private String lat = "28.149503";
	private int addrPosition = 0;

	/**
	 * Static, so it is shared by every instance; set when leaving through a shop item or on
	 * screen-off so the next onResume skips one reload and clears it.
	 */
	private static boolean isInItemOnclick = false;

	/**
	 * Set when leaving for a shop, the map or the search screen; DateHandler then keeps the
	 * current type filter instead of resetting it to all types.
	 */
	public boolean isPause = false;
	private ImageButton search;
	private TextView tishi;

	/**
	 * 自动刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--------" + !isInItemOnclick);
		// A normal resume reloads the type list (which leads on to a nearby reload) and refreshes
		// the message badge; a resume that follows a shop tap or a screen-off only clears the
		// flag.
		if (!isInItemOnclick) {
			updataselect();
			PPWhereServer
					.isHasNewMessage(new DialogResponsHandler<ServerBaseResult<Boolean>>(
							this) {
						@Override
						public void onRequestSuccess(
								ServerBaseResult<Boolean> result) {
							Boolean data = result.getData();
							// The badge in MainActivity is shown only when the server says there
							// is a new message and a user is logged in.
							if (Boolean.TRUE.equals(data) && MyApp.curUser != null) {
								MainActivity.tv.setVisibility(View.VISIBLE);
							} else {
								MainActivity.tv.setVisibility(View.GONE);
							}
						}

						@Override
						public void onRequestFailed(String errMessage) {

						}

					});

		} else {
			isInItemOnclick = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the type handed over by MainActivity so DateHandler applies it only on the resume
		// that follows the hand-over.
		MainActivity.type = "";
	}

	/**
	 * First five characters of the coordinates used by the last full reload, e.g. "113.071289"
	 * gives "113.0"; static, so they outlive this instance.
	 */
	private static String lng_af;
	private static String lat_af;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		isPause = false;
		System.out.println("ondestory");
	}

	private void updata() {
		service = new CityService(getActivity());
		// GPS coordinates are used only if the GPS city is in the city database, the current
		// city's name contains it, and both GPS values are non-empty; otherwise the current city's
		// stored coordinates are used.
		if (service.getCity(MyApp.gpsCityName)!=null &&  MyApp.getCity().getCityName().contains(MyApp.gpsCityName)&& !MyTextUtils.isEmpty(MyApp.lat) && !MyTextUtils.isEmpty(MyApp.lng)) {
			lat = 	 MyApp.lat;
			lng= 	MyApp.lng;
		}else 
	{
			lat = MyApp.getCity().getLat();
			lng = MyApp.getCity().getLng();
		}
		tishi =(TextView) findViewById(R.id.tishi);
	   // The second handler argument is true only when shopList is null, i.e. on a fresh load
	   // rather than a page append.
	   PPWhereServer.nearby(lat, lng, "",
				url.getShopTypeId(), url.getKeyword(),
				String.valueOf(category),
				String.valueOf(start), String.valueOf(limit), ids,
				new CommonDialogResponsHandle<ServerBaseResult<List<ShopNearby>>>(this,shopList==null) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<ShopNearby>> result) {
							// Appends when a non-empty list exists and both coordinates still
							// match the cached five-character prefixes; otherwise the list is
							// replaced and a new adapter is installed, which is why every filter
							// change nulls shopList.
							if(shopList!=null&&shopList.size()!=0&&lng.substring(0, 5).equals(lng_af)&&lat.substring(0, 5).endsWith(lat_af)){
								shopList.addAll(result.getData());
								if (result.getData().size() != 0) {
									for (int i = 0; i < result.getData().size(); i++) {
										adapter.add(result.getData().get(i));
									}
									adapter.notifyDataSetChanged();
								}
								
							}else{
								System.out.println("刷新");
								shopList = result.getData();
								adapter=new ArroundNewAdapter(getActivity());
								adapter.addAll(shopList);
								arround_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// Remember the coordinate prefixes of this full load so later
								// pages can be checked against them.
								lng_af=lng.substring(0, 5);
								lat_af=lat.substring(0, 5);
							}
							
							if(shopList.size()==0){
								tishi.setVisibility(View.VISIBLE);
							}else{
								tishi.setVisibility(View.GONE);
							}
							// Rebuilds ids from the whole list; e.g. 25 shops of which 3 are top
							// gives an ids array of length 3. An empty response leaves ids
							// unchanged.
							if (result.getData().size() > 0) {
								int count = 0;
								for (int i = 0; i < shopList.size(); i++) {
									if (shopList.get(i).isTop())
										count++;
								}
								ids = new String[count];
								int j = 0;
								for (int i = 0; i < shopList.size(); i++) {
									if (shopList.get(i).isTop()) {
										ids[j] = shopList.get(i).getSellerId();
										j++;
									}
								}
							}
							// On later pages the offset skips the top entries: with 25 shops and 3
							// top ids, start becomes 22. The first page keeps start at 0 until
							// onPullUpToRefresh sets it.
							if (start != 0)
								start = shopList.size() - ids.length;
							arround_list.onRefreshComplete();
					}
					@Override
					public void onRequestFailed(String errMessage) {
						super.onRequestFailed(errMessage);
						// This server message drops the cached type list and loads it again, which
						// in turn reloads the nearby list.
						if(errMessage!=null&&errMessage.equals("店铺类型不存在!")){
							MyApp.sessionMap.put("ShopTypeList", null);
							updataselect();
						}
						arround_list.onRefreshComplete();
					}
				});

	}

	// 设置数据
	private void setData() {
		// Resets paging so the first response replaces the list; the url object carries the type
		// id and keyword passed to each nearby request.
		start = 0;
		ids = null;
		adapter=null;
		shopList=null;
		url = new NearbyUrl();
		url.setLimit(10);
		url.setMaxdistace("30000");
		url.setShopTypeId("");
		url.setLastDistance("");
		url.setKeyword("");

		arrounds = new ArrayList<String>();
		arrounds.add("2131165868");
		arrounds.add("2131165869");
		arrounds.add("2131165870");
		arrounds.add("2131165871");
		arrounds.add("2131165872");
		category = 0;
	}

	private void setView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

		textDistance = new ArrayList<Object>();
		textDistance.add(getResources().getString(R.string.discover_distance));
		textDistance
				.add(getResources().getString(R.string.discover_popularoty));

		bgAnimationShow = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_enter);
		bgAnimationDismiss = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_exit);

		animationShow = AnimationUtils.loadAnimation(getActivity(),
				R.anim.arround_animation_show);
		animationShow.setFillAfter(true);

		animationDismiss = AnimationUtils.loadAnimation(getActivity(),
				R.anim.arround_animation_dismiss);
		animationDismiss.setFillAfter(true);

		bg_transparent = findViewById(R.id.bg_transparent);
		leftArrowImage = (ImageView) findViewById(R.id.downimage1);
		rightArrowImage = (ImageView) findViewById(R.id.downimage2);
		addr_layout = (RelativeLayout) findViewById(R.id.addr_layout);
		sort_layout = (RelativeLayout) findViewById(R.id.sort_layout);
		bt_map = (ImageButton) findViewById(R.id.bt_map);
		search = (ImageButton) findViewById(R.id.bt_setting);
		arround_list = (PullToRefreshListView) findViewById(R.id.arround_list);
		// BOTH turns on pull-down reload and pull-up paging.
		arround_list.setMode(Mode.BOTH);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		adapter = new ArroundNewAdapter(getActivity());
		arround_list.setAdapter(adapter);

	}

	private void setListener() {

		arround_list.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Reload from offset 0; clearing the list empties it, so the response takes the
				// replace path.
				start = 0;
				if (shopList != null)
					shopList.clear();

				updata();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up continues from the list size minus the pinned entries, which is used only
				// while no offset has been set yet.
				if (start == 0 && shopList != null && ids != null)
					start = shopList.size() - ids.length;

				updata();
			}

		});
		bt_map.setOnClickListener(this);
		search.setOnClickListener(this);
		arround_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (adapter == null)
					return;
				isPause = true;
				// Positions are offset by one because the refresh list puts a header row at
				// position 0.
				if (adapter.getItem(position - 1) instanceof AttentionShop) {
					AttentionShop nearby = (AttentionShop) adapter
							.getItem(position - 1);
					ShopDetails.start(getActivity(), nearby.getSellerId());
				} else if (adapter.getItem(position - 1) instanceof ShopNearby) {
					// Only the nearby-shop branch marks the tap, so only that return skips the
					// reload in onResume.
					isInItemOnclick = true;
					ShopNearby nearby = (ShopNearby) adapter
							.getItem(position - 1);
					ShopDetails.start(getActivity(), nearby.getSellerId());
				}

			}
		});
		addr_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = RIGHT;
				setSelectData(v, tv_type.getText().toString());
			}
		});
		findViewById(R.id.sort_layout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						flag = LEFT;
						setSelectData(v, tv_distance.getText().toString());

					}
				});
	}

	public void setSelectData(View v, String str) {
		View view;
		// Both popups use the same layout; each open inflates a new view, but it is only used when
		// that popup is first created.
		switch (v.getId()) {
		case R.id.addr_layout:
			view = View.inflate(getActivity(), R.layout.popwindow_city, null);
			lv_pop_list = (ListView) view.findViewById(R.id.lv_pop_list);
			// On later opens the existing popup and adapter are kept; only the selection flags are
			// rebuilt from addrPosition.
			if (popupWindowType != null) {
				for (int i = 0; i < shopTypeList.size(); i++) {
					if (addrPosition == i) {
						addrSelect[i] = true;
					} else {
						addrSelect[i] = false;
					}
				}

				typeAdapter.setdata(shopTypeList, imageType, addrSelect);
			} else {
				popupWindowType = new PopupWindow(view,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				popupWindowType.setOutsideTouchable(true);
				popupWindowType.setBackgroundDrawable(new ColorDrawable(0));
				popupWindowType.setFocusable(true);
				popupWindowType.setAnimationStyle(R.style.PopupAnimation);
				typeAdapter = new ArroundTypeAdapter(shopTypeList, imageType,
						addrSelect, getActivity());
				lv_pop_list.setAdapter(typeAdapter);
				lv_pop_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {

						// Picking a type resets paging and nulls shopList and adapter, so updata
						// replaces the list with the first page for the new type.
						start = 0;
						ids = null;
						adapter = null;
						shopList = null;

						for (int i = 0; i < addrSelect.length; i++) {
							addrSelect[i] = false;
						}
						// The "全部" entry is a ShopType with an empty id, so picking it removes the
						// type filter.
						if (shopTypeList.get(position) instanceof ShopType) {
							url.setShopTypeId(((ShopType) shopTypeList.get(position)).getShopTypeId());
							tv_type.setText(((ShopType) shopTypeList.get(position))
									.getName());
						}
						
						addrSelect[position] = true;
						addrPosition = position;
						updata();
						popupWindowType.dismiss();
					}
				});
			}
			popupWindowType.update();
			// The popup is anchored below the around_rg view, one pixel lower.
			popupWindowType.showAsDropDown(
					findViewById(R.id.around_rg), 0, 1);
			popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (typeFlag)
							setLeftButtonRed();
						else
							setLeftButtonBlack();
					}
				});
			// typeFlag is true while closed, so opening turns the header red; the dismiss listener
			// above toggles it back.
			if (typeFlag)
				setLeftButtonRed();
			else
				setLeftButtonBlack();
			break;

		case R.id.sort_layout:
			view = View.inflate(getActivity(), R.layout.popwindow_city, null);
			if (popupWindowDistance == null) {
				popupWindowDistance = new PopupWindow(view,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindowDistance.setOutsideTouchable(true);
				popupWindowDistance.setBackgroundDrawable(new ColorDrawable(0));
				popupWindowDistance.setFocusable(true);
				popupWindowDistance.setAnimationStyle(R.style.PopupAnimation);
				lv_pop_list = (ListView) view.findViewById(R.id.lv_pop_list);
				ArroundTypeAdapter arroundTypeAdapter = new ArroundTypeAdapter(textDistance,
						imageDistance, sortSelect, getActivity());
				lv_pop_list.setAdapter(arroundTypeAdapter);
				lv_pop_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// Same reset as for a type pick, so the new sort order starts from the
						// first page.
						start = 0;
						ids = null;
						adapter=null;
						shopList=null;
						for (int i = 0; i < sortSelect.length; i++) {
							sortSelect[i] = false;
						}
						// The row position becomes the category sent to the server and picks the
						// header label.
						switch (position) {
						case 0:
							category=0;
							tv_distance.setText(R.string.distance);
							break;
						case 1:
							category=1;
							tv_distance.setText(R.string.moods);
							
							break;
						case 2:
							category=2;
							tv_distance.setText(R.string.preferential);
							
							break;
						default:
							break;
						}
						sortSelect[position] = true;
						updata();
						popupWindowDistance.dismiss();
					}
				});
			}
			popupWindowDistance.update();
			popupWindowDistance.showAsDropDown(
					findViewById(R.id.around_rg), 0, 1);
			popupWindowDistance.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									if (distanceFlag)
										setRightButtonRed();
									else
										setRightButtonBlack();
								}
							});
			if (distanceFlag)
				setRightButtonRed();
			else
				setRightButtonBlack();
			break;
		}
	}

	/**
	 * The header stays unclickable for the 300 ms open animation, then LEFTENABLE makes it
	 * clickable again.
	 */
	public void setLeftButtonRed() {
		addr_layout.setClickable(false);
		System.out.println("setLeftButtonRed");
		tv_type.setTextColor(Color.RED);
		leftArrowImage.setBackgroundResource(R.drawable.select_true);
		leftArrowImage.startAnimation(animationShow);
		bg_transparent.setVisibility(View.VISIBLE);
		bg_transparent.setAnimation(bgAnimationShow);
		handler.sendEmptyMessageDelayed(LEFTENABLE, ANIMATIONTIME);
		typeFlag = false;
	}

	public void setRightButtonRed() {
		System.out.println("setRightButtonRed");
		sort_layout.setClickable(false);
		tv_distance.setTextColor(Color.RED);
		rightArrowImage.setBackgroundResource(R.drawable.select_true);
		rightArrowImage.startAnimation(animationShow);
		bg_transparent.setVisibility(View.VISIBLE);
		bg_transparent.setAnimation(bgAnimationShow);
		handler.sendEmptyMessageDelayed(RIGHTENABLE, ANIMATIONTIME);
		distanceFlag = false;
	}

	/**
	 * After the close animation the LEFT message greys the text, hides the overlay, re-enables the
	 * header and sets typeFlag back to true.
	 */
	public void setLeftButtonBlack() {
		System.out.println("setLeftButtonBlack");
		addr_layout.setClickable(false);
		leftArrowImage.startAnimation(animationDismiss);
		bg_transparent.setAnimation(bgAnimationDismiss);
		handler.sendEmptyMessageDelayed(LEFT, ANIMATIONTIME);
	}

	public void setRightButtonBlack() {
		System.out.println("setRightButtonBlack");
		sort_layout.setClickable(false);
		rightArrowImage.startAnimation(animationDismiss);
		bg_transparent.startAnimation(bgAnimationDismiss);
		handler.sendEmptyMessageDelayed(RIGHT, ANIMATIONTIME);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent=new Intent();
		switch (v.getId()) {
		// The current shop list goes to the map screen through MyApp.tempMap under "shopInfo".
		case R.id.bt_map:
			mIntent.setClass(getActivity(), AroundPoiSearchActivity.class);
			mIntent.putExtra("shopdetails", false);
			MyApp.tempMap.put("shopInfo", shopList);
			isPause =true;
			startActivity(mIntent);
			break;
		case R.id.bt_setting:
			mIntent.setClass(getActivity(), ArroundSearch.class);
			isPause=true;
			startActivity(mIntent);
			break;
		}

	}

	@Override
	public void initView() {
		// setView must run first because setListener uses its views; setData then nulls the
		// adapter field, so the first successful load installs a new adapter.
		setView();
		setData();
		setListener();
		startScreenBroadcastReceiver();
	}

	@Override
	public int getLayoutId() {

		return R.layout.arround_fragment;
	}

	/**
	 * Runs once the type list is ready: a type name set by MainActivity selects the matching
	 * entry; otherwise, unless returning from a child screen, it resets to all types. Both
	 * branches end with updata.
	 */
	private Handler DateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Matching is by display name; if no name matches, every flag stays false and the type
			// id is left unchanged.
			if (!MainActivity.type.equals("")) {
				for (int j = 0; j < addrSelect.length; j++) {
					addrSelect[j] = false;

				}
				for (int i = 0; i < shopTypeList.size(); i++) {
					if (shopTypeList.get(i) instanceof ShopType) {
						ShopType shoptype = (ShopType) shopTypeList.get(i);
						if (MainActivity.type.equals(shoptype.getName())) {
							url.setShopTypeId(((ShopType) shopTypeList.get(i)).getShopTypeId());
							tv_type.setText(((ShopType) shopTypeList.get(i))
									.getName());
							addrSelect[i] = true;
						}

					}
				}
				start = 0;
				ids = null;
				shopList = null;
				if(adapter!=null){
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			} else {
				// When returning from a child screen, the filter, offset and list are kept as they
				// were.
				if(!isPause){
					for (int j = 0; j < addrSelect.length; j++) {
						if (j == 0)
							addrSelect[j] = true;
						else
							addrSelect[j] = false;
					}
					tv_type.setText("分类");
					url.setShopTypeId("");
					start = 0;
					ids = null;
					shopList=null;
				}
			}
			updata();
		};
	};

	/**
	 * Uses the cached list when present; otherwise it fetches level-1 types and caches them.
	 * Either way DateHandler then triggers the nearby request.
	 */
	private void updataselect() {
		// 显示左侧店铺类别
		if (MyApp.sessionMap.get("ShopTypeList") == null) {
			PPWhereServer.getShopType(String.valueOf(level),
					new CommonDialogResponsHandle<ServerBaseResult<List<ShopType>>>(
							this) {

						@Override
						public void onRequestSuccess(
								ServerBaseResult<List<ShopType>> result) {
							ShopType type = new ShopType();
							type.setName("全部");
							type.setShopTypeId("");

							shopTypeList = new ArrayList<Object>();
							shopTypeList.add(type);
							shopTypeList.addAll(result.getData());

							// Flags are sized to the new list and keep addrPosition selected; a
							// stale position past the end selects nothing.
							addrSelect = new boolean[shopTypeList.size()];
							for (int i = 0; i < shopTypeList.size(); i++) {
								if (addrPosition == i) {
									addrSelect[i] = true;
								} else {
									addrSelect[i] = false;
								}
							}
							MyApp.sessionMap.put("ShopTypeList", shopTypeList);
							// Hands over to DateHandler so the nearby request runs only after the
							// type list exists.
							DateHandler.sendEmptyMessage(0);
						}

					});

		} else {
			shopTypeList = (List<Object>) MyApp.sessionMap
					.get("ShopTypeList");
			addrSelect = new boolean[shopTypeList.size()];
			for (int i = 0; i < shopTypeList.size(); i++) {
				addrSelect[i] = (addrPosition == i);
			}
			DateHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Registered with the application context and stopped in onDestroy.
	 */
	private void startScreenBroadcastReceiver() {
		mScreenObserver = new ScreenObserver(MyApp.getApp()
				.getApplicationContext());
		mScreenObserver
				.requestScreenStateUpdate(new ScreenStateListener() {
					@Override
					public void onScreenOn() {
						doSomethingOnScreenOn();
					}

					@Override
					public void onScreenOff() {
						doSomethingOnScreenOff();
					}
				});
	}

	private void doSomethingOnScreenOn() {
	}

	/**
	 * Marks the screen-off so the onResume after the screen comes back skips the reload.
	 */
	private void doSomethingOnScreenOff() {
		System.out.println("-----isInItemOnclick------");
		isInItemOnclick = true;
	}

}
