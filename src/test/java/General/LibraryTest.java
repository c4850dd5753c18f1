/*
 * Starts screens and library helpers of the app directly, through Host's launch and runUntil, and
 * checks what they show, return, toast or send. Before each test a loopback HttpServer starts and
 * becomes the JVM's HTTP proxy. It records each request URI with its Cookie header in seen, and
 * answers by path with PNG bytes, a JSON success or failure, a SOAP envelope echoing the posted
 * name, or a 404. After each test the proxy properties are cleared, the server is stopped and the
 * four location fields of MyApp are put back from the copy taken when the instance was built.
 */
package General;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.Inter.AsyncImageLoader;
import General.Inter.HttpBase;
import General.Inter.HttpEnd;
import General.Push.UPushApp;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.Share.ShareTwitter;
import General.System.MyTime;
import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdData;
import General.ThirdLogin.ThirdListener;
import General.Umeng.Update.UmengActivity;
import General.Umeng.Update.UmengActivityPager;
import General.Umeng.Update.UmengFragment;
import General.Umeng.Update.UmengFragmentActivity;
import General.View.Photo.GalleryViewPager;
import General.View.Photo.Touch.UrlTouchImageView;
import General.View.Photo.UrlPagerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.general.lib.CropImageActivity;
import app.general.lib.ServerActivity;
import app.general.lib.UPushKeep;
import com.amap.map2d.demo.location.LocationAMap;
import com.amap.map2d.demo.view.FeatureView;
import com.calrenix.alipay.pay.WapPayActivity;
import com.calrenix.common.activity.EditKeyValueField;
import com.calrenix.common.activity.EditOneStrField;
import com.calrenix.ppwhere.GetPublicDate;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.myself.MyUserConponDetials;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.uibase.ExternActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;
import java.io.File;
import java.io.IOException;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The unreachable library parts and the screens nothing starts: started by intent or called as their
 * callers would. A small web server on 127.0.0.1 (images, JSON, a SOAP service; it is also the
 * HTTP proxy, so the web-service endpoint of the resources lands there) stands for the sites.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends Host {

	/**
	 * The body served for any URI containing ".png"; the image tests wait until a view holds a
	 * BitmapDrawable made from it.
	 */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	/**
	 * Created anew in each startWeb and stopped in stopWeb, so every test gets its own port.
	 */
	private HttpServer web;
	/**
	 * Base URL of the current server, to which tests append paths such as "/ok?", "/no?" or
	 * "/a.png".
	 */
	private String site;
	/**
	 * Copy-on-write because the server's handler threads add entries while the test thread reads
	 * and compares the list; each entry is "URI cookie", with "null" when no Cookie header came.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();
	/**
	 * JUnit builds a new instance for each test method, so this copy holds the values from before
	 * that test, and stopWeb restores them after the city tests overwrite them.
	 */
	private final String[] gps = {MyApp.gpsCityName, MyApp.lat, MyApp.lng, MyApp.gpsCityId};

	@Before
	public void startWeb() throws IOException {
		// Clears earlier toasts, so toast() sees only this test's toasts and
		// pushAppShowsAPushedMessage can expect null.
		ShadowToast.reset();
		// Port 0 lets the system pick a free port; a backlog of 0 means the system default.
		web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A single handler for every path, which chooses the answer from the request URI.
		web.createContext("/", x -> {
			// The whole body is read before answering, even for GETs, so the SOAP branch can take
			// the name out of it.
			String q = x.getRequestURI().toString(), in = new String(x.getRequestBody().readAllBytes(), UTF_8);
			seen.add(q + " " + x.getRequestHeaders().getFirst("Cookie"));
			// Checked in order: ".png" first, then "/ok", then "/no"; for example "/ok?page=2"
			// gets state 1 with name 来来, while "/gone?" matches none, stays null and is answered
			// 404.
			byte[] out = q.contains(".png") ? PNG : q.contains("/ok") ? "{\"state\":1,\"name\":\"来来\"}".getBytes(UTF_8)
					: q.contains("/no") ? "{\"state\":0,\"msg\":\"没有数据\"}".getBytes(UTF_8) : null;
			// Overrides the choice above. Through the proxy the request URI is absolute, and
			// endsWith still matches it. Every answer sets the cookie sid=7, and the body echoes
			// the text between <name> tags, so <name>来来</name> comes back as <v>来来</v>.
			if (q.endsWith("/service")) {
				x.getResponseHeaders().add("Set-Cookie", "sid=7");
				out = ("<v:Envelope xmlns:v=\"" + SoapSerializationEnvelope.ENV + "\"><v:Body><r><v>" + in.replaceAll(".*<name>(.*)</name>.*", "$1")
						+ "</v></r></v:Body></v:Envelope>").getBytes(UTF_8);
			}
			// A length of -1 tells HttpServer that no body follows, which fits the 404 case.
			x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null) {
				x.getResponseBody().write(out);
			}
			// Ends the exchange; without it the client would keep waiting for the response to
			// finish.
			x.close();
		});
		web.start();
		// Built from the port that was actually bound.
		site = "http://127.0.0.1:" + web.getAddress().getPort();
		// Routes proxied plain-HTTP connections of this JVM, whatever host they name, to this
		// server; that is how the web-service call in webServiceCallKeepsItsCookie lands here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + web.getAddress().getPort());
	}

	@After
	public void stopWeb() {
		// Cleared before the server stops, so that connections made later are not sent to a closed
		// port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		web.stop(0);
		// Restores what the city tests changed; sessionMap entries are not restored here.
		MyApp.gpsCityName = gps[0];
		MyApp.lat = gps[1];
		MyApp.lng = gps[2];
		MyApp.gpsCityId = gps[3];
	}

	/**
	 * An explicit intent in the application context; Host.launch reads the target class from its
	 * component.
	 */
	private static Intent to(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Text of the latest toast since the reset in startWeb, or null if none has been shown.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- screens

	/** Robolectric's WebView loads nothing; this one fetches a posted page as a browser would. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Posts data to url with HttpURLConnection and passes the answer to loadDataWithBaseURL,
		 * so the shadow records it as the last loaded data with url as its base. Writing to the
		 * output stream before calling getInputStream makes the connection send a POST.
		 */
		@Implementation
		protected void postUrl(String url, byte[] data) throws IOException {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(data);
			loadDataWithBaseURL(url, new String(c.getInputStream().readAllBytes(), UTF_8), "text/html", "utf-8", null);
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void wapPayPageLeavesTheOrderUnpaid() throws Exception {
		Activity pay = launch(to(WapPayActivity.class).putExtra("outTradeNo", "P1001").putExtra("subject", "双人 下午茶").putExtra("amount", "88"));
		ShadowWebView page = shadowOf((WebView) pay.findViewById(app.general.lib.R.id.webView));
		// Host points the pay host at the local backend, so the form is posted there.
		assertEquals(PPWhereServer.SERVER_PAY_HOST + "/alipayapi.jsp", page.getLastLoadDataWithBaseURL().baseUrl);
		String html = page.getLastLoadDataWithBaseURL().data;
		// The page must name the order, subject and amount, show it as unpaid, and offer the
		// script call that closes the screen.
		for (String s : new String[] {"订单号:P1001", "商品:双人 下午茶", "金额:88", "订单未支付", "window.demo.closeActivity()"}) {
			assertTrue(s, html.contains(s));
		}
		// closeActivity finishes the screen without storing "back"; goBack stores it, and remove
		// keeps it out of the static sessionMap for the tests that follow.
		call(page.getJavascriptInterface("demo"), "closeActivity");
		assertTrue(pay.isFinishing());
		assertNull(MyApp.sessionMap.get("back"));
		call(page.getJavascriptInterface("demo"), "goBack");
		assertEquals("back", MyApp.sessionMap.remove("back"));
	}

	/** What the page's script does: window.demo.name(). */
	private static void call(Object bridge, String name) throws Exception {
		// getMethod finds public methods only, inherited ones included; setAccessible still lets
		// the call go through when the bridge's class itself is not public.
		java.lang.reflect.Method m = bridge.getClass().getMethod(name);
		m.setAccessible(true);
		m.invoke(bridge);
	}

	@Test
	public void editKeyValueReturnsTheValue() {
		// Every extra here is a String, "mandatory" included.
		Activity e = launch(to(EditKeyValueField.class).putExtra("title", "昵称").putExtra("value", "小杭").putExtra("mandatory", "true"));
		assertTrue(texts(e).containsAll(Arrays.asList("昵称", "小杭")));
		((EditText) e.findViewById(R.id.old_value)).setText("老杭");
		e.findViewById(R.id.commit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals("老杭", shadowOf(e).getResultIntent().getStringExtra("value"));
		assertEquals("昵称", shadowOf(e).getResultIntent().getStringExtra("title"));
	}

	@Test
	public void editOneStringKeepsToTheLimit() {
		// limit is passed as an int. The six-character "西湖醋鱼好吃" is cut to its first four, and the
		// counter then reads 4 entered, 0 left.
		Activity e = launch(to(EditOneStrField.class).putExtra("title", "签名").putExtra("limit", 4).putExtra("mandatory", "false"));
		EditText field = (EditText) e.findViewById(R.id.old_value);
		field.setText("西湖醋鱼好吃");
		assertEquals("西湖醋鱼", field.getText().toString());
		assertEquals("您已输入4个字符,还可以输入0个字符。", ((TextView) e.findViewById(R.id.mtextview)).getText().toString());
		// old_del empties the field; because mandatory is "false", the empty value is still
		// committed as "".
		e.findViewById(R.id.old_del).performClick();
		e.findViewById(R.id.commit).performClick();
		assertEquals("", shadowOf(e).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void emptyMandatoryFieldIsRefused() {
		// Both screens use the same layout ids and the same refusal: an empty value with mandatory
		// "true" shows "<title>不能为空" and keeps the screen open, and set_return then gives
		// RESULT_CANCELED.
		for (Class<?> k : new Class<?>[] {EditKeyValueField.class, EditOneStrField.class}) {
			Activity e = launch(to(k).putExtra("title", "昵称").putExtra("value", "").putExtra("mandatory", "true"));
			e.findViewById(R.id.commit).performClick();
			assertEquals("昵称不能为空", toast());
			assertFalse(e.isFinishing());
			e.findViewById(R.id.set_return).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cropSavesThePicture() throws IOException {
		// A 300x200 image file in the cache directory; native graphics mode gives real bitmap
		// decoding and saving.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
		Activity crop = launch(to(CropImageActivity.class).putExtra("key_path", f.getPath()));
		// Rotate, then save; the returned path must name a file that is not empty.
		crop.findViewById(app.general.lib.R.id.pg_rotate_left).performClick();
		crop.findViewById(app.general.lib.R.id.pg_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("path")).length() > 0);
		// A path with no file behind it makes the screen finish at once with a load-failure toast.
		Activity none = launch(to(CropImageActivity.class).putExtra("key_path", f.getPath() + ".gone"));
		assertTrue(none.isFinishing());
		assertEquals("图片加载失败", toast());
	}

	@Test
	public void serverActivityReturnsTheServersAnswer() throws Exception {
		// Lenient JSON with single quotes and unquoted keys, which org.json accepts. The value "1
		// 2" holds a space that has to survive the request's encoding.
		String params = "{uri:'" + PPWhereServer.SERVER_HOST + "/app/common/aboutInfo',params:[{key:'v',value:'1 2'}],isCallBack:true}";
		Activity s = launch(to(ServerActivity.class).putExtra("key_params", params));
		// Focus is delivered by hand before waiting for the screen to finish.
		s.onWindowFocusChanged(true);
		runUntil(() -> s.isFinishing());
		// Result code 88, with the backend's JSON in key_data; with no extras at all the screen
		// finishes straight away.
		assertEquals(88, shadowOf(s).getResultCode());
		JSONObject answer = new JSONObject(shadowOf(s).getResultIntent().getStringExtra("key_data"));
		assertTrue(answer.getJSONObject("data").getString("content").contains("本地优惠"));
		assertTrue(launch(to(ServerActivity.class)).isFinishing());
	}

	// ---- push keep-alive, push application, Umeng bases

	@Test
	public void keepAliveAlarmShowsItsToast() throws Exception {
		// start is expected to schedule a repeating alarm every KEEPTIME. Firing it delivers its
		// intent, and runUntil waits because the toast may come later on the main looper.
		new UPushKeep(RuntimeEnvironment.getApplication()).start();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(UPushKeep.KEEPTIME, alarm.getIntervalMs());
		shadowOf(am).fireAlarm(alarm);
		runUntil(() -> "测试时间".equals(toast()));
	}

	@Test
	@Config(application = UPushApp.class)
	public void pushAppShowsAPushedMessage() throws Exception {
		// The application is UPushApp here, so its handling of pushed messages is in place.
		Context app = RuntimeEnvironment.getApplication();
		UMessage m = new UMessage();
		m.title = "新优惠";
		m.text = "西湖小馆满100减20";
		m.custom = "c";
		PushAgent.getInstance(app).deliver(app, m, false);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("新优惠", shadowOf(n).getContentTitle());
		// Opening the notification and running the looper must show no toast.
		n.contentIntent.send();
		runUntil(() -> true);
		assertNull(toast());
	}

	/**
	 * Has a field named like a view in title_bar; the test expects the base class to have set it
	 * once the screen is launched.
	 */
	public static class Page extends UmengActivity {
		TextView title_text_view;

		public void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.title_bar);
		}

		public Class getActName() {
			return Page.class;
		}

		public boolean isCheckLog() {
			return true;
		}

		public boolean isCheckUpdate() {
			return true;
		}
	}

	/**
	 * Reports isCheckUpdate false, so only Page and FragmentPage ask for an update: two answers in
	 * all.
	 */
	public static class PagerPage extends UmengActivityPager {
		TextView title_text_view;

		public void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.title_bar);
		}

		public String getPagerName() {
			return "pager";
		}

		public boolean isCheckLog() {
			return true;
		}

		public boolean isCheckUpdate() {
			return false;
		}
	}

	public static class FragmentPage extends UmengFragmentActivity {
		TextView title_text_view;

		public void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.title_bar);
			// commitNow adds Part at once, so it is at index 0 of getFragments() as soon as launch
			// returns.
			getSupportFragmentManager().beginTransaction().add(R.id.title_bar, new Part()).commitNow();
		}

		public boolean isCheckLog() {
			return true;
		}

		public boolean isCheckUpdate() {
			return true;
		}
	}

	public static class Part extends UmengFragment {
		TextView title_text_view;

		/**
		 * Inflates its own layout and lets initInjectedView fill title_text_view from it.
		 */
		public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
			View v = i.inflate(R.layout.title_bar, c, false);
			initInjectedView(v);
			return v;
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		public Class getActName() {
			return Part.class;
		}

		public boolean isCheckLog() {
			return true;
		}
	}

	@Test
	public void umengPagesFindTheirViewsAndCheckForUpdates() {
		List<Integer> answers = new ArrayList<Integer>();
		// Records the status of every update answer; the listener is reset to null at the end so
		// that it does not outlive this test.
		UmengUpdateAgent.setUpdateListener((status, response) -> answers.add(status));
		assertNotNull(((Page) launch(to(Page.class))).title_text_view);
		assertNotNull(((PagerPage) launch(to(PagerPage.class))).title_text_view);
		FragmentPage f = (FragmentPage) launch(to(FragmentPage.class));
		assertNotNull(f.title_text_view);
		assertNotNull(((Part) f.getSupportFragmentManager().getFragments().get(0)).title_text_view);
		runUntil(() -> answers.size() == 2);
		assertEquals(Arrays.asList(1, 1), answers);
		UmengUpdateAgent.setUpdateListener(null);
	}

	// ---- city fetch (old variant), AMap demo parts, Twitter share, third-login data

	@Test
	public void oldCityFetchPicksTheDefaultCity() {
		// With neither a located city nor a latitude, the default city 上海 must be picked, with id
		// 1 and its latitude from the backend; coCityList appears in sessionMap once the list has
		// loaded.
		MyApp.gpsCityName = null;
		MyApp.lat = null;
		GetPublicDate.getCooperation(launch(to(MyUserConponDetials.class)));
		runUntil(() -> MyApp.sessionMap.get("coCityList") != null);
		assertEquals("上海", MyApp.getCity().getCityName());
		assertEquals("31.2304", MyApp.lat);
		assertEquals("1", MyApp.gpsCityId);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void locatedCityKeepsTheFixedPosition() {
		// Removed so that the wait below sees a freshly loaded list.
		MyApp.sessionMap.remove("coCityList");
		GetPublicDate.getCooperation(launch(to(MyUserConponDetials.class)));
		runUntil(() -> MyApp.sessionMap.get("coCityList") != null);
		List<com.calrenix.ppwhere.groundservice.CooperationCity> cities = (List<com.calrenix.ppwhere.groundservice.CooperationCity>) MyApp.sessionMap.get("coCityList");
		// "杭州市" must match the list entry "杭州" (id 2) while keeping the located lat and lng. The
		// entry at index 1 is changed in place to 120.2, and a name found in no entry, "深圳市",
		// falls to the last entry.
		MyApp.gpsCityName = "杭州市";
		MyApp.lat = "30.3";
		MyApp.lng = "120.2";
		GetPublicDate.setDefaultCity(cities);
		assertEquals("杭州", MyApp.getCity().getCityName());
		assertEquals("2", MyApp.gpsCityId);
		assertEquals("30.3", MyApp.getCity().getLat());
		assertEquals("120.2", cities.get(1).getLng());
		MyApp.gpsCityName = "深圳市";
		GetPublicDate.setDefaultCity(cities);
		assertEquals(cities.get(cities.size() - 1).getCityName(), MyApp.getCity().getCityName());
	}

	/** A date-only time of today or of yesterday (midnight) is named as such. */
	@Test
	public void todayAndYesterdayAreNamed() {
		// Midnight today, passed in seconds as a string; mode 1 gives "今天 " with a trailing space,
		// and one day earlier gives "昨天 ".
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		assertEquals("今天 ", new CalendarUtil().getNetDate(String.valueOf(day.getTimeInMillis() / 1000), 1));
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals("昨天 ", new CalendarUtil().getNetDate(String.valueOf(day.getTimeInMillis() / 1000), 1));
	}

	/** A time of another year on today's month and day keeps its whole date. */
	@Test
	public void timesOfOtherYearsKeepTheirDate() {
		// The same month and day one year back must not be shortened: the full form keeps
		// yyyy-MM-dd HH:mm and the month form keeps the date.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date + new SimpleDateFormat(" HH:mm").format(day.getTime()), MyTime.formatFullTime(day.getTimeInMillis()));
		assertEquals(date, MyTime.formatMonthTime(day.getTimeInMillis()));
	}

	/** The bounds of the month that is named, not of the current one. */
	@Test
	public void monthBoundsAreThoseOfTheNamedMonth() throws Exception {
		// Both times are parsed in the default time zone. May 2013 starts at midnight on the 1st,
		// and February 2013 (not a leap year) ends at 23:59:59 on the 28th.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(time.parse("2013-05-01 00:00:00").getTime(), new CalendarUtil().getFirstDayOfMonth("2013年5月"));
		assertEquals(time.parse("2013-02-28 23:59:59").getTime(), new CalendarUtil().getDefaultDay("2013年2月"));
	}

	@Test
	public void amapDemoPartsShowTheirTexts() {
		// A plain Activity serves as the context; getAddress only has to return without throwing.
		Activity a = launch(to(Activity.class));
		new LocationAMap(a).getAddress("30.2741", "120.1551");
		FeatureView v = new FeatureView(a);
		v.setTitleId(R.string.my_activity);
		v.setDescriptionId(R.string.cash);
		assertEquals("我的活动", ((TextView) v.findViewById(com.amap.map2d.demo.R.id.title)).getText().toString());
		assertEquals("现金", ((TextView) v.findViewById(com.amap.map2d.demo.R.id.description)).getText().toString());
	}

	@Test
	public void reverseGeocodeAnswersAreToasted() {
		LocationAMap l = new LocationAMap(launch(to(Activity.class)));
		// The codes 0, 27, 32 and 1 must toast these four texts in order, even with a null result.
		String[] says = {"no_result", "error_network", "error_key", "error_other"};
		int[] codes = {0, 27, 32, 1};
		for (int i = 0; i < 4; i++) {
			l.onRegeocodeSearched(null, codes[i]);
			assertEquals(says[i], toast());
		}
	}

	@Test
	public void twitterShareReportsTheFailure() {
		// A one-element array lets the anonymous listener store the answer.
		String[] got = new String[1];
		ShareBase base = new ShareBase(launch(to(Activity.class)), new ShareResultListener() {
			public void onSucess(String type) {
				got[0] = type;
			}

			public void onError(String error) {
				got[0] = error;
			}

			public void onCancel() {
			}

			public void onSucess(String type, Map<String, Object> params) {
			}
		});
		base.mTitle = "来来";
		base.mUrl = "http://127.0.0.1/s/1";
		// The share must end up in onError with "error:404" and set the share type to "TWITTER".
		new ShareTwitter(base.mContext).share(base);
		assertEquals("error:404", got[0]);
		assertEquals("TWITTER", base.mSharetype);
	}

	@Test
	public void thirdDataReachesItsListener() {
		// Each call must reach the listener in order: "SINA" plus the openId from updateThirdBase,
		// the error text prefixed with "登录失败：", then "cancel". The wait allows for delivery
		// through the main looper.
		List<String> heard = new ArrayList<String>();
		ThirdData d = new ThirdData(launch(to(Activity.class)), new ThirdListener() {
			public void onSucess(ThirdBase data) {
				heard.add(data.mThirdType + ":" + data.mOpenId);
			}

			public void onError(String message) {
				heard.add(message);
			}

			public void onCancel() {
				heard.add("cancel");
			}
		}, "SINA", 0) {
			public void updateUserInfo() {
			}

			public void updateThirdBase(Object arg) {
			}
		};
		d.updateThirdBase("token", "u9");
		d.obtainComplete();
		d.obtainError("超时");
		d.obtainCancel();
		runUntil(() -> heard.size() == 3);
		assertEquals(Arrays.asList("SINA:u9", "登录失败：超时", "cancel"), heard);
	}

	// ---- HTTP library

	class Http extends HttpBase {
		/**
		 * Returned by getHttpUrl as the request address.
		 */
		final String url;
		/**
		 * Set by either parseData: the JSON's name, or the SOAP response.
		 */
		Object got;
		String error;
		/**
		 * Set by doSucess, while doError sets error; tests wait on one or the other.
		 */
		boolean done;

		Http(String url) {
			// Each instance launches a plain Activity of its own as the library's context.
			super(launch(to(Activity.class)));
			this.url = url;
			mHttpEnd = new HttpEnd() {
				public void doSucess(Message msg) {
					done = true;
				}

				public void doError(String e) {
					error = e;
				}
			};
		}

		public String getHttpUrl() {
			return url;
		}

		/**
		 * Appended to the URL; "/ok?" with "&page=2" must arrive as "/ok?page=2".
		 */
		public String getFixedKey() {
			return "&page=2";
		}

		public void parseData(JSONObject j) {
			got = j.optString("name");
		}

		public void parseData(SoapSerializationEnvelope e) {
			got = e.getResponse();
		}
	}

	@Test
	public void httpRequestDeliversTheJson() {
		Http h = new Http(site + "/ok?");
		h.connectionHttp(true);
		runUntil(() -> h.done);
		assertEquals("来来", h.got);
		assertTrue(seen.get(0).startsWith("/ok?page=2"));
	}

	@Test
	public void webServiceCallKeepsItsCookie() {
		// A relative name that openWebService sends to the service endpoint. The first call goes
		// without a cookie, and openCookie makes the second one send the sid=7 from the first
		// answer.
		Http h = new Http("echo?name=来来");
		h.openWebService();
		h.openCookie();
		h.connectionHttp(false);
		runUntil(() -> h.done);
		assertEquals("来来", h.got);
		// Reset so that the second wait really waits for the second answer.
		h.done = false;
		h.connectionHttp(false);
		runUntil(() -> h.done);
		assertEquals(Arrays.asList("http://api.server.example:9000/service null", "http://api.server.example:9000/service sid=7"), seen);
	}

	/** A progress dialog that the user cancelled keeps no later one on the screen. */
	@Test
	public void progressDialogClosesAfterACancel() {
		// A progress dialog is shown, cancelled by hand and closed, then shown and closed again;
		// the last dialog must not be left showing.
		ExternActivity screen = new ExternActivity(launch(to(Activity.class)));
		screen.showProgressDialog();
		ShadowDialog.getLatestDialog().cancel();
		screen.closeProgressDailog();
		screen.showProgressDialog();
		screen.closeProgressDailog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedRequestsAreShown() {
		// State 0 with msg: the same message goes to doError and to a toast.
		Http no = new Http(site + "/no?");
		no.connectionHttp(false);
		runUntil(() -> no.error != null);
		assertEquals("没有数据", no.error);
		assertEquals("没有数据", toast());
		// A 404 on "/gone?" leads to a retry dialog. seen holds the single "/no" request plus
		// three tries of "/gone"; clicking alert_define makes three more, 7 in all, and doSucess
		// is never called.
		Http gone = new Http(site + "/gone?");
		gone.connectionHttp(true);
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(app.general.lib.R.id.alert_define) != null);
		assertEquals("网络连接失败，请检查网络设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(app.general.lib.R.id.alert_message)).getText().toString());
		assertEquals(3, seen.size() - 1);
		ShadowDialog.getLatestDialog().findViewById(app.general.lib.R.id.alert_define).performClick();
		runUntil(() -> seen.size() == 7);
		assertFalse(gone.done);
	}

	// ---- images

	@Test
	public void imageLoaderShowsTheUrlsPicture() {
		// front was set by launch just before; exactly one request, without a cookie, must reach
		// the server.
		ImageView view = new ImageView(launch(to(Activity.class)));
		new AsyncImageLoader(front).load(site + "/a.png", view);
		runUntil(() -> view.getDrawable() instanceof BitmapDrawable);
		assertEquals(Arrays.asList("/a.png null"), seen);
	}

	@Test
	public void galleryLoadsEachPage() {
		Activity a = launch(to(Activity.class));
		// Two pages: a PNG, and a JPG path that gets a 404. The first is shown with MATRIX scaling
		// and the failed second one with CENTER, and a click on its UrlTouchImageView finishes the
		// activity.
		GalleryViewPager g = new GalleryViewPager(a);
		a.setContentView(g);
		g.setAdapter(new UrlPagerAdapter(a, Arrays.asList(site + "/g1.png", site + "/gone.jpg")));
		g.initGuideView(a, 2);
		runUntil(() -> g.mCurrentView != null && g.mCurrentView.getVisibility() == View.VISIBLE);
		assertEquals(ImageView.ScaleType.MATRIX, g.mCurrentView.getScaleType());
		g.setCurrentItem(1);
		runUntil(() -> g.mCurrentView.getVisibility() == View.VISIBLE && g.mCurrentView.getScaleType() == ImageView.ScaleType.CENTER);
		((UrlTouchImageView) g.mCurrentView.getParent()).onClick(g.mCurrentView);
		assertTrue(a.isFinishing());
	}
}
