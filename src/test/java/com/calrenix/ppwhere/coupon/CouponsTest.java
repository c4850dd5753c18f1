package com.calrenix.ppwhere.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.shake.ShakeActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zxing.android.CaptureActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Scanning and shaking for coupons, my coupons, and a sale coupon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsTest extends Host {

	@Before
	public void remembered() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(200, 0));
		login("13800138000", "e10adc3949ba59abbe56e057f20f883e");
	}

	/** A remembered user, logged in at the start in the stored city. */
	private static void login(String user, String md5) {
		remember(user, md5);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void home() {
		launchApp();
		runUntil(() -> front instanceof MainActivity && MyApp.curUser != null);
	}

	/** Home, "more", then scan or shake. */
	private void more(int item) {
		home();
		front.findViewById(R.id.more).performClick();
		shadowOf(front.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Puts a QR code with the text before the camera stand-in and starts the camera. */
	private void scan(String text) throws Exception {
		frame(text);
		runUntil(() -> front instanceof CaptureActivity);
		SurfaceView v = (SurfaceView) front.findViewById(R.id.surfaceview);
		for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) c.surfaceCreated(v.getHolder());
	}

	/**
	 * The next frame the camera stand-in sees: a QR code with the text, at the first error correction level that
	 * zxing reads (in about 1 code of 230 it takes data for a finder pattern, and the frame never changes).
	 */
	private static void frame(String text) throws Exception {
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (ErrorCorrectionLevel l : ErrorCorrectionLevel.values()) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, l));
			for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			try {
				new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, img.getRGB(0, 0, 300, 300, null, 0, 300)))));
				break;
			} catch (ReaderException e) {
			}
		}
		ImageIO.write(img, "png", new File(RuntimeEnvironment.getApplication().getFilesDir(), "frame.png"));
	}

	/** Waits as runUntil does, letting the app's delayed steps come due (0.2 s a round). */
	private void later(BooleanSupplier c) {
		runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return c.getAsBoolean();
		});
	}

	private List<String> dialogTexts() {
		List<String> t = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) all(d.getWindow().getDecorView(), t);
		return t;
	}

	private static void all(View v, List<String> t) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).length() > 0) t.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), t);
	}

	/** Taps the view that shows the text, on a dialog or the front screen. */
	private void tap(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) {
			View v = find(d.getWindow().getDecorView(), text);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		click(find(front.getWindow().getDecorView(), text));
	}

	/** Clicks the view, or the nearest one around it that listens for clicks. */
	private static void click(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) return r;
		}
		return null;
	}

	/** A free coupon's code claims it at once; the card leads to my coupons. */
	@Test
	public void scansACouponCode() throws Exception {
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=c2&c=2");
		later(() -> texts(front).contains("查看我的优惠劵"));
		assertTrue(texts(front).containsAll(Arrays.asList("恭喜您已获得  来来", "全场8.5折折扣券一张", "2024-01-01至2031-01-01使用有效")));
		front.findViewById(R.id.collect).performClick();
		later(() -> front instanceof CouponActivity && texts(front).contains("全场8.5折折扣券"));
	}

	/** A sale coupon's code gives a card; buying it from the balance. */
	@Test
	public void buysAScannedCouponFromTheBalance() throws Exception {
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=c4&c=2");
		later(() -> texts(front).contains("立即抢购"));
		assertTrue(texts(front).containsAll(Arrays.asList("西湖小馆", "50元代金券", "¥ 39", "¥ 50")));
		front.findViewById(R.id.collect).performClick();
		later(() -> dialogTexts().contains("您已成功购买50元代金券一张！"));
		tap("我的优惠劵");
		later(() -> front instanceof CouponActivity && texts(front).contains("￥39 共1张"));
	}

	/** With too little balance: the rest goes to Alipay, whose stand-in answers unpaid, so the trade is reverted. */
	@Test
	public void seckillsAScannedCouponThroughAlipayUnpaid() throws Exception {
		login("13900139000", "c33367701511b4f6020ec61ded352059");
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=P4&c=2");
		later(() -> texts(front).contains("88元  立即秒杀"));
		assertTrue(texts(front).containsAll(Arrays.asList("湖畔咖啡", "双人下午茶套餐", "¥ 98")));
		front.findViewById(R.id.collect).performClick();
		later(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, front.findViewById(R.id.parent_layout).getVisibility());
	}

	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
	public void seckillsAScannedCouponThroughAlipayPaid() throws Exception {
		login("13900139000", "c33367701511b4f6020ec61ded352059");
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=P4&c=2");
		later(() -> texts(front).contains("88元  立即秒杀"));
		front.findViewById(R.id.collect).performClick();
		later(() -> dialogTexts().contains("您已成功购买双人下午茶套餐一张！"));
	}

	/** Shakes the phone until the card shows. */
	private void shake() {
		SensorManager sm = (SensorManager) front.getSystemService(Context.SENSOR_SERVICE);
		float[] x = {0};
		later(() -> {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] {x[0] += 20, 0, 0}).setTimestamp(0).build());
			return front.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE;
		});
	}

	private void openShake() {
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		more(R.id.ll_yao);
		runUntil(() -> front instanceof ShakeActivity);
	}

	/** Shakes until a coupon on sale shows (free ones are claimed and leave the draw). */
	private void shakeForSale() {
		openShake();
		shake();
		while (!texts(front).contains("立即抢购")) {
			front.findViewById(R.id.exit).performClick();
			shake();
		}
	}

	/** With no balance: Alipay's stand-in answers unpaid, the trade is reverted and shaking goes on. */
	@Test
	public void shakenCouponThroughAlipayUnpaid() {
		login("13900139000", "c33367701511b4f6020ec61ded352059");
		shakeForSale();
		front.findViewById(R.id.collect).performClick();
		later(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, front.findViewById(R.id.parent_layout).getVisibility());
		shake();
	}

	/** A shake finds a coupon and shows it on a card. */
	@Test
	public void shakesForACoupon() {
		openShake();
		assertTrue(texts(front).contains("摇一摇，找优惠"));
		shake();
		assertTrue(texts(front).contains("全场8.5折折扣券一张") || texts(front).containsAll(Arrays.asList("西湖小馆", "50元代金券", "¥ 39", "立即抢购")));
	}

	/** Shaking until a coupon on sale shows, then buying it from the balance; the dialog leads to my coupons. */
	@Test
	public void buysAShakenCoupon() {
		shakeForSale();
		front.findViewById(R.id.collect).performClick();
		later(() -> dialogTexts().contains("您已成功购买50元代金券一张！"));
		tap("我的优惠劵");
		later(() -> front instanceof CouponActivity && texts(front).contains("￥39 共1张"));
	}

	/** My coupons, then one of them with its shop. */
	@Test
	public void showsMyCouponsAndOne() {
		home();
		front.findViewById(R.id.tab_service).performClick();
		runUntil(() -> front.findViewById(R.id.coupon_layout) != null);
		front.findViewById(R.id.coupon_layout).performClick();
		runUntil(() -> front instanceof CouponActivity && texts(front).contains("满100减20抵用券"));
		assertTrue(texts(front).containsAll(Arrays.asList("我的优惠券", "50元代金券", "￥39 共2张", "￥0 共1张", "有效期至：2031-01-01")));
		tap("50元代金券");
		runUntil(() -> front instanceof UserCoupondetails && texts(front).contains("杭州市西湖区南山路100号"));
		assertTrue(texts(front).containsAll(Arrays.asList("西湖小馆", "50元代金券", "50", "×2", "立即使用", "随时退", "过期退", "每桌限用一张")));
	}

	/** Using a voucher goes to paying the bill at its shop. */
	@Test
	public void usesACoupon() {
		home();
		UserCoupondetails.start(front, "C1");
		runUntil(() -> front instanceof UserCoupondetails && texts(front).contains("立即使用"));
		front.findViewById(R.id.commit).performClick();
		runUntil(() -> front instanceof PayActivity);
		assertEquals("2", front.getIntent().getStringExtra("isCoupon"));
		assertEquals("s1", front.getIntent().getStringExtra("sellerId"));
		assertTrue(texts(front).containsAll(Arrays.asList("支付订单", "消费金额", "确认支付")));
	}

	/** A coupon on sale from the home page's suggestions, bought from the balance. */
	@Test
	public void buysASaleCoupon() {
		home();
		ListView l = (ListView) front.findViewById(R.id.listview);
		runUntil(() -> {
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
				View v = find(l.getAdapter().getView(i, null, l), "双人下午茶套餐");
				if (v != null) {
					click(v);
					return true;
				}
			}
			return false;
		});
		runUntil(() -> front instanceof CouponDetails && texts(front).contains("立即抢购"));
		assertTrue(texts(front).containsAll(Arrays.asList("湖畔咖啡", "双人下午茶套餐", "88", "¥128", "拿铁", "限2人使用")));
		front.findViewById(R.id.commit).performClick();
		runUntil(() -> front instanceof PayActivity && texts(front).contains("确认支付"));
		front.findViewById(R.id.rl_pay).performClick();
		runUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Scanning again from a "no QR code" dialog, which tells what was scanned. */
	private void againFrom(String scanned, String next) throws Exception {
		later(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("无法识别的二维码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("无效的二维码：" + scanned, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		frame(next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** Branches of scanning a QR code: a claimed coupon, a code of no partner city, a plain text, a shop's code. */
	@Test
	public void scanBranches() throws Exception {
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=c1&c=2");
		later(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		String other = PPWhereServer.SERVER_HOST + "/a/a/f?p=c2&c=9";
		frame(other);
		againFrom(other, "lailai");
		againFrom("lailai", PPWhereServer.SERVER_HOST + "/a/s/s/seller/s2");
		later(() -> front instanceof ShopDetails);
		assertEquals("s2", MyApp.sessionMap.get("sellerId"));
	}

	/** A claimed gift coupon's card opens the user coupon, which has no use button; back, the card is gone. */
	@Test
	public void giftCouponCardOpensMyCoupon() throws Exception {
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=c3&c=2");
		later(() -> texts(front).contains("护发赠券一张"));
		Activity scanner = front;
		front.findViewById(R.id.coupon_detail).performClick();
		runUntil(() -> front instanceof UserCoupondetails && texts(front).contains("×1"));
		assertTrue(texts(front).containsAll(Arrays.asList("悦容美发", "护发赠券")));
		assertEquals(View.GONE, front.findViewById(R.id.commit).getVisibility());
		assertEquals(View.GONE, front.findViewById(R.id.shopinfo).getVisibility());
		back();
		assertEquals(scanner, front);
		assertEquals(View.GONE, front.findViewById(R.id.parent_layout).getVisibility());
	}

	/** A scanned sale coupon's detail is priced as its order and pays that order. */
	@Test
	public void scannedOrderDetailPaysTheOrder() throws Exception {
		more(R.id.ll_sao);
		scan(PPWhereServer.SERVER_HOST + "/a/a/f?p=P4&c=2");
		later(() -> texts(front).contains("88元  立即秒杀"));
		front.findViewById(R.id.coupon_detail).performClick();
		runUntil(() -> front instanceof CouponDetails && texts(front).contains("立即抢购"));
		assertTrue(texts(front).containsAll(Arrays.asList("88", "¥128")));
		front.findViewById(R.id.commit).performClick();
		runUntil(() -> front instanceof PayActivity && texts(front).contains("确认支付"));
		front.findViewById(R.id.rl_pay).performClick();
		runUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Shaking needs a network: offline a hint and no shaking; back online, a shake finds a coupon. */
	@Test
	public void shakesOnlyOnline() {
		home();
		ConnectivityManager cm = (ConnectivityManager) front.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		front.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		openShake();
		runUntil(() -> "当前网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setActiveNetworkInfo(online);
		front.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shake();
	}

	/** No coupons: the empty hint. */
	@Test
	public void noCouponsShowTheEmptyHint() {
		login("13900139000", "c33367701511b4f6020ec61ded352059");
		home();
		CouponActivity.start(front);
		runUntil(() -> front instanceof CouponActivity && texts(front).contains("暂无数据"));
	}

	/** A sale coupon without login: its seckill price, and buying asks to log in; an unknown coupon: the server's message. */
	@Test
	public void saleCouponWithoutLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().clear().commit();
		launchApp();
		runUntil(() -> front instanceof MainActivity);
		CouponDetails.start(front, "c9", null);
		runUntil(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
		CouponDetails.start(front, "c5", null);
		runUntil(() -> front instanceof CouponDetails && texts(front).contains("立即抢购"));
		assertTrue(texts(front).containsAll(Arrays.asList("88", "¥128", "已售12")));
		front.findViewById(R.id.commit).performClick();
		runUntil(() -> front instanceof LoginWithCodeActivity);
	}
}
