/*
 * Runs a shake-to-win coupon screen. onCreate registers a connectivity receiver and asks the
 * server whether shaking is available. Once that succeeds, a shake callback is attached a single
 * time and the ShakeListener starts. A shake stops listening, plays a sound and requests a coupon;
 * the coupon is stored in coupon and shown one second later by result(), which fills the panel,
 * starts two one-second timers and wires its buttons. Buying goes through getBalance to getCoupon
 * when the balance covers transPrice, and otherwise through couponPay to Alipay, which reports
 * back through the PayCallBackListener methods. Most paths that close the panel cancel both
 * timers, clear coupon and restart the listener.
 */
package com.calrenix.shake;

import General.Pay.OrderBase;
import General.Pay.Pay;
import General.Pay.PayBase;
import General.Pay.PayCallBackListener;
import General.System.MyLog;
import General.System.MyToast;
import General.View.DivDialog;
import General.View.RectImageView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.coupon.CouponActivity;
import com.calrenix.ppwhere.coupon.UserCoupondetails;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.ShakeCoupon;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.Help;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PayCallBackListener so that the Pay helper started in couponPay reports the Alipay
 * outcome through onPaySucess, onPayError and onPayCancel.
 */
public class ShakeActivity extends BaseActivity implements PayCallBackListener {
	/** 摇一摇 */
	ShakeListener mShakeListener;
	/**
	 * Used only by startVibrato.
	 */
	Vibrator mVibrator;
	/**
	 * Status label that switches between R.string.search and R.string.searching around each shake
	 * request.
	 */
	private TextView tv_search;
	private TextView tv_shake;
	/**无优惠券返回结果提示*/
	private TextView tv_no_result;
	/**等待优惠券返回显示*/
	private ProgressBar progress_bar;
	/**摇一摇结果显示*/
	private LinearLayout parentlayout;
	/**结果显示页面触摸屏蔽*/
	private RelativeLayout rela;

	/**
	 * 获取系统音效管理服务
	 */
	private SoundPool sndPool;
	/**
	 * 保存系统音效对象
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

	/**
	 * This and the panel views below are looked up from parentlayout inside result(), so they stay
	 * null until the first coupon is shown.
	 */
	private TextView couponTitle;
	/**
	 * 优惠券原价
	 */
	private TextView couponOriginalPrice;
	/**
	 * 优惠券优惠价
	 */
	private TextView couponFavourablePrice;
	/**
	 * 优惠券商铺Logo
	 */
	private RectImageView iv;
	/**
	 * 抢购
	 */
	private Button collect;
	/**
	 * 退出
	 */
	private ImageButton exit;
	/**
	 * 时间
	 */
	private TextView time;
	/**
	 * 放入优惠券时间
	 */
	private long getTime;
	/**
	 * 优惠券信息
	 */
	private ShakeCoupon coupon = null;

	/**
	 * Keeps at most two decimals and drops trailing zeros: 12.50 becomes "12.5" and 20.0 becomes
	 * "20".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	private TextView shakeRule;

	/**
	 * The shortfall transPrice - bala as formatted by df; it is sent as realAmount and reused as
	 * the Alipay order amount.
	 */
	private String payAmount;

	/**
	 * Order number returned by currencyPay; onPayError and onPayCancel pass it to reverts.
	 */
	private String tradeNo;

	/**
	 * Server host of the current city, read in onCreate; checkShakeActivity only contacts the
	 * server when it is non-null.
	 */
	private String url;

	private Pay mPay = new Pay();

	/**
	 * Starts true so that the first tap on collect may submit.
	 */
	private boolean isCommit = true;

	private RelativeLayout couponDetail;
	
	/**
	 * Success dialog from getCoupon; onResume dismisses it if it is still showing.
	 */
	private NewCommenDialog newCommenDialog;
	
	/**超时提示对话框**/
	private NewCommenDialog dialog;

	/**
	 * Main-thread handler for delayed UI work; onDestroy removes everything still queued on it.
	 */
	private Handler handler = new Handler();

