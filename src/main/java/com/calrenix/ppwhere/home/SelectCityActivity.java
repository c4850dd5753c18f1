/*
 * Lets the user pick a city from a searchable list. onCreate looks up the views once. Each
 * onResume asks the server for the city list, stores it in MyApp.citylist and rebuilds the adapter
 * and search watcher from it. Tapping a row records the city id and name in MyApp.sessionMap,
 * opens MainActivity with a count extra of 0 and finishes this screen.
 */
package com.calrenix.ppwhere.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.MainActivity;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.EditTextWatcher;
import com.calrenix.ppwhere.adapter.SelectCityAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

public class SelectCityActivity extends BaseActivity {
	private EditText search;

	private ListView citylist;

	private TextView title;

	private List<CityData> data;

	private EditTextWatcher searchWatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		// setView has to run here so that citylist and search are set before onResume and the load
		// callback use them.
		setView();
		}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the city list is loaded into MyApp.citylist and the adapter
		// rebuilt from it each time.
		PPWhereServer.loadCity(new CommonDialogResponsHandle<ServerBaseResult<List<CityData>>>(this) {
			@Override
			public void onRequestSuccess(ServerBaseResult<List<CityData>> result) {
				MyApp.citylist = result.getData();
				setData();
			}
		});
		
		// The listener is registered again on every resume. Each call replaces the previous
		// listener, so only one is ever active.
		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the adapter attached by setData rather than from
				// MyApp.citylist.
				CityData cityModel = (com.calrenix.ppwhere.entity.CityData) citylist.getAdapter().getItem(position);
				Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
				MyApp.sessionMap.put("cityId", cityModel.getCityId());
				MyApp.sessionMap.put("cityName", cityModel.getName());
				intent.putExtra("count", 0);
				startActivity(intent);
				SelectCityActivity.this.finish();
			}
		});
	}

	private void setView() {
		title = (TextView) findViewById(R.id.title_arround);
		title.setText(getString(R.string.selectcity));
		search = (EditText) findViewById(R.id.search);
		citylist = (ListView) findViewById(R.id.city_list);
	}

	private void setData() {
		SelectCityAdapter adapter = new SelectCityAdapter(SelectCityActivity.this, MyApp.citylist);
		citylist.setAdapter(adapter);
		// Removing the earlier watcher first keeps a single watcher on the search box. Otherwise
		// every resume would add another one, each bound to an older adapter and list.
		if (searchWatcher != null) {
			search.removeTextChangedListener(searchWatcher);
		}
		searchWatcher = new EditTextWatcher(adapter, MyApp.citylist);
		search.addTextChangedListener(searchWatcher);
	}
	}
