/*
 * Lists play times for one program. It reads programId from MyApp.sessionMap and asks
 * getLaunchPrograms for the entries from offset "0" with limit "30". Each response replaces the
 * XListView's adapter with a new MyTwoTextAdapter.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyTwoTextAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.PlayTime;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

/**
 * 演出时间表
 */
public class PlayTimetable extends BaseActivity {
	private XListView playtimetable;
	private List<PlayTime> data;
	private String programId;
	/**
	 * Passed to the server as text; only this first page of at most 30 entries is requested.
	 */
	private String start = "0";
	private String limit = "30";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_play_time_table);
		// The caller must put "programId" into sessionMap before starting this screen. If it is
		// absent, null is passed on to the request.
		this.programId = (String) MyApp.sessionMap.get("programId");
		setView();
		setlistener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the screen comes to the front, so the list reflects the latest data.
		setdata();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setdata();
	}

	private void setdata() {
		PPWhereServer.getLaunchPrograms(programId, start, limit, new CommonDialogResponsHandle<ServerBaseResult<List<PlayTime>>>(this){

			@Override
			public void onRequestSuccess(ServerBaseResult<List<PlayTime>> result) {
				// result.isSuccess() is not checked here, so whatever getData returns is handed to
				// the adapter.
				data = result.getData();
				System.out.println(data);
				MyTwoTextAdapter adapter = new MyTwoTextAdapter(PlayTimetable.this, data);
				playtimetable.setAdapter(adapter);
			}
		});
	}

	private void setlistener(){
		findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setView() {
		playtimetable = (XListView) findViewById(R.id.play_time_table);
	}
}
