/*
 * Hosts four tab fragments under a bottom RadioGroup and swaps them into one container as the
 * checked tab changes. init picks the starting tab from the launching intent, and checking it
 * fires onCheckedChanged, which creates each fragment lazily and reuses it afterwards. Back
 * presses are caught in dispatchKeyEvent: the first shows a hint and starts a countdown, a second
 * before the countdown ends disables push and exits the app. onDestroy clears several saved
 * preferences and drops the static view references.
 */
package com.calrenix.ppwhere.homepage;

import General.System.MyToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.DiscoverFragment;
import com.calrenix.ppwhere.home.HotProgramFragment;
import com.calrenix.ppwhere.myself.MySelfFragment;
import com.calrenix.ppwhere.user.utils.SharedPreferencesUtil;

/**
 * @param 主页面,应用的管理器
 */

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	public static final String KEY_ORDER_LIST = "KEY_ORDER_LIST";

	private DiscoverFragment discoverFragment;
	private NewHomePage newhomdepage;// 首页

	private HotProgramFragment hotProgramFragment;

	private MySelfFragment MySelfFragment;

	Fragment mCurFragment = null;

	public final static String KEY_BROADCAST_MAINACTIVITY_TO_CAT = "KEY_BROADCAST_MAINACTIVITY_TO_CAT";

	public static String type = "";

	public static RadioGroup mBottomGroup;
	public static View tv;

	/**
	 * The views are kept in static fields, so they outlive this instance until onDestroy clears
	 * them.
	 */
	private void init() {
		// 未读消息的小圆点
		tv = findViewById(R.id.ishasmessage);

		mBottomGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mBottomGroup.setOnCheckedChangeListener(this);
		// Clearing first means the check below is a real change, so onCheckedChanged runs and
		// loads the first fragment.
		mBottomGroup.clearCheck();
		// The intent extra "count" picks the tab: 0 or missing gives the first tab, 3 gives the
		// last and hides the unread dot, and any other value checks nothing, so no fragment loads.
		int type = getIntent().getIntExtra("count", 0);

		switch (type) {
		case 0:
			mBottomGroup.check(R.id.tab_manage);
			break;

		case 1:
			mBottomGroup.check(R.id.tab_bill);
			break;

		case 2:
			mBottomGroup.check(R.id.tab_message);
			break;

		case 3:
			mBottomGroup.check(R.id.tab_service);
			tv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back press, so the default finish never happens here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	public void exitSystem(int code) {
		System.exit(code);
	}

	/**
	 * 退出dialog
	 */
	public void showExitDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.app_name));
		alertDialog.setMessage(getString(R.string.dialog_sure_quit));
		alertDialog.setPositiveButton(getString(R.string.comment_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If the app-wide exit throws, the process is ended directly with code 0.
				try {
					MyApp.getCurMyApp().exit();
				} catch (Exception e) {
					exitSystem(0);
				}

			}
		});
		alertDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		alertDialog.show();

	}

	/**
	 * Back presses counted within the current window; a second press exits.
	 */
	int count = 0;

	/**
	 * Seconds left before the back-press count resets.
	 */
	private int time = 10;
	Handler handler = new Handler();
	// 每秒倒计时一次, 10 秒后重置返回键计数
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs about once a second; starting from 10, after about ten runs count returns to 0
			// and time is restored to 10 for the next window.
			time--;
			if (time == 0) {
				count = 0;
				time = 10;
				handler.removeCallbacks(runnable);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/* 判断是否为返回键 */
		boolean dispatch = true;
		// Only the initial down event of a back press is handled; key repeats and up events go to
		// the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// With count 1, this is the second press inside the window, so push is turned off
			// before the app exits.
			if (count == 1) {
				// 退出取消推送服务
				MyApp.mPushAgent(MainActivity.this).disable();
				MyApp.getCurMyApp().exit();
			} else {
				count += 1;
				// Starts the one-second countdown that will reset count unless a second press
				// comes first.
				handler.postDelayed(runnable, 1000);
				MyToast.show(MainActivity.this, R.string.exitHint2);
			}
		} else {
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_main_activity);

		init();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		String tag = "";
		Fragment newFragment = null;
		FragmentManager manager = getSupportFragmentManager();
		switch (checkedId) {
		case R.id.tab_manage:
			if (newhomdepage == null) {
				newhomdepage = new NewHomePage();
			}
			newFragment = newhomdepage;
			tag = "tab_manage";
			break;
		case R.id.tab_bill:
			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment();
			}
			newFragment = discoverFragment;
			tag = "tab_bill";
			break;

		case R.id.tab_message:
			MyApp.sessionMap.put("is", true);
			if (hotProgramFragment == null) {
				hotProgramFragment = new HotProgramFragment();
			}
			newFragment = hotProgramFragment;
			tag = "tab_message";
			break;
		case R.id.tab_service:
			if (MySelfFragment == null) {
				MySelfFragment = new MySelfFragment();
			}
			newFragment = MySelfFragment;
			tag = "tab_service";
			break;
		default:
			break;
		}

		// The transaction is skipped when no known tab is checked, which leaves the container
		// unchanged.
		if (newFragment != null && mCurFragment != newFragment) {

			FragmentTransaction transact = manager.beginTransaction();
			// Replace removes whatever is in the container, so only one tab fragment is attached
			// at a time.
			transact.replace(R.id.tab_content, newFragment, tag);
			transact.commit();
		}
	}

	@Override
	protected void onResume() {

		// Coming back to the screen starts the double-press check again from zero.
		this.count = 0;

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SharedPreferencesUtil.sava(this, "broadcast", "");
		SharedPreferencesUtil.sava(this, "cashvoucher", "");
		SharedPreferencesUtil.sava(this, "giftcoupon", "");
		SharedPreferencesUtil.sava(this, "vouchers", "");
		SharedPreferencesUtil.sava(this, "vouchers", "");
		SharedPreferencesUtil.sava(this, "chageaddress", "");

		// The static fields are cleared only if they still point at this instance's views; if
		// another instance has set them, they are kept.
		if (mBottomGroup == findViewById(R.id.main_tab_group)) {
			mBottomGroup = null;
		}
		if (tv == findViewById(R.id.ishasmessage)) {
			tv = null;
		}
	}
}
