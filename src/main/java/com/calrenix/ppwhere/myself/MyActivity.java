/*
 * Shows the signed-in user's activities in an XListView. onCreate sets the title and starts the
 * request. When the request succeeds, the returned list is wrapped in a MyActivityAdapter and set
 * on the list view.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyActivityAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.MyActivityData;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

/**
 *
 * 我的活动界面数据绘制界面
 *
 */
public class MyActivity extends BaseActivity{
	private XListView mylistView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);

		TextView title = (TextView) this.findViewById(R.id.my_base_title);
		title.setText(getString(R.string.my_activity));

		setdata();

		mylistView = (XListView) this.findViewById(R.id.mylist);

	}

	private void setdata() {

		PPWhereServer.getUserActivitys(MyApp.curUser.userId, new CommonDialogResponsHandle<ServerBaseResult<List<MyActivityData>>>(this){

			@Override
			public void onRequestSuccess(ServerBaseResult<List<MyActivityData>> result) {
				// The adapter gets result.getData() exactly as the server returned it.
				mylistView.setAdapter(new MyActivityAdapter(MyActivity.this, result.getData()));
			}
		});
	}
}
