/*
 * Shows the list of programs for one seller, whose id comes from the launching intent's "sellerId"
 * extra. onCreate binds the views, sets the title, fetches the list once and then wires the pull
 * listeners and back button, in that order. Every fetch goes through setData, which asks the
 * server for the seller's programs and copies a non-empty reply into the list behind the adapter,
 * creating the adapter on the first such reply.
 */
package com.calrenix.ppwhere.arround;

import General.Listener.XListViewListener;
import General.System.MyToast;
import General.View.XListView;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ShopProgramAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.SellerPrograms;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowList extends BaseActivity {
	private XListView showlist;
	/**
	 * list backs the adapter once it exists; data holds the latest server reply and is only copied
	 * from.
	 */
	private List<SellerPrograms> list, data;
	private TextView title;
	private ImageButton comeback;
	private ShopProgramAdapter adapter;
	private String sellerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_list);
		setView();
		init();
		setData();
		setLisence();

	}

	private void setLisence() {
		showlist.setPullLoadEnable(true);
		showlist.setPullRefreshEnable(true);
		// Pull-down and pull-up both call setData, so loading more fetches the whole list again
		// rather than a next page; no offset is sent.
		showlist.setXListViewListener(new XListViewListener() {

			@Override
			public void onRefresh() {
				setData();
			}

			@Override
			public void onLoadMore() {
				setData();
			}

			@Override
			public String getRequestName() {
				return ShowList.class.getSimpleName();
			}
		});
		
		comeback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowList.this.finish();
				
			}
		});

	}

	private void init() {
		title.setText(getString(R.string.newList));

	}

	private void setView() {
		sellerId = getIntent().getStringExtra("sellerId");
		title = (TextView) findViewById(R.id.title_arround);
		showlist = (XListView) findViewById(R.id.showlist);
		comeback = (ImageButton) findViewById(R.id.set_return);
	}
	
	private void setData() {

		PPWhereServer.getSellerPrograms(sellerId,
				new CommonDialogResponsHandle<ServerBaseResult<List<SellerPrograms>>>(
						ShowList.this) {

					@Override
					public void onRequestSuccess(ServerBaseResult<List<SellerPrograms>> result) {
						if (result.isSuccess()) {
							data = result.getData();							
							// An empty or null reply leaves the shown rows as they were and only
							// notifies the adapter if one exists.
							if(data != null && data.size() > 0){
								
								// The first non-empty reply builds the adapter over a copy of the
								// data; later replies clear and refill that same list so the
								// adapter keeps its reference.
								if(adapter == null){
									list = new ArrayList<SellerPrograms>(data);
									adapter = new ShopProgramAdapter(ShowList.this, list);
									showlist.setAdapter(adapter);
								}else{
									list.clear();
									list.addAll(data);
									adapter.notifyDataSetChanged();
								}
							}else if(adapter != null){
								adapter.notifyDataSetChanged();
							}
						} else {
							MyToast.show(ShowList.this, result.getError());
						}
					}
				});
		// The pull indicators are stopped as soon as the request is issued, not from the response
		// callback.
		showlist.stopLoadMore();
		showlist.stopRefresh();
	}


}
