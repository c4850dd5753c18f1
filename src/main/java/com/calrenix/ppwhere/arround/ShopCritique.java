/*
 * Shows up to thirty comments about the current seller, fetched from offset 0. A button opens the
 * screen for writing a new comment. The seller id is read again from the shared session map on
 * every load. onRestart loads again, so returning from the comment screen refreshes the list.
 */
package com.calrenix.ppwhere.arround;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.AssessListAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Comment;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopCritique extends BaseActivity {
	private TextView titlearround;
	private Button assessBt;
	private ListView assessList;
	private AssessListAdapter adapter;
	private ArrayList<Comment> list;
	private String sellerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_assess);
		setData();
		titlearround = (TextView) findViewById(R.id.title_arround);

		assessBt = (Button) findViewById(R.id.bt_setting);

		titlearround.setText(R.string.assess_list);
		assessList = (ListView) findViewById(R.id.shop_assess_list);
		setListener();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity comes back from stopped, such as after the comment screen
		// closes, so a newly written comment can appear.
		setData();
	}

	private void setListener() {
		assessBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopCritique.this,ShopFirstCritique.class));
            }
        });
	}

	private void setData() {
        // Read again on each call, so a seller id changed in the session map while this screen was
        // stopped is used on restart.
        sellerId = (String) MyApp.sessionMap.get("sellerId");
        PPWhereServer.getComments(sellerId, "0", "30", new CommonDialogResponsHandle<ServerBaseResult<List<Comment>>>(this) {
            @Override
            public void onRequestSuccess(ServerBaseResult<List<Comment>> result) {
                // Each response builds a new adapter, so a reload shows only the latest page of up
                // to thirty comments.
                list = (ArrayList<Comment>) result.getData();
                adapter = new AssessListAdapter(ShopCritique.this, list);
                assessList.setAdapter(adapter);
            }
        });
    }
}
