/*
 * Shows the sellers the current user follows in a pull-to-refresh swipe list, fetched from the
 * server 20 at a time. setData sends the current start and limit and merges each response into
 * attentionShops. It creates the adapter on the first non-empty page and notifies it after later
 * ones. Pull-down resets start, the list and the adapter so the next response rebuilds them, while
 * pull-up moves start to the number of rows held. Tapping a row opens the seller's details, and
 * sliding a row reveals a cancel-follow button that unfollows and reloads from the first page.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.AttentionShop;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.ScreenUtil;
import com.calrenix.ppwhere.view.CustomSwipeListView;
import com.calrenix.ppwhere.view.SwipeItemView;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;

import java.util.List;

/**
 * 用户关注的商家
 */
public class MyAttention extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshSwipeListView attentlist;
	private SwipeListView mSwipeListView;
	private TextView tishi;
	private List<AttentionShop> attentionShops;
	private AttentionAdapter adapter;
	/**
	 * Offset sent with each request. 0 means the first page, and pull-up sets it to the number of
	 * rows already loaded.
	 */
	private int start = 0;
	private int limit = 20;
	private int pos = 0;
	/**
	 * True only until the first onResume, so the list loads once and is not refetched on each
	 * return to this screen. Later reloads come from pulling or unfollowing.
	 */
	private boolean Refresh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar))
				.setTitle(R.string.attention);
		setView();
	}

	@Override
	public void onResume() {
		if (Refresh) {
			setData();
			Refresh = false;
		}
		super.onResume();
	}

	private void setData() {
		PPWhereServer.conernSellerList(new StringBuilder(String.valueOf(start))
				.toString(), new StringBuilder(String.valueOf(limit))
				.toString(), new CommonDialogResponsHandle<ServerBaseResult<List<AttentionShop>>>(
				MyAttention.this, false) {
			@Override
			public void onRequestSuccess(
					ServerBaseResult<List<AttentionShop>> result) {
				// A non-empty page hides the hint. The first page's list object becomes
				// attentionShops and later pages are appended to it, which the adapter sees
				// because it holds that same list.
				if (result.getData().size() > 0) {
					tishi.setVisibility(View.GONE);
					if (attentionShops == null) {
						attentionShops = result.getData();
					} else {
						attentionShops.addAll(result.getData());
					}
					if (adapter == null) {
						adapter = new AttentionAdapter(MyAttention.this,
								attentionShops);
						attentlist.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty first page shows the hint in place of the rows. An empty later page
					// leaves the rows in place.
					if (start == 0) {
						tishi.setVisibility(View.VISIBLE);
						attentlist.setAdapter(null);
					}
				}
				// Runs for empty and non-empty pages alike, so the pull indicator stops after each
				// successful response.
				attentlist.onRefreshComplete();
			}
		});
	}

	private void setView() {
		tishi = (TextView) findViewById(R.id.tishi);
		attentlist = (PullToRefreshSwipeListView) findViewById(R.id.mylist);
		attentlist.setMode(PullToRefreshBase.Mode.BOTH);
		mSwipeListView = attentlist.getRefreshableView();
		// Width of the slide-out area behind each row: 80 dp converted to pixels for this screen.
		mSwipeListView.setRightViewWidth(ScreenUtil.dip2px(this, 80));
		mSwipeListView.setOnItemClickListener(this);
		attentlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						// Going back to offset 0 and dropping both list and adapter makes the next
						// response create them afresh instead of appending to the old rows.
						start = 0;
						pos = 0;
						attentionShops = null;
						adapter = null;
						setData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						// The next page starts after the rows held: with 20 loaded, start becomes
						// 20 and the request asks for up to 20 more. With nothing loaded, start is
						// left as it is.
						if (attentionShops != null && attentionShops.size() > 0) {
							start = attentionShops.size();
							pos = start;
						}
						setData();
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ShopDetails.class);
		// Row positions run one ahead of attentionShops, hence position - 1. The seller id reaches
		// ShopDetails through the shared session map, not the intent.
		MyApp.sessionMap.put("sellerId",
				attentionShops.get(position - 1).getSellerId());
		startActivity(intent);
		pos = position;
	}

	/**
	 * Binds AttentionShop rows into swipeable items and tracks which item is slid open, so that at
	 * most one stays open.
	 */
	public class AttentionAdapter extends BaseAdapter {
		private final Context context;
		private List<? extends Object> list;
		private SwipeItemView mLastSlideViewWithStatusOn;

		public AttentionAdapter(Context context, List<? extends Object> list) {
			this.context = context;
			this.list = list;
		}

		public void setdata(List<ShopNearby> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			SwipeItemView slideView = (SwipeItemView) convertView;
			com.calrenix.ppwhere.myself.MyAttention.AttentionAdapter.ViewHolder holder;
			if (slideView == null) {
				holder = new ViewHolder();
				View itemView = View.inflate(context,
						R.layout.manager_group_list_item_parent, null);
				slideView = new SwipeItemView(context,
						getString(R.string.cancle_concern));
				slideView.setContentView(itemView);
				slideView
						.setOnSlideListener(new SwipeItemView.OnSlideListener() {

							@Override
							public void onSlide(View view, int status) {
								// Sliding a row collapses the previously opened row if it is a
								// different one. Status 2 records the sliding row as the new open
								// one.
								if (mLastSlideViewWithStatusOn != null
										&& mLastSlideViewWithStatusOn != view) {
									mLastSlideViewWithStatusOn.shrink();
								}

								if (status == 2) {
									mLastSlideViewWithStatusOn = (SwipeItemView) view;
								}
							}

						});
				slideView.setTag(holder);
				holder.store_image = (ImageView) slideView
						.findViewById(R.id.store_image);
				holder.store_name = (TextView) slideView
						.findViewById(R.id.store_name);
				holder.store_address = (TextView) slideView
						.findViewById(R.id.shopaddress);
				slideView.setTag(holder);
			} else {
				holder = (com.calrenix.ppwhere.myself.MyAttention.AttentionAdapter.ViewHolder) slideView
						.getTag();
			}

			// The hidden button sends a follow request with "false" for this row's seller. On
			// success it shows a toast and reloads from offset 0 with a fresh list and adapter.
			slideView.mHolderSetClick(position, new View.OnClickListener() {
				private boolean isConcern = false;

				@Override
				public void onClick(View v) {
					// 取消关注
					isConcern = false;
					PPWhereServer.Concern(attentionShops.get(position)
							.getSellerId(), isConcern + "",
							new CommonDialogResponsHandle<ServerBaseResult<String>>(
									MyAttention.this, false) {
								@Override
								public void onRequestSuccess(
										ServerBaseResult<String> result) {
									if (result.isSuccess()) {
										MyToast.show(MyAttention.this,
												R.string.succeed_cancle_concern);
										start = 0;
										attentionShops = null;
										adapter = null;
										setData();
									}
								}
							});

				}
			});
			// Each bind collapses the list's focused item, if there is one, before the row's data
			// is shown.
			if (CustomSwipeListView.mFocusedItemView != null) {
				CustomSwipeListView.mFocusedItemView.shrink();
			}
			AttentionShop nearby = (AttentionShop) list.get(position);
			ImageLoaderImpl.displayImage(context, holder.store_image,
					nearby.getShopLogo(), R.drawable.default_logo_200_200);

			holder.store_name.setText(nearby.getShopName());
			holder.store_address.setText(nearby.getShopAddress());
			return slideView;
		}

		class ViewHolder {
			ImageView store_image;
			TextView store_name;
			TextView store_range;
			TextView store_address;
		}

	}
}
