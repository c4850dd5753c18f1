/*
 * Lists the user's coupons in two tabs, usable (category "0") and history ("1"), in a
 * pull-to-refresh list. Paging uses a time cursor instead of an offset. An empty lastTime asks for
 * the first page, and pull-up sets it to the fetch or consume time of the last coupon held.
 * Resuming, pulling down or tapping a tab clears the cursor, the list and the adapter before
 * setdata reloads. Leaving through the back key or the back button returns a "gotoShake" result
 * when the screen was opened with extra "and" set to "yao".
 */
package com.calrenix.ppwhere.myself;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyCouponAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCoupon extends BaseActivity implements View.OnClickListener {

	private TextView tv_can_use, tv_history;
	private PullToRefreshListView couponlist;
	private ImageButton comeback;
	private String category = "0";
	private String lastTime = "";
	private String limit = "30";
	private MyCouponAdapter adapter;
	private List<Coupon> coupons;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first event of a back press is handled here, so holding the key finishes the
		// screen once. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("yao".equals(getIntent().getStringExtra("and"))) {
				Intent intent = new Intent();
				intent.putExtra("activity", "gotoShake");
				setResult(RESULT_OK, intent);
			}
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);
		setView();
		setlistener();
	}

	@Override
	public void onResume() {
		super.onResume();
		lastTime = "";
		coupons = null;
		adapter = null;
		setdata();
	}

	private void setdata() {
		// Without a connection no request is sent and only a dialog is shown, so the list keeps
		// whatever it showed before.
		if (!Connectivities.isConnected(this)) {
			Dialog.showDialog(this, getString(R.string.no_network_connected));
		} else {
			PPWhereServer.couponList(category, lastTime, limit,
					new CommonDialogResponsHandle<ServerBaseResult<List<Coupon>>>(
							this) {

						@Override
						public void onRequestSuccess(
								ServerBaseResult<List<Coupon>> result) {
							if (result.isSuccess()) {
								List<Coupon> data = result.getData();
								if (data != null && data.size() > 0) {
									if (coupons == null) {
										coupons = data;
									} else {
										// Later pages are appended to the held list, and initList
										// runs on the adapter before it is told the data changed.
										coupons.addAll(data);
									}
									if (adapter == null) {
										adapter = new MyCouponAdapter(
												MyCoupon.this, coupons, category);
										couponlist.setAdapter(adapter);
									} else {
										adapter.initList();
										adapter.notifyDataSetChanged();
									}
								} else if (coupons == null || coupons.size() < 1) {
									coupons = new ArrayList<Coupon>();
									adapter = new MyCouponAdapter(MyCoupon.this,
											coupons, category);
									couponlist.setAdapter(adapter);
								}
							}
							// This sits outside the success check, so the pull indicator stops
							// even when the server reports failure.
							couponlist.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * 设置监听器
	 */
	private void setlistener() {
		tv_can_use.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		comeback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("yao".equals(getIntent().getStringExtra("and"))) {
					Intent intent = new Intent();
					intent.putExtra("activity", "gotoShake");
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		couponlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				lastTime = "";
				coupons = null;
				adapter = null;
				setdata();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no coupons held, the cursor stays empty and pull-up reloads the first page.
				if (coupons != null && coupons.size() > 0) {
					if (category.equals("0")) {
						lastTime = coupons.get(coupons.size() - 1)
								.getFetchTime();
					} else if (category.equals("1")) {
						lastTime = coupons.get(coupons.size() - 1)
								.getConsumeTime();
					}
				}
				setdata();
			}
		});

	}

	private void setView() {
		tv_can_use = (TextView) findViewById(R.id.tv_can_use);
		tv_history = (TextView) findViewById(R.id.tv_history);
		couponlist = (PullToRefreshListView) findViewById(R.id.couponlist);
		couponlist.setMode(PullToRefreshBase.Mode.BOTH);
		comeback = (ImageButton) findViewById(R.id.comeback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_can_use:
			category = "0";
			tv_can_use.setBackgroundResource(R.drawable.coupon_canuse_pressed);
			tv_history.setBackgroundResource(R.drawable.coupon_history_nomal);
			tv_can_use.setTextColor(Color.WHITE);
			tv_history.setTextColor(Color.RED);
			break;

		case R.id.tv_history:
			category = "1";
			tv_can_use.setBackgroundResource(R.drawable.coupon_canuse_nomal);
			tv_history.setBackgroundResource(R.drawable.coupon_history_press);
			tv_can_use.setTextColor(Color.RED);
			tv_history.setTextColor(Color.WHITE);
			break;
		}
		// Reached for either tab, including a tap on the tab already selected, which still reloads
		// from the start.
		lastTime = "";
		coupons = null;
		adapter = null;
		setdata();
	}
}
