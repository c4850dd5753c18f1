/*
 * Shows the user's point balance and a pull-to-refresh list of point records, paged by the time of
 * the last record loaded. onResume and pull-down clear the paging state and reload from the start,
 * while pull-up requests the next page of 30 using the current cursor. Each response sets the
 * balance text, shows or hides the empty-state text, adds the new records, creates or refreshes
 * the adapter, and stops the refresh indicator. The credit-rule and exchange views each open their
 * own activity.
 */
package com.calrenix.ppwhere.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyPointDetailsAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.Records;
import com.calrenix.ppwhere.entity.ScoreList;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyPointDetalis extends BaseActivity {

	private TextView credit_rule, tv_score, tv_nocodes;
	private RelativeLayout rl_exchange;
	private PullToRefreshListView arround_list;
	private ScoreList scoreLists;
	/**
	 * Paging cursor sent with each request. An empty value means the first page; otherwise it
	 * holds the usedTime of the last record loaded. For example, if that record's usedTime is 42,
	 * the next request sends "42".
	 */
	private String lastTime = "";
	/**
	 * Records gathered across pages. A null value means nothing has loaded since the last reset,
	 * so the next response replaces the list instead of appending to it.
	 */
	private List<Records> records;
	private MyPointDetailsAdapter myPointDetailsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_exchange_gift);
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar))
				.setTitle(getString(R.string.my_integral));
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on every resume, so returning from the rule or exchange screens reloads from the
		// first page rather than continuing from the old cursor.
		lastTime = "";
		records = null;
		myPointDetailsAdapter = null;
		getData();
	}

	private void getData() {
		PPWhereServer.getScoreList(MyApp.getCity().getCityId() + "", lastTime,
				30 + "", new CommonDialogResponsHandle<ServerBaseResult<ScoreList>>(
						this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<ScoreList> result) {
						scoreLists = result.getData();
						if (scoreLists != null) {
							System.out.println(scoreLists.getRecords().size()
									+ "--size---");
							int score = scoreLists.getScore();
							tv_score.setText(score + "");
							// A balance of zero counts as nothing to show. The empty-state text
							// appears, and the records in that response are not added.
							if (score != 0) {
								if (tv_nocodes.getVisibility() == View.VISIBLE)
									tv_nocodes.setVisibility(View.GONE);
								// The first page after a reset takes the response's list as is;
								// later pages are appended to it.
								if (records == null)
									records = scoreLists.getRecords();
								else
									records.addAll(scoreLists.getRecords());

								// The adapter is built once per reset from the whole response
								// object. Later pages only notify it that the data changed.
								if (myPointDetailsAdapter == null) {
									myPointDetailsAdapter = new MyPointDetailsAdapter(
											MyPointDetalis.this, scoreLists);

									arround_list
											.setAdapter(myPointDetailsAdapter);
								} else {
									myPointDetailsAdapter.notifyDataSetChanged();
								}
								for (int i = 0; i < records.size(); i++) {
									System.out.println(records.get(i)
											.getUsedTime() + "----time");
								}
								// the next page starts after the last loaded record
								if (!records.isEmpty())
									lastTime = records.get(records.size() - 1)
											.getUsedTime()
											+ "";
							} else {
								tv_nocodes.setVisibility(View.VISIBLE);
							}

						} else {
							tv_nocodes.setVisibility(View.VISIBLE);
						}
						// Runs for every outcome, including a null result or a zero balance, so
						// the pull indicator always stops.
						arround_list.onRefreshComplete();

					}
				});
	}

	private void initView() {
		tv_nocodes = (TextView) findViewById(R.id.tv_nocodes);
		arround_list = (PullToRefreshListView) findViewById(R.id.arround_list);
		// BOTH enables pull-down, which resets and reloads, and pull-up, which fetches the next
		// page. Both are handled by the listener set below.
		arround_list.setMode(PullToRefreshBase.Mode.BOTH);

		credit_rule = (TextView) findViewById(R.id.credit_rule);
		credit_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPointDetalis.this,
						CreditRuleActivity.class);
				startActivity(intent);
			}
		});
		tv_score = (TextView) findViewById(R.id.tv_score);
		rl_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		rl_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPointDetalis.this,
						ExchangeActivty.class);
				startActivity(intent);
			}
		});
		arround_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lastTime = "";
						records = null;
						myPointDetailsAdapter = null;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});

	}

}
