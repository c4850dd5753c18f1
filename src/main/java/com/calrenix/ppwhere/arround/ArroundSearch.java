/*
 * Searches nearby shops by keyword and, when the search box is empty, shows the saved search
 * history instead. At creation it starts a location request, and the first error-free fix writes
 * MyApp.lat/lng and stops it. Each text change with non-blank text calls updata, which picks GPS
 * or city-centre coordinates and asks PPWhereServer.nearby for matches; responses for a query that
 * no longer matches the box are dropped. searchResultList holds either the history ArrayAdapter or
 * the shop ArroundNewAdapter, and the isHostory flag tells the item click handler which one is
 * showing.
 */
package com.calrenix.ppwhere.arround;

import General.System.KeyBoard;
import General.System.MyTextUtils;
import General.View.DivDialog;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ArroundNewAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.db.HostoryService;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.map2d.demo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ArroundSearch extends BaseActivity implements AMapLocationListener {
	private ListView searchResultList;
	private ImageButton left_button;
	private ArrayAdapter<String> Stradapter;
	private ArroundNewAdapter adapter;
	private List<String> list;
	private HostoryService service;
	private EditText et_search;
	private ImageButton delete;
	private TextView line;
	private TextView tishi;
	/**
	 * True while shop results are listed and false while history strings are; the item click
	 * handler relies on it.
	 */
	private boolean isHostory = true;
	int size = 0;
	private View clear;

	/**
	 * Latest search results; the item click handler casts its entries to ShopNearby.
	 */
	private List<? extends Object> shops;
	// 定位
	private LocationManagerProxy aMapManager;
	private CityService cityService;
	private View hostorylayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arround_search);
		shops = new ArrayList<Object>();
		if (aMapManager == null) {
			aMapManager = LocationManagerProxy.getInstance(this);
			// Asks for fixes every 10 s with no distance filter; the manager is destroyed after
			// the first good fix or in onDestroy.
			aMapManager.requestLocationData("lbs",
					10 * 1000, 0, this);
		}
		// initView must run before getHostory, which uses the views it looks up; the listeners set
		// in initView use service and Stradapter, which are created later in getHostory, so they
		// only work once both have run.
		initView();
		getHostory();
	}

	/**
	 * Left empty, so requests to show a progress dialog do nothing on this screen.
	 */
	@Override
	public void showProgressDialog() {
	}

	private void initView() {

		cityService = new CityService(this);
		left_button = (ImageButton) findViewById(R.id.left_button);
		searchResultList = (ListView) findViewById(R.id.search_result_list);
		et_search = (EditText) findViewById(R.id.et_search);
		delete = (ImageButton) findViewById(R.id.delete);
		tishi = (TextView) findViewById(R.id.tishi);
		tishi.setVisibility(View.GONE);
		line = (TextView) findViewById(R.id.line);
		clear = findViewById(R.id.clear);
		clear.setVisibility(View.GONE);
		hostorylayout = findViewById(R.id.hostory_layout);
		searchResultList.setDivider(this.getResources().getDrawable(
				R.drawable.dividing_line));// 修改每项分割线

		adapter = new ArroundNewAdapter(this);

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged, which reloads the history list.
				et_search.setText("");

			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Non-blank text is saved to history when the keyboard action key is pressed;
				// returning false lets the default action proceed.
				if (!et_search.getText().toString().trim().equals("")) {
					delete.setVisibility(View.VISIBLE);
					service.addNewFile(et_search.getText().toString().trim());
				}
				KeyBoard.HideKeyBoard(ArroundSearch.this, et_search);
				return false;
			}
		});

		// 设置输入框监听
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Every change that leaves non-blank text sends a new request, so one request goes
				// out per keystroke.
				if (!et_search.getText().toString().trim().equals("")) {
					updata();

				} else {
					tishi.setVisibility(View.GONE);
					line.setVisibility(View.VISIBLE);
					// An empty box swaps the history strings back in, and the clear button appears
					// only if some history exists.
					list = service.findAll();
					isHostory = false;
					Stradapter.clear();
					Stradapter.addAll(list);
					searchResultList.setAdapter(Stradapter);
					size = 0;
					delete.setVisibility(View.GONE);
					if (list.size() != 0) {
						hostorylayout.setVisibility(View.VISIBLE);
						clear.setVisibility(View.VISIBLE);
					}

				}

			}
		});

		/**
		 * 监听用户点击查询结果，进入相关的页面，或编辑的历史上次的查询记换
		 */
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// In result mode, a tapped row opens ShopDetails for that shop; in history mode,
				// the saved text goes into the box with the cursor at its end, and a search runs.
				if (isHostory) {
					Intent intent = new Intent(ArroundSearch.this,
							ShopDetails.class);
					MyApp.sessionMap.put("sellerId",
							((ShopNearby) shops.get(arg2)).getSellerId());

					startActivity(intent);
				} else {
					et_search.setText(list.get(arg2));
					et_search.setSelection(list.get(arg2).length());
					updata();
				}

			}
		});

		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.hideInputMethod(ArroundSearch.this, clear);
				// Asks for confirmation first: the first callback only dismisses the dialog, and
				// the second deletes all history and shows the now-empty list.
				new NewCommenDialog(ArroundSearch.this, "提示", "清空搜索历史", "取消",
						"确定", new NewDialogCallBack() {

							@Override
							public void click(DivDialog show) {
								show.dismiss();
							}
						}, new NewDialogCallBack() {

							@Override
							public void click(DivDialog show) {
								service.deleteAll();
								list = service.findAll();
								Stradapter.clear();
								Stradapter.addAll(list);
								line.setVisibility(View.VISIBLE);
								searchResultList.setAdapter(Stradapter);
								isHostory = false;
								ToastUtil.show(ArroundSearch.this,
										R.string.ok_empty);
								clear.setVisibility(View.GONE);
								show.dismiss();
							}
						});

			}
		});
	}

	private void getHostory() {
		service = new HostoryService(this);// 搜索缓存
		list = service.findAll();
		// The adapter starts backed by the list just loaded; later refreshes clear it and add the
		// new entries.
		Stradapter = new ArrayAdapter<String>(this, R.layout.arrayadapter_text,
				list);
		searchResultList.setAdapter(Stradapter);
		isHostory = false;
		size = 0;
		if (list != null && list.size() != 0) {
			hostorylayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			clear.setVisibility(View.VISIBLE);
		}
		delete.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		size = 0;
	}

	@Override
	public void onDestroy() {
		// Releases the location manager if no good fix arrived to stop it earlier.
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destroy();
			aMapManager = null;
		}
		super.onDestroy();
	}

	private void updata() {
		String lat;
		String lng;

		// GPS coordinates are used only when the GPS city is in the local database, the selected
		// city's name contains it (e.g. selected "Xshi" contains GPS "X") and both stored strings
		// are non-empty; otherwise the selected city's centre is used.
		if (cityService.getCity(MyApp.gpsCityName) != null
				&& MyApp.getCity().getCityName().contains(MyApp.gpsCityName)
				&& !MyTextUtils.isEmpty(MyApp.lat)
				&& !MyTextUtils.isEmpty(MyApp.lng)) {
			lat = MyApp.lat;
			lng = MyApp.lng;
		} else {
			System.out.println("myapp.getcity-->"+MyApp.getCity().toString());
			lat = MyApp.getCity().getLat();
			lng = MyApp.getCity().getLng();
		}
		// Captured as final so the callback can compare it with the box text when the response
		// arrives.
		final String query = et_search.getText().toString().trim();
		PPWhereServer.nearby(lat, lng, "", "",
				query, "0", "0", "30",
				new String[] {},
				new CommonDialogResponsHandle<ServerBaseResult<List<ShopNearby>>>(
						this) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<ShopNearby>> result) {
						// If the user typed further after this request, its result is ignored so
						// that an older response cannot replace a newer list.
						if (!query.equals(et_search.getText().toString().trim())) {
							return;
						}
						shops = result.getData();

						// A non-empty result shows the shop list and hides the history views; null
						// or empty shows the "tishi" notice with an empty list.
						if (shops != null && shops.size() != 0) {
							tishi.setVisibility(View.GONE);
							hostorylayout.setVisibility(View.GONE);
							clear.setVisibility(View.GONE);
							line.setVisibility(View.VISIBLE);
							adapter.clear();
							adapter.addAll(shops);
							isHostory = true;
							searchResultList.setAdapter(adapter);
							size = shops.size();
						} else {
							size = 0;
							isHostory = false;
							adapter.clear();
							searchResultList.setAdapter(adapter);
							tishi.setVisibility(View.VISIBLE);
							hostorylayout.setVisibility(View.GONE);
							clear.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
						}
					}
				});

	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * 定位
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		// Only fixes whose error code is 0 are taken; they are stored as strings in MyApp.lat/lng
		// for updata, and updates then stop, so at most one fix is used.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {
			double dlat = location.getLatitude();
			double dlng = location.getLongitude();
			String strLat = String.valueOf(dlat);
			String strLng = String.valueOf(dlng);
			MyApp.lat = strLat;
			MyApp.lng = strLng;

			if (aMapManager != null) {
				aMapManager.removeUpdates(ArroundSearch.this);
				aMapManager.destroy();
				aMapManager = null;
			}

		}
	}
}
