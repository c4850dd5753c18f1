/*
 * Shows the user's comments in one list, reloading on resume and on restart.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyCritiqueAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.MyComment;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

public class MyCritique extends BaseActivity {
	private TextView title;
	private XListView critiquelist;
	/**
	 * tag, start and limit are never changed here, so each request asks for the same first 10
	 * comments with tag 0.
	 */
	private int tag = 0;
	private int start = 0;
	private int limit = 10;
	private List<MyComment> data;
	private MyCritiqueAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		setView();
		initView();
	}

	public void onResume() {
		super.onResume();
		setdata();
	}

	private void setdata() {
		PPWhereServer.myComments(tag + "", start + "", limit + "",
				new CommonDialogResponsHandle<ServerBaseResult<List<MyComment>>>(
						MyCritique.this) {
					public void onRequestSuccess(
							ServerBaseResult<List<MyComment>> result) {
						// Each success replaces data and installs a new adapter, with nothing
						// appended. A failed result leaves the previous list shown.
						if (result.isSuccess()) {
							data = result.getData();
							adapter = new MyCritiqueAdapter(MyCritique.this,
									data, 1);
							critiquelist.setAdapter(adapter);

						}
					}
				});
	}

	private void initView() {
		title.setText(getString(R.string.my_comment));
	}

	private void setView() {
		title = (TextView) findViewById(R.id.my_base_title);
		critiquelist = (XListView) findViewById(R.id.mylist);
	}

	@Override
	protected void onRestart() {
		// When a stopped screen comes back, onRestart runs before onResume, so setdata is called
		// from both.
		super.onRestart();
		setdata();
	}
}
