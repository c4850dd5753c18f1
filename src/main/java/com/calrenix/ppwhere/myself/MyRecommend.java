/*
 * Shows a list of recommended sellers. setData requests the list using the start and limit fields;
 * on success it builds a new adapter over the returned list and sets it on the list view.
 * onRestart repeats the request, so the list is rebuilt whenever the screen comes back.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyRecommendAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.RecommendSeller;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

public class MyRecommend extends BaseActivity {

	private XListView recommend;
	private String start;
	private String limit;
	private List<RecommendSeller> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		// The request starts before the list view is looked up. The success callback uses the
		// recommend field, so it relies on that field being assigned by the time the result
		// arrives.
		setData();// 商家推荐数据
		TextView title = (TextView) findViewById(R.id.my_base_title);
		title.setText(getString(R.string.my_recommend));
		recommend = (XListView) findViewById(R.id.mylist);
		recommend.setDivider(getResources().getDrawable(R.drawable.cut_off_rule));
		recommend.setDividerHeight(2);
	}

	private void setData() {// 获取推荐商家列表
		PPWhereServer.recommendSellerList(start, limit, new CommonDialogResponsHandle<ServerBaseResult<List<RecommendSeller>>>(this) {
			
			@Override
			public void onRequestSuccess(ServerBaseResult<List<RecommendSeller>> result) {
				// A failed result leaves the current list and adapter unchanged, and no message is
				// shown.
				if (result.isSuccess()) {
					data = result.getData();
					MyRecommendAdapter adapter = new MyRecommendAdapter(MyRecommend.this, data);
					recommend.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A fresh adapter replaces the old one on each restart, rather than the existing adapter
		// being updated.
		setData();
	}
}
