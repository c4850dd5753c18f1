/*
 * Shows the user's order list in one tab page, loads it page by page from the server, and repaints
 * it on a timer. A request goes through requestdata, whose success callback replaces or extends
 * mList, passes the first order's server time to TimeHelper, starts the time service and calls
 * init. init builds the list view on first use and pushes the list into OrderDataAdapter.
 * Pull-to-refresh resets the offset and load-more advances it by the page size, while a timer
 * receiver registered in onCreate and released in onDestroy redraws the rows. Dialog and lifecycle
 * calls are forwarded to an ExternActivity helper.
 */
package com.calrenix.ppwhere.order;

import General.Listener.ReloadListener;
import General.Listener.XListViewListener;
import General.View.TabPager.Base.FragmentItemBase;
import General.View.XListView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.service.TimeHelper;
import com.calrenix.ppwhere.service.TimeService;
import com.calrenix.ppwhere.service.TimerReceiver;
import com.calrenix.uibase.ExternActivity;
import com.calrenix.uibase.ExternActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class OrderData extends FragmentItemBase implements
		ExternActivityInterface, XListViewListener {
	private ExternActivity mExten;
	/**
	 * Row offset sent to the server, moved in steps of limit; for example, after two load-mores it
	 * is 60.
	 */
	private int pager = 0;
	private int limit = 30;
	private XListView mAdapterView = null;
	private OrderDataAdapter mAdapter = null;
	public List<OrderNew> mList = new ArrayList<OrderNew>();
	private int min = 0;
	private boolean loadmore = false;
	public View mNullData ;
	/**
	 * Lets onResume fire its request only once.
	 */
	private boolean Refresh = true;
	private TimerReceiver mReceiver;

	/**
	 * 定时刷新订单列表的显示
	 */
	public ReloadListener reload = new ReloadListener() {

		@Override
		public void reload() {
			if (mAdapter == null) {
				return;
			}
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	};


	public OrderData(String mTitle) {
		super(mTitle, new String[] {});
	}

	public OrderData() {
	}

	@Override
	public void initFuntion() {
		super.setLayoutId(R.layout.xlistline);
		super.openTabReload();
	}

	@Override
	public void reload() {
		// Fetches only while the list view has not yet been built; after that, refreshes come from
		// pull, load-more or onResume.
		if (mAdapterView == null)
			requestdata();
	}

	@Override
	public void initView() {
		mExten = new ExternActivity(mContext);
	}

	private void init() {
		// The list view is built when data first arrives; later calls only push new values.
		if (mAdapterView == null) {
			mAdapterView = (XListView) mItemView
					.findViewById(android.R.id.list);
			mAdapterView.setXListViewListener(this);
			mAdapter = new OrderDataAdapter(mContext, mAdapterView);
			mAdapterView.setAdapter(mAdapter);
		}
		// mList may have been replaced by the server's list, so the adapter is given the current
		// reference each time.
		mAdapter.setValue(mList, loadmore);
		this.updateNullView();
	}

	/**
	 * 更新null_view
	 */
	public void updateNullView() {
		if (null == mNullData)
			mNullData = mItemView.findViewById(R.id.null_data);
		// The empty-data view is hidden when the adapter has rows; otherwise it is shown with the
		// no-orders text.
		if (null != mNullData && mAdapter.getCount() > 0) {
			mNullData.setVisibility(View.GONE);
		} else if (null != mNullData){
			((TextView)mNullData.findViewById(R.id.nulldata_context)).setText(getString(R.string.null_dataorder));
			mNullData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isCheckLog() {
		return true;
	}

	private void requestdata() {
		if (!MyApp.isConnected){
			Dialog.showDialog(mContext,getString(R.string.no_network_connected));
			// With no network the load-more step is undone, so the next try asks for the same
			// page; for example, 30 goes back to 0.
			if (pager > 0)
				pager -= limit;
			return;
		}
		PPWhereServer.orderListNew(pager, limit,
				new CommonDialogResponsHandle<ServerBaseResult<List<OrderNew>>>(OrderData.this,
						mList.size() <= 0) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<OrderNew>> result) {
						if (result.isSuccess()) {
							List<OrderNew> mListTemp = result.getData();
							// Appends only for a later page onto existing rows; a first page or an
							// empty list replaces mList with the returned list.
							if (mList.size() > 0 && pager > 0)
								mList.addAll(mListTemp);
							else {
								mList.clear();
								mList = mListTemp;
							}

							if (mList != null && !mList.isEmpty()) {
								TimeHelper.updateServerTime(mList.get(0).serverTime);
							}
							TimeService.start(mContext);

							init();
						}
					}

					@Override
					public void onRequestFailed(String errMessage) {
						super.onRequestFailed(errMessage);
						// Same rollback as the offline case, and init still runs so the list and
						// empty view are updated.
						if (pager > 0)
							pager -= limit;
						init();
					}

				});

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mExten != null)
			mExten.onDestroy();
		mExten = null;
		if (mReceiver != null) {
			TimerReceiver.UnregisterReceiver(mContext, mReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mExten != null)
			mExten.onResume();
		if (mAdapterView != null && Refresh) {
			requestdata();
			Refresh = false;
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver=new TimerReceiver(reload);
		// Registered here and unregistered in onDestroy, so timer broadcasts stop with the
		// fragment.
		TimerReceiver.registerReceiver(mContext, mReceiver);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mExten != null)
			mExten.onPause();
	}

	@Override
	public boolean isResume() {
		// The ExternActivity helper exists only between initView and onDestroy, so each forward
		// checks it for null.
		return mExten == null ? false : mExten.isResume();
	}

	@Override
	public void showProgressDialog() {
		if (mExten != null)
			mExten.showProgressDialog();
	}

	@Override
	public void closeProgressDailog() {
		if (mExten != null)
			mExten.closeProgressDailog();
	}

	@Override
	public Handler getBaseHandler() {
		return mExten == null ? null : mExten.getBaseHandler();
	}

	@Override
	public Activity getCurActivity() {
		return mContext;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from the first page, whose result then replaces the list.
		pager = 0;
		requestdata();
	}

	@Override
	public void onLoadMore() {
		loadmore = true;
		pager += limit;
		requestdata();
	}

	@Override
	public String getRequestName() {
		return OrderData.class.getSimpleName();
	}

}
