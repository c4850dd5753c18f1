/*
 * Shows one paged coupon list tab. Refresh and load-more move the offset, and requestdata then
 * either fetches that page from the server or, when offline, shows a dialog. Every outcome ends in
 * init, which builds the list view once and pushes mList into the adapter. Offset 0 replaces the
 * list, a later page is appended, and a failed later page rolls the offset back by one page.
 * Lifecycle, progress dialog and handler calls are forwarded to an ExternActivity delegate.
 */
package com.calrenix.ppwhere.coupon;

import General.Listener.XListViewListener;
import General.View.TabPager.Base.FragmentItemBase;
import General.View.XListView;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.entity.CouponNew;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.Connectivities;
import com.calrenix.uibase.ExternActivity;
import com.calrenix.uibase.ExternActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class CouponData extends FragmentItemBase implements ExternActivityInterface, XListViewListener {
	public static final String LIST_ALL = "-1";
	public static final String LIST_UPAY = "0";
	public static final String LIST_UUSE = "1";
	public static final String LIST_RETURNED = "2";
	
	private ExternActivity mExten;
	
	/**
	 * Item offset of the next page, stepped by limit (0, 30, 60, ...), not a page number.
	 */
	private int pager = 0;
	private int limit = 30;
	private XListView mAdapterView = null;
	private CouponDataAdapter mAdapter = null;
	public View mNullData;
	public List<CouponNew> mList = new ArrayList<CouponNew>();
	
	public CouponData(){}
	public CouponData(String title){
		super(title, new String[0]);
	}

	@Override
	public void initFuntion() {
		super.setLayoutId(R.layout.xlistline);
		super.openTabReload();
	}
	
	@Override
	public void reload() {
		// Fetches only until init has built the list view, so later tab reloads leave the shown
		// data alone.
		if (mAdapterView == null) {
			requestdata();
		}
	}

	@Override
	public void initView() {
		mExten = new ExternActivity(mContext);
	}

	private void init() {
		if(mAdapterView == null){
			mAdapterView = (XListView)mItemView.findViewById(android.R.id.list);
			mAdapterView.setXListViewListener(this);
			mAdapter = new CouponDataAdapter(mContext,mAdapterView);
			mAdapterView.setAdapter(mAdapter);
		}
		mAdapter.setValue(mList);
		updateNullView();
	}
	
	public void updateNullView() {
		if (mNullData == null)
			mNullData = mItemView.findViewById(R.id.null_data);
		// The empty-state view is hidden while the adapter has rows and shown with the no-data
		// text otherwise; a layout without null_data skips both.
		if (mNullData != null && mAdapter.getCount() > 0) {
			mNullData.setVisibility(View.GONE);
		} else if (mNullData != null) {
			TextView tv = (TextView) mNullData.findViewById(R.id.nulldata_context);
			tv.setText(getString(R.string.null_data));
			mNullData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isCheckLog() {
		
		return true;
	}

	private void requestdata() {
		if (!Connectivities.isConnected(mContext)) {
			Dialog.showDialog(mContext, getString(R.string.no_network_connected));
			// Undoes onLoadMore's step so the next load-more asks for the same page again, e.g.
			// offset 30 goes back to 0.
			if (pager > 0)
				pager -= limit;
			init();
		} else {
			PPWhereServer.getCoupons(pager, limit, new CommonDialogResponsHandle<ServerBaseResult<List<CouponNew>>>(this,mList.size()<=0) {
				@Override
				public void onRequestSuccess(ServerBaseResult<List<CouponNew>> result) {
					if (result.isSuccess()) {
						List<CouponNew> mListTemp = result.getData();
						// Appends only when extending an existing list past offset 0. A refresh or
						// first page replaces mList with the returned list object, and init then
						// hands that object to the adapter.
						if(mList.size() > 0 && pager > 0){
							mList.addAll(mListTemp);
						} else {
							mList.clear();
							mList = mListTemp;
						}
					}
					init();
				}
				
				@Override
				public void onRequestFailed(String errMessage) {
					super.onRequestFailed(errMessage);
					if (pager > 0)
						pager -= limit;
					init();
				}
			});
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mExten != null)
			mExten.onDestroy();
		// Cleared so that later lifecycle and progress calls become no-ops.
		mExten = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mExten != null)
			mExten.onResume();
		// Reloads from offset 0, but only once the list has been built.
		if (mAdapterView != null)
			onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mExten != null)
			mExten.onPause();
	}

	@Override
	public boolean isResume() {
		// With no delegate, before initView or after onDestroy, the tab reports that it is not
		// resumed.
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
		pager = 0;
		requestdata();
	}

	@Override
	public void onLoadMore() {
		// Advances by a full page before fetching; requestdata reverses this if there is no
		// network or the request fails.
		pager += limit;
		requestdata();
	}
	
	@Override
	public String getRequestName() {
		return CouponData.class.getSimpleName();
	}

}
