/*
 * Scans codes with the camera and routes the decoded text. Codes for partner cities fetch a coupon
 * from that city's server and show it in an in-page detail panel. Shop links open a shop page,
 * share links are skipped, other web links open a web view, and anything else gets an invalid-code
 * dialog. init and initCamera open the camera and create the CaptureActivityHandler, which returns
 * results through handleDecode. Buying a coupon checks the balance, then pays from it or orders
 * the shortfall through Pay, whose callbacks this class handles; timers drive a 15-minute panel
 * timeout.
 */
package com.zxing.android;

import General.Pay.OrderBase;
import General.Pay.Pay;
import General.Pay.PayBase;
import General.Pay.PayCallBackListener;
import General.System.MyLog;
import General.System.MyToast;
import General.View.DivDialog;
import General.View.RectImageView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.coupon.CouponActivity;
import com.calrenix.ppwhere.coupon.UserCoupondetails;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.ShakeCoupon;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.ppwhere.webview.WebViewUI;
import com.calrenix.uibase.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.loopj.android.http.RequestParams;
import com.zxing.android.camera.CameraManager;
import com.zxing.android.decoding.CaptureActivityHandler;
import com.zxing.android.decoding.InactivityTimer;
import com.zxing.android.view.ViewfinderView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 扫描二维码，并根据扫描结果显示优惠券、商户详情或网页。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,PayCallBackListener {

	/**
	 * Pay object that shows the payment dialog; PayBase in couponPay registers this activity as
	 * its listener, so onPaySucess, onPayError and onPayCancel come back here.
	 */
	private Pay mPay=new Pay();//支付
	private Handler handler=new Handler();//延时跳转
	/**
	 * Runs Timer() for every message whatever its what-code; both TimerTasks in result post here,
	 * so Timer runs on the thread that created the activity instead of a Timer thread, which is
	 * why it may touch views.
	 */
	private Handler handlers=new Handler() {
        public void handleMessage(android.os.Message msg) {
        	Timer();

        }; };//定时器Handle
	/**
	 * Trade number from couponPay's response, sent back to the server through reverts when payment
	 * fails or is cancelled.
	 */
	private String tradeNo;//交易号
	private TitleBarViewWrapper titleBarViewWrapper;
	public  static final String QR_RESULT = "RESULT";
	/**
	 * Cleared when the collect button starts a balance check and set again by result() and by each
	 * failure path, so repeated taps start only one getBalance request at a time.
	 */
	private boolean isCommit=true;//防重复机制
	/**
	 * Balance from the last getBalance call, compared with coupon.transPrice to choose between
	 * paying from balance and paying the shortfall.
	 */
	private double bala;//余额
	private RelativeLayout couponDetail;//优惠券信息
	private ImageButton exit;//继续
	private TextView couponTitle;//商品名称
	private TextView couponFavourablePrice;//到手价
	private TextView couponOriginalPrice;//原价
	private  LinearLayout parentlayout;//弹窗
	private Button collect;//立即领取
	/**
	 * Decode handler; null whenever the camera is stopped, and restartPreviewAfterDelay does
	 * nothing while it is null.
	 */
	private CaptureActivityHandler chandler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; init opens the camera at once only
	 * when it is true, otherwise it waits for the surface callback.
	 */
	private boolean hasSurface;
	private boolean vibrate;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final long VIBRATE_DURATION = 200L;
	private RelativeLayout rela;
	/**
	 * Shortfall formatted by df, e.g. transPrice 30 and bala 12.5 give "17.5"; it becomes the
	 * order amount handed to Pay.
	 */
	private String payAmount;
	private TextView black_bg;
	private RectImageView iv;//商品logo
	private ShakeCoupon coupon;//优惠券实体
	private  SurfaceView surfaceView;
	/**
	 * Rewinds the beep after each play so the next start() plays it from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	private NewCommenDialog newCommenDialog;//弹窗
	/**
	 * "0.##" drops trailing zeros and keeps at most two decimals: 12.50 shows as "12.5", 8.0 as
	 * "8", 3.456 as "3.46".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");// 格式化小数
	/**
	 * Seconds since the epoch when result() showed the panel; Timer() times out once the current
	 * second reaches this plus 900.
	 */
	private long getTime;//详情弹窗显示时间
	private TextView time;//优惠券有效期
	/**
	 * Ticks once a second while the panel is shown; Timer() creates the timeout dialog only while
	 * this is non-null and then clears it, so the dialog is made once.
	 */
	private Timer timer=null;//定时器
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		View view = findViewById(R.id.title_bar);
		titleBarViewWrapper = new TitleBarViewWrapper(this, view);
		titleBarViewWrapper.setTitle(R.string.capture);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
		parentlayout=(LinearLayout) findViewById(R.id.parent_layout);
		rela =(RelativeLayout) findViewById(R.id.rela);
		black_bg = (TextView) findViewById(R.id.black_bg);
		// Kept disabled until result() shows the coupon panel, and disabled again whenever the
		// panel is torn down.
		rela.setEnabled(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

	}
	/**
	 * Set when the user leaves the panel for coupon details, the coupon list or payment; onResume
	 * then clears the panel and restarts scanning instead of the plain init path.
	 */
	private boolean falg=false;//弹窗监听状态
	
	/**
	 * With falg false and the panel hidden, this just reopens the camera. Any success dialog held
	 * in newCommenDialog is closed. With the panel visible and falg true, the timers stop, the
	 * panel and coupon are dropped, the camera reopens and decoding restarts one second later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!falg) {
			if (parentlayout.getVisibility()==View.GONE) {
				init();
			}
		}
		if (newCommenDialog!=null) {
			if (newCommenDialog.isShowing()) {
				newCommenDialog.dismiss();			
			}		
		}
		if (parentlayout.getVisibility() == View.VISIBLE&&falg==true) {
			if (timer!=null) {
				timer.cancel();
				timer = null;
			}
			if (dialogTimer!=null) {
				dialogTimer.cancel();;
				dialogTimer = null;
			}
			rela.setEnabled(false);
			parentlayout.setVisibility(View.GONE);
			coupon = null;
			// 直接请求解码下一条二维码
			init();
			// restartPreviewAfterDelay does nothing while chandler is null, and when the surface
			// is not ready yet the handler is only created later in surfaceCreated.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					restartPreviewAfterDelay(0L);
				}
			}, 1000);
		}
	}
	CameraManager cameraManager;
	/**
	 * Called again each time scanning resumes, because a successful decode closes the driver;
	 * every call builds a fresh CameraManager and gives it to the viewfinder so both draw from the
	 * same camera.
	 */
	private void init() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 初始化照相机
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers are required for a camera preview surface on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Null formats and character set are what initCamera passes to a new
		// CaptureActivityHandler.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		// 声音模式
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Sound plays only in normal ringer mode; silent or vibrate mode turns the beep off but
		// vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// Uncovers the preview that handleDecode hid behind black_bg.
		black_bg.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("------->onPause");
		// Stops decoding and nulls chandler before the driver closes, so restartPreviewAfterDelay
		// stays a no-op until initCamera builds a new handler.
		if (chandler != null) {
			chandler.quitSynchronously();
			chandler = null;
		}

		cameraManager.closeDriver();

	}

	@Override
	public void onDestroy() {
		System.out.println("------->onDestroy");
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (dialogTimer != null) {
			dialogTimer.cancel();
			dialogTimer = null;
		}
		// Drops pending Timer() messages so none run after destroy; both timers are cancelled
		// above so no new ones arrive.
		handlers.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * If the driver fails to open, it returns before creating chandler, so scanning stays stopped
	 * and restart requests are ignored.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Creates the handler only when none exists, so a second call while the camera is running
		// keeps the current one.
		if (chandler == null) {
			chandler = new CaptureActivityHandler(this, decodeFormats,characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice when the surface is created again while still
		// counted as present.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next init waits for surfaceCreated instead of opening the camera on a
		// surface that is gone.
		hasSurface = false;

	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns the decode handler, null while the camera is stopped.
	 */
	public Handler getHandler() {
		return chandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	// 当扫描二维码成功后，获取二维码中的结果
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Any decode counts as activity for the inactivity timer, and the beep and vibration run
		// before routing.
		inactivityTimer.onActivity();

		playBeepSoundAndVibrate();

		String barcodeFormat = rawResult.getBarcodeFormat().toString();
		String scanResult = rawResult.getText();//二维码保存内容
		// Each non-null result stops decoding and closes the camera, and black_bg covers the
		// preview, so every branch below that resumes scanning must call init before
		// restartPreviewAfterDelay.
		if ((scanResult != null)) {
			if (chandler != null) {
				chandler.quitSynchronously();
				chandler = null;
			}
			cameraManager.closeDriver();
			black_bg.setVisibility(View.VISIBLE);
		}

		// Partner cities from the local database map the city id in the code to that city's server
		// host.
		CityService service = new CityService(this);
		List<CooperationCity> coCitys = service.getAllCity();
		try {
		if (scanResult.contains("a/a/f")) { // 是我们公司扫描的二维码
				// 如果是我们公司生成的二维码
				// 取出扫描到的二维码城市信息
				String host = "";
				// The city id is all text after "&c=", e.g. "…p=57&c=3" gives "3"; it is compared
				// with each city id as a string and the first match sets host, which stays empty
				// when nothing matches.
				if (scanResult != null || scanResult.contains("&c=")) {
					String cityId = scanResult
							.substring(scanResult.indexOf("&c=") + 3);
					for (int i = 0; i < coCitys.size(); i++) {
						CooperationCity city = coCitys.get(i);
						if (cityId.equals(city.getCityId() + "")) {
							host = city.getServerHost();
							break;
						}
					}
				}
				// Keeps host up to and including its last colon, so the remainder
				// host.substring(url.length()) is the port part. With an empty host lastIndexOf
				// gives -1, url is "", and the !host.equals("") test below sends the code to
				// showDialog.
				String url=host.substring(0, host.lastIndexOf(':') + 1);// 城市服务器的协议和域名
				// 判断扫描到的二维码是不是合作城市的二维码
				if ((scanResult.startsWith("http://api.scanapp-alt.example:")||scanResult.startsWith(url))
						&& scanResult.contains(host.substring(url.length(), host.length()))
						&& !host.equals("")) {
					// The program id is the text between "p=" and "&c", e.g. "…?p=57&c=3" gives
					// "57"; a missing marker gives bad indexes, the exception lands in the catch
					// below, and the raw text is shown in showDialog.
					String programIds = scanResult.substring(
							scanResult.indexOf("p=") + 2,
							scanResult.indexOf("&c"));
					if (programIds == null || programIds.equals("")) {
						showDialog(scanResult,
								barcodeFormat);
					} else {
						// 是正确的二维码
						String programId = programIds;
						// Asks the matched city's host for the coupon; with data the panel opens
						// one second later through result(), with null data the invalid-code
						// dialog appears without an icon.
						PPWhereServer
								.cFetchCoupon(
										programId,
										host,
										new CommonDialogResponsHandle<ServerBaseResult<ShakeCoupon>>(
												this, true) {

											@Override
											public void onRequestSuccess(	ServerBaseResult<ShakeCoupon> result) {
												if (result.getData() == null) {
													CaptureActivity.this.showDialog(scanResult,"");
												} else {
													coupon = result.getData();
													handler.postDelayed(new Runnable() {
														public void run() {result();}}, 1000);
												}
											}

											@Override
											public void onRequestFailed(String errMessage) {
												MyToast.show(CaptureActivity.this,errMessage);
												black_bg.setVisibility(View.GONE);
												// On failure the error is toasted, the preview
												// uncovered, and the camera reopened with decoding
												// restarted after two seconds.
												handler.postDelayed(new Runnable() {
													public void run() {
														init();
														restartPreviewAfterDelay(0L);
													}
												}, 2000);																																							
											}
						});
					}
				} else {
					showDialog(scanResult,
							"");
				}
			} else if (scanResult
					.contains(PPWhereServer.SERVER_HOST + "/a/s/s")) { // 商户详情页
				// The seller id is the text after "seller/" (7 characters), put into
				// MyApp.sessionMap under "sellerId" before ShopDetails starts.
				MyApp.sessionMap.put("sellerId",
						scanResult.substring(scanResult.indexOf("seller/") + 7));
				startActivity(new Intent(this, ShopDetails.class));

			} else if (scanResult.contains("/app/share/user/") || scanResult.contains("/app/share/agent/")) { // 分享页面不处理
				// Share pages get no feedback; the camera reopens and decoding resumes at once.
				init();
				restartPreviewAfterDelay(0L);
			} else if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) { // 网址

				// Scanning is not restarted here; on return, onResume sees the panel hidden and
				// falg false and calls init.
				WebViewUI.start(this, scanResult, "");
			} else { // 其他的二维码
				showDialog(scanResult, barcodeFormat);
			}
		} catch (Exception e) {
			// Any exception while routing, such as bad substring indexes, ends in the invalid-code
			// dialog with the raw text.
			e.printStackTrace();
			showDialog(scanResult, barcodeFormat);
		}

	}

	/**
	 * 二维码扫描类型错误提示
	 * @param message
	 * @param barcodeFormat
	 */
	void showDialog(String message, String barcodeFormat) {
		// Sets the icon only when barcodeFormat names QR_CODE or EAN_13; callers pass "" to show
		// no icon. The dialog cannot be cancelled, and both buttons reopen the camera and restart
		// decoding, so scanning always resumes through a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurActivity());
		if (barcodeFormat.equalsIgnoreCase(BarcodeFormat.QR_CODE.toString())) {
			builder.setIcon(R.drawable.qr_code);
		}
		if (barcodeFormat.equalsIgnoreCase(BarcodeFormat.EAN_13.toString())) {
			builder.setIcon(R.drawable.qr_code);
		}
		builder.setTitle(R.string.no_qrcode);
		builder.setMessage(getString(R.string.invalid_qrcode_Hint) + message);
		builder.setPositiveButton(R.string.comment_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						init();
						restartPreviewAfterDelay(0L);
						dialogInterface.dismiss();
					}
				});
		builder.setNegativeButton(R.string.again_scan,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						init();
						restartPreviewAfterDelay(0L);
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	// 根据二维返回的结果，显示结果
	private void showResult(final Result rawResult, Bitmap barcode) {
		// Shows the decoded format and text with the captured bitmap as the icon; OK returns the
		// text under the "result" extra and finishes, the other button restarts decoding.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Drawable drawable = new BitmapDrawable(barcode);
		builder.setIcon(drawable);
		builder.setTitle("2131165883:"
				+ rawResult.getBarcodeFormat() + "\n"
				+ "2131165884：" + rawResult.getText());
		builder.setPositiveButton(R.string.comment_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();

						Intent mIntent = new Intent();
						mIntent.putExtra("result", rawResult.getText());
						System.out
						.println("result---->" + rawResult.getText());
						setResult(RESULT_OK, mIntent);
						CaptureActivity.this.finish();
						return;

					}

				});
		builder.setNegativeButton(R.string.again_scan,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						restartPreviewAfterDelay(0L);

					}
				});
		// Reopens the camera before the dialog appears, so the retry button can restart decoding.
		init();
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * Sends what-code 8 to chandler after delayMS; while chandler is null (camera failed to open
	 * or surface not ready) the request is dropped.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (chandler != null) {
			chandler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	private void initBeepSound() {
		// Builds the player only once; if the sound file cannot be loaded, mediaPlayer is set back
		// to null and playBeepSoundAndVibrate plays no sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			try {
				// AssetFileDescriptor 可读写的文件描述符
				// getAssets() 获取AssetManager对象
				// public AssetManager getAssets (): 全局信息接口,获取应用程序包的AssetManager实例。
				// public AssetFileDescriptor openFd (String fileName) throws
				// IOException。 通过AssetManager打开一个原生文件资源。这个必须使用一个没有压缩的文件，比如mp3，
				// 图片资源包，否则会抛出异常
				AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
				// public void setDataSource (FileDescriptor fd, long offset,
				// long length) throws IllegalStateException, IOException
				// 设置源数据来源，静态化本地
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// setVolume 设置左右声音
				// public void setVolume (float left, float right)
				// 设置左右声音的音量 参数为0.0-1.0
				mediaPlayer.setVolume(0.10f, 0.10f);
				// Prepared synchronously here, so start() in playBeepSoundAndVibrate can play
				// without waiting.
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * vibrate is set true by every init call, so each decode vibrates for 200 ms.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			// vibrator 震动器 getSystemService
			// 按照指定的服务名称获得对应的系统级服务（“WINDOW_SERVICE”（WindowManager）,“LAYOUT_INFLATER_SERVICE”（LayoutInflater）“ACTIVITY_SERVICE”
			// (ActivityManager)）
			// Vibrator 震动器，public abstract void vibrate (long milliseconds)
			// 根据指定的时间震动,（long milliseconds）震动的时间，注意需要与系统有关
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	/**
	 * Fills the panel from coupon and starts both timers, then sets texts by coupon.category;
	 * Integer.valueOf throws for a non-numeric category. Category 0 with couponType 2 means the
	 * coupon is already granted, so timers stop at once and collect opens the coupon list.
	 */
	public void result(){//扫码详情
		rela.setEnabled(true);
		isCommit = true;
		parentlayout.setVisibility(View.VISIBLE);
		TextView shopname = (TextView) parentlayout.findViewById(R.id.shop_name);
		couponTitle =(TextView) parentlayout.findViewById(R.id.coupon_title);
		iv = (RectImageView) parentlayout.findViewById(R.id.shop_image);
		couponFavourablePrice =(TextView) parentlayout.findViewById(R.id.favourablePrice);
		couponOriginalPrice =(TextView) parentlayout.findViewById(R.id.originalPrice);
		collect = (Button) parentlayout.findViewById(R.id.collect);
		exit = (ImageButton) parentlayout.findViewById(R.id.exit);
		time = (TextView) parentlayout.findViewById(R.id.time);
		couponDetail = (RelativeLayout) parentlayout.findViewById(R.id.coupon_detail);
		
		ImageLoaderImpl.displayImage(this,
				iv, coupon.shopLogo, app.general.lib.R.drawable.default_logo_200_200);//设置初始加载图片
		time.setText(CalendarUtil.getNowDate(coupon.startTime*1000L,2)+"至"+CalendarUtil.getNowDate(coupon.deadline*1000L,2)+"使用有效");
		// Stored in seconds to match Timer()'s comparison.
		getTime = System.currentTimeMillis()/1000;
		timer=new Timer();
		TimerTask task = new TimerTask() {
 	        @Override
 	        public void run() {
 	            handlers.sendEmptyMessage(0);
 	        }
    	};
    	// The 1000 ms timer and the 500 ms dialogTimer post to the same handler, so Timer() runs
    	// about three times a second from the moment the panel opens.
    	timer.schedule(task,0,1000);
		dialogTimer = new Timer();
    	TimerTask taskDialog = new TimerTask() {
    		@Override
    		public void run() {
    			handlers.sendEmptyMessage(0);
    		}
    	};
    	dialogTimer.schedule(taskDialog,0,500);
		switch (Integer.valueOf(coupon.category)) {
		case 0:
			if (coupon.couponType==2) {
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				if (dialogTimer!=null) {
					dialogTimer.cancel();;
					dialogTimer = null;
				}
				shopname.setText("恭喜您已获得  来来");
				couponTitle.setText(coupon.title+"一张");
				couponOriginalPrice.setVisibility(View.GONE);
				collect.setText("查看我的优惠劵");
				couponOriginalPrice.setVisibility(View.GONE);
				couponFavourablePrice.setVisibility(View.GONE);
				break;
			}else {
				// A zero transPrice labels the button as a free claim; any other price labels it
				// as a purchase, and both go through getBalance.
				if(coupon.transPrice!=0){
					collect.setText("立即抢购");
				}else{
					collect.setText("立即领取");
				}
				shopname.setText(coupon.shopName);
				// Only couponType 1 shows the original price, struck through, beside the price
				// actually paid.
				if (coupon.couponType==1) {
					couponOriginalPrice.setVisibility(View.VISIBLE);
					couponOriginalPrice.setText("¥ " + df.format(coupon.originalPrice));
					couponOriginalPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				}else {
					couponOriginalPrice.setVisibility(View.GONE);
				}

				// Shortens coupon.title itself, so later success dialogs show the short form too;
				// a 12-character title becomes its first 9 characters plus "...".
				if (coupon.title.length()>10) {
					coupon.title=coupon.title.substring(0,9)+"...";					
				}
				couponTitle.setText(coupon.title);
				couponFavourablePrice.setVisibility(View.VISIBLE);
				couponFavourablePrice.setText("¥ " + df.format(coupon.transPrice));
				// Clears strike-through that case 1 may have set on this same view when an earlier
				// coupon was shown.
				couponFavourablePrice.getPaint().setFlags(0);
				break;

			}
			case 1:
				shopname.setText(coupon.shopName);	

				if (coupon.title.length()>10) {
					coupon.title=coupon.title.substring(0,9)+"...";					
				}
				couponTitle.setText(coupon.title);
				couponFavourablePrice.setVisibility(View.VISIBLE);
				couponFavourablePrice.setText("¥ " + df.format(coupon.favourablePrice));

				couponOriginalPrice.setVisibility(View.GONE);

				// In category 1 the favourable price is shown struck through and the real price
				// transPrice goes on the button label.
				couponFavourablePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				collect.setText(df.format(coupon.transPrice)+"元  立即秒杀");
			break;
		default:
			break;
		}
		// Continue tears the panel down, reopens the camera and restarts decoding after one
		// second.
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				if (dialogTimer!=null) {
					dialogTimer.cancel();;
					dialogTimer = null;
				}
				rela.setEnabled(false);
				parentlayout.setVisibility(View.GONE);
				coupon = null;
				// 直接请求解码下一条二维码
				init();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						restartPreviewAfterDelay(0L);
					}
				}, 1000);
			}
		});

		couponDetail.setEnabled(true);
		// Setting falg makes onResume clear the panel and restart scanning on return; couponType 2
		// opens by userCouponId, other types by couponId and orderNo.
		couponDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				falg = true;
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				if (dialogTimer!=null) {
					dialogTimer.cancel();;
					dialogTimer = null;
				}
				if(coupon.couponType==2){
					//来来券详情
					UserCoupondetails.start(CaptureActivity.this, coupon.userCouponId);
				}else{
					//product类型券详情
					CouponDetails.start(CaptureActivity.this,coupon.couponId, coupon.orderNo);
				}

			}
		});
		collect.setEnabled(true);
		collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 coupons are already owned, so collect only opens the coupon list; other
				// types check the balance, guarded by isCommit against repeat taps.
				if (coupon.couponType==2) {
					falg = true;
					//来来券查看
					if (timer!=null) {
						timer.cancel();
						timer = null;
					}
					if (dialogTimer!=null) {
						dialogTimer.cancel();;
						dialogTimer = null;
					}
					CouponActivity.start(CaptureActivity.this);
				}else{
					//product类型券支付
					if (isCommit) {
						isCommit = false;
						getBalance();
					}

				}
			}
		});
	}

	/**
	 * 优惠券领取
	 * @param action
	 */
	private void getCoupon(final String action) {
		// Pays for coupon.orderNo on the server; action is the verb placed in the success message.
		// The first button drops the coupon and restarts scanning; the second sets falg, opens the
		// coupon list and makes the panel visible again after one second, so the next onResume
		// sees panel plus falg and resets the scan.
		PPWhereServer.payCoupon(coupon.orderNo,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<String> result) {
						if (timer!=null) {
							timer.cancel();
							timer = null;
						}
						if (dialogTimer!=null) {
							dialogTimer.cancel();;
							dialogTimer = null;
						}
						
						parentlayout.setVisibility(View.GONE);
						newCommenDialog = new NewCommenDialog(CaptureActivity.this, "提示",
								"您已成功" + action + coupon.title+ "一张！", "继续",
								"我的优惠劵", new NewDialogCallBack() {

									@Override
									public void click(DivDialog mDivDialog) {
										mDivDialog.dismiss();
										coupon = null;
										// 直接请求解码下一条二维码
										init();
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												restartPreviewAfterDelay(0L);
											}
										}, 1000);
									}
								}, new NewDialogCallBack() {

									@Override
									public void click(DivDialog mDivDialog) {
										falg = true;
										// 进入劵详情
										CouponActivity
												.start(CaptureActivity.this);
										mDivDialog.dismiss();
										isCommit = true;
										handler.postDelayed(new Runnable() {
											public void run() {
												parentlayout
														.setVisibility(View.VISIBLE);
											}
										}, 1000);

									}
								});
					}

					@Override
					public void onRequestFailed(String errMessage) {

						super.onRequestFailed(errMessage);
						// Re-enables the collect button after a failed claim.
						isCommit = true;

					}

				});

	}

	
	private void couponPay(RequestParams param){
		
		// Creates an order for the shortfall; the returned data is the trade number, used both as
		// the order number for Pay and in tradeNo for a later revert.
		PPWhereServer.currencyPay(param, new CommonDialogResponsHandle<ServerBaseResult<String>>(this){

			@Override
			public void onRequestSuccess(ServerBaseResult<String> result) {
				if (result.getData() !=null) {
					System.out.println("*****----"+result.getData());
					OrderBase mBase = new OrderBase();
					Log.d("payAmount", payAmount + ":" + result.getData());
					mBase.order_amount = payAmount;//¥得到支付金额
					mBase.desc = "订单支付";
					mBase.subject = coupon.title;//title 标题
					tradeNo = result.getData();//订单号
					mBase.order_sn = result.getData();//订单号
					PayBase mPayBase = new PayBase(CaptureActivity.this, R.style.MyDivPay, CaptureActivity.this, mBase);
					mPay.initDivXml(mPayBase);
					mPay.onPayAlipay();
					// Set after the pay dialog starts, so returning from it lets onResume reset
					// the panel.
					falg = true;

				}
			}

			@Override
			public void onRequestFailed(String errMessage) {

				super.onRequestFailed(errMessage);
				isCommit = true;

			}
		});
		
	}
	
	/**
	 * Stops the timeout timers and hides the panel before the success dialog, whose first button
	 * restarts decoding after one second without calling init.
	 */
	@Override
	public void onPaySucess(String mPayType,OrderBase mOrderBase) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (dialogTimer != null) {
			dialogTimer.cancel();
			dialogTimer = null;
		}
		falg = false;
		parentlayout.setVisibility(View.GONE);
		new NewCommenDialog(CaptureActivity.this, "提示",
				"您已成功购买"  + coupon.title+ "一张！", "继续",
				"我的优惠劵", new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						mDivDialog.dismiss();
						rela.setEnabled(false);
						coupon = null;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								restartPreviewAfterDelay(0L);
							}
						}, 1000);
					}
				}, new NewDialogCallBack() {

					@Override
					public void click(DivDialog mDivDialog) {
						falg = true;
						// 进入劵详情
						CouponActivity
						.start(CaptureActivity.this);
						mDivDialog.dismiss();
						// Making the panel visible while falg is true makes the next onResume tear
						// it down and restart scanning.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								parentlayout.setVisibility(View.VISIBLE);
							}
						}, 1000);
					}
				});
	}

	/**
	 * Both timers stop at once, but the panel is hidden and scanning restarted only after the
	 * server confirms the revert of tradeNo.
	 */
	@Override
	public void onPayError(String mError) {
		if (timer!=null) {
				timer.cancel();
				timer = null;
			}
		if (dialogTimer!=null) {
			dialogTimer.cancel();;
			dialogTimer = null;
		}
		PPWhereServer.reverts(tradeNo, new CommonDialogResponsHandle<ServerBaseResult<String>>(CaptureActivity.this) {
			@Override
			public void onRequestSuccess(	ServerBaseResult<String> result) {
				parentlayout.setVisibility(View.GONE);
				rela.setEnabled(false);
				falg = false;
				coupon = null;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							restartPreviewAfterDelay(0L);
						}
					}, 1000);	
					MyLog.show(CaptureActivity.this,"支付失败："+mError);
			}
		});
	}

	
	/**
	 * Mirrors onPayError: the order behind tradeNo is reverted, and only on success is the panel
	 * cleared and decoding restarted.
	 */
	@Override
	public void onPayCancel() {
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		if (dialogTimer!=null) {
			dialogTimer.cancel();;
			dialogTimer = null;
		}
		PPWhereServer.reverts(tradeNo, new CommonDialogResponsHandle<ServerBaseResult<String>>(CaptureActivity.this) {
			@Override
			public void onRequestSuccess(	ServerBaseResult<String> result) {
				parentlayout.setVisibility(View.GONE);
				rela.setEnabled(false);
				falg = false;
				coupon = null;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							restartPreviewAfterDelay(0L);
						}
					}, 1000);	
					MyLog.show(CaptureActivity.this,"取消支付");
			}
		});

	
	}
	/**
	 * A balance covering transPrice pays through getCoupon("购买"); otherwise the shortfall goes
	 * through couponPay. E.g. transPrice 30 and bala 12.5 send realAmount "17.5", consumAmount
	 * "30" and balance "12.5".
	 */
	private void getBalance(){
		
		PPWhereServer.getBalance( new CommonDialogResponsHandle<ServerBaseResult<Double>>(this,false) {

			@Override
			public void onRequestSuccess(ServerBaseResult<Double> result) {
				bala=result.getData().doubleValue();
				if (bala>=coupon.transPrice) {
					getCoupon("购买");
				}else{
					// 余额不足，差额走支付宝支付
					payAmount=df.format(coupon.transPrice-bala);
					RequestParams param = new RequestParams();
					param.put("source", "4");
					param.put("couponId", "");
					// bala+"" uses Java's double text, so a zero balance is sent as "0.0", and
					// that same text goes into the signature.
					param.put("balance", bala+"");
					param.put("realAmount", payAmount);
					param.put("consumAmount",df.format( coupon.transPrice));
					param.put("num", "1");
					param.put("userId", MyApp.curUser.userId);
					param.put("orderNo", coupon.orderNo);
					param.put("platform", "alipay");
					param.put("userName", MyApp.curUser.mobileNumber);
					// The signature is built from the same values put above, in a fixed order;
					// changing a parameter value without changing it here gives a signature for
					// different data.
					param.put("sign", Utils.getSign(new String[]{MyApp.curUser.userId,"",coupon.orderNo,"1",payAmount,df.format( coupon.transPrice),bala+"", "4","alipay"}));
					couponPay(param);
				}
			}

			@Override
			public void onRequestFailed(String errMessage) {
				super.onRequestFailed(errMessage);
				// Re-enables the collect button when the balance cannot be read.
				isCommit = true;
			}
		});
	}
	/**
	 * Timeout dialog created by Timer(); its backKey() result is polled on each tick afterwards.
	 */
	private NewCommenDialog dialog;//弹窗
	/**
	 * Ticks every 500 ms while the panel is shown; after timeout it keeps Timer() polling the
	 * dialog's back key.
	 */
	private Timer dialogTimer = null;//定时器
	// 详情弹窗显示超过15分钟后提示超时
	private void Timer(){
		// The check passes once the current second reaches getTime + 900, e.g. a panel shown at
		// second 1000 times out at the first tick at or after 1900. The timeout dialog is built
		// only while timer is non-null, and timer is then cleared, so only one is made.
		long nowTime = System.currentTimeMillis()/1000;
		if(nowTime>=getTime+900){
		if (timer!=null) {
			timer.cancel();
			timer = null;
			dialog = new NewCommenDialog(CaptureActivity.this, "本次操作已超时", "继续",
					new NewDialogCallBack() {

						@Override
						public void click(DivDialog mDivDialog) {
							mDivDialog.dismiss();
							if (dialogTimer!=null) {
								dialogTimer.cancel();
								dialogTimer = null;
							}
							parentlayout.setVisibility(View.GONE);
							rela.setEnabled(false);
							falg = false;
							coupon = null;
							// 直接请求解码下一条二维码
							init();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									restartPreviewAfterDelay(0L);
								}
							}, 1000);
						}
					});
		}
		// After timeout, each tick of dialogTimer checks whether the dialog reported a back-key
		// press; if so, the panel is torn down the same way as the dialog's button does and
		// decoding restarts after one second.
		if (dialogTimer!=null) {
			if (dialog.backKey()) {
				if (dialogTimer!=null) {
					dialogTimer.cancel();;
					dialogTimer = null;
				}
				dialog.dismiss();
				parentlayout.setVisibility(View.GONE);
				rela.setEnabled(false);
				init();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						restartPreviewAfterDelay(0L);
					}
				}, 1000);
				falg = false;
				coupon = null;
			}
			
		}
	}
 }
}
