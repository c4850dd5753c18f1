/*
 * Pages through one seller's products, thirty at a time, in a list that can be pulled from either
 * end. The first page is requested from onResume while isFirst is true. Pull-up requests the next
 * page at the current offset and appends it. Pull-down resets the offset, list and adapter, so the
 * next response starts over. start counts the rows received so far and is sent as the offset of
 * the next request.
 */
package com.calrenix.ppwhere.arround;

import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ProductDetailAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.ShopProduct;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProductDetails extends BaseActivity {

	private PullToRefreshListView wareslist;
	private List<ShopProduct> data;
	private ProductDetailAdapter productDetailAdapter;
	private String sellerId;
	private int start = 0;
	private String limit = "30";
	/**
	 * True until the first non-empty page arrives; while it is true, a response replaces
	 * shopProducts instead of appending to it.
	 */
	private boolean isFirst = true;
	private List<ShopProduct> shopProducts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetails);
        sellerId = (String) MyApp.sessionMap.get("sellerId");
		new TitleBarUtil(getString(R.string.shop_list), this);
		setView();
		setlistener();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first page is loaded here; once rows are shown, returning to this screen
		// leaves them as they are and further pages come from pull-up.
		if (isFirst) {
			setdata();
		}
	}

	private void setlistener() {
		findViewById(R.id.set_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void setdata() {
		PPWhereServer.productList(sellerId, start + "", limit,
                new CommonDialogResponsHandle<ServerBaseResult<List<ShopProduct>>>(this) {
                    @Override
                    public void onRequestSuccess(ServerBaseResult<List<ShopProduct>> result) {
                        if (result.isSuccess()) {
                            data = result.getData();
                            // An empty page leaves start, isFirst and the list unchanged, so
                            // pulling up again repeats the same offset.
                            if(data != null && data.size() > 0){
                                if(isFirst){
                                    // The first page's list becomes the backing list itself, and
                                    // later pages are added into it with addAll.
                                    shopProducts = data;
                                    isFirst = false;
                                }else {
                                    shopProducts.addAll(data);
                                }
                                if(productDetailAdapter == null){
                                    productDetailAdapter = new ProductDetailAdapter(ProductDetails.this,shopProducts);
                                    wareslist.setAdapter(productDetailAdapter);
                                }else{
                                    productDetailAdapter.notifyDataSetChanged();
                                }
                                // Advances the offset by the number of rows actually returned:
                                // pages of 30 and then 12 move start from 0 to 30 to 42.
                                start += data.size();
                            }
                        }else{
                            // Only a server failure flag reaches this toast; an empty page that
                            // succeeds shows nothing.
                            ToastUtil.show(ProductDetails.this,result.getError());
                        }
                        wareslist.onRefreshComplete();
                    }
                });

	}

	private void setView() {
		wareslist = (PullToRefreshListView) findViewById(R.id.wares_list);
        wareslist.setMode(PullToRefreshBase.Mode.BOTH);
		wareslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting all four fields together makes the next response take the first-page
                // path at offset 0 and bind a new adapter to the new list.
                shopProducts = null;
                start = 0;
                isFirst = true;
                productDetailAdapter = null;
				setdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                setdata();
			}
		});

	}
}
