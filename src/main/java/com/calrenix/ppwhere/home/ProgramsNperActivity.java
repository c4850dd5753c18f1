/*
 * Shows the issues of one programme in a pull-to-refresh list, paged by issue number rather than
 * by offset; the programme id is read from MyApp.sessionMap. lastnper is the cursor (empty for the
 * first page), and ispull says whether a reply replaces the list or is appended to it. setdata
 * requests a page of limit items, and its reply updates programsNeprs, sets the title from the
 * first item of the page, and feeds the adapter. Tapping a row opens either a web page or the
 * programme details, depending on the item's status.
 */
package com.calrenix.ppwhere.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.citywide.WebActivity;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProgramsNperActivity extends BaseActivity
{
	private PullToRefreshListView programs;
	/**
	 * All issues loaded so far, in server order; the nper of the last one is the cursor for the
	 * next page.
	 */
	private List<ProgramsNepr> programsNeprs;
	private String programId;
	/**
	 * Cursor sent to the server: empty asks for the first page, otherwise it holds the nper of the
	 * last loaded issue.
	 */
	private String lastnper = "";
	private int limit = 30;
	private ProgramsNperItemLayout adapter;
	private int count;
	private TitleBarViewWrapper titleBarViewWrapper;
	/**
	 * True for a first-page load, which replaces both programsNeprs and the adapter contents;
	 * false for load-more, which appends to them.
	 */
	private boolean ispull = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_programs_info);

		MyApp.sessionMap.put("is", false);
		// programId must already be in the shared session map, and it is read only once here.
		programId = (String) MyApp.sessionMap.get("programId");
		count = 0;
		count = getIntent().getIntExtra("count", 0);
		setView();
		setListener();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches on every resume, reloading the first page so it replaces the list.
		lastnper = "";
		ispull = true;
		setdata();
	}

	private void setView()
	{
		titleBarViewWrapper = new TitleBarViewWrapper(ProgramsNperActivity.this, findViewById(R.id.title_bar));
		programs = (PullToRefreshListView) findViewById(R.id.programs);
		programsNeprs = new ArrayList<ProgramsNepr>();
		adapter = new ProgramsNperItemLayout(ProgramsNperActivity.this);
		programs.setAdapter(adapter);
		programs.setMode(PullToRefreshBase.Mode.BOTH);
		programs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				lastnper = "";
				ispull = true;
				setdata();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// If the list is empty or its last item is null, lastnper keeps its previous value
				// for this request.
				if (programsNeprs != null && !programsNeprs.isEmpty()
						&& programsNeprs.get((programsNeprs.size() - 1)) != null)
				{
					lastnper = programsNeprs.get((programsNeprs.size() - 1)).getNper();
				}
				ispull = false;
				setdata();
			}
		});

	}

	private void setListener()
	{
		programs.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ProgramsNepr program = (ProgramsNepr) parent.getItemAtPosition(position);
				// Status 0 or 1 opens the item's hyperlink in a web view titled for interaction or
				// preview, status 2 or null opens the programme details, and any other status does
				// nothing.
				if ("0".equals(program.getStatus()) || "1".equals(program.getStatus()))
				{
					Intent intent = new Intent(ProgramsNperActivity.this, WebActivity.class);
					intent.putExtra("hyperlink", program.getHyperLinkg());
					if ("0".equals(program.getStatus()))
					{
						intent.putExtra("title", "节目互动");
					}
					else
					{
						intent.putExtra("title", "节目预告");
					}
					startActivity(intent);

				}
				else if ("2".equals(program.getStatus()) || program.getStatus() == null)
				{
					Intent intent = new Intent(ProgramsNperActivity.this, CityProgramDetailsNew.class);
					// Position 1 maps to programsNeprs index 0, the first issue, and only that row
					// also sends checkfirst.
					if (position == 1)
					{
						intent.putExtra("checkfirst", true);
					}
					String programId = programsNeprs.get(position - 1).getProgramId();
					intent.putExtra("programId", programId);
					intent.putExtra("cityId", MyApp.getCity().getCityId());
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Last page received. init and initListView read it after the reply stores it, so they must
	 * run after that assignment.
	 */
	List<ProgramsNepr> data;

	private void setdata()
	{

		PPWhereServer.getHotLevelPrograms(programId, lastnper, limit + "",
				new CommonDialogResponsHandle<ServerBaseResult<List<ProgramsNepr>>>(this)
		{

			@Override
			public void onRequestSuccess(ServerBaseResult<List<ProgramsNepr>> result)
			{

				data = result.getData();

				// An empty load-more page only ends the refresh; a shorter final page is still
				// added.
				if (data != null && data.isEmpty() && !lastnper.equals(""))
				{
					programs.onRefreshComplete();
				}
				else
				{
					// An empty or null page on a first-page load leaves programsNeprs unchanged;
					// only a non-empty page alters it.
					if (data != null && data.size() != 0)
					{
						if (ispull)
						{
							programsNeprs.clear();
							programsNeprs.addAll(data);
						}
						else
						{
							programsNeprs.addAll(data);
						}
					}

					init();

					initListView();

					programs.onRefreshComplete();
				}
			}

			@Override
			public void onRequestFailed(String errMessage)
			{
				super.onRequestFailed(errMessage);
				programs.onRefreshComplete();
			}
		});
	}

	private void init()
	{
		// An empty page keeps the title that is already shown.
		if (data == null || data.isEmpty())
		{
			return;
		}
		System.out.println(data.size() + "-------");
		titleBarViewWrapper.setTitle(data.get(0).getTitle());
	}

	private void initListView()
	{
		if (ispull)
		{
			// A first-page load rebuilds the adapter from programsNeprs, so 30 new issues replace
			// whatever rows were shown before.
			adapter.clear();
			adapter.addAll(programsNeprs);
			adapter.notifyDataSetChanged();
		}
		else
		{
			// 上拉加载只追加新一页的数据
			if (data != null)
			{
				adapter.addAll(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
