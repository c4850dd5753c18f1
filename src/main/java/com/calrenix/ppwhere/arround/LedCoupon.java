/*
 * Lists coupons that were already fetched elsewhere and stored in the shared session map under
 * "coupon", with the seller id read from the same map. No request is made: setdata only reads the
 * map and then binds or notifies the adapter. Every second a Timer posts a message to a Handler,
 * and the Handler calls notifyDataSetChanged so the rows redraw while the screen is open.
 * onDestroy cancels the timer and drops pending messages. Tapping a row opens the coupon details
 * screen with that coupon's id.
 */
package com.calrenix.ppwhere.arround;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ShopCouponAdapter;
import com.calrenix.ppwhere.entity.CouponList;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LedCoupon extends BaseActivity {

	private PullToRefreshListView couponlist;
	private List<CouponList> data;
	private ShopCouponAdapter shopCouponAdapter;
	private String limit = "30";
	private String lastTime = "";
	private String sellerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.led_coupon);
        sellerId = (String) MyApp.sessionMap.get("sellerId");
		new TitleBarUtil(getString(R.string.coupon_text),this);
        // refresh the list on the UI thread once a second
        timer = new Timer();
        // The task runs on the Timer's own thread, so it only sends an empty message and leaves
        // all view work to the Handler; the first run is immediate, with no initial delay.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handlers.sendEmptyMessage(0);

            }
        }, 0, 1000);
		setView();
		setlistener();
		setdata();
        // Registered after setView, which assigns couponlist; the row's adapter item is cast to
        // CouponList to read its id.
        couponlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                CouponList data = (CouponList)arg0.getItemAtPosition(position);
                Intent intent=new Intent(LedCoupon.this, CouponDetails.class);
                intent.putExtra("couponId", data.getCouponId());
                startActivity(intent);
            }
        });

	}
    private Timer timer;

    private Handler handlers = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            startProgram();
        }
    };

    /**
     * Does nothing until setdata has built the adapter, so any tick handled before that is
     * ignored.
     */
    private void startProgram() {
        if(shopCouponAdapter != null){
            shopCouponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops new ticks, and removing callbacks with null clears any tick already
        // queued, so no notify runs after the activity is destroyed.
        timer.cancel();
        handlers.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setlistener() {
		findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void setdata() {
        // After the first call the adapter already exists, so later calls only notify it; the
        // reassigned data field is not passed to it.
        data = (List<CouponList>) MyApp.sessionMap.get("coupon");
        if (shopCouponAdapter == null) {
            couponlist.setAdapter(shopCouponAdapter = new ShopCouponAdapter(this, data));
        } else {
            shopCouponAdapter.notifyDataSetChanged();
        }
        couponlist.onRefreshComplete();

	}

	private void setView() {
		couponlist = (PullToRefreshListView) findViewById(R.id.coupon_list);
        // Only pull-down is enabled in this mode, so the pull-up handler is not triggered by the
        // user.
        couponlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		couponlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			    setdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                setdata();
                couponlist.onRefreshComplete();
            }
		});

	}
}
