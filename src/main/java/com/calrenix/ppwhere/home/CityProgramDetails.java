/*
 * Shows one city program's details and plays its video. onCreate reads cityId and programId from
 * the intent and binds the views. It then requests the program from the server host of the
 * matching cooperation city, and init fills the title, content and a horizontal strip of
 * participating shops when the response arrives. Video plays through one MediaPlayer drawing on a
 * SurfaceView. The play button pauses, resumes or starts playback from the program's video URL or
 * file, and after preparation a background thread posts the position every half second to a
 * Handler that updates the time labels. The playback position is saved when the surface is
 * destroyed and resumed when it is created again.
 */
package com.calrenix.ppwhere.home;

import General.System.MyToast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.HorizontalScrollViewAdapter;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.entity.HotProgramDetail;
import com.calrenix.ppwhere.entity.Others;
import com.calrenix.ppwhere.entity.Shops;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.view.MyHorizontalScrollView;
import com.calrenix.uibase.BaseActivity;

import java.io.File;
import java.util.List;

public class CityProgramDetails extends BaseActivity {
	// 城市节目信息
	private HotProgramDetail data;
	
	//标题
	private TextView programstitle;
	
	//内容
	private TextView content;
	
	/**
	 * Shows the "updated to" period, and only when the starting intent sets "checkfirst".
	 */
	private TextView updatatime;
	
	// 广告节目
	private List<Others> others;
	
	// 参与节目的商陪和活动
	private List<Shops> list_shop;
	
	//商陪个数
	private TextView shopnum;
	
	/**
	 * Strip of participating shops. Tapping a shop or changing the current image opens
	 * ShopDetails.
	 */
	private MyHorizontalScrollView horizontalScrollView;
	
	//城市 id
	private int cityId;
	
	//播放视频
	private SurfaceView surfaceView;
	
	private MediaPlayer mediaPlayer;
	
	private ImageButton play;
	
	private ImageButton screen;
	
	private TextView playtime;
	
	private TextView endtime;
	
	private SeekBar seekbar;
	
	/**
	 * Receives what == 0 messages whose bundle holds the duration under "1" and the position under
	 * "2", both in milliseconds.
	 */
	private Handler handler;

	/**
	 * Either an http URL or an absolute path under external storage. It is set to null when the
	 * file is missing.
	 */
	private String path;
	
	//是否是暂停
	private boolean pause;
	
	private Uri uri;
	
	/**
	 * Playback position in milliseconds, saved in surfaceDestroyed and consumed once in
	 * surfaceCreated.
	 */
	private int position;
	
	private int mVideoWidth;  
	
	private int mVideoHeight; 
	
	// 判断到播放时间的线程  
	private boolean flag; 
	
	private String programId;
	
	private View playcontrol;
	
	/**
	 * init sets the title, the update line and the shop strip only on its first run; later loads
	 * from onActivityResult refresh only the content and the shop count.
	 */
	private boolean isFirst = true;

