/*
 * Shows the current user's messages in a pull-to-refresh, paged list that is backed by a local
 * message store. Each load asks the server for messages and saves any it returns into the store.
 * It then adds one page of `limit` rows, read from the store at offset `index`, to the adapter.
 * onResume and onRefresh reset `index` to 0 and clear the adapter before loading, while onLoadMore
 * advances `index` only while more stored rows remain. Tapping a row rewrites it as read and opens
 * its link, and the clear action empties the user's store after a confirmation dialog.
 */
package com.calrenix.ppwhere.message;

import General.Listener.XListViewListener;
import General.View.DivDialog;
import General.View.XListView;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.db.Message;
import com.calrenix.ppwhere.db.MessageService;
import com.calrenix.ppwhere.db.MyMessage;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.webview.WebViewUI;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
	/**
	 * Row offset into the local store for the next page. It is reset to 0 by onResume and
	 * onRefresh and advanced by `limit` in onLoadMore.
	 */
	private int index = 0;
	private int limit = 20;
	private XListView messagelist;
	private int size;
	private MessageService service;
	private List<MyMessage> data = new ArrayList<MyMessage>();
	private MessageDetailItemLayout adapter;
	private TextView tishi, tv_clean_up;
	private int pos = 0;
	/**
	 * Despite its name, this holds the adapter position of the first visible row, captured on item
	 * click, and is later passed as the position to setSelectionFromTop.
	 */
	private int scrolledX = 0;
	private int scrolledY = 0;

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		// Clearing the adapter and resetting `index` makes every return to this screen rebuild the
		// list from the first page instead of appending the same rows again.
		index = 0;
		getData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		service = new MessageService(this);
		tishi = (TextView) findViewById(R.id.tishi);
		messagelist = (XListView) findViewById(R.id.message_list);
		tv_clean_up = (TextView) findViewById(R.id.tv_message_clear);
		tv_clean_up.setOnClickListener(this);
		adapter = new MessageDetailItemLayout(this);

		messagelist.setAdapter(adapter);
		messagelist.setXListViewListener(this);

		findViewById(R.id.bt_exit).setOnClickListener(this);
		findViewById(R.id.tv_message_clear).setOnClickListener(this);

		messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// remember the scroll position so it can be restored after reloading
				scrolledX = messagelist.getFirstVisiblePosition();
				View v = messagelist.getChildAt(0);
				scrolledY = (v == null) ? 0 : v.getTop();
				System.out.println(scrolledX + "=--------------" + scrolledY);
				Message m = (Message) parent.getItemAtPosition(position);
				// Deleting the stored record and adding it back with isRead set rewrites its read
				// state in the store, so the reload on the next onResume draws it in the read
				// colours.
				service.deleteCity(m.getMessageId());
				pos = position;
				m.isRead = true;
				service.addNewFile(m);
				// 判断是否支持跳转
				if (WebViewUI.isDoActivity(m.hyperlink)) {
					WebViewUI.doActivity(MessageActivity.this, null, m.hyperlink, m.title);
				} else {
					WebViewUI.start(MessageActivity.this, m.hyperlink, m.title);
				}
			}

		});
	}

	public void getData() {
		// The second handler argument is true only when the stored count for the current user is
		// negative.
		PPWhereServer.myMessages("0", new CommonDialogResponsHandle<ServerBaseResult<List<MyMessage>>>(this,
				(service.getDBcount(MyApp.curUser.userId) < 0) ? true : false) {

			@Override
			public void onRequestFailed(String errMessage) {
				super.onRequestFailed(errMessage);
				messagelist.stop();

			}

			@Override
			public void onRequestSuccess(ServerBaseResult<List<MyMessage>> result) {
				data = result.getData();
				// When the server returns nothing and the store is also empty, the empty hint is
				// shown and the handler stops without touching the adapter. If the store still has
				// rows, they are shown as usual.
				if (data.size() == 0) {
					if (service.getDBcount(MyApp.curUser.userId) == 0) {
						tishi.setVisibility(View.VISIBLE);
						messagelist.stop();
						return;
					}else{
						tishi.setVisibility(View.GONE);
					}
				} else {
					tishi.setVisibility(View.GONE);
					// Each returned item carries a group of messages, and each group is saved
					// under the current user's id.
					for (int i = 0; i < data.size(); i++) {
						service.addAllCity(data.get(i).getMessages(), MyApp.curUser.userId);
					}
				}
				
				adapter.notifyDataSetChanged();
				// Rows come from the store, not from the server result, by passing `limit` and
				// `index`. For example, after two load-more calls with the defaults, this passes
				// 20 and 40.
				adapter.addAll(service.getAllFile(MyApp.curUser.userId, limit, index));
				adapter.notifyDataSetChanged();
				// stop is called on every path that ends a load, including failure, the empty case
				// and the case with no more pages.
				messagelist.stop();
				if (messagelist != null) {
					// Restores the row and top offset captured at the last item click. After
					// onRefresh both are 0, so the list returns to the top.
					messagelist.setSelectionFromTop(scrolledX,scrolledY);
				}else{
					messagelist.scrollBy(scrolledX, scrolledY);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.bt_exit:
			finish();
			break;
		case R.id.tv_message_clear:
			new NewCommenDialog(this, "提示", getString(R.string.sure_clear_message), getString(R.string.cancel),
					getString(R.string.comment_ok), new NewDialogCallBack() {

						@Override
						public void click(DivDialog mDivDialog) {
							mDivDialog.dismiss();
						}
					}, new NewDialogCallBack() {

						@Override
						public void click(DivDialog mDivDialog) {
							// Only the local store and the visible rows are cleared, and then the
							// empty hint is shown.
							service.deleteAllCity(MyApp.curUser.userId);
							List<MyMessage> data = new ArrayList<MyMessage>();
							if (adapter != null) {
								adapter.clear();
								adapter.notifyDataSetChanged();
								tishi.setVisibility(View.VISIBLE);
							}
							
							ToastUtil.show(MessageActivity.this, getString(R.string.message_isempty));
							mDivDialog.dismiss();
						}
					});

			break;
		}

	}

	@Override
	public void onRefresh() {
		index = 0;
		data.clear();
		adapter.clear();
		adapter.notifyDataSetChanged();
		pos = 0;
		// Zeroing the scroll fields makes the reload end at the top instead of at the last clicked
		// row.
		scrolledY = 0;
		scrolledX = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Example: with 45 stored rows and `index` 20, 45 > 40, so `index` becomes 40 and one more
		// page loads. At `index` 40 the check 45 > 60 fails, so loading just stops.
		if (service.getDBcount(MyApp.curUser.userId) > (index + limit)) {
			index = index + limit;
			getData();
		} else {
			messagelist.stop();
		}
	}

	@Override
	public String getRequestName() {
		return MessageActivity.class.getSimpleName();
	}
}
