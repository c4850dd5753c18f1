/*
 * Shows the detail page of a city program with its video and participating shops. onCreate reads
 * the city and program ids from the launching intent and binds the views. If the program id is
 * non-empty, setdata then requests the detail from PPWhereServer. When the response arrives, the
 * result goes into data, play starts the video if it has one, and init fills the texts and the
 * shop list. The VideoPlayer built in setView receives every lifecycle, configuration and
 * state-saving callback of the activity.
 */
package com.calrenix.ppwhere.home;

import General.System.MyLog;
import General.System.MyTextUtils;
import General.View.FullListView;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.general.lib.video.VideoPlayer;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.ProgramDetail;
import com.calrenix.ppwhere.entity.Shops;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

public class CityProgramDetailsNew extends BaseActivity{
	private ImageView lookorclose;
	private FullListView lv_shops;
	private TextView programstitle, updatatime, content,shopnum;
	private String programId, lng, lat;
	private int cityId, limit = 30;
	private CityProgramAdpter adapter;
	private Uri uri;
	private ProgramDetail data;
	private VideoPlayer mPlayer;
	private List<Shops> shops;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.city_program_details_new);
		cityId = getIntent().getIntExtra("cityId", 0);
		programId = getIntent().getStringExtra("programId");
		// The player options are written onto this activity's own intent before setView creates
		// the VideoPlayer with this activity.
		getIntent().putExtra("key_fromstart", true);
		getIntent().putExtra("key_frame_show_menu", true);
		getIntent().putExtra("key_frame_show_pause", true);
		getIntent().putExtra("key_use_proxy_cache", false);
		System.out.println("programId--->"+programId);
		setView();
		if (!MyTextUtils.isEmpty(programId)) {
			setdata(programId);
		}

		setListener();
	}

	/**
	 * Runs only from a successful detail response, after play. Each call builds a new adapter and
	 * copies data's shop list into shops, which the click listener indexes.
	 */
	private void init() {
		final TextView tv = (TextView) findViewById(R.id.textView1);
		adapter = new CityProgramAdpter(this);
		lv_shops.setAdapter(adapter);
		 shops =data.getShops();
		tv.setVisibility(View.GONE);
		initListView();
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(
				data.getName()).setLeftButtonListener(
				new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// With shops, the header reads join_shop_text followed by the count in brackets, for
		// example 3 shops give "(3" + ge + ")". With none, the header stays hidden along with the
		// bottom layout.
		if (data.getShops().size() != 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(getString(R.string.join_shop_text) + "(" + data.getShops().size() + getString(R.string.ge) + ")");
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}
		updatatime.setText(data.getNper());
		programstitle.setText(data.getName());
		content.setText(data.getContent());
	}

	private void setListener() {
		lv_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes shops directly, because initListView fills the adapter from
				// that same list in the same order.
				ShopDetails.start(CityProgramDetailsNew.this, shops.get(position).getSellerId());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with result code 1 triggers a reload. The integer
		// "position" extra becomes the program id string, so 7 requests program "7".
		if(requestCode==1&&resultCode==1){
			Bundle extras = data.getExtras(); 
	        int position=extras.getInt("position");
			setdata(""+position);
		}
	
	}

	private void setView() {
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(
				getString(R.string.details)).setLeftButtonListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		if(mPlayer==null){
			mPlayer = new VideoPlayer(this);
		}
		programstitle = (TextView) findViewById(R.id.programs_title);
		updatatime = (TextView) findViewById(R.id.programs_time);
		content = (TextView) findViewById(R.id.content);
		lookorclose = (ImageView) findViewById(R.id.lookorclose);
		lv_shops = (FullListView) findViewById(R.id.lv_shops);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	private void setdata(String programId) {
		String lat, lng;
		// Use the GPS position when the selected city is the one the user is in
		if (MyApp.gpsCityName.contains(MyApp.getCity().getCityName())) {
			lat = MyApp.lat;
			lng = MyApp.lng;
		} else {
			lat = MyApp.getCity().getLat();
			lng = MyApp.getCity().getLng();
		}
		PPWhereServer
		.getProgramDetail(programId, lat, lng,
				new CommonDialogResponsHandle<ServerBaseResult<ProgramDetail>>(
						CityProgramDetailsNew.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<ProgramDetail> result) {
						data = result.getData();
						// The program image is stored on the intent just before play, so it is in
						// place by the time the player starts.
						getIntent().putExtra("key_image",data.getImage());
						System.out.println("data.getImage()----------->"+data.getImage());	
						// The video starts before init fills the views, and both run on every
						// successful load, including reloads from onActivityResult.
						play(0);
						init();
					}
				});

	}


	private void initListView() {
		// Clearing first stops a reload from adding the new shops after the old ones.
		adapter.clear();
		adapter.addAll(shops);
		adapter.notifyDataSetChanged();
	}

	private void play(int position) {
		final String filenames = data.getVideo();
		if (!MyTextUtils.isEmpty(filenames)) {
			// Spaces are stripped from the video path before playing, so "a b.mp4" becomes
			// "ab.mp4". Any running playback is stopped first.
			String filename =(data.getVideo().replace(" ",""));
			MyLog.d(CityProgramDetailsNew.class, "filename:" + filename + ")");
			if(mPlayer!=null){
				mPlayer.stopPlayer();
			}
			mPlayer.play(filename);
			mPlayer.showMediaMenu();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mPlayer!=null){
			mPlayer.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPlayer!=null){
			mPlayer.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mPlayer!=null){
			mPlayer.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPlayer!=null){
			mPlayer.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The player sees the new configuration before the activity's own handling runs.
		if(mPlayer!=null){
			mPlayer.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if(mPlayer!=null){
			mPlayer.onSaveInstanceState(outState);
		}
	}
}