	/**
	 * Each successful preparation replaces this thread, and an older thread leaves its loop once
	 * it is no longer the current one. It is volatile so worker threads see the replacement.
	 */
	private volatile Thread progressThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_program_details);
		// With no "cityId" extra, the currently selected city is used to find the server host.
		cityId = getIntent().getIntExtra("cityId", MyApp.getCity().getCityId());
		programId = getIntent().getStringExtra("programId");
		Bundle bundle = getIntent().getExtras();
		setView();
		// When extras exist, the bundle's "programId" overrides the one read above. A missing or
		// empty id sends no request, so init never runs and data stays null.
		if(bundle != null){
			programId = bundle.getString("programId");
			if(programId != null && !programId.equals("")){
				setdata(programId);
			}
		}
		// setView runs first because both setListener and the async callback that calls init rely
		// on the views it binds.
		setVideoPlay();
		setListener();
	}

	//设置播放
	private void setVideoPlay() {
		playcontrol = findViewById(R.id.play_control);
		play = (ImageButton) findViewById(R.id.play);
		screen = (ImageButton) findViewById(R.id.screen);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		
		mediaPlayer = new MediaPlayer();
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Push-buffer surfaces are needed for MediaPlayer output on older Android versions, and
		// newer versions ignore the setting.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
        // Starts at 176x144. The prepared listener set in play() resizes it to the video size when
        // both dimensions are non-zero.
        surfaceView.getHolder().setFixedSize(176, 144); 
        surfaceView.getHolder().setKeepScreenOn(true);  
        surfaceView.getHolder().addCallback(new SurfaceCallback());  
        
        // Must run after the MediaPlayer is created, because it also sets the completion listener
        // on that player.
        setlistener();
        
        endtime = (TextView) findViewById(R.id.end_time);
        playtime = (TextView) findViewById(R.id.play_time);
        
        handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Key "1" is the duration and "2" the position, so set receives (position,
					// duration).
					int a = msg.getData().getInt("1");
					int b = msg.getData().getInt("2");
					set(b,a);
					
					break;

				default:
					break;
				}
			};
			
			private void set(int progress, int max) {
				endtime.setText(toTime(max));
				playtime.setText(toTime(progress));
			}

			// Converts milliseconds to m:ss without capping minutes at 60: 65000 gives "1:05" and
			// 3700000 gives "61:40".
			private String toTime(int progress) {
				StringBuffer sb = new StringBuffer();
				sb.append(progress/1000/60).append(":");
				if(progress/1000%60 < 10){
					sb.append(0);
				}
				sb.append((progress/1000)%60);
				return sb.toString();
			}
		};
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the finger is lifted. The progress is in milliseconds because
				// the bar's max is set to the duration.
				if(mediaPlayer != null){
					int progress = seekBar.getProgress();
					mediaPlayer.seekTo(progress);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});		
		
		screen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUp(playcontrol);
			}
		});
		
	}

	//弹出视频播放器
	@SuppressWarnings("deprecation")
	private void showPopUp(View v){  
		// A view can have only one parent, so play_control is detached from its layout or an
		// earlier popup's container before a new popup takes it.
		if (playcontrol.getParent() instanceof ViewGroup) {
			((ViewGroup) playcontrol.getParent()).removeView(playcontrol);
		}
		PopupWindow popupWindow = new PopupWindow(playcontrol,120, 120);
		
        popupWindow.setFocusable(true);  
        popupWindow.setOutsideTouchable(true);  
        popupWindow  
                .setBackgroundDrawable(new BitmapDrawable());  
        int[] location = new int[2];    
        v.getLocationOnScreen(location);
        // showAsDropDown places the popup below the anchor, and the negative offset lifts it by
        // the anchor's screen top: an anchor at y = 300 is moved up 300 px.
        popupWindow.showAsDropDown(v, 0, -(location[1]));   
    }  
	
	//初始化
	private void init(){
		TextView tv = (TextView) this.findViewById(R.id.textView1);
		
		tv.setVisibility(View.GONE);
		horizontalScrollView.setVisibility(View.GONE);
		// The label and the strip are hidden first and shown only when the shop count is non-zero;
		// for 3 shops the label reads the join text followed by "(3个)".
		if(data.getShopNum()!=0){
			tv.setVisibility(View.VISIBLE);
			tv.setText(getString(R.string.join_show_text)+"("+data.getShopNum()+"个)");
			horizontalScrollView.setVisibility(View.VISIBLE);
		}
		content.setText(data.getContent());
		if(isFirst){
			programstitle.setText(data.getName());
			// An empty period clears the text but keeps the line visible. Without the extra, the
			// line is removed entirely.
			if(getIntent().getBooleanExtra("checkfirst", false)){
				if(!data.getNper().equals("")){
					updatatime.setText(getString(R.string.update_to)+data.getNper());
				} else {
					updatatime.setText("");
				}
			} else {
				updatatime.setVisibility(View.GONE);
			}
			if(data.getShop() ==null || data.getShop().size() == 0){
			}else {
				HorizontalScrollViewAdapter jadapter = new HorizontalScrollViewAdapter(this,data.getShop());
				// This path passes sellerId as an intent extra, while the item click in
				// setListener passes it through MyApp.sessionMap.
				horizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener(){
	                @Override
	                public void onCurrentImgChanged(int position, View viewIndicator)
	                {
	                    Intent intent = new Intent(CityProgramDetails.this, ShopDetails.class);
	                    intent.putExtra("sellerId", data.getShop().get(position).getSellerId());
	                    startActivity(intent);
	                }
				});
				horizontalScrollView.initDatas(jadapter);
				int shopNum = data.getShopNum();
				if(shopNum!=0){
					shopnum.setText("("+data.getShopNum()+"个)");
				}
			}
			isFirst = false;
		}
	}

	private void setListener() {
		horizontalScrollView.setOnMyItemClickListener(new MyHorizontalScrollView.OnMyItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				// The seller id travels through the shared sessionMap instead of the intent, so
				// ShopDetails must read it from there.
				MyApp.sessionMap.put("sellerId", data.getShop().get(pos).getSellerId());
				startActivity(new Intent(CityProgramDetails.this, ShopDetails.class));
			}
		});
		
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result code 1 carry a "position" index into others, and that program is
		// loaded into this same screen.
		if(requestCode == 1 && resultCode == 1 ){
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position");
			setdata(others.get(position).getProgramId());
		}
	}

	private void setView() {
		new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(getString(R.string.details)).setLeftButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	CityProgramDetails.this.finish();
            }
        });
		programstitle = (TextView) findViewById(R.id.programs_title);
		updatatime = (TextView) findViewById(R.id.programs_time);
		content = (TextView) findViewById(R.id.content);
		shopnum = (TextView) findViewById(R.id.shop_num);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.shops);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without auto-repeat closes the screen. Every key, Back included, returns false and
		// so is reported as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
		}
		return false;
	}
	
	private void setdata(String programId) {
		// The server host comes from the cities the start keeps in lailai.db, looked up by cityId.
		String serverhost = null;
		// The server host is chosen by cityId. If several cities match, the last one wins; if none
		// matches, null is passed on.
		for (CooperationCity city : new CityService(this).getAllCity()) {
			if (city.getCityId() == cityId) {
				serverhost = city.getServerHost();
			}
		}
		PPWhereServer.getHotProgramDetail(serverhost, programId,new CommonDialogResponsHandle<ServerBaseResult<HotProgramDetail>>(this){
			@Override
			public void onRequestSuccess(ServerBaseResult<HotProgramDetail> result) {
				// The response replaces data, and init redraws the screen from it.
				data = result.getData();
				init();
			}
		});
	}

	private void setlistener() {
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are three states. A playing video pauses. A paused video resumes from
				// where it stopped. Otherwise playback starts from data's video, and taps before
				// data has loaded do nothing.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					play.setImageResource(R.drawable.play);
					pause = true;
				} else {
					if(pause){
						mediaPlayer.start();
						play.setImageResource(R.drawable.pause);
						pause = false;
					}
					else if (data != null) {
						String filename = data.getVideo();
						// Names starting with "http" are streamed directly, and any other name is
						// resolved against external storage.
						if(filename.startsWith("http")){
							path = filename;
							play.setImageResource(R.drawable.pause);
							play(0);
						}
						else {
							File file = new File(Environment.getExternalStorageDirectory(), filename);
							if(file.exists()){
								path = file.getAbsolutePath();
								play.setImageResource(R.drawable.pause);
								play(0);
							}
							else{
								path = null;
								MyToast.show(CityProgramDetails.this, getString(R.string.path_error));
							}
						}
					}
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the icon is reset. pause stays false, so the next tap prepares the video
				// again from path.
				play.setImageResource(R.drawable.play);
			}
		});
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback{

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Resumes only when a position was saved and a source is known. The position is reset
			// so the resume happens once.
			if(position > 0 && path!=null){
				play(position);
				position = 0;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Only a playing video stores its position, so a paused video is not resumed after the
			// surface is recreated.
			if(mediaPlayer.isPlaying()){
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止进度线程,避免访问已释放的播放器
		flag = false;
		mediaPlayer.release();
		mediaPlayer = null;
	}
	
	private void play(final int position) {
		try {
			// reset returns the player to idle so a new data source can be set, even after a
			// previous video.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new PrepareListener(position));
		} catch (Exception e) {
			e.printStackTrace();
			play.setImageResource(R.drawable.play);
			MyToast.show(CityProgramDetails.this, getString(R.string.path_error));
		}
		
		// The player keeps a single prepared listener, and this one is registered after the try
		// block. When it fires, it sizes the surface to the video, starts playback, sets the seek
		// bar max to the duration and seeks to the requested position.
		mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
				if (mVideoWidth != 0 && mVideoHeight != 0) {
					surfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				}
				mediaPlayer.start();
				final int max = mediaPlayer.getDuration();
	      		seekbar.setMax(max);
	            mediaPlayer.seekTo(position);
	            
				// 查看线程
				progressThread = new Thread(){

					@Override
					public void run() {
						flag = true;
						// The loop ends when onDestroy clears flag or when a later preparation
						// starts a newer progress thread.
						while (flag && progressThread == this) {
							int progress = mediaPlayer.getCurrentPosition();
		                    seekbar.setProgress(progress);
		                    Message message = new Message();
		                    Bundle bundle = new Bundle();
		                    message.setData(bundle);
		                    bundle.putInt("1", max);
		                    bundle.putInt("2", progress);
		                    message.what = 0;
		                    handler.sendMessage(message);
		                    try {
		                    	// Sleeping 500 ms gives two updates of the bar and time labels per
		                    	// second.
		                    	Thread.sleep(500);   //设置暂停的时间 0.5 秒
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
		                }
					}
				};
				progressThread.start();
			}
		});
	}
	
	/**
	 * On prepare, it starts playback only when the video size from an earlier preparation is
	 * known, and it seeks only for a positive saved position.
	 */
	private final class PrepareListener implements MediaPlayer.OnPreparedListener {
		private int position;

		public PrepareListener(int position) {
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			if(mVideoWidth != 0 && mVideoHeight != 0)
			{
				surfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				mediaPlayer.start();		
			}
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
		}
	}
	
}
