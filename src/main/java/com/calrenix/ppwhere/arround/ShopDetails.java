/*
 * Shows one shop's details, loaded from the server by seller id: images, programs, coupons, an
 * audio announcement, phone, map, share and follow actions. The seller id comes from the launch
 * intent, or else from the shared session map. Each resume fetches the data, and the success
 * callback calls setData to bind every view. A one-second Timer posts to a main-thread handler,
 * which advances the static serverTime and redraws the coupon list while the screen is resumed.
 * Share and follow need a logged-in user; without one, login is started for a result and the
 * action continues in onActivityResult.
 */
package com.calrenix.ppwhere.arround;

import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.MyTextUtils;
import General.System.MyToast;
import General.View.DivDialog;
import General.View.ImageViewLayout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.general.lib.VideoActivity;

import com.calrenix.imagecycleview.ImageCycleViews;
import com.calrenix.ppwhere.MainActivity;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ShopCouponAdapter;
import com.calrenix.ppwhere.adapter.ShopDetailProgramAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.entity.CouponList;
import com.calrenix.ppwhere.entity.ProgramList;
import com.calrenix.ppwhere.entity.ShopDetailsData;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.home.CityProgramDetailsNew;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.PhotoActivity;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.ppwhere.view.MyListView;
import com.calrenix.ppwhere.view.RushBuyCountDownTimerView;
import com.calrenix.ppwhere.webview.WebViewUI;
import com.calrenix.uibase.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ShopDetails extends BaseActivity implements View.OnClickListener, ShareResultListener {
	/**
	 * Request codes for the login screens started by share and follow; onActivityResult uses them
	 * to pick which action to resume.
	 */
	static final int RESULT_FOR_SHARE = 2321;
	static final int RESULT_FOR_FAV = 2322;
	/**
	 * Static, and reset to false in onCreate; when it is true, setData binds the full coupon list
	 * instead of the two-item preview and hides the more-coupons row.
	 */
	public static boolean isOpen = false;
	/**
	 * Toast text chosen by handleShopConcern before the request and shown only when the request
	 * succeeds.
	 */
	private String str;
	/**
	 * Last fetched details, null until the first success; getdata tells the response handler
	 * whether it is still null.
	 */
	private ShopDetailsData data;
	private Coupon coupon;
	private TextView tv_coupon_message;
	private ScrollView sv;
	private RelativeLayout rl_more_coupons, wares_details, rl_shop_map,
			rl_pay, rl_shop_call;
	private TextView coupon_title, tv_announce;
	private TextView original_price, trans_price, sale_number;
	private ImageButton set_return, bt_share, bt_concern;
	private RushBuyCountDownTimerView timerView;
	private View line, coupon_line;
	private Timer timer;
	private boolean isApprove;
	private ImageView couponphoto, banner, store_coupon, store_rz;
	private ImageView shop_coupon;
	private Button coupon_status;
	private TextView tv_more_coupon, tv_product_num,
			tv_pic_sum, shopaddr, tv_attend_program_message;
	private TextView playtime;
	private FrameLayout program_banner;
	private TextView coupon_title_two, trans_price_two,original_price_two,sale_number_two;
	private ImageView couponphoto_two;
	private Button coupon_status_two;

	private ListView coupon_list;
	private ShopCouponAdapter shopCouponAdapter;
	private View play;
	private View playLayout;
	private TextView shop_details_name, shop_call, shop_opening;
	private ImageCycleViews shop_image;
	private boolean isConcern;
	private RelativeLayout rl_one, rl_two;
	private SharedPreferences preferencesSina;
	private boolean share;
	private SharedPreferences preferences;
	private MediaPlayer mMediaPlayer;
	private PullToRefreshScrollView scrollview;
	/**
	 * Checked by the delayed handler below; a pull sets it to true before scheduling that message.
	 */
	private boolean isRefresh = true;
	private AudioManager am;
	/**
	 * Placeholders until playback starts; after that newVolume holds the music-stream level to
	 * restore when the announcement ends.
	 */
	private int maxVolume = 50, newVolume = 20;
	/**
	 * Cleared the first time setData trims a list of more than two coupons to its first two.
	 */
	private boolean isfirst = true;
	/**
	 * Receives the message posted eight seconds after a pull and ends the refresh indicator, so it
	 * closes even if the fetch never succeeds.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message message) {
			if (isRefresh) {
				scrollview.onRefreshComplete();
			}
		}
	};
	/**
	 * Handler() binds to the looper of the thread that builds the activity, so the Timer's
	 * background ticks run startProgram on that thread.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(android.os.Message message) {
			startProgram();
		}
	};
	/**
	 * Static and shared across instances. Each fetch sets it from the server, then the one-second
	 * timer of the resumed instance advances it by one per tick.
	 */
	public static long serverTime;
	private long uptime;
	private long limitEndTime;
	private long limitStartTime;
	private boolean isLimitStart;
	private long time;
	/**
	 * Replaced by the fetched list in setData; the image-cycle listener reads its size for the "n
	 * / total" counter.
	 */
	private ArrayList<String> shopImageList = new ArrayList<String>();
	private String sellerId;
	private MyListView refreshlv_shop_programs;
	private List<ProgramList> programList;
	/**
	 * The list bound to the coupon adapter; it may be a two-item subList view of the fetched list.
	 */
	private List<CouponList> couponLists=new ArrayList<CouponList>();

	/**
	 * Puts the id in the "sellerId" extra, which onCreate prefers over the session map.
	 */
	public static void start(Context context, String shopid) {
		Intent intent = new Intent(context, ShopDetails.class);
		intent.putExtra("sellerId", shopid);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new screen starts with the collapsed coupon preview.
		isOpen=false;
		setContentView(R.layout.shop_details);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		
		// The session-map entry is the fallback; onClick stores it before opening ProductDetails,
		// and onDestroy removes it.
		if (getIntent().getStringExtra("sellerId") != null
				) {
			sellerId = getIntent().getStringExtra("sellerId");
		}else{
			sellerId = (String) MyApp.sessionMap.get("sellerId");
		}
		preferences = getSharedPreferences("myData", Context.MODE_PRIVATE);
		preferencesSina = getSharedPreferences(
				"cn_sharesdk_weibodb_SinaWeibo_1", Context.MODE_PRIVATE);
		share = preferences.getBoolean("share", false);
		// Each creation wipes this preference file; the printed value is commit's success flag.
		System.out.println("===="+preferencesSina.edit().clear().commit());
		System.out.println(share);
		// Views must be found before any fetch, because setData dereferences them without null
		// checks.
		setView();
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Refetches, then schedules the eight-second fallback that ends the
						// refresh indicator.
						getdata();
						isRefresh = true;
						handler.sendEmptyMessageDelayed(0, 8000);
					}
				});
		// schedule(task, 0, 1000) runs immediately and then about one second after each run, on
		// the Timer's own thread, so it only posts a message; onDestroy cancels it.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				handlers.sendEmptyMessage(0);
			}
		}, 0, 1000);// 每秒轮巡
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops when the screen leaves the foreground, and clearing mTicking stops
		// serverTime from advancing.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mMediaPlayer.stop();
			}
		}
		mTicking = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mTicking = true;
		// Every resume scrolls back to the top and refetches, so the screen is rebound after
		// returning from login, payment or other screens.
		sv = scrollview.getRefreshableView();
		sv.smoothScrollTo(0, 0);
		getdata();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released and the timer cancelled so neither outlives the activity.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		MyApp.sessionMap.remove("sellerId");
	}

	private void getdata() {
		// The request is asynchronous; on success the details are also published under
		// "ShopDetailsData" in the session map before the views are bound.
		PPWhereServer.getShopDetail(sellerId,
				new CommonDialogResponsHandle<ServerBaseResult<ShopDetailsData>>(
						this, data == null) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<ShopDetailsData> result) {
						data = result.getData();
						MyApp.sessionMap.put("ShopDetailsData", data);
						setData();
						scrollview.onRefreshComplete();
					}
				});
	}

	/** True while this screen is resumed; only then does its tick advance serverTime. */
	private boolean mTicking = false;

	/**
	 * Does nothing until setData has created the coupon adapter, or while the screen is paused.
	 * Otherwise it rebinds the list once per second against the advanced serverTime.
	 */
	private void startProgram() {
		// Example: serverTime is 1000 after a fetch; three ticks while resumed make it 1003, and
		// the next fetch resets it from the server.
		if (shopCouponAdapter != null && mTicking) {
			serverTime = serverTime+1;
			shopCouponAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebinds the whole screen from data after every fetch, creating new adapters and listeners
	 * each time.
	 */
	protected void setData() {
		banner=(ImageView) findViewById(R.id.banner);
		ImageLoaderImpl.displayImage(this, banner, data.getProgramBanner(), R.drawable.default_logo_184_112);
		// Reset from the server on each bind, which discards the seconds counted locally since the
		// last fetch.
		serverTime = data.getServerTime();
		uptime = data.getUpTime();
		limitStartTime = data.getLimitStartTime();
		limitEndTime = data.getLimitEndTime();
		if (data.isHasBid()) {
			store_coupon.setVisibility(View.VISIBLE);
		}else{
			store_coupon.setVisibility(View.GONE);
		}
		programList = data.getProgramList();//节目
		// A null or empty program list hides the list and shows the message instead.
		if (programList != null && programList.size() > 0) {
			System.out.println("====="+programList.size());
			refreshlv_shop_programs.setVisibility(View.VISIBLE);
			tv_attend_program_message.setVisibility(View.GONE);
			refreshlv_shop_programs.setAdapter(new ShopDetailProgramAdapter(
					programList, this));
		} else {
			refreshlv_shop_programs.setVisibility(View.GONE);
			tv_attend_program_message.setVisibility(View.VISIBLE);
		}
		// The listener reads the programList field when tapped, so it uses the latest fetch; it
		// passes the item's lastId as "programId", along with the shop's city.
		refreshlv_shop_programs
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(ShopDetails.this,
								CityProgramDetailsNew.class);
						intent.putExtra("programId", programList.get(position)
								.getLastId());
						intent.putExtra("cityId", data.getCityId());
						startActivity(intent);

					}
				});
		// Set only when non-empty; otherwise the text from the layout or an earlier bind stays.
		if (data.getShopPhone()!=null&&!data.getShopPhone().equals("")) {
			shop_call.setText(data.getShopPhone());
		}
		
		if (data.getProductNum()!=0) {
			tv_product_num.setText(data.getProductNum()+"个");
		}else{
			tv_product_num.setText("0个");
		}
		
		// The counter starts at "1 / n" for two or more images; a null, empty or one-item list
		// shows "1 / 1".
		shopImageList = (ArrayList<String>) data.getShopImageList();
		if (shopImageList != null && shopImageList.size() > 1) {
			tv_pic_sum.setText("1" + " / " + shopImageList.size());
		} else {
			tv_pic_sum.setText("1" + " / " + "1");
		}
		// The server's follow state sets the icon; handleShopConcern then toggles it locally.
		isConcern = data.isConcern();
		if (isConcern) {
			bt_concern.setImageResource(R.drawable.collect_shop_press);
		} else {
			bt_concern.setImageResource(R.drawable.collect_shop_nomal);
		}
		isApprove = data.isApprove();
		if (isApprove) {
			store_rz.setVisibility(View.VISIBLE);
			store_rz.setImageResource(R.drawable.rz);
		} else {
			store_rz.setVisibility(View.GONE);
		}
		shopaddr.setText(data.getShopAddress());
		// Non-empty text is shown; without text the view is recolored, and hidden only when an
		// audio clip exists.
		if (data.getLastBroadcast()!=null&&!data.getLastBroadcast().equals("")) {
			tv_announce.setVisibility(View.VISIBLE);
			tv_announce.setText(data.getLastBroadcast());
		}else{
			tv_announce.setTextColor(getResources().getColor(
					R.color.ppw_level_60));
			if (data.getAudioDuration()!=0) {
				tv_announce.setVisibility(View.GONE);
			}
		}


		if (data.getAudioDuration() != 0) {
			playLayout.setVisibility(View.VISIBLE);
			playtime.setText(CalendarUtil.formatTime(data.getAudioDuration()));
			// The width is in pixels and grows with the clip length: a duration of 10 gives (120 +
			// 10) * 2 = 260.
			play.setLayoutParams(new LinearLayout.LayoutParams((layoutwitch+data.getAudioDuration())*2, LinearLayout.LayoutParams.WRAP_CONTENT));
			play.setOnClickListener(new View.OnClickListener() {
				// Each bind makes a new listener, so the play state starts at false after every
				// fetch.
				private boolean playState = false;
				@Override
				public void onClick(View arg0) {
					if (!playState) {
						if (mMediaPlayer != null) {
							// The previous player is released before a new one is made, so only
							// one player holds resources at a time.
							mMediaPlayer.release();
						}
						mMediaPlayer = new MediaPlayer();
						try {
							// The current level is read before the stream is raised, so it can be
							// restored afterwards.
							am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							maxVolume = am
									.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
							newVolume = am
									.getStreamVolume(AudioManager.STREAM_MUSIC);
							// The music stream is raised to its maximum for the announcement. The
							// earlier level, saved in newVolume, is restored on completion or stop.
							am.setStreamVolume(AudioManager.STREAM_MUSIC,
									maxVolume, AudioManager.FLAG_PLAY_SOUND);
							mMediaPlayer.setDataSource(data
									.getBroadcastAudioURI());
							// prepare() is synchronous, so loading the remote clip blocks the
							// calling thread until it is ready.
							mMediaPlayer.prepare();
							// Set only after prepare succeeds; if a step above throws, the flag
							// stays false and the next tap tries again.
							playState = true;
							mMediaPlayer.start();
							mMediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
											// Completion restores the saved level, then re-reads
											// it, and marks the button as idle.
											am.setStreamVolume(
													AudioManager.STREAM_MUSIC,
													newVolume, AudioManager.FLAG_PLAY_SOUND);
											newVolume = am
													.getStreamVolume(AudioManager.STREAM_MUSIC);
											if (playState) {
												playState = false;
											}
										}
									});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							// Each failure path only logs the error and restores the saved volume.
							am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
						} catch (IOException e) {
							e.printStackTrace();
							am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
						}
					} else {
						// A second tap stops playback and restores the volume; if the clip has
						// already ended, it only resets the flag.
						if (mMediaPlayer.isPlaying()) {
							mMediaPlayer.stop();
							am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
							playState = false;
						}else{
							playState = false;
						}
					}
				}
			});
		}else{
			playLayout.setVisibility(View.GONE);
		}
		shop_details_name.setText(data.getShopName());
		if (!MyTextUtils.isEmpty(data.getShopVideo())) {
			// With a video, onImageClick treats image position 0 as the video instead of a photo.
			shop_image.flag=true;
		}
		shop_image.setImageResources(shopImageList, mAdCycleViewListener);
		// A business time of "-" hides the row; any other value is shown after the label.
		if (data.getBusTime().equals("-")) {
			shop_opening.setVisibility(View.GONE);
		} else {
			shop_opening.setText("营业时间：" + data.getBusTime());
		}
		couponLists = data.getCouponList();
		// With no coupons, a message replaces the coupon icon; otherwise the divider is hidden.
		if (data.getCouponList()==null
				|| data.getCouponList().size() == 0) {//为你的优惠券 提示无可领优惠券， 不显示优惠券数量
			tv_coupon_message.setText(getString(R.string.shop_coupon_message));
			tv_coupon_message.setVisibility(View.VISIBLE);
			shop_coupon.setVisibility(View.GONE);
		} else {
			coupon_line.setVisibility(View.GONE);
			shop_coupon.setVisibility(View.VISIBLE);
			tv_coupon_message.setVisibility(View.GONE);
		}
		// Example: with 5 coupons, the first bind shows coupons 0 and 1 and the more-coupons row;
		// later binds trim again unless shop_it is true.
		if (data.getCouponList()==null || data.getCouponList().size()<=2) {
			rl_more_coupons.setVisibility(View.GONE);
		}else{
			if (isfirst) {
				couponLists = couponLists.subList(0, 2);
				isfirst = false;
			} else {
				if (!shop_it) {
					couponLists = couponLists.subList(0, 2);
				}
			}
			rl_more_coupons.setVisibility(View.VISIBLE);
		}
		// A new adapter on every bind; fixListViewHeight then gives the list an explicit height
		// covering all its rows.
		shopCouponAdapter = new ShopCouponAdapter(this, couponLists);
		coupon_list.setAdapter(shopCouponAdapter);
		fixListViewHeight(coupon_list);
		// In the open state the preview set up above is replaced by the full fetched list.
		if (isOpen) {
			couponLists = data.getCouponList();
			rl_more_coupons.setVisibility(View.GONE);
			shopCouponAdapter = new ShopCouponAdapter(this, couponLists);
			coupon_list.setAdapter(shopCouponAdapter);
			fixListViewHeight(coupon_list);
		}
		
	}

	
	/**
	 * 关注&取消
	 */
	private void handleShopConcern() {
		// The toggle is optimistic: the flag and icon flip before the request, which sends the new
		// state as "true" or "false"; success only shows the toast.
		if (isConcern == false) {
			isConcern = true;
			str="关注成功";
			bt_concern.setImageResource(R.drawable.collect_shop_press);
		} else {
			isConcern = false;
			str="取消关注";
			bt_concern.setImageResource(R.drawable.collect_shop_nomal);
		}
		PPWhereServer.Concern(sellerId, isConcern + "",
				new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
						MyToast.show(ShopDetails.this, str);
					}
				});
	}

	/**
	 * 分享
	 */
	private void shareCurShop() {
		// Needs data from a completed fetch; the link combines the server host with the seller id,
		// and Sina is closed before sharing.
		ShareBase mShareBase = new ShareBase(this, R.style.MyDivShare, this);
		mShareBase.mUrl = PPWhereServer.SERVER_HOST + "/app/share/seller/" + sellerId;
		mShareBase.mTitle = data.getShopName();
		mShareBase.mText = data.getShopAddress();
		mShareBase.closeSina();
		new Share().share(mShareBase, R.id.scrollview);
	}

	@Override
	public void onSucess(String msg, Map<String, Object> params) {
	}

	@Override
	public void onSucess(String msg) {
		// Success, error and cancel each only show a toast.
		MyToast.show(this, "分享成功");
	}

	@Override
	public void onError(String msg) {
		MyToast.show(this, msg);
	}

	@Override
	public void onCancel() {
		MyToast.show(this, "取消分享");
	}

	private void setView() {
		// Finds the views and registers this activity as the click listener; onCreate calls it
		// once, before any data is loaded.
		line = (View) findViewById(R.id.line);
		program_banner = (FrameLayout) findViewById(R.id.program_banner);
		program_banner.setOnClickListener(this);
		playLayout = findViewById(R.id.sound_layout);
		play = findViewById(R.id.broadcast_sount);
		playtime = (TextView) findViewById(R.id.message_shop_feature);
		shop_coupon = (ImageView) findViewById(R.id.shop_coupon);
		coupon_title = (TextView) findViewById(R.id.coupon_title);
		
		banner = (ImageView) findViewById(R.id.banner);
		store_coupon = (ImageView) findViewById(R.id.store_coupon);
		bt_share = (ImageButton) findViewById(R.id.bt_share);
		bt_share.setOnClickListener(this);

		tv_more_coupon = (TextView) findViewById(R.id.tv_more_coupon);
		tv_coupon_message = (TextView) findViewById(R.id.tv_coupon_message);
		tv_attend_program_message = (TextView) findViewById(R.id.tv_attend_program_message);
		rl_more_coupons = (RelativeLayout) findViewById(R.id.rl_more_coupons);
		rl_more_coupons.setOnClickListener(this);
		refreshlv_shop_programs = (MyListView) findViewById(R.id.refreshlv_shop_programs);
		Utils.setListViewHeightBasedOnChildren(refreshlv_shop_programs);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay.setOnClickListener(this);
		tv_product_num = (TextView) findViewById(R.id.tv_product_num);
		wares_details = (RelativeLayout) findViewById(R.id.wares_details);
		wares_details.setOnClickListener(this);
		rl_shop_map = (RelativeLayout) findViewById(R.id.rl_shop_map);
		rl_shop_map.setOnClickListener(this);
		shop_call = (TextView) findViewById(R.id.shop_call);
		shopaddr = (TextView) findViewById(R.id.shop_addr);
		original_price = (TextView) findViewById(R.id.original_price);
		trans_price = (TextView) findViewById(R.id.trans_price);
		sale_number = (TextView) findViewById(R.id.sale_number);
		couponphoto = (ImageView) findViewById(R.id.couponphoto);
		tv_announce = (TextView) findViewById(R.id.tv_announce);
		store_rz = (ImageView) findViewById(R.id.store_rz);
		shop_opening = (TextView) findViewById(R.id.shop_opening);
		shop_image = (ImageCycleViews) findViewById(R.id.shop_image);
		tv_pic_sum = (TextView) findViewById(R.id.tv_picsum);
		shop_details_name = (TextView) findViewById(R.id.shop_details_name);
		bt_concern = (ImageButton) findViewById(R.id.bt_concern);
		bt_concern.setOnClickListener(this);
		shop_call = (TextView) findViewById(R.id.shop_call);
		rl_shop_call = (RelativeLayout) findViewById(R.id.rl_shop_call);
		rl_shop_call.setOnClickListener(this);

		set_return = (ImageButton) findViewById(R.id.set_return);
		set_return.setOnClickListener(this);
		timerView = (RushBuyCountDownTimerView) findViewById(R.id.shoptimer);
		coupon_status = (Button) findViewById(R.id.coupon_status);
		coupon_list = (ListView) findViewById(R.id.coupon_list);
		coupon_line = (View) findViewById(R.id.coupon_line);
	}

	private final ImageCycleViews.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViews.ImageCycleViewListener() {
		
		@Override
		public void tvonPageSelected(int pos) {
			// % binds tighter than +, so this is pos + (1 % size): with 4 images and pos 2, n is 3
			// and the counter shows "3 / 4"; with one image, n is pos.
			int n = pos + 1 % (shopImageList.size());
			if (n < 0) {
				n = n + shopImageList.size();
			}
			// n == 0 displays as "total / total".
			if (n==0) {
				tv_pic_sum.setText(shopImageList.size() + " / "
						+ shopImageList.size());
			}else{
				tv_pic_sum.setText(n + " / "
						+ shopImageList.size());
			}
		}

		@Override
		public void displayImage(String imageURL, View imageView) {
			// Each page's bitmap goes into its R.id.image child, with a placeholder until it
			// loads.
			ImageViewLayout image = (ImageViewLayout) imageView.findViewById(R.id.image);
			ImageLoaderImpl.displayImage(ShopDetails.this, image, imageURL, R.drawable.banner640_328);
		}

		@Override
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent();
			if (shopImageList != null && shopImageList.size() > 0) {
				// Position 0 opens the video when one exists; other positions open the photo
				// viewer at that index; with no images, a dialog is shown.
				if (position == 0 && !MyTextUtils.isEmpty(data.getShopVideo())) {
					VideoActivity.start(ShopDetails.this, data.getShopVideo());
				} else {
					PhotoActivity.startPhotoActivity(ShopDetails.this,
							shopImageList, position);
				}
			} else {
				new NewCommenDialog(ShopDetails.this, "没有更多图片", "确定",
						new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								mDivDialog.dismiss();
							}
						});
			}
		}

	};

	/**
	 * When true, the more-coupons click collapses the list back to two, and setData keeps the full
	 * list instead of trimming it.
	 */
	private boolean shop_it = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored; the saved action runs only if a user is logged in by now.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_FOR_SHARE:
			if (MyApp.curUser != null) {
				shareCurShop();
			}
			break;
		case RESULT_FOR_FAV:
			if (MyApp.curUser != null) {
				handleShopConcern();
			}
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// Without a user, login is started for a result so that sharing continues after it.
		if (MyApp.curUser == null) {
			startActivityForResult(new Intent(ShopDetails.this, LoginWithCodeActivity.class), RESULT_FOR_SHARE);
		} else {
			shareCurShop();
		}
	}

	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listViewItem.getMeasuredHeight();
		}

		// The list must already have layout params, or the assignment below throws.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		System.out.println(totalHeight + "------" + listView.getDividerHeight()
				+ "----" + listAdapter.getCount());
		params.height = totalHeight + listView.getDividerHeight()
				* Math.max(0, listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Base width in pixels for the audio button, before the clip duration is added.
	 */
	private int layoutwitch = 120;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.set_return:
			back();
			break;
		case R.id.rl_pay:
			// This login is not started for a result, so the user has to tap pay again after
			// logging in.
			if (MyApp.curUser == null) {
				Intent startIntent = new Intent(ShopDetails.this,LoginWithCodeActivity.class);
				startActivity(startIntent);
			}else{
				Intent intentPay = new Intent(ShopDetails.this,PayActivity.class);
				// Tells the pay screen that it was opened from a shop's details.
				intentPay.putExtra("isCoupon", "2");// "2"为店铺详情
				intentPay.putExtra("sellerId", sellerId);
				intentPay.putExtra("shopName", data.getShopName());
				startActivity(intentPay);
			}
			break;
		case R.id.wares_details:
			if (data.getProductNum()==0) {
				MyToast.show(ShopDetails.this, "暂无商品信息可查看");
			}else{
				// The seller id is passed through the session map rather than as an extra.
				MyApp.sessionMap.put("sellerId", sellerId);
				startActivity(new Intent(this, ProductDetails.class));
			}
			break;
		case R.id.bt_share:
			showShare();
			break;
		case R.id.program_banner:
			// WebViewUI decides whether the link is an in-app action or a page to open with the
			// shop name as its title.
			if(WebViewUI.isDoActivity(data.getBannerLink())){
				WebViewUI.doActivity(this,data.getBannerLink());
			}else{
				WebViewUI.start(this, data.getBannerLink(), data.getShopName());
			}
			break;
		case R.id.rl_shop_map:
			// The map screen receives a one-item ShopNearby list through MyApp.tempMap, plus the
			// "shopdetails" flag.
			intent.setClass(this, AroundPoiSearchActivity.class);
			intent.putExtra("shopdetails", true);
			ShopNearby shop = new ShopNearby();
			shop.setLoc(data.getLocation());
			shop.setShopName(data.getShopName());
			shop.setShopAddress(data.getShopAddress());
			shop.setApproveState(data.isApprove());
			shop.setSellerId(sellerId);
			List<ShopNearby> list = new ArrayList<ShopNearby>();
			list.add(shop);
			MyApp.tempMap.put("shopInfo", list);
			startActivity(intent);
			break;
		case R.id.rl_shop_call:// 拨打电话
			// The call starts only after the user confirms; ACTION_CALL dials directly and needs
			// the CALL_PHONE permission on the platform.
			new NewCommenDialog(ShopDetails.this, "提示", "是否拨打号码" + data.getShopPhone(), "取消",
					"确定", new NewDialogCallBack() {
						@Override
						public void click(DivDialog mDivDialog) {
							mDivDialog.dismiss();
						}
					}, new NewDialogCallBack() {
						@Override
						public void click(DivDialog mDivDialog) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"
									+ data.getShopPhone()));
							startActivity(intent);
							mDivDialog.dismiss();
						}
					});
			break;
		case R.id.rl_more_coupons:// 更多优惠券
			// Starting from the full fetched list: if shop_it is true, it collapses to two and the
			// label is restored; otherwise the row is hidden and every coupon is shown.
			if (couponLists !=null && couponLists.size()>=1) {
				couponLists = data.getCouponList();
					if (shop_it) {
						couponLists = couponLists.subList(0, 2);
						tv_more_coupon.setText(getString(R.string.shop_more_coupon));
						shop_it = false;
					} else {
							rl_more_coupons.setVisibility(View.GONE);		
					}
				
				shopCouponAdapter = new ShopCouponAdapter(ShopDetails.this,couponLists);
				coupon_list.setAdapter(shopCouponAdapter);
				fixListViewHeight(coupon_list);
			} else {
				new NewCommenDialog(this, "还没有优惠券哦!", "确定", new NewDialogCallBack() {
					@Override
					public void click(DivDialog show) {
						show.dismiss();
					}
				});
			}
			break;
		case R.id.bt_concern:
			// Cleared so that no stale text shows before handleShopConcern sets it.
			str="";
			if (MyApp.curUser == null) {
				// 未登录，跳转至登录页面，登录后再执行关注操作
				Intent intentConcern = new Intent(ShopDetails.this,LoginWithCodeActivity.class);
				startActivityForResult(intentConcern, RESULT_FOR_FAV);
			} else {
				handleShopConcern();
			}
			break;
		}
	}
	/**
	 * Set by the exit dialog's buttons: 1 after opening the home screen, 2 after finishing.
	 */
	int flag = 0;
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the first press of back reaches back(); when back() returns false, the event is
		// reported unhandled and super is not called.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			return back();
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	private boolean back() {
		// Opened with "isShop", back shows a dialog that either returns to the shop side or opens
		// the user home screen; otherwise it just finishes.
		if (getIntent().getBooleanExtra("isShop", false)) {
			View view = View.inflate(this, R.layout.shopdetails_exit_dialog, null);
			Button shop=(Button) view.findViewById(R.id.shop);
			Button user=(Button) view.findViewById(R.id.user);
			shop.setText("返回来来商户端");
			user.setText("进入来来用户端首页");
			
			shop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Finishing comes first; the flag matters only if back() runs again before the
					// activity is gone.
					ShopDetails.this.finish();
					flag = 2;
				}
			});
			
			user.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(ShopDetails.this,MainActivity.class);
					startActivity(intent);
					// MainActivity is started without finishing this screen.
					flag = 1;
				}
			});
			new AlertDialog.Builder(this).setView(view).create().show();
		} else {
			ShopDetails.this.finish();
		}
		// The dialog shows asynchronously, so this reads flag as it stood before this dialog; a
		// choice made in it affects only later calls.
		return flag == 1 ? true :false;
	}
}
