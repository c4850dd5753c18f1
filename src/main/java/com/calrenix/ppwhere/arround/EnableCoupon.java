/*
 * Shows the coupons available for one seller in a pull-to-refresh list. onCreate takes the seller
 * id from the launching intent's extras, sets up the list and back button, then asks the server
 * for that seller's coupons. The success callback either fills the list or, when the returned list
 * is empty, shows a toast. Both pull directions clear the cached list and adapter, so the next
 * response builds a fresh adapter instead of notifying the old one.
 */
package com.calrenix.ppwhere.arround;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ShopEnableCouponAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.EnableCoupons;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class EnableCoupon extends BaseActivity {

	private PullToRefreshListView couponlist;
	private List<EnableCoupons> data;
	private ShopEnableCouponAdapter shopCouponAdapter;
	private String limit = "30";
	private String sellerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.led_coupon);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
            // Stays null when the intent carries no extras; setdata is still called and passes
            // null as the seller id.
            sellerId = (String) (b.get("sellerId"));
		}
		new TitleBarUtil(getString(R.string.coupon_text), this);
		setView();
		setlistener();
		setdata();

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
		PPWhereServer.enableCoupons(sellerId,
                new CommonDialogResponsHandle<ServerBaseResult<List<EnableCoupons>>>(this) {
                    @Override
                    public void onRequestSuccess(ServerBaseResult<List<EnableCoupons>> result) {
                        if (result.isSuccess()) {
                            data = result.getData();
                            if(data.size()!=0){

                                // A refresh nulls the adapter beforehand, so after every pull this
                                // branch runs and binds a new adapter to the freshly returned
                                // list.
                                if (shopCouponAdapter == null) {
                                    shopCouponAdapter = new ShopEnableCouponAdapter(EnableCoupon.this, data);
                                    couponlist.setAdapter(shopCouponAdapter);
                                } else {
                                    shopCouponAdapter.notifyDataSetChanged();
                                }
                            }else {
                                ToastUtil.show(EnableCoupon.this, getString(R.string.coupon_text));
                            }
                        }
                        // Runs whether or not the server flag reports success, ending the pull
                        // animation started by either gesture.
                        couponlist.onRefreshComplete();
                    }
                });
	}

	private void setView() {
		couponlist = (PullToRefreshListView) findViewById(R.id.coupon_list);
		couponlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			    // Clearing the adapter here forces setdata's callback to create a new one rather
			    // than notify the adapter bound to the previous list.
			    data = null;
			    shopCouponAdapter = null;
				setdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                data = null;
                shopCouponAdapter = null;
                setdata();
			}
		});

	}
}
