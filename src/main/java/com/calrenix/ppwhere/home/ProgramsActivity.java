/*
 * Lists the issues of every programme in one ListView. onCreate fetches a list of lists from the
 * server, flattens it into a single ProgramsNperItemLayout adapter and attaches that adapter. A
 * failed request leaves the list empty.
 */
package com.calrenix.ppwhere.home;

import android.os.Bundle;
import android.widget.ListView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

public class ProgramsActivity extends BaseActivity
{
	private ListView lv_all_programs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_programs);
		setView();
		getData();

	}

	private void getData()
	{
		PPWhereServer.getProgramNpers(new DialogResponsHandler<ServerBaseResult<List<List<ProgramsNepr>>>>(this)
		{
			@Override
			public void onRequestSuccess(ServerBaseResult<List<List<ProgramsNepr>>> result)
			{
				ProgramsNperItemLayout adapter = new ProgramsNperItemLayout(ProgramsActivity.this);
				// Inner lists are appended in server order, so groups of 3 and 2 issues give 5
				// rows, with the first group on top.
				for (List<ProgramsNepr> issues : result.getData())
				{
					adapter.addAll(issues);
				}
				lv_all_programs.setAdapter(adapter);
			}

			@Override
			public void onRequestFailed(String errMessage)
			{

			}
		});
	}

	private void setView()
	{
		new TitleBarUtil(getString(R.string.newList), ProgramsActivity.this);
		lv_all_programs = (ListView) findViewById(R.id.lv_all_programs);
	}

}
