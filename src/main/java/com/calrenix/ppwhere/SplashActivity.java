/*
 * The splash screen records the screen metrics. On each resume it saves the last location to
 * preferences, tries a saved login and loads the partner cities before opening MainActivity. login
 * calls getCity on every path, whether the login succeeds, fails or is skipped. getCity caches the
 * server list in the local database and in sessionMap, or reads the database back when the request
 * fails, and saves a default city if none is stored. showMainActivity finishes the splash.
 */
package com.calrenix.ppwhere;

import General.Push.Listener.UPushActListener;
import General.Push.UPush;
import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.entity.UserInfo;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

public class SplashActivity extends BaseActivity implements UPushActListener {

	private ImageView splashImg;// 启动页背景图片
	private List<CooperationCity> coCityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		splashImg = (ImageView) findViewById(R.id.splash_img);
		splashImg.setImageResource(R.drawable.user_splash);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApp.w = dm.widthPixels;
		MyApp.h = dm.heightPixels;
		MyApp.mScale = dm.density;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to this screen repeats the login and the city
		// load.
		login();
	}

	/**
	 * Network success and network failure both end in showMainActivity. An error result from the
	 * server only shows a toast and stays on the splash.
	 */
	private void getCity() {
		PPWhereServer.cooperateCitys(new CommonDialogResponsHandle<ServerBaseResult<List<CooperationCity>>>(this) {
			@Override
			public void onRequestSuccess(ServerBaseResult<List<CooperationCity>> result) {
				if (result.isSuccess()) {
					coCityList = result.getData();
					CityService cityService = new CityService(SplashActivity.this);
					// The failure path below reads this cached list when offline.
					cityService.addAllCity(coCityList);
					MyApp.sessionMap.put("coCityList", coCityList);
					// Only when no city is stored yet does the second entry become the default;
					// this needs at least two cities in the list.
					if (MyApp.getCity() == null) {
						MyApp.saveCity(coCityList.get(1));
					}
					showMainActivity();
				} else {
					MyToast.show(SplashActivity.this, result.getError());
				}
			}

			/**
			 * 网络连接失败
			 */
			@Override
			public void onRequestFailed(String errMessage) {
				// Offline, this falls back to the cities cached by addAllCity on an earlier
				// success. With fewer than two cached cities no default city is saved.
				CityService cityService = new CityService(SplashActivity.this);
				coCityList = cityService.getAllCity();
				MyApp.sessionMap.put("coCityList", coCityList);
				if (MyApp.getCity() == null && coCityList.size() > 1) {
					MyApp.saveCity(coCityList.get(1));
				}
				showMainActivity();
			}

		});
	}

	private void login() {
		// The location values are written before the login attempt. putString also accepts a null
		// lat or lng.
		SharedPreferences sharedPreferences = getSharedPreferences("SharedPreferences", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("gpsCityId", MyApp.gpsCityId);
		editor.putString("lat", MyApp.lat);
		editor.putString("lng", MyApp.lng);
		editor.commit();
		SharedPreferences preferences = getSharedPreferences("login", 0);
		String user = preferences.getString("user", "");
		String password = preferences.getString("password", "");
		// A stored user name is required. A saved city is also needed, because its coordinates are
		// sent with the login.
		if (user != null && password != null && user.trim().length() > 0) {
			if (MyApp.getCity() != null) {
				PPWhereServer.login(user, password, "0", MyApp.getCity().getLng(), MyApp.getCity().getLat(),
						new DialogResponsHandler<ServerBaseResult<UserInfo>>(this) {

							@Override
							public void onRequestSuccess(ServerBaseResult<UserInfo> result) {
								// A success response that carries no user data is handled as a
								// failed login and goes straight to the city load.
								MyApp.curUser = result.getData();
								if (MyApp.curUser == null) {
									SplashActivity.this.getCity();
									return;
								}
								// For a logged-in user, the cached avatar is dropped and the
								// seller id is kept for the session. Push is then started for this
								// activity, and getAliasName gives the user id as the alias.
								MyApp.tempMap.remove("avatar");
								MyApp.sessionMap.put("sellerId", MyApp.curUser.sellerId);
								SplashActivity.this.getSharedPreferences(MyApp.curUser.mobileNumber, 0);
								UPush.getInstance().onActivityCreate(SplashActivity.this);
								SplashActivity.this.getCity();
							}

							@Override
							public void onRequestFailed(String errMessage) {
								SplashActivity.this.getCity();
							}

						});
			} else {
				getCity();
			}
		} else {
			getCity();
		}
	}

	public void showMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with finish removes the splash, so it is not left under MainActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	@Override
	public Context getPushContext() {
		return this;
	}

	@Override
	public void onUnRegCallback(String mRegId) {
	}

	@Override
	public void onRegCallback(String mRegId) {
	}

	@Override
	public String getAliasName() {
		return MyApp.curUser.userId;
	}

	@Override
	public String getTabName() {
		return "PPWHERE";
	}

	@Override
	public String getAliasPackageName() {
		return "PPWHERE";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the onActivityCreate call made after a successful login.
		UPush.getInstance().onActivityDestroy();
	}
}