	/**
	 * Posted one second after a coupon arrives, so result() runs on the main thread with coupon
	 * already set.
	 */
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			result();
		}
	};

	/**
	 * TimerTask runs on a background thread, so both timers send message 0 here to run Timer() on
	 * the main thread; while both timers live, Timer() runs about twice a second.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			Timer();
		}
	};

	/**
	 * Cancelled by Timer() once the timeout is reached, so the timeout dialog is built once; it is
	 * also cancelled on every path that closes the panel.
	 */
	private Timer timer = null;

	/**
	 * Keeps ticking after timer is cancelled so Timer() can keep polling dialog.backKey().
	 */
	private Timer dialogTimer = null;

	/**
	 * Set true when the result panel opens another screen; onResume then closes the panel if it is
	 * still visible. Cleared by the revert and timeout paths.
	 */
	private boolean falg = false;

	/**
	 * Set by onPause whenever a listener exists; onResume uses it to restart listening after a
	 * pause.
	 */
	private boolean isHelp = false;
	
	/**
	 * Balance last returned by getBalance; it is compared with coupon.transPrice.
	 */
	private double bala;
	
	/**
	 * Called from onCreate and paired with the unregister in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * A no-argument overload that hands the receiver to the framework's
	 * unregisterReceiver(BroadcastReceiver); it does not call itself.
	 */
	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Reacts to connectivity changes. When both networks are down, it resets the searching UI;
	 * when a network is up and no shake has happened yet, it reruns the availability check.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nt = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo gprs = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean wifi = false;
			boolean gp = false;
			if (nt != null && nt.isConnected()) {
				wifi = true;
			}
			if (gprs != null && gprs.isConnected()) {
				gp = true;
			}
			// Neither network is connected. Each one then counts as down only if it is missing or
			// DISCONNECTED, so a network in another state, such as CONNECTING, leads to no action.
			if (!wifi && !gp) {
				boolean isNT = false;
				boolean isGPRS = false;
				if (nt == null || (nt != null && nt.getState() ==  NetworkInfo.State.DISCONNECTED)) {
					isNT = true;
				}
				if (gprs == null || (gprs != null && gprs.getState() ==  NetworkInfo.State.DISCONNECTED)) {
					isGPRS = true;
				}
				if (isNT && isGPRS) {
					// A non-null onShakeListener means checkShakeActivity has already succeeded,
					// so there is a searching UI to reset and a listener to restart two seconds
					// later.
					if(onShakeListener != null){
						MyToast.show(ShakeActivity.this, "当前网络不给力");
						progress_bar.setVisibility(View.GONE);
						tv_search.setText(R.string.search);
						tv_shake.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mShakeListener.start();
							}
						}, 2000L);
					}
					if(isShake){
						
					}else{
						mShakeListener.stop();
					}
				}
			} else if (!isShake) {
				checkShakeActivity();
			}
		}
	};
	
	private boolean isShake = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_shake = (TextView) findViewById(R.id.tv_shake);
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);
		parentlayout = (LinearLayout) findViewById(R.id.parent_layout);
		rela = (RelativeLayout) findViewById(R.id.rela);
		rela.setEnabled(false);
		url = MyApp.getCity().getServerHost();
		// Created and then stopped at once; it only starts after the server check succeeds.
		mShakeListener = new ShakeListener(this);
		mShakeListener.stop();
		registerBoradcastReceiver();
		checkShakeActivity();
		shakeRule = (TextView) findViewById(R.id.shake_rule);
		shakeRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intentHelp = new Intent(ShakeActivity.this, Help.class);
				intentHelp.putExtra("value", "shakeRule");
				startActivity(intentHelp);
			}
		});
	}
	
	private void checkShakeActivity(){
    	// MyApp.isConnected and a known host are both required; otherwise only a toast is shown
    	// and the listener stays stopped.
    	if (MyApp.isConnected && url != null) {
			PPWhereServer.checkShake(url, new CommonDialogResponsHandle<ServerBaseResult<String>>(
					ShakeActivity.this) {
				@Override
				public void onRequestSuccess(ServerBaseResult<String> result) {
					// Attaches the callback only on the first success, so repeated checks from the
					// receiver do not reload sounds or replace the callback.
					if(onShakeListener == null){
						shake();
					}
					mShakeListener.start();
				}
				
				@Override
				public void onRequestFailed(String errMessage) {
					mShakeListener.stop();
					System.out.println("错误信息："+errMessage);
					MyToast.show(ShakeActivity.this, errMessage);
				}
			});
		} else {
			MyToast.show(ShakeActivity.this, "当前网络不给力");
		}
    }

	private ShakeListener.OnShakeListener onShakeListener;

	/**
	 * Loads the sounds and installs the callback that runs one shake-to-coupon request.
	 */
	private void shake() {
		loadSound();
		onShakeListener = new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// From here on the receiver no longer reruns checkShakeActivity on reconnect.
				isShake = true;
				tv_shake.setVisibility(View.GONE);
				tv_search.setText(R.string.searching);
				progress_bar.setVisibility(View.VISIBLE);
				tv_no_result.setVisibility(View.GONE);
				// Stops sensing so that further shakes during the request are ignored; each
				// outcome below restarts it later.
				mShakeListener.stop();
				// Sound ids are filled in by the loader thread, so a key may still be missing;
				// each play site checks for null.
				Integer shakeSound = soundPoolMap.get(0);
				if (shakeSound != null) {
					sndPool.play(shakeSound, 1f, 1f, 0, 0, 1.2f);
				}
				// A zero delay runs the rest as a later message on this thread's queue instead of
				// inline.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Offline: restores the idle UI and restarts listening after two seconds
						// without calling the server.
						if (!MyApp.isConnected) {
							MyToast.show(ShakeActivity.this, "当前网络不给力");
							progress_bar.setVisibility(View.GONE);
							tv_search.setText(R.string.search);
							tv_shake.setVisibility(View.VISIBLE);
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mShakeListener.start();
								}
							}, 2000L);
						} else {
							PPWhereServer.shake(url,
									new DialogResponsHandler<ServerBaseResult<ShakeCoupon>>(
											ShakeActivity.this) {
										@Override
					       					public void onRequestSuccess(
												ServerBaseResult<ShakeCoupon> result) {
					       					    mShakeListener.stop();
					       					    // A reply that is not a success shows the server's
					       					    // error through the same path as a failed request.
					       					    if(!result.isSuccess()){
					       					    	showUrlErrorMessage(result.getError());
					       					    }else{
					       					    	tv_no_result.setVisibility(View.GONE);
					       					    	tv_shake.setVisibility(View.VISIBLE);
					       					    	progress_bar.setVisibility(View.GONE);
					       					    	tv_search.setText(R.string.search);
					       					    	if (soundPoolMap.get(1) != null) sndPool.play(soundPoolMap.get(1), 1f, 1f, 0, 0, 1.0f);
					       					    	coupon = result.getData();
					       					    	// The match sound plays now and the panel appears
					       					    	// one second later.
					       					    	handler.postDelayed(run, 1 * 1000);
					       					    }
					       					  }

										@Override
										public void onRequestFailed(
												String errMessage) {
											mShakeListener.stop();
											showUrlErrorMessage(errMessage);
										}
									});
						}
					}
				}, 0L);
			}
		};
		mShakeListener.setOnShakeListener(onShakeListener);
	}

	/**
	 * When the balance covers transPrice, the coupon is bought from the balance; otherwise an
	 * Alipay order is built for the shortfall. For example, transPrice 20 and bala 7.5 give
	 * realAmount "12.5", consumAmount "20" and balance "7.5".
	 */
	private void getBalance(){
		PPWhereServer.getBalance(new CommonDialogResponsHandle<ServerBaseResult<Double>>(ShakeActivity.this){
			@Override
			public void onRequestSuccess(ServerBaseResult<Double> result) {
				bala = result.getData();
				if(bala >= coupon.transPrice){
					getCoupon("购买");
				}else{
					payAmount = df
        					.format(coupon.transPrice - bala);
        			RequestParams params = new RequestParams();
        			params.put("source", "4");
        			params.put("couponId", "");
        			params.put("balance", bala + "");
        			params.put("realAmount", payAmount);
        			params.put("consumAmount",
        					df.format(coupon.transPrice));
        			params.put("num", "1");
        			params.put("userId", MyApp.curUser.userId);
        			params.put("orderNo", coupon.orderNo);
        			params.put("platform", "alipay");
        			params.put("userName", MyApp.curUser.mobileNumber);
        			// The signature is built from the values sent as userId, couponId, orderNo,
        			// num, realAmount, consumAmount, balance, source and platform, in that order.
        			params.put(
        					"sign",
        					Utils.getSign(new String[] { MyApp.curUser.userId, "",
        							coupon.orderNo, "1", payAmount,
        							df.format(coupon.transPrice),
        							""+bala, "4",
        							"alipay" }));
        			couponPay(params);
				}
			}

			@Override
			public void onRequestFailed(String errMessage) {
				// The lock is released so the user can tap collect again.
				super.onRequestFailed(errMessage);
				isCommit = true;
			}
		});
	}
	
	/**
	 * The pool plays at most two streams at once. The three files load on a background thread into
	 * keys 0 (shake), 1 (match) and 2 (no match); an IOException leaves the later keys unset.
	 */
	private void loadSound() {// 初始化声音
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		new Thread() {
			public void run() {
				try {
					soundPoolMap.put(0, sndPool.load(getAssets()
							.openFd("sound/shake_sound_male.mp3"), 1));
					soundPoolMap.put(1, sndPool.load(getAssets().openFd(
							"sound/shake_match.mp3"), 1));
					soundPoolMap.put(2, sndPool.load(getAssets().openFd(
							"sound/shake_nomatch.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 振动
	public void startVibrato() {
		// The pattern alternates wait and vibrate, starting with a wait: 500 ms off, 200 on, 500
		// off, 200 on. A repeat index of -1 plays it once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	/**
	 * Ends the activity; onDestroy then releases the timers, sounds and receiver.
	 */
	public void shake_activity_back(View v) {
		finish();
	}

	public void linshi(View v) {

	}

	/**
	 * True while the activity is alive; onDestroy sets it false so result() creates no timers
	 * afterwards.
	 */
	private boolean isDestory = true;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending delayed restarts, error displays and result() posts so that none of them
		// runs after destruction.
		handler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (sndPool != null) {
			sndPool.release();
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer = null;
		}
		unregisterReceiver();
		isDestory = false;
		onShakeListener = null;
	}

	/**
	 * After one second, plays the no-match sound, shows the message, restores the idle UI and
	 * restarts listening; the message hides again two seconds after that.
	 */
	public void showUrlErrorMessage(final String message){
		handler.postDelayed(new Runnable() {
			public void run() {
				if (soundPoolMap.get(2) != null) sndPool.play(soundPoolMap.get(2), 1f, 1f, 0, 0, 1.0f);
				tv_no_result.setText(message);
				mShakeListener.start();
				tv_no_result.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				tv_search.setText(R.string.search);
				tv_shake.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_no_result.setVisibility(View.GONE);
					}
				}, 2 * 1000);
			}
		}, 1 * 1000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mShakeListener != null) {
			isHelp = true;
			mShakeListener.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts listening one second after returning, but only when no result panel is showing.
		if (isHelp && parentlayout.getVisibility() == View.GONE) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mShakeListener.start();
				}
			}, 1 * 1000);
		}
		if(newCommenDialog != null){
				if(newCommenDialog.isShowing()){
					newCommenDialog.dismiss();
				}
		}
		System.out.println("falg-->"+falg);
		// Returning from a screen opened from the result panel closes the panel, stops both timers
		// and resumes shaking.
		if (parentlayout.getVisibility() == View.VISIBLE && falg) {
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			if(dialogTimer != null){
				dialogTimer.cancel();
				dialogTimer = null;
			}
			rela.setEnabled(false);
			parentlayout.setVisibility(View.GONE);
			coupon = null;
			mShakeListener.start();
		}
	}

	@Override
	public void showProgressDialog() {
		// 屏蔽掉基类中的进度条显示

	}

	/**
	 * Requires coupon to be set, as it is by a successful shake. Fills the panel, records the
	 * start of the 15-minute window in getTime, starts the timers and wires the buttons.
	 */
	public void result() {
		isCommit = true;
		rela.setEnabled(true);
		tv_no_result.setVisibility(View.GONE);
		parentlayout.setVisibility(View.VISIBLE);
		TextView shopname = (TextView) parentlayout
				.findViewById(R.id.shop_name);
		couponTitle = (TextView) parentlayout.findViewById(R.id.coupon_title);
		iv = (RectImageView) parentlayout.findViewById(R.id.shop_image);
		couponFavourablePrice = (TextView) parentlayout
				.findViewById(R.id.favourablePrice);
		couponOriginalPrice = (TextView) parentlayout
				.findViewById(R.id.originalPrice);
		collect = (Button) parentlayout.findViewById(R.id.collect);
		exit = (ImageButton) parentlayout.findViewById(R.id.exit);
		time = (TextView) parentlayout.findViewById(R.id.time);
		couponDetail = (RelativeLayout) parentlayout
				.findViewById(R.id.coupon_detail);
		ImageLoaderImpl.displayImage(this, iv, coupon.shopLogo,
				app.general.lib.R.drawable.default_logo_200_200);
		// startTime and deadline are multiplied by 1000 because CalendarUtil receives
		// milliseconds.
		time.setText(CalendarUtil.getNowDate(coupon.startTime * 1000L, 2) + "至"
				+ CalendarUtil.getNowDate(coupon.deadline * 1000L, 2) + "使用有效");
		getTime = System.currentTimeMillis() / 1000;
		// The null checks keep a second result from starting extra timers, and isDestory blocks
		// timers once the activity is destroyed.
		if (timer == null && isDestory) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handlers.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
		if (dialogTimer == null && isDestory) {
			dialogTimer = new Timer();
			dialogTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handlers.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
		// Category 0 with couponType 2 shows a coupon already granted and stops the timers; other
		// couponType values show prices. Category 1 shows favourablePrice struck through and
		// transPrice on the button. Any other category leaves the reused labels as they were.
		switch (Integer.valueOf(coupon.category)) {
		case 0:
			if(coupon.couponType != 2){
				// A transPrice of exactly zero selects the second button text.
				if(coupon.transPrice != 0D){
					collect.setText("立即抢购");
				}else{
					collect.setText("立即领取");
				}
				shopname.setText(coupon.shopName);
				if (coupon.couponType == 1) {
					couponOriginalPrice.setVisibility(View.VISIBLE);
					couponOriginalPrice.setText("¥ "
							+ df.format(coupon.originalPrice));
					couponOriginalPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					couponOriginalPrice.setVisibility(View.GONE);
				}
				// This overwrites coupon.title itself, and later dialogs use the shortened value.
				// A 12-character title becomes its first 9 characters plus "...".
				if (coupon.title.length() > 10) {
					coupon.title = coupon.title.substring(0, 9) + "...";
				}
				couponTitle.setText(coupon.title);
				couponFavourablePrice.setVisibility(View.VISIBLE);
				couponFavourablePrice.setText("¥ "
						+ df.format(coupon.transPrice));
				// Clears the strike-through flag that a category 1 coupon may have left on this
				// reused view.
				couponFavourablePrice.getPaint().setFlags(0);
			}else{
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				if(dialogTimer != null){
					dialogTimer.cancel();
					dialogTimer = null;
				}
				shopname.setText("恭喜您已获得  来来");
				couponTitle.setText(coupon.title + "一张");
				couponOriginalPrice.setVisibility(View.GONE);
				collect.setText("查看我的优惠劵");
				couponOriginalPrice.setVisibility(View.GONE);
				couponFavourablePrice.setVisibility(View.GONE);
			}
			break;
		case 1:
			shopname.setText(coupon.shopName);
			if (coupon.title.length() > 10) {
				coupon.title = coupon.title.substring(0, 9) + "...";
			}
			couponTitle.setText(coupon.title);
			couponFavourablePrice.setVisibility(View.VISIBLE);
			couponFavourablePrice
					.setText("¥ " + df.format(coupon.favourablePrice));
			couponOriginalPrice.setVisibility(View.GONE);
			couponFavourablePrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			collect.setText(df.format(coupon.transPrice) + "元  立即秒杀");
			break;
		}
		// Closes the panel without buying and returns to shaking.
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				if(dialogTimer != null){
					dialogTimer.cancel();
					dialogTimer = null;
				}
				rela.setEnabled(false);
				parentlayout.setVisibility(View.GONE);
				mShakeListener.start();
				coupon = null;
			}
		});
		couponDetail.setEnabled(true);
		couponDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				falg = true;
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				if(dialogTimer != null){
					dialogTimer.cancel();
					dialogTimer = null;
				}
				// couponType 2 opens user-coupon details by userCouponId; any other type opens
				// coupon details by couponId and orderNo.
				if(coupon.couponType == 2){
					UserCoupondetails.start(ShakeActivity.this, coupon.userCouponId,"isShake");
				}else{
					CouponDetails.start(ShakeActivity.this, coupon.couponId,
							coupon.orderNo);
				}
			}
		});
		collect.setEnabled(true);
		collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(coupon.couponType == 2){
					falg = true;
					if(timer != null){
						timer.cancel();
						timer = null;
					}
					if(dialogTimer != null){
						dialogTimer.cancel();
						dialogTimer = null;
					}
					CouponActivity.start(ShakeActivity.this);
				}else{
					// isCommit blocks a second purchase while one is in flight. It is set back to
					// true by result() and by the failure callbacks of getBalance, getCoupon and couponPay.
					if(isCommit){
						isCommit = false;
						getBalance();
					}
				}
			}
		});
	}
	
	/**
	 * Buys the coupon through payCoupon with its orderNo. str is the verb placed in the success
	 * message. On success the panel closes and a dialog offers either to keep shaking or to open
	 * the coupon list.
	 */
	private void getCoupon(final String str){
		PPWhereServer.payCoupon(coupon.orderNo,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(
						ShakeActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if (dialogTimer != null) {
							dialogTimer.cancel();
							dialogTimer = null;
						}
						parentlayout.setVisibility(View.GONE);
						newCommenDialog = new NewCommenDialog(ShakeActivity.this, "提示",
								"您已成功"+str + coupon.title + "一张！", "继续", "我的优惠劵",
								new NewDialogCallBack() {

									@Override
									public void click(DivDialog mDivDialog) {
										mDivDialog.dismiss();
										mShakeListener.start();
										coupon = null;
									}
								}, new NewDialogCallBack() {

									@Override
									public void click(DivDialog mDivDialog) {
										falg = true;
										CouponActivity.start(ShakeActivity.this);
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												// The panel is shown again 1.5 s later; with falg
												// set, onResume's reset path then applies if the
												// panel is still visible on return.
												parentlayout.setVisibility(View.VISIBLE);
											}
										}, 1500L);
										mDivDialog.dismiss();
									}
								});
					}
					
					@Override
					public void onRequestFailed(String errMessage) {
						super.onRequestFailed(errMessage);
						isCommit = true;
					}
				});
	}

	/**
	 * currencyPay returns the trade number as data; it is stored in tradeNo and used as the Alipay
	 * order. If the data is null, nothing more happens and isCommit stays false.
	 */
	private void couponPay(RequestParams params) {
		PPWhereServer.currencyPay(params,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(
						ShakeActivity.this) {
					@Override
					public void onRequestSuccess(ServerBaseResult<String> result) {
						if (result.getData() != null) {
							System.out.println("*****----"+(String) result.getData());
							OrderBase mBase = new OrderBase();
							Log.d("payAmount", payAmount+":"
									+result.getData());
							mBase.order_amount = payAmount;
							mBase.desc = "订单支付";
							mBase.subject = coupon.title;
							tradeNo = (String) result.getData();
							mBase.order_sn = (String) result.getData();
							PayBase mPayBase = new PayBase(ShakeActivity.this,
									R.style.MyDivPay, ShakeActivity.this, mBase);
							mPay.initDivXml(mPayBase);
							mPay.onPayAlipay();
						}
					}

					@Override
					public void onRequestFailed(String errMessage) {
						super.onRequestFailed(errMessage);
						isCommit = true;
					}
				});
	}

	@Override
	public void onPaySucess(String mPayType, OrderBase mOrderBase) {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer = null;
		}
		parentlayout.setVisibility(View.GONE);
		new NewCommenDialog(ShakeActivity.this, "提示",
				"您已成功购买" + coupon.title + "一张！", "继续", "我的优惠劵",
				new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						mDivDialog.dismiss();
						rela.setEnabled(false);
						mShakeListener.start();
						coupon =  null;
					}
				}, new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						falg = true;
						CouponActivity.start(ShakeActivity.this);
						mDivDialog.dismiss();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								parentlayout.setVisibility(View.VISIBLE);
							}
						}, 1500L);
					}
				});

	}

	@Override
	public void onPayError(final String mError) {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer = null;
		}
		PPWhereServer.reverts(tradeNo,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(
						ShakeActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
						parentlayout.setVisibility(View.GONE);
						rela.setEnabled(false);
						mShakeListener.start();
						falg = false;
						coupon = null;
						MyLog.show(ShakeActivity.this, "支付失败：" + mError);
					}
				});
	}

	@Override
	public void onPayCancel() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer = null;
		}
		PPWhereServer.reverts(tradeNo,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(
						ShakeActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
						parentlayout.setVisibility(View.GONE);
						rela.setEnabled(false);
						mShakeListener.start();
						falg = false;
						coupon = null;
						MyLog.show(ShakeActivity.this, "取消支付");
					}
				});
	}

	/**
	 * Expires the panel 15 minutes (900 s) after getTime; for example, getTime 1000 expires once
	 * nowTime reaches 1900. The first call after expiry cancels timer and builds the dialog. Later
	 * calls driven by dialogTimer poll dialog.backKey(), and if it reports true they close the
	 * dialog and reset as the dialog's button does.
	 */
	private void Timer() {
		long nowTime = System.currentTimeMillis() / 1000;
		if (nowTime >= getTime + 60 * 15) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				dialog = new NewCommenDialog(ShakeActivity.this,
						"本次操作已超时", "继续",
						new NewDialogCallBack() {
							@Override
							public void click(DivDialog mDivDialog) {
								if (dialogTimer != null) {
									dialogTimer.cancel();
									dialogTimer = null;
								}
								mDivDialog.dismiss();
								parentlayout.setVisibility(View.GONE);
								rela.setEnabled(false);
								mShakeListener.start();
								falg = false;
								coupon = null;
							}
						});
			}
			// dialog stays null until the first expiry, so this check only polls after the timeout
			// dialog exists.
			if(dialog != null){
				if (dialog.backKey()) {
					if (dialogTimer != null) {
						dialogTimer.cancel();
						dialogTimer = null;
					}
					dialog.dismiss();
					parentlayout.setVisibility(View.GONE);
					rela.setEnabled(false);
					mShakeListener.start();
					falg = false;
					coupon = null;
				}
			}
		}
	}
}
