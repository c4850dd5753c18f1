/*
 * Shows the logged-in user's profile page: account balance, coupon and point counts, avatar and
 * "new" badges, or a login prompt when nobody is logged in. initView hands off to setView, which
 * finds the views and wires the listeners; updateView and setData use those fields, so it must run
 * first. Each onResume switches the logged-in and logged-out widgets, loads the home summary from
 * the server and asks whether there are new messages. The shared static MyApp.curUser decides
 * every branch, and MyApp.sessionMap caches the summary for later screens. Pulling down repeats
 * the load, and a delayed handler message ends the refresh animation if no response has ended it.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;
import General.View.RectImageView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.coupon.CouponActivity;
import com.calrenix.ppwhere.entity.MyHome;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.message.MessageActivity;
import com.calrenix.ppwhere.order.OrderActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.ppwhere.user.utils.DateUtils;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.LookPhoto;
import com.calrenix.ppwhere.user.utils.SaveBitmap;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseFragment;
import com.amap.map2d.demo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class MySelfFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private ImageView iv_back;
	private RelativeLayout attention_layout;
	private RelativeLayout coupon_layout;
	private RelativeLayout point_layout;
	private RelativeLayout myshop_layout;
	private RelativeLayout myshop_consume;
	private RelativeLayout myshop_setting;
	private RectImageView userimage;
	private Bitmap photo;
	private RelativeLayout userdetails;
	private Button loginbt;
	private TextView username;
	private TextView userinfo;
	private TextView couponNum;
	private TextView integralNum;
	private TextView attentionNum;
	private TextView sex;
	private ImageView messagetishi;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private AlertDialog.Builder builder;
	private ImageView my_setting;
	private DecimalFormat df;
	private MyHome myHome;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private final int STOP = 0;
	private ImageView order_tishi;
	/**
	 * True while a pull refresh is waiting; getData's success clears it, so the 8-second fallback
	 * message does not end the refresh a second time.
	 */
	private boolean isRefresh = true;

	@Override
	public void onResume() {
		super.onResume();
		Log.d("MyselfFragment.onResume()", "2");
		// Sets the login button and account panel before any data arrives, so the page never shows
		// the wrong mode while requests run.
		updateView();
		if (MyApp.curUser != null) {
			getData();
		} else {
			setData();
		}
		// The message badge lives on MainActivity's static view; a failed request leaves it
		// unchanged.
		PPWhereServer.isHasNewMessage(new DialogResponsHandler<ServerBaseResult<Boolean>>(
				this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<Boolean> result) {
				Boolean data = result.getData();
				// Boolean.TRUE.equals treats null data as "no new message", and a logged-out user
				// never sees the badge.
				if (MyApp.curUser != null && Boolean.TRUE.equals(data)) {
					MainActivity.tv.setVisibility(View.VISIBLE);
				} else {
					MainActivity.tv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestFailed(String errMessage) {
			}

		});
	}

	private void setView() {
		sex = (TextView) findViewById(R.id.text_sex);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		myshop_consume = (RelativeLayout) findViewById(R.id.myshop_consume);
		myshop_consume.setOnClickListener(this);
		myshop_setting = (RelativeLayout) findViewById(R.id.myshop_setting);
		myshop_setting.setOnClickListener(this);
		my_setting = (ImageView) findViewById(R.id.my_setting);
		my_setting.setOnClickListener(this);
		messagetishi = (ImageView) findViewById(R.id.message_tishi);
		messagetishi.setVisibility(View.GONE);
		preferences = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		Log.d("MyselfFragment.initView()", "1");
		builder = new AlertDialog.Builder(getActivity());
		loginbt = (Button) findViewById(R.id.login_bt);
		username = (TextView) findViewById(R.id.text_member_name);
		userinfo = (TextView) findViewById(R.id.text_sex_birth);
		attention_layout = (RelativeLayout) findViewById(R.id.attention_layout);
		attention_layout.setOnClickListener(this);
		coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);
		coupon_layout.setOnClickListener(this);
		point_layout = (RelativeLayout) findViewById(R.id.point_layout);
		point_layout.setOnClickListener(this);
		myshop_layout = (RelativeLayout) findViewById(R.id.myshop_layout);
		myshop_layout.setOnClickListener(this);
		userimage = (RectImageView) findViewById(R.id.image_member_avatar);
		userimage.setOnClickListener(this);
		userdetails = (RelativeLayout) findViewById(R.id.account_layout);
		userdetails.setOnClickListener(this);
		couponNum = (TextView) findViewById(R.id.coupon_num);
		integralNum = (TextView) findViewById(R.id.integral_num);
		attentionNum = (TextView) findViewById(R.id.attention_num);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		order_tishi = (ImageView) findViewById(R.id.order_tishi);
		// PULL_FROM_START allows only the pull-down gesture from the top.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// With a user, the response ends the refresh in getData; without one there
						// is no request, so the refresh is ended at once.
						if (MyApp.curUser != null) {
							getData();// 重新从网上取得数据
						} else {
							setData();
							mPullRefreshScrollView.onRefreshComplete();
						}
						// Arms the fallback: if no response clears isRefresh within 8000 ms, the
						// handler ends the spinner so it cannot hang.
						isRefresh = true;
						handler.sendEmptyMessageDelayed(0, 8000);
					}
				});

	}

	/**
	 * Ignores the message content; any message ends the refresh while isRefresh is still true.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isRefresh) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	};

	private void updateView() {
		// When logged out, the counters go back to their plain label strings and the login button
		// opens the code-login screen with "count" set to 3.
		if (MyApp.curUser == null) {
			loginbt.setVisibility(View.VISIBLE);
			messagetishi.setVisibility(View.GONE);
			couponNum.setText(getString(R.string.coupon_num));
			integralNum.setText(getString(R.string.point));
			userdetails.setVisibility(View.GONE);
			loginbt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LoginWithCodeActivity.class);
					intent.putExtra("count", 3);
					startActivity(intent);
				}
			});
		} else {
			loginbt.setVisibility(View.GONE);
			userdetails.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the current time in whole seconds as a string; for example, 12345678 ms becomes
	 * "12345". On success it stamps the pull-refresh label, stores the server's last-update time,
	 * and calls setData, which sends a second myHome request to fill the views. Only then does it
	 * clear isRefresh and end the refresh.
	 */
	private void getData() {
		PPWhereServer.myHome((System.currentTimeMillis() / 1000) + "",
				new CommonDialogResponsHandle<ServerBaseResult<MyHome>>(this,
						false) {

					@Override
					public void onRequestSuccess(ServerBaseResult<MyHome> result) {
						try {
							mPullRefreshScrollView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											DateUtils.dateToLong(System
													.currentTimeMillis()));
						} catch (ParseException e) {
							// A formatting failure only skips the label; the data is still applied
							// below.
							e.printStackTrace();
						}
						// Replaced even when the server returns null; setData then refetches and
						// may fall back to the cached copy.
						myHome = result.getData();
						if (myHome != null) {
							MyApp.sessionMap.put("lastGetMyHomeTime",
									myHome.getLastUpdateTime());
						}
						setData();
						isRefresh = false;
						mPullRefreshScrollView.onRefreshComplete();
					}
				});
	}

	private void setData() {
		// "0.##" prints at most two decimals and drops trailing zeros: 12.50 shows as "12.5",
		// 3.456 as "3.46", 7.0 as "7".
		df = new DecimalFormat("0.##");
		if (MyApp.curUser != null) {
			username.setText(MyApp.curUser.username);
			couponNum.setVisibility(View.VISIBLE);
			integralNum.setVisibility(View.VISIBLE);
			attentionNum.setVisibility(View.VISIBLE);
			PPWhereServer
					.myHome((System.currentTimeMillis() / 1000) + "",
							new CommonDialogResponsHandle<ServerBaseResult<MyHome>>(
									this, new ProgressBar(getActivity())) {

								@Override
								public void onRequestSuccess(
										ServerBaseResult<MyHome> result) {
									// An unsuccessful result only shows the server's error text in
									// a toast.
									if (result.isSuccess()) {
										if (result.getData() != null) {
											myHome = result.getData();
											MyApp.sessionMap.put("myhome",
													myHome);
										} else {
											// A successful response without data reuses the last
											// summary cached under "myhome".
											myHome = (MyHome) MyApp.sessionMap
													.get("myhome");
										}
										userinfo.setText("账户余额："
												+ df.format(myHome.balance)
												+ "元");
										couponNum.setText(String.valueOf(
												getString(R.string.coupon_text))
												+ "(" + myHome.getCouponsNum()
												+ ")");
										integralNum.setText(String
												.valueOf(getString(R.string.point))
												+ "(" + myHome.getScoreNum()
												+ ")");
										// true shows 女 (female) and false shows 男 (male).
										if (myHome.isSex()) {
											sex.setText("女");
										} else {
											sex.setText("男");
										}
										if (myHome.isHasNewOrder()) {
											order_tishi.setVisibility(View.VISIBLE);
										} else {
											order_tishi.setVisibility(View.GONE);
										}
										// curUser is checked again when the response arrives; if
										// it is null by then, all three badges are hidden.
										if (MyApp.curUser != null) {
											// Copies the server balance onto the shared user
											// object so other screens read the fresh value.
											MyApp.curUser.balance = myHome.getBalance();
											// 设置提示信息的展示状态
											if (myHome.isHasNewMsg()) {
												messagetishi
														.setVisibility(View.VISIBLE);
											} else {
												messagetishi
														.setVisibility(View.GONE);
											}
											if (myHome.isHasNewOrder()) {
												findViewById(R.id.order_tishi)
														.setVisibility(
																View.VISIBLE);
											} else {
												findViewById(R.id.order_tishi)
														.setVisibility(
																View.GONE);
											}
											if (myHome.hasNewCoupon) {
												findViewById(R.id.coupon_tishi)
														.setVisibility(
																View.VISIBLE);
											} else {
												findViewById(R.id.coupon_tishi)
														.setVisibility(
																View.GONE);
											}
										} else {
											findViewById(R.id.coupon_tishi)
													.setVisibility(View.GONE);
											messagetishi
													.setVisibility(View.GONE);
											findViewById(R.id.order_tishi)
													.setVisibility(View.GONE);
										}
										// Downloads the avatar on a background thread so the
										// network call stays off the UI thread.
										new Thread() {
											public void run() {
												SaveBitmap
														.saveMyBitmapByNet(
																myHome.getAvatar(),
																getActivity());
											};
										}.start();
									} else {
										ToastUtil.show(getActivity(),
												result.getError());
									}
								}
							});
		} else {
			loginbt.setVisibility(View.VISIBLE);
			userdetails.setVisibility(View.GONE);
			findViewById(R.id.coupon_tishi).setVisibility(View.GONE);
			messagetishi.setVisibility(View.GONE);
			findViewById(R.id.order_tishi).setVisibility(View.GONE);
		}

		/**
		 * 如果登陆的是商家账号则隐藏我要创建商家
		 */
		if (MyApp.curUser != null && MyApp.curUser.isSeller) {
			findViewById(R.id.my_createshop).setVisibility(View.GONE);
		}

		// Avatar order: a bitmap held in MyAccountInfo.phototest wins, then the URL from the
		// current myHome, with the default logo as a placeholder. If neither exists, the image is
		// left as it was. Because the request above is asynchronous, myHome here is still the
		// previously loaded summary.
		if (MyApp.curUser != null) {
			if (MyAccountInfo.phototest != null) {
				userimage.setImageBitmap(MyAccountInfo.phototest);
			} else if (myHome != null) {
				System.out.println("2------" + myHome.getAvatar());
				ImageLoaderImpl.displayImage(getActivity(), userimage,
						myHome.getAvatar(), R.drawable.default_user_logo);
			}
		} else {
			userimage.setImageResource(R.drawable.default_user_logo);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Every click while logged out goes to login, whichever view was tapped.
		if (MyApp.curUser == null) {
			Intent loginIntent = new Intent(getActivity(),
					LoginWithCodeActivity.class);
			loginIntent.putExtra("count", 3);
			startActivity(loginIntent);
		} else {
			// Cases that start their own screen return; cases that set intent break out to the
			// shared startActivity below. Views with no case, such as iv_back, do nothing.
			switch (v.getId()) {
			case R.id.attention_layout:
				intent = new Intent(getActivity(), MyAttention.class);
				break;
			case R.id.coupon_layout:
				CouponActivity.start(getActivity());
				return;
			case R.id.point_layout:
				intent = new Intent(getActivity(), MyPointDetalis.class);
				break;
			case R.id.my_setting:
				// Clears the badge locally at once, without waiting for the server.
				messagetishi.setVisibility(View.GONE);
				Intent messageIntent = new Intent(getActivity(),
						MessageActivity.class);
				startActivity(messageIntent);
				return;
			case R.id.account_layout:
				intent = new Intent(getActivity(), MyAccountInfo.class);
				break;
			case R.id.image_member_avatar:
				// && binds tighter than ||, so this returns when there is no summary, or when on
				// mobile data with an empty avatar; the check below also catches a null or empty
				// avatar on any connection.
				if (myHome == null || Connectivities.isGprsConnected(getActivity())
						&& "".equals(myHome.getAvatar())) {
					return;
				}
				Intent intent1 = new Intent(getActivity(), LookPhoto.class);
				ArrayList<String> list = new ArrayList<String>();
				if (myHome.getAvatar() == null || myHome.getAvatar().equals("")) {
					return;
				}
				list.add(myHome.getAvatar());
				// LookPhoto receives its single-URL list through sessionMap under "photo", not
				// through the intent.
				MyApp.sessionMap.put("photo", list);
				startActivity(intent1);
				return;
			case R.id.myshop_setting:
				intent = new Intent(getActivity(), MoreActivity.class);
				break;
			case R.id.myshop_layout:
				// The city id is stored as a string for the merchant screen.
				MyApp.sessionMap.put("cityId",
						String.valueOf(MyApp.getCity().getCityId()));
				// Opens a separate installed package; a null launch intent means it is not
				// installed, and a toast asks the user to install it.
				Intent intentToShop = getActivity().getPackageManager()
						.getLaunchIntentForPackage("com.calrenix.ppwhere.shop");
				if (intentToShop != null) {
					intentToShop.putExtra("user", MyApp.curUser.mobileNumber);
					// The stored password goes only to a merchant app signed as this app is.
					if (getActivity().getPackageManager().checkSignatures(getActivity().getPackageName(),
							"com.calrenix.ppwhere.shop") == PackageManager.SIGNATURE_MATCH) {
						intentToShop.putExtra(
								"password",
								getActivity().getSharedPreferences("login",
										Context.MODE_PRIVATE).getString("password",
										""));
					}
					intentToShop.putExtra("lng", MyApp.curUser.lng);
					intentToShop.putExtra("lat", MyApp.curUser.lat);
					startActivity(intentToShop);
					return;
				} else {
					MyToast.show(getActivity(), R.string.please_install_client);
					return;
				}
			case R.id.myshop_consume:
				OrderActivity.start(getActivity());
				return;
			default:
				return;
			}
			// Reached only from cases that assign intent, so it is never null here.
			startActivity(intent);
		}
	}

	@Override
	public void initView() {
		setView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.myself_fragment;
	}
}
