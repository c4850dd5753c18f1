/*
 * Lists the programs the current user has collected, loaded in a single request, with a back
 * button that closes the screen.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyCollectAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Program;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

public class MyCollect extends BaseActivity {

	private TextView title;
	private ImageButton comeback;
	private XListView collectlist;
	private List<Program> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		// setView must run first. setData and initView use the views it looks up.
		setView();
		setData();
		initView();
		setListener();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		comeback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollect.this.finish();
			}
		});
	}

	/**
	 * 给View设置参数
	 */
	private void initView() {
		title.setText(getString(R.string.my_collect));
	}

	/**
	 * 得到View控件
	 */
	private void setView() {
		// These ids are looked up in the shared R.layout.my layout, which the attention and
		// comment screens here also use.
		title = (TextView) findViewById(R.id.my_base_title);
		comeback = (ImageButton) findViewById(R.id.btn_back_id);
		collectlist = (XListView) findViewById(R.id.mylist);
	}

	/**
	 * Fetches the current user's collected programs and lists them.
	 */
	private void setData() {
		// Requests by the logged-in user's id with no paging. Each successful response replaces
		// data and sets a new MyCollectAdapter on the list.
		PPWhereServer.getCollectPrograms(MyApp.curUser.userId,
				new CommonDialogResponsHandle<ServerBaseResult<List<Program>>>(
						MyCollect.this) {
					@Override
					public void onRequestSuccess(
							ServerBaseResult<List<Program>> result) {
						data = result.getData();
						collectlist.setAdapter(new MyCollectAdapter(MyCollect.this, data));
					}
				});
	}

}
