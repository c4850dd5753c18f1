/*
 * Shows a paged, pull-to-refresh list of programmes for the current city, filtered by a programme
 * type picked from a drop-down popup. onResume reloads the type list and the first page when the
 * city changes, and asks the server whether there are new messages so it can toggle the badge on
 * MainActivity. The paging state is kept in the string fields start and limit plus the programsId
 * filter. setData sends that state, and the progam flag tells its reply whether to replace MPdata
 * or append to it. initMain then copies MPdata into the adapter, while EPdata and addSelects are
 * kept parallel by index for the popup.
 */
package com.calrenix.ppwhere.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.AddrSelects;
import com.calrenix.ppwhere.entity.EmmaProgram;
import com.calrenix.ppwhere.entity.MainPrograms;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotProgramFragment extends BaseFragment
{
	/**
	 * Programmes loaded so far across pages, null until the first reply; pull-up paging uses its
	 * size as the next offset.
	 */
	private List<MainPrograms> MPdata;
	/**
	 * Programme types from the server; a popup row position indexes into this list and into
	 * addSelects in the same order.
	 */
	private List<EmmaProgram> EPdata;
	private PopupWindow popupWindowType;
	private ListView lv_pop_list;
	private ProgramsTypeAdapter programsTypeAdapter;
	/**
	 * City name at the last reload. It is static, so it outlives this fragment instance, and
	 * onResume compares it with the current city to decide whether to reload.
	 */
	private static String CityName_af = "";
	private Animation bgAnimationShow;
	private Animation bgAnimationDismiss;
	private View bg_transparent;
	private static EmmaProgram cacheTitle;
	private PullToRefreshListView programs;
	private MainProgramAdapter mpAdp;
	private ImageView im_top;
	private TextView tv_top_pro;
	/**
	 * Type filter sent with every page request; a city change resets it.
	 */
	private String programsId = "";
	/**
	 * Paging offset and page size, kept as strings because getMainPrograms takes them that way.
	 */
	private String start = "0";
	private String limit = "10";
	/**
	 * Whether the header is in the open state (backdrop shown, up arrow); topOpen and topClose set
	 * it.
	 */
	private boolean typeFlag = false;
	/**
	 * True when the next reply should replace MPdata rather than append to it; initMain clears it
	 * after each successful load.
	 */
	private boolean progam = false;
	/**
	 * Selection flags for the popup rows, rebuilt whenever a new type list arrives.
	 */
	private List<AddrSelects> addSelects = new ArrayList<AddrSelects>();
	private boolean[] addrSelect;

	@Override
	public int getLayoutId()
	{
		return R.layout.hot_programs;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reload the type list and the first page when nothing is loaded yet or the city differs
		// from the one last loaded; the filter goes back to all programmes.
		if (MPdata == null || !MyApp.getCity().getCityName().equals(CityName_af))
		{
			progam = true;
			start = "0";
			setEmmaProgramsData();
			programsId = "";
			tv_top_pro.setText("全部节目");
			setData();
			CityName_af = MyApp.getCity().getCityName();
		}
		// Runs on every resume. The badge on MainActivity is shown only when the server reports
		// new messages and a user is logged in, and a failed request leaves it as it was.
		PPWhereServer.isHasNewMessage(new DialogResponsHandler<ServerBaseResult<Boolean>>(this)
		{
			@Override
			public void onRequestSuccess(ServerBaseResult<Boolean> result)
			{
				Boolean data = result.getData();
				if (Boolean.TRUE.equals(data) && MyApp.curUser != null)
				{
					MainActivity.tv.setVisibility(View.VISIBLE);
				}
				else
				{
					MainActivity.tv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestFailed(String errMessage)
			{

			}
		});

	}

	@Override
	public void initView()
	{
		setView();
		setListener();

	}

	private void setView()
	{
		tv_top_pro = (TextView) findViewById(R.id.title_text_view);
		im_top = (ImageView) findViewById(R.id.downimage1);
		programs = (PullToRefreshListView) findViewById(R.id.programs);
		// BOTH turns on pull-down refresh and pull-up load-more, which the listener in setListener
		// handles.
		programs.setMode(PullToRefreshBase.Mode.BOTH);
		mpAdp = new MainProgramAdapter(getActivity());
		bg_transparent = findViewById(R.id.bg_transparent);
		bgAnimationShow = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_enter);
		bgAnimationDismiss = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_exit);
		programs.setAdapter(mpAdp);

	}

	private void topOpen()
	{
		bg_transparent.setVisibility(View.VISIBLE);
		bg_transparent.setAnimation(bgAnimationShow);
		im_top.setImageResource(R.drawable.program_shang);
		typeFlag = true;
	}

	private void topClose()
	{
		bg_transparent.setVisibility(View.GONE);
		bg_transparent.setAnimation(bgAnimationDismiss);
		im_top.setImageResource(R.drawable.program_xia);
		typeFlag = false;
	}

	private void setListener()
	{
		// Tapping the title bar builds the type popup and its list adapter only once, then shows
		// it again under the title bar on each tap.
		findViewById(R.id.title_bar2).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				final View contentView = View.inflate(getActivity(), R.layout.popwindow_programs, null);
				if (popupWindowType == null)
				{
					popupWindowType = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					// 点击空白区域PopupWindow消失
					popupWindowType.setOutsideTouchable(true);
					// 实现点击PopupWindow外屏幕其他地方使PopupWindow消失,这三条语句一定要写
					popupWindowType.setBackgroundDrawable(new ColorDrawable(00000000));
					popupWindowType.setFocusable(true);
					popupWindowType.setAnimationStyle(R.style.PopupAnimation);
					// 加载listView
					lv_pop_list = (ListView) contentView.findViewById(R.id.lv_pop_list);
					programsTypeAdapter = new ProgramsTypeAdapter(addSelects, getActivity());
					lv_pop_list.setAdapter(programsTypeAdapter);
					lv_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						// Choosing a type stores its id as the filter, marks only that row as
						// selected, shows its title, and reloads from offset 0 in replace mode.
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							programsId = EPdata.get(position).getProgramId();
							for (int i = 0; i < EPdata.size(); i++)
							{
								if (i == position)
								{
									System.out.println(position + "-----");
									addSelects.get(position).setFlag(true);
								}
								else
								{
									addSelects.get(i).setFlag(false);
								}
							}
							tv_top_pro.setText(EPdata.get(position).getTitle());
							progam = true;
							start = "0";
							setData();
							programsTypeAdapter.notifyDataSetChanged();
							popupWindowType.dismiss();
						}
					});
				}
				popupWindowType.update();
				// 显示
				popupWindowType.showAsDropDown(findViewById(R.id.title_bar), 0, 0);
				// The first tap runs topOpen below, so typeFlag is true when the popup closes and
				// topClose restores the backdrop and arrow.
				popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener()
				{

					public void onDismiss()
					{
						if (typeFlag)
						{
							topClose();
						}
						else
						{
							topOpen();
						}
					}
				});

				if (typeFlag)
				{
					topClose();
				}
				else
				{

					topOpen();

				}

			}
		});
		// 刷新
		programs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			// Pull-down clears the loaded list, restarts at offset 0 in replace mode, and fetches
			// the type list again.
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (MPdata != null)
				{
					MPdata.clear();
				}
				progam = true;
				start = "0";
				limit = "10";
				setData();
				setEmmaProgramsData();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The offset is the number of programmes already held, for example 20 after two
				// pages of 10. progam stays false, so the reply is appended.
				start = (MPdata == null ? 0 : MPdata.size()) + "";
				limit = "10";
				setData();

			}
		});
		programs.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), CityProgramDetailsNew.class);
				// List positions are one higher than MPdata indexes, so position 1 opens
				// MPdata.get(0).
				intent.putExtra("programId", MPdata.get(position - 1).getProgramId());
				intent.putExtra("cityId", MyApp.getCity().getCityId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches the type list. The handler's second argument is true only while no type list has
	 * been loaded yet.
	 */
	private void setEmmaProgramsData()
	{
		PPWhereServer.getEmmaPrograms(new CommonDialogResponsHandle<ServerBaseResult<List<EmmaProgram>>>(this, EPdata == null)
		{
			@Override
			public void onRequestSuccess(ServerBaseResult<List<EmmaProgram>> result)
			{
				if (addSelects == null)
				{
					EPdata = result.getData();
					addSelects.add(new AddrSelects(EPdata.get(0), true));
					for (int i = 1; i < EPdata.size(); i++)
					{
						addSelects.add(new AddrSelects(EPdata.get(i), false));
					}
				}
				else
				{
					// When a new list arrives, addSelects is rebuilt in the same order, and only
					// types whose id equals the current programsId are marked as selected.
					if (EPdata != result.getData())
					{
						EPdata = result.getData();
						addSelects.clear();
						for (int i = 0; i < EPdata.size(); i++)
						{
							if (EPdata.get(i).getProgramId().equals(programsId))
							{
								addSelects.add(new AddrSelects(EPdata.get(i), true));
							}
							else
							{
								addSelects.add(new AddrSelects(EPdata.get(i), false));
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Requests one page for the current filter, offset and limit; the reply replaces MPdata or
	 * appends to it depending on progam.
	 */
	private void setData()
	{
		PPWhereServer.getMainPrograms(programsId, start, limit,
				new CommonDialogResponsHandle<ServerBaseResult<List<MainPrograms>>>(this, EPdata == null)
				{
					@Override
					public void onRequestSuccess(ServerBaseResult<List<MainPrograms>> result)
					{
						if (result != null)
						{
							// 上拉加载追加数据，第一次加载&下拉刷新替换数据
							if (MPdata != null && !progam)
							{
								MPdata.addAll(result.getData());
							}
							else
							{
								MPdata = result.getData();
							}
							initMain();
						}
						// The spinner is stopped whether or not a result object arrives.
						programs.onRefreshComplete();
					}

					@Override
					public void onRequestFailed(String errMessage)
					{
						// A failure also stops the spinner, so the list can be pulled again.
						super.onRequestFailed(errMessage);
						programs.onRefreshComplete();
					}

				});
	}

	/**
	 * Copies all of MPdata into the adapter even after an append, so the adapter always mirrors
	 * MPdata in full.
	 */
	private void initMain()
	{
		mpAdp.clear();
		mpAdp.addAll(MPdata);
		mpAdp.notifyDataSetChanged();
		// After a replace the list scrolls back to the top; a load-more keeps the current scroll
		// position.
		if (progam)
		{
			programs.getRefreshableView().setSelection(0);
		}
		progam = false;

	}

}
