/*
 * Read-only detail screen for an advert program handed over through MyApp.sessionMap under
 * "GetAdvertPrograms". onCreate reads the program, setView finds the views, initView fills them,
 * and setListener wires the back button and hides throw_in. setView must run before initView,
 * which writes into the fields it assigns.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyTwoTextAdapter;
import com.calrenix.ppwhere.entity.GetAdvertPrograms;
import com.calrenix.ppwhere.entity.LaunchShops;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

public class MyShopProgramsDetails extends BaseActivity {

	private ImageView showphoto;
	private TextView showname;
	private TextView playtime;
	private TextView shoptype;
	private TextView num;
	private TextView content;
	private ListView shoplist;
	private GetAdvertPrograms programs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_details);
		// The caller must put the program into sessionMap before starting this screen; without it,
		// programs is null.
		programs = (GetAdvertPrograms) MyApp.sessionMap.get("GetAdvertPrograms");
		setView();
		initView();
		setListener();
	}

	private void initView() {
		ImageLoaderImpl.displayImage(this, showphoto, programs.getSmallImage(),
				R.drawable.default_logo_184_112);
		showname.setText(programs.getName());
		// Week, two spaces, then start and end: week "W", start "S", end "E" gives "label:W  S-E".
		playtime.setText(getString(R.string.play_date) + ":"
				+ programs.getWeek() + "  " + programs.getStartTime() + "-"
				+ programs.getEndTime());
		shoptype.setText(getString(R.string.put_shop_type) + ":"
				+ programs.getProgramType());
		num.setText(getString(R.string.participation_num) + "："
				+ programs.getAllowNum());
		content.setText(programs.getContent());
		List<LaunchShops> launchShops = programs.getLaunchShops();
		// Lists the program's launch shops with the two-text adapter.
		MyTwoTextAdapter madapter = new MyTwoTextAdapter(this, launchShops);
		shoplist.setAdapter(madapter);
	}

	private void setListener() {
		findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hidden because this screen only shows the program.
		findViewById(R.id.throw_in).setVisibility(View.GONE);
	}

	private void setView() {
		showphoto = (ImageView) findViewById(R.id.showphoto);
		showname = (TextView) findViewById(R.id.show_name);
		playtime = (TextView) findViewById(R.id.play_time);
		shoptype = (TextView) findViewById(R.id.shop_type);
		num = (TextView) findViewById(R.id.num);
		content = (TextView) findViewById(R.id.content);
		shoplist = (ListView) findViewById(R.id.shoplist);
	}

}
