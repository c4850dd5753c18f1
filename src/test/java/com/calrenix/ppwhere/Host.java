package com.calrenix.ppwhere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import ppwhere.server.BackendServer;

/**
 * Runs the app the way Android does under Robolectric: the backend stand-in on this machine, the
 * screens that the app starts built one after another, the main looper run between them.
 */
public abstract class Host {

	/** Alipay answering paid: only tests use it (the stand-in answers unpaid). */
	@org.robolectric.annotation.Implements(com.alipay.sdk.app.PayTask.class)
	public static class PaidAlipay {
		@org.robolectric.annotation.Implementation
		protected String pay(String orderInfo) {
			return "resultStatus={9000};memo={};result={}";
		}
	}

	protected BackendServer backend;
	protected Activity front;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws IOException, InterruptedException {
		settle(true);
		// each test is a new process for the app: no cookies in its HTTP client (each test's backend
		// has a port of its own, so no connection is kept either), no user, no open lailai.db, no
		// pending shop click in Discover
		((org.apache.http.impl.client.DefaultHttpClient) ((com.loopj.android.http.AsyncHttpClient) org.robolectric.util.ReflectionHelpers
				.getStaticField(com.calrenix.serverrequest.ServerRequest.class, "client")).getHttpClient()).getCookieStore().clear();
		MyApp.curUser = null;
		org.robolectric.util.ReflectionHelpers.setStaticField(com.calrenix.ppwhere.db.NewDBManage.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.calrenix.ppwhere.arround.DiscoverFragment.class,
				"isInItemOnclick", false);
		// the phone stands in the middle of 杭州 (a test that needs no fix clears the property)
		System.setProperty("amap.location.fix", "30.2741,120.1551,浙江省杭州市上城区延安路1号");
		backend = new BackendServer(0);
		PPWhereServer.SERVER_HOST = "http://127.0.0.1:" + backend.start();
		PPWhereServer.SERVER_PAY_HOST = PPWhereServer.SERVER_HOST + "/PayServerMVC";
	}

	@After
	public void stopBackend() throws InterruptedException {
		settle(false);
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		backend.stop();
	}

	/** Starts the activity the intent names, as Android would, and makes it the front screen. */
	protected <T extends Activity> T launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
			screens.add(screen);
			front = screen.get();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher activity of the manifest. */
	protected Activity launchApp() {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return launch(main);
	}

	/**
	 * Runs the main looper, lets the app's requests reach the backend, and starts each screen that
	 * the app asks for, until the condition holds (at most 20 s).
	 */
	protected void runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; front screen: " + front + " " + texts(front));
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				launch(next);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back (unless the front screen already finished itself); the open screen under it then resumes and is the front. */
	protected void back() {
		if (!front.isFinishing()) {
			front.onBackPressed();
		}
		for (int i = screens.size() - 1; i >= 0 && front.isFinishing(); i--) {
			if (!screens.get(i).get().isFinishing()) {
				front = screens.get(i).pause().resume().get();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * 杭州 is the chosen city and, unless user is null, the user (password as MD5) logged in last
	 * time, so the app logs in again at its start.
	 */
	protected static void remember(String user, String md5) {
		CooperationCity city = new CooperationCity();
		city.setCityId(2);
		city.setCityName("杭州");
		city.setServerHost(PPWhereServer.SERVER_HOST);
		city.setLng("120.1551");
		city.setLat("30.2741");
		MyApp.saveCity(city);
		if (user != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("user", user)
					.putString("password", md5).commit();
		}
	}

	/** Starts the app as seed user 13800138000, who logged in last time in Hangzhou, up to the home screen. */
	protected void launchLoggedIn() {
		remember("13800138000", "e10adc3949ba59abbe56e057f20f883e");
		launchApp();
		runUntil(() -> front instanceof com.calrenix.ppwhere.homepage.MainActivity && MyApp.curUser != null);
	}

	/**
	 * Waits until no request of the app is under way (the client's threads outlive a test), then runs
	 * (or, with drop, discards) the answers they queued for the main thread, so none lands in another test.
	 */
	protected static void settle(boolean drop) throws InterruptedException {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient)
				org.robolectric.util.ReflectionHelpers.getStaticField(com.calrenix.serverrequest.ServerRequest.class, "client")).getThreadPool();
		while (pool.getActiveCount() > 0) {
			Thread.sleep(10);
		}
		if (drop) {
			shadowOf(Looper.getMainLooper().getQueue()).reset();
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The app's last dialog (not a progress one) that is showing, or null. */
	protected static Dialog shownDialog() {
		Dialog d = null;
		for (Dialog s : ShadowDialog.getShownDialogs()) {
			if (s.isShowing() && !(s instanceof ProgressDialog)) {
				d = s;
			}
		}
		return d;
	}

	/** The texts that the screen shows. */
	protected static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		if (activity != null) {
			collect(activity.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Saves what the screen shows as a PNG (480x800). */
	protected static void screenshot(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
