/*
 * Pages through the user's consumption records 30 at a time in a pull-to-refresh list and opens a
 * record's details when tapped. Every onResume and every pull-down reset start, the list and the
 * adapter, then reload the first page. Pull-up loads the next page from start. getData appends
 * each non-empty page and then sets start to the number of rows held.
 */
package com.calrenix.ppwhere.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyConsumeAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.MyConsume;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

public class MyConsumeActivity extends BaseActivity {
	private TitleBarViewWrapper titleBarViewWrapper;
	private PullToRefreshListView myconsume_list;
	private int start = 0;
	private int limit = 30;
	private List<MyConsume> consumes;
	private MyConsumeAdapter myConsumeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consume);
		new TitleBarViewWrapper(MyConsumeActivity.this,
				findViewById(R.id.title_bar)).setTitle(R.string.my_consume_list);

		myconsume_list = (PullToRefreshListView) findViewById(R.id.myconsume_list);
		myconsume_list.setMode(PullToRefreshBase.Mode.BOTH);
		myconsume_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start = 0;
						myConsumeAdapter = null;
						consumes = null;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// No reset here, because start already holds the row count from the last
						// non-empty page.
						getData();
					}

				});
		myconsume_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyConsumeActivity.this,
						TradeDetails.class);
				// Positions run one ahead of consumes, hence position - 1. The whole record is
				// sent as a Serializable extra under "tradeDetails".
				intent.putExtra("tradeDetails",
						(Serializable) consumes.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, for example back from TradeDetails, so the list
		// restarts at the first page each time.
		start = 0;
		myConsumeAdapter = null;
		consumes = null;
		getData();
		super.onResume();
	}

	public void getData() {
		PPWhereServer.consumRecords(new StringBuilder(String.valueOf(start))
				.toString(), new StringBuilder(String.valueOf(limit)).toString(),
				new CommonDialogResponsHandle<ServerBaseResult<List<MyConsume>>>(
						MyConsumeActivity.this) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<MyConsume>> result) {
						// A null or empty page changes nothing, so start stays put and a later
						// pull-up asks for the same offset again.
						if (result.getData() != null
								&& result.getData().size() > 0) {
							if (consumes == null) {
								consumes = result.getData();
							} else {
								consumes.addAll(result.getData());
							}
							if (myConsumeAdapter == null) {
								myConsumeAdapter = new MyConsumeAdapter(
										MyConsumeActivity.this, consumes);
								consumes= result.getData();
								myconsume_list.setAdapter(myConsumeAdapter);
							} else {
								myConsumeAdapter.notifyDataSetChanged();
							}
							// The next offset equals the number of rows held: after pages of 30
							// and 12, start is 42.
							start = consumes.size();
						}
						myconsume_list.onRefreshComplete();
					}
				});
	}
}
