/*
 * Lets the user redeem points for gift products. A pull-to-refresh list pages products in from the
 * server through getData, which grows productsInfos and advances start; onResume and pull-down
 * reset both and reload from the first page. Tapping a row records its index and slides in a popup
 * where a count from 1 up to the remaining stock is chosen, and the exchange button sends that
 * count to consumScore. The popup is hidden in two steps: an exit animation, then a delayed
 * DISMISS message to the handler.
 */
package com.calrenix.ppwhere.myself;

import General.View.DivDialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ScoreProductsAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.ProductsInfo;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.apache.http.Header;

public class ExchangeActivty extends BaseActivity implements View.OnClickListener {
	private Button bt_exchange;
	private TextView et_num;
	private ImageView iv_reduce, iv_add;
	private int et_number;

	private PullToRefreshListView refresh_listview;
	private List<ProductsInfo> productsInfos;
	/**
	 * Offset of the next page, equal to the number of products received since the last reset.
	 */
	private int start = 0;
	private int limit = 30;
	private RelativeLayout view_exchange;
	/**
	 * Index into productsInfos of the product shown in the popup, set on item click.
	 */
	private int position;
	private ScoreProductsAdapter scoreProductsAdapter;
	private Animation bgAnimationShow;

	private Animation bgAnimationDismiss;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		initView();
	}

	private void initView() {
		bgAnimationShow = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		// setFillAfter keeps the view in the animation's final state after it ends instead of
		// snapping back.
		bgAnimationShow.setFillAfter(true);
		bgAnimationDismiss = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
		bgAnimationDismiss.setFillAfter(true);
		TitleBarViewWrapper titleBar = new TitleBarViewWrapper(this, findViewById(R.id.title_bar));
		titleBar.setTitle(getString(R.string.exchange_gift));
		bt_exchange = (Button) findViewById(R.id.bt_exchange);
		bt_exchange.setOnClickListener(this);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
		iv_reduce.setOnClickListener(this);
		et_num = (TextView) findViewById(R.id.et_num);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
		refresh_listview.setMode(PullToRefreshBase.Mode.BOTH);
		view_exchange = (RelativeLayout) findViewById(R.id.exchange_popwindow);
		view_exchange.setOnClickListener(this);
		refresh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap while the popup is showing neither changes the selected product nor resets
				// the count.
				if (view_exchange.getVisibility() == View.GONE) {
					view_exchange.setVisibility(View.VISIBLE);
					view_exchange.setClickable(true);
					view_exchange.startAnimation(bgAnimationShow);
					// the list header occupies the first row
					ExchangeActivty.this.position = position - 1;
					// Each opening starts the count at 1, the lowest value the reduce button
					// allows.
					et_num.setText("1");
				}
			}
		});

		refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				start = 0;
				productsInfos = null;
				scoreProductsAdapter = null;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getData();

			}
		});
	}

	@Override
	public void onClick(View v) {
		// These values are read on every click, the popup background included, so productsInfos
		// must already hold products and position must be a valid index.
		long totalAmount = Long.valueOf(productsInfos.get(position).getTotalAmount());
		long fetchedAmount = Long.valueOf(productsInfos.get(position).getFetchedAmount());
		et_number = Integer.valueOf(et_num.getText().toString());
		// Stock still available; for example totalAmount 10 and fetchedAmount 7 give residue 3, so
		// the add button stops at 3 and then shows the already-max toast.
		long residue = totalAmount - fetchedAmount;
		switch (v.getId()) {
		case R.id.exchange_popwindow:
			view_exchange.startAnimation(bgAnimationDismiss);

			// The handler hides the popup 300 ms later, once the exit animation has had time to
			// play; hiding it at once would cut the animation off.
			handler.sendEmptyMessageDelayed(DISMISS, 300);

			break;
		case R.id.iv_reduce:
			if (et_number > 1) {
				et_num.setText((et_number - 1) + "");
			}
			break;
		case R.id.iv_add:
			if (et_number < residue) {
				et_num.setText((et_number + 1) + "");
			} else {
				ToastUtil.show(ExchangeActivty.this, getString(R.string.already_max));
			}
			break;
		case R.id.bt_exchange:
			if (residue == 0) {
				ToastUtil.show(ExchangeActivty.this, getString(R.string.no_gift_sum));
			} else {
				// Sends the user's id, the chosen count as text and the product id; the four empty
				// strings fill the remaining parameters.
				PPWhereServer.consumScore(MyApp.curUser.userId, et_number + "",
						productsInfos.get(position).getScoreProductId(), "", "", "", "",
						new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

							@Override
							public void onRequestSuccess(
									ServerBaseResult<String> objectResult) {
								if (objectResult.isSuccess()) {
									new NewCommenDialog(
										ExchangeActivty.this, ExchangeActivty.this
												.getString(R.string.succeed_gift),
										"确定",new NewDialogCallBack() {

											@Override
											public void click(DivDialog mDivdialog) {
												view_exchange.startAnimation(bgAnimationDismiss);
												handler.sendEmptyMessageDelayed(
														DISMISS, 300);
												// The local item's fetchedAmount grows by the
												// redeemed count, so the list shows the new stock at
												// once; for example 7 fetched plus 2 redeemed
												// becomes 9.
												ProductsInfo productsInfo =(ProductsInfo)scoreProductsAdapter.getItem(position) ;
												productsInfo.setFetchedAmount((Long.valueOf(productsInfo.getFetchedAmount())+et_number)+"");
												scoreProductsAdapter.notifyDataSetChanged();
												mDivdialog.dismiss();
											}
										});
									getData();
								}

							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		start = 0;
		productsInfos = null;
		scoreProductsAdapter = null;
		getData();
	}

	private void getData() {
		PPWhereServer.getScoreProductsList(start + "", limit + "",
				new CommonDialogResponsHandle<ServerBaseResult<List<ProductsInfo>>>(this) {

					@Override
					public void onRequestSuccess(ServerBaseResult<List<ProductsInfo>> arg0) {
						// A missing or empty page changes nothing, so start does not advance and
						// the list stays as it is.
						if (arg0.getData() != null && arg0.getData().size() > 0) {
							int received = arg0.getData().size();
							if (productsInfos == null) {
								productsInfos = arg0.getData();
							} else {
								productsInfos.addAll(arg0.getData());
							}
							// The adapter is created, given productsInfos and attached only once
							// per reset; later pages are added to that list and the adapter is
							// only notified.
							if (scoreProductsAdapter == null) {
								scoreProductsAdapter = new ScoreProductsAdapter(ExchangeActivty.this, productsInfos,1);
								refresh_listview.setAdapter(scoreProductsAdapter);
							} else {
								scoreProductsAdapter.notifyDataSetChanged();
							}
							// start moves by what actually arrived; for example a first page of 30
							// makes the next request begin at 30.
							start += received;
						}
						// Runs on every successful reply, with or without data, so the pull
						// indicator stops.
						refresh_listview.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}
				});
	}

	private static final int DISMISS = 0;
	/**
	 * Created during field initialisation, so its messages run on the thread that built the
	 * activity, where the views may be changed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case DISMISS:
				// Setting GONE is what lets the next row tap reopen the popup, and clearing
				// clickable ends its tap handling.
				view_exchange.setVisibility(View.GONE);
				view_exchange.setClickable(false);
				break;

			}
		};

	};
}
