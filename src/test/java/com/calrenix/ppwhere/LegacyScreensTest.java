/*
 * Drives older screens of the app under Robolectric. Each test builds the screen's intent
 * directly, seeds the session map and static location fields the screen reads, and asserts on
 * shown texts, toasts, dialogs, popups and the next requested activity. Host's helpers start the
 * app or a screen, and runUntil polls until a condition holds, because server replies arrive
 * asynchronously. The local helpers build extras, look up popups and pass results between screens.
 * Results from the scanner and shake screens, which cannot run under the test runner, are fed back
 * through the shadow's receiveResult, so the caller's onActivityResult runs as it would on a
 * device.
 */
package com.calrenix.ppwhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.calrenix.ppwhere.arround.ShopDetails;
import android.webkit.WebView;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.calrenix.ppwhere.entity.ActivityCity;
import android.os.Looper;
import android.widget.ImageView;
import com.calrenix.ppwhere.arround.EnableCoupon;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopPayActivity;
import com.calrenix.ppwhere.coupon.MyCouponDetails;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.myself.MyUseCoupon;
import java.time.Duration;
import com.calrenix.ppwhere.arround.LedCoupon;
import com.calrenix.ppwhere.arround.SellerInfo;
import com.calrenix.ppwhere.arround.ShopAttestation;
import com.calrenix.ppwhere.arround.ShopCritique;
import com.calrenix.ppwhere.arround.ShopFirstCritique;
import com.calrenix.ppwhere.arround.ShopJianje;
import com.calrenix.ppwhere.arround.ShopWords;
import com.calrenix.ppwhere.arround.ShowList;
import com.calrenix.ppwhere.arround.ShowPhoto;
import com.calrenix.ppwhere.dialog.RecommendDialog;
import com.calrenix.ppwhere.entity.CouponList;
import com.calrenix.ppwhere.entity.Detail;
import com.calrenix.ppwhere.entity.Product;
import com.calrenix.ppwhere.home.ActivityDetails;
import com.calrenix.ppwhere.home.CityProgramDetails;
import com.calrenix.ppwhere.home.CityProgramDetailsNew;
import com.calrenix.ppwhere.home.ProgramsActivity;
import com.calrenix.ppwhere.home.ProgramsNperActivity;
import com.calrenix.ppwhere.home.SelectCityActivity;
import com.calrenix.ppwhere.map.BusPlanActivity;
import com.calrenix.ppwhere.map.RoutePlanActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calrenix.ppwhere.home.CollectCoupon;
import com.calrenix.ppwhere.home.HomepageFragment;
import com.calrenix.ppwhere.myself.MyCoupon;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.shake.ShakeActivity;
import com.zxing.android.CaptureActivity;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Screens that nothing in the app starts, opened by intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest extends Host {

	/**
	 * Runs before every test. MyApp.lat and lng are static, so a value set by one test would
	 * otherwise still be there when the next test opens a screen.
	 */
	@Before
	public void reset() {
		// The chained assignment nulls both fields. routePlanShowsAWalkingRoute is the only test
		// here that sets them.
		MyApp.lat = MyApp.lng = null;
	}

	/** Starts the app up to the home screen, logged in as seed user 13900139000, or logged out. */
	private void start(boolean u2) {
		// With u2 false the user passed is null, so only the logged-out start is taken; the second
		// argument is passed unchanged in both cases.
		remember(u2 ? "13900139000" : null, "c33367701511b4f6020ec61ded352059");
		launchApp();
		// The wait needs the new home shell in front and, when logging in, MyApp.curUser set as
		// well, so a login that completes after the shell appears is still covered; a logged-out
		// start never waits on curUser.
		runUntil(() -> front instanceof com.calrenix.ppwhere.homepage.MainActivity && (!u2 || MyApp.curUser != null));
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The file with the given name is read back as the app wrote
	 * it, e.g. "SharedPreferences" for the saved location.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * Extras come as alternating key and value pairs, e.g. open(X, "programId", "P3", "cityId", 2)
	 * puts a String and an Integer. An odd count throws ArrayIndexOutOfBoundsException when it
	 * reads the value after the last key.
	 */
	private Activity open(Class<?> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			// The cast picks the Serializable overload of putExtra for every value, including
			// Strings; getStringExtra still reads those back. A value that is not Serializable
			// fails with ClassCastException before anything is launched.
			i.putExtra((String) extras[k], (Serializable) extras[k + 1]);
		}
		// Host's launch starts this intent and returns the created activity, which callers cast to
		// the concrete screen type.
		return launch(i);
	}

	private void click(int id) {
		// The view is looked up in whatever front is now, so after a screen change the caller must
		// first wait for front to become the new screen. A missing id gives a
		// NullPointerException.
		front.findViewById(id).performClick();
	}

	private void shows(String text) {
		// Polls instead of checking once, because lists and labels are filled only after the
		// screen's server calls return; texts(front) is checked again on each pass.
		runUntil(() -> texts(front).contains(text));
	}

	/**
	 * Resolves app string resources, so assertions compare against the same text the app shows.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static View popup(int id) {
		// Returns the latest PopupWindow the app showed, so call it right after the click that
		// opens the popup. With no popup shown yet, this throws NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Builds a result intent of String pairs, as the scanner and shake screens return them; e.g.
	 * data("couponId", "") gives one extra with an empty value.
	 */
	private static Intent data(String... extras) {
		Intent data = new Intent();
		for (int k = 0; k < extras.length; k += 2) {
			data.putExtra(extras[k], extras[k + 1]);
		}
		return data;
	}

	/** The next screen the app asked for (not started here). */
	private static String next() {
		// Removes the oldest recorded activity start from the shadow application's queue, so each
		// call uses up one start. Null means no start was requested since the last call.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Only the component class name is returned, so extras have to be read from the intent by
		// other means.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The scan or shake screen (which cannot run here) answers the screen that started it. */
	private static void answer(Activity from, Class<?> to, String... extras) {
		// r holds the request intent and the request code the screen used. receiveResult matches
		// on them, so onActivityResult sees that same code.
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(to.getName(), next());
		// Delivers RESULT_OK with the given extras, which runs the onActivityResult of from before
		// this method returns.
		shadowOf(from).receiveResult(r.intent, Activity.RESULT_OK, data(extras));
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	private static void handBack(Activity done, Activity caller) {
		// The finished screen's own launch intent matches the caller's pending request. The result
		// code and intent the screen set through setResult are then passed on unchanged.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Waits for the app's two-button dialog with this text. */
	private void says(String text) {
		// Each step is null-checked because the dialog may be shown before its content view
		// exists. The text must match exactly, so a prefix or a trailing space does not count.
		runUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_content) != null
				&& ((TextView) shownDialog().findViewById(R.id.tv_content)).getText().toString().equals(text));
	}

	// ---- legacy home (com.calrenix.ppwhere.MainActivity), collect coupon, web page

	@Test
	public void legacyHomeLoadsTheFeedAndOpensTheBanner() {
		// Logged in, so the message hint checked below is expected to be visible.
		launchLoggedIn();
		Activity home = open(MainActivity.class);
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.adv_pager);
		// The feed counts as loaded once the banner pager has at least one page.
		runUntil(() -> pager.getChildCount() > 0);
		assertTrue(texts(home).contains("好店推荐"));
		// The logged-out test below expects this hint GONE, so its visibility follows the login
		// state.
		assertEquals(View.VISIBLE, home.findViewById(R.id.message_tishi).getVisibility());
		pager.getChildAt(0).performClick();
		runUntil(() -> front instanceof com.calrenix.ppwhere.citywide.WebActivity);
		assertTrue(texts(front).contains("寻味杭州"));
		assertEquals("ppwhere://app?_appInner=lailai&_appView=programDetail&id=P3",
				shadowOf((android.webkit.WebView) front.findViewById(R.id.ad_content)).getLastLoadedUrl());
	}

	@Test
	public void legacyHomePicksACityFromThePopup() {
		start(false);
		Activity home = open(MainActivity.class);
		runUntil(() -> ((ViewGroup) home.findViewById(R.id.adv_pager)).getChildCount() > 0);
		// Logged out, the message hint stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.message_tishi).getVisibility());
		click(R.id.city_view);
		ListView list = (ListView) popup(R.id.lv_pop_list);
		shadowOf(list).populateItems();
		// The third row holds the No_more string rather than a city, so at least three rows are
		// populated. Row 0 is the first city, 上海.
		assertEquals(str(R.string.No_more), ((TextView) list.getChildAt(2).findViewById(R.id.tv_item_content)).getText());
		// Picking row 0 must update three places: the button label, the city MyApp stores, and the
		// static HomepageFragment.cityPosition.
		list.getChildAt(0).performClick();
		assertEquals("上海", ((TextView) home.findViewById(R.id.city_bt)).getText());
		assertEquals("上海", MyApp.getCity().getCityName());
		assertEquals(0, HomepageFragment.cityPosition);
	}

	@Test
	public void legacyHomeOpensTheSearch() {
		start(false);
		open(MainActivity.class);
		click(R.id.search);
		runUntil(() -> front instanceof com.calrenix.ppwhere.arround.ArroundSearch);
	}

	/**
	 * Builds an AMap fix at fixed coordinates 30.25 and 120.16. The address is carried in the
	 * location extras under desc, together with the given error code. The tests pass 0 for a
	 * usable fix and a nonzero code for a failed one.
	 */
	private static AMapLocation fix(String desc, int error) {
		Location l = new Location("lbs");
		l.setLatitude(30.25);
		l.setLongitude(120.16);
		Bundle b = new Bundle();
		b.putString("desc", desc);
		l.setExtras(b);
		return new AMapLocation(l, error);
	}

	@Test
	public void legacyHomeSavesItsLocation() {
		start(false);
		MainActivity home = (MainActivity) open(MainActivity.class);
		// Called directly, without going through a location client. A usable fix must store lat
		// and lng as decimal strings and the city as 杭州, the text between 省 and 市.
		home.onLocationChanged(fix("浙江省杭州市西湖区南山路", 0));
		SharedPreferences p = prefs("SharedPreferences");
		assertEquals("30.25", p.getString("lat", null));
		assertEquals("120.16", p.getString("lng", null));
		assertEquals("杭州", p.getString("gpsCityName", null));
	}

	/** A fix with an error is not kept; a place without province is named up to its 市. */
	@Test
	public void locationRules() {
		start(false);
		System.clearProperty("amap.location.fix");
		MainActivity home = (MainActivity) open(MainActivity.class);
		// With a nonzero error code, here 12, nothing may be written, so gpsCityName stays unset.
		home.onLocationChanged(fix("浙江省杭州市", 12));
		assertNull(prefs("SharedPreferences").getString("gpsCityName", null));
		// 深圳市南山区 has no 省, so the name ends at 市, which gives 深圳.
		home.onLocationChanged(fix("深圳市南山区", 0));
		assertEquals("深圳", prefs("SharedPreferences").getString("gpsCityName", null));
	}

	@Test
	public void legacyHomeCollectsAScannedCoupon() {
		start(true);
		Activity home = open(MainActivity.class);
		// The more button opens a popup. Its ll_sao entry asks for the scanner, and answer then
		// checks that CaptureActivity was the screen requested.
		click(R.id.more);
		popup(R.id.ll_sao).performClick();
		// The scan is a fetchCoupon link on the app's own server, with programId P3 and cityId 2,
		// and it must open the collect screen for that programme.
		answer(home, CaptureActivity.class, "scanResult", PPWhereServer.SERVER_HOST + "/app/agent/fetchCoupon?programId=P3&cityId=2",
				"barcodeFormat", "QR_CODE");
		runUntil(() -> front instanceof CollectCoupon);
		Activity collect = front;
		assertTrue(texts(collect).contains("西湖小馆"));
		click(R.id.collect);
		// A logged-in collect succeeds. The dialog's ok sets a result, and handBack delivers it to
		// the legacy home, which then opens MyCoupon, where the 20 yuan voucher is listed.
		says(str(R.string.get_success));
		shownDialog().findViewById(R.id.ok).performClick();
		handBack(collect, home);
		runUntil(() -> front instanceof MyCoupon);
		shows("￥20");
	}

	@Test
	public void legacyHomeOpensAShakenCoupon() {
		start(false);
		Activity home = open(MainActivity.class);
		click(R.id.more);
		popup(R.id.ll_yao).performClick();
		// The shake result carries the coupon fields itself. With category 1 and rate 0.85, the
		// screen must show 8.5折, the rate times ten.
		answer(home, ShakeActivity.class, "couponId", "c2", "shopName", "湖畔咖啡", "category", "1", "rate", "0.85",
				"startTime", "1704067200", "endTime", "1924992000");
		runUntil(() -> front instanceof CollectCoupon);
		assertTrue(texts(front).containsAll(Arrays.asList("湖畔咖啡", "8.5折")));
		click(R.id.collect);
		// Logged out, collecting sends the user to the code login screen and shows the no_login
		// toast.
		runUntil(() -> front instanceof com.calrenix.ppwhere.user.activity.LoginWithCodeActivity);
		assertEquals(str(R.string.no_login), ShadowToast.getTextOfLatestToast());
	}

	/** What the legacy home does with each kind of code and result it gets back. */
	@Test
	public void legacyHomeRoutesWhatComesBack() {
		start(false);
		MainActivity home = (MainActivity) open(MainActivity.class);
		// A QR text that does not point at the app server gets the no_qrcode alert.
		home.onActivityResult(MainActivity.QR_REQUESTCODE, Activity.RESULT_OK, data("scanResult", "http://elsewhere/x", "barcodeFormat", "QR_CODE"));
		assertEquals(str(R.string.no_qrcode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// A /app/share/seller/ link puts its last path segment, s2, into sessionMap as sellerId
		// and requests ShopDetails.
		home.onActivityResult(MainActivity.QR_REQUESTCODE, Activity.RESULT_OK,
				data("scanResult", PPWhereServer.SERVER_HOST + "/app/share/seller/s2", "barcodeFormat", "QR_CODE"));
		assertEquals("s2", MyApp.sessionMap.get("sellerId"));
		assertEquals(ShopDetails.class.getName(), next());
		// The previous next() call already removed the ShopDetails start, so null here shows that
		// an empty couponId from shake started nothing.
		home.onActivityResult(MainActivity.SHAKE_REQUESTCODE, Activity.RESULT_OK, data("couponId", ""));
		assertNull(next());
		// The collect screen's gotoShake answer makes the legacy home start the shake screen
		// again.
		home.onActivityResult(MainActivity.COUPON_REQUESTCODE, Activity.RESULT_OK, data("activity", "gotoShake"));
		assertEquals(ShakeActivity.class.getName(), next());
	}

	/** Collecting again fails; the user's choice goes back to the screen that opened it. */
	@Test
	public void collectingTwiceIsRefused() {
		launchLoggedIn();
		// Opens the collect screen directly with coupon c1's fields. For the logged-in user this
		// coupon counts as collected already, so the refusal dialog appears.
		Activity collect = open(CollectCoupon.class, "couponId", "c1", "shopName", "西湖小馆", "category", "0", "debitAmount", "20",
				"startTime", "1704067200", "endTime", "1924992000");
		click(R.id.collect);
		says(str(R.string.sorry_coupon_ylingqu));
		shownDialog().findViewById(R.id.ok).performClick();
		// The refusal's ok still sets a result, gotoCouponListyao. The fragment test below shows
		// its opener answering that with MyCoupon.
		assertEquals("gotoCouponListyao", shadowOf(collect).getResultIntent().getStringExtra("activity"));
	}

	// ---- the legacy home fragment, hosted as an activity would host it

	private HomepageFragment fragment() {
		// start(false) runs first, so the app has reached its home screen before the fragment is
		// created.
		start(false);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomepageFragment f = new HomepageFragment();
		// commitNow creates the fragment's views at once, so they exist when this method returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		// front is set by hand because this host did not start through Host, and click and popup
		// look views up in front.
		front = host;
		return f;
	}

	@Test
	public void homeFragmentPicksACity() {
		fragment();
		click(R.id.city_view);
		ListView list = (ListView) popup(R.id.lv_pop_list);
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		assertEquals("上海", ((TextView) front.findViewById(R.id.city_bt)).getText());
		assertEquals("上海", MyApp.getCity().getCityName());
		assertEquals(0, HomepageFragment.cityPosition);
	}

	@Test
	public void homeFragmentOpensAScannedCoupon() {
		HomepageFragment f = fragment();
		// 002001:P3 must open the collect screen for programme P3, the id after the colon.
		f.onActivityResult(HomepageFragment.QR_REQUESTCODE, Activity.RESULT_OK, data("scanResult", "002001:P3", "barcodeFormat", "QR_CODE"));
		runUntil(() -> front instanceof CollectCoupon);
		assertTrue(texts(front).contains("西湖小馆"));
	}

	/** The fragment's codes: a shop code, a code without programme, and the collect screen's answers. */
	@Test
	public void homeFragmentRoutesWhatComesBack() {
		HomepageFragment f = fragment();
		// 00b002:s3 is read as a shop code, and the id after the colon becomes sellerId.
		f.onActivityResult(HomepageFragment.QR_REQUESTCODE, Activity.RESULT_OK, data("scanResult", "00b002:s3", "barcodeFormat", "QR_CODE"));
		assertEquals("s3", MyApp.sessionMap.get("sellerId"));
		assertEquals(ShopDetails.class.getName(), next());
		// 002001: has nothing after the colon, so there is no programme and the 不支持二维码 alert is
		// shown.
		f.onActivityResult(HomepageFragment.QR_REQUESTCODE, Activity.RESULT_OK, data("scanResult", "002001:", "barcodeFormat", "QR_CODE"));
		assertEquals("不支持二维码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// gotoCouponListyao, the answer a refused collect gives, makes the fragment open MyCoupon.
		f.onActivityResult(HomepageFragment.COUPON_REQUESTCODE, Activity.RESULT_OK, data("activity", "gotoCouponListyao"));
		assertEquals(MyCoupon.class.getName(), next());
	}

	// ---- city list, programmes, city activity, route plan

	@Test
	public void selectCityFiltersAndOpensTheLegacyHome() {
		start(false);
		open(SelectCityActivity.class);
		ListView list = (ListView) front.findViewById(R.id.city_list);
		// The adapter is set only once the city list has arrived, so filtering earlier would act
		// on nothing.
		runUntil(() -> list.getAdapter() != null);
		((TextView) front.findViewById(R.id.search)).setText("zhou");
		// After zhou is typed into the search field, one city remains; picking it must store
		// cityId 2 and cityName 杭州.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picking a city opens the legacy MainActivity and records the choice in sessionMap.
		runUntil(() -> front instanceof MainActivity);
		assertEquals("2", MyApp.sessionMap.get("cityId"));
		assertEquals("杭州", MyApp.sessionMap.get("cityName"));
	}

	@Test
	public void programmeIssuesOpenAnIssue() {
		start(false);
		open(ProgramsActivity.class);
		shows("西湖边的老味道");
		assertTrue(texts(front).containsAll(Arrays.asList(str(R.string.newList), "湖畔下午茶")));
		// ProgramsNperActivity reads the programme from sessionMap rather than from its intent, so
		// P2 is stored before it opens.
		MyApp.sessionMap.put("programId", "P2");
		open(ProgramsNperActivity.class);
		ListView list = ((PullToRefreshListView) front.findViewById(R.id.programs)).getRefreshableView();
		shows("寻味杭州 第2期");
		assertTrue(texts(front).containsAll(Arrays.asList("湖畔下午茶", "西湖边的老味道")));
		shadowOf(list).populateItems();
		// The pull-to-refresh list adds a header at position 0, so position 1 is the first issue
		// row, and it maps to programme P4.
		list.performItemClick(list.getChildAt(1), 1, 0);
		runUntil(() -> front instanceof CityProgramDetailsNew);
		assertEquals("P4", front.getIntent().getStringExtra("programId"));
	}

	@Test
	public void cityProgrammeShowsItsShops() {
		start(false);
		// cityId goes in as an Integer, while programId is a String.
		open(CityProgramDetails.class, "programId", "P3", "cityId", 2);
		shows("西湖边的老味道");
		// join_show_text followed by (1个) gives the programme's shop count.
		assertTrue(texts(front).contains(str(R.string.join_show_text) + "(1个)"));
		// Clicking the surface view shows a popup, which is checked through the application
		// shadow.
		front.findViewById(R.id.surfaceView).performClick();
		assertTrue(shadowOf(front.getApplication()).getLatestPopupWindow().isShowing());
		((ViewGroup) ((ViewGroup) front.findViewById(R.id.shops)).getChildAt(0)).getChildAt(0).performClick();
		runUntil(() -> front instanceof ShopDetails);
		assertEquals("s1", MyApp.sessionMap.get("sellerId"));
	}

	/** The city activity page loads its link; a link of another kind shows that it has lapsed. */
	@Test
	public void cityActivityShowsItsPage() {
		String url = PPWhereServer.SERVER_HOST + "/activity/1";
		// ActivityDetails reads an ActivityCity from sessionMap. Gson's fromJson accepts the
		// unquoted keys and single quotes.
		MyApp.sessionMap.put("ActivityCity", new Gson().fromJson("{detailCategory:0,detailURL:'" + url + "'}", ActivityCity.class));
		open(ActivityDetails.class);
		assertEquals(url, shadowOf((WebView) front.findViewById(R.id.webView1)).getLastLoadedUrl());
		// With detailCategory 1 the page is not loaded: the web view gets no URL, and an alert
		// says the link has lapsed.
		MyApp.sessionMap.put("ActivityCity", new Gson().fromJson("{detailCategory:1,detailURL:'" + url + "'}", ActivityCity.class));
		open(ActivityDetails.class);
		assertNull(shadowOf((WebView) front.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("链接失效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void routePlanShowsAWalkingRoute() {
		// RoutePlanActivity reads the start point from the static MyApp.lat and lng; reset clears
		// them again before the next test.
		MyApp.lat = "30.2741";
		MyApp.lng = "120.1551";
		RoutePlanActivity plan = (RoutePlanActivity) open(RoutePlanActivity.class, "address", "南山路100号", "lat", "30.2592", "lng", "120.1480");
		assertTrue(texts(plan).contains("南山路100号"));
		click(R.id.imagebtn_roadsearch_tab_walk);
		click(R.id.imagebtn_roadsearch_search);
		// AMap's route service is out of reach here: the stand-in answers with a network error.
		runUntil(() -> str(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
		// The callback is driven by hand with a Gson-built result and code 0, which is the success
		// path.
		plan.onWalkRouteSearched(new Gson().fromJson("{paths:[{steps:[{instruction:'向南步行200米'},{instruction:'到达终点'}]}]}",
				WalkRouteResult.class), 0);
		ListView list = (ListView) plan.findViewById(R.id.lv_plan);
		shadowOf(list).populateItems();
		// Row 1 of the plan list opens BusPlanActivity, which lists the walking plan's step
		// instructions.
		list.performItemClick(list.getChildAt(1), 1, 1);
		runUntil(() -> front instanceof BusPlanActivity);
		assertTrue(texts(front).containsAll(Arrays.asList("步行方案", "向南步行200米", "到达终点")));
	}

	/** A bus route's rows: a walk step's parts joined by "-", a ride as "from-to"; the error codes' messages. */
	@Test
	public void routePlanRows() {
		RoutePlanActivity plan = (RoutePlanActivity) open(RoutePlanActivity.class, "address", "南山路100号");
		// The bus path has two steps. The walk's sub-step has orientation 北, instruction 步行100米
		// and empty actions. The bus line has departure 南山路 and arrival 武林广场.
		plan.onBusRouteSearched(new Gson().fromJson("{paths:[{steps:[{walk:{steps:[{orientation:'北',instruction:'步行100米',action:'',"
				+ "assistantAction:''}]}},{busLine:{departureBusStation:{busStationName:'南山路'},arrivalBusStation:{busStationName:'武林广场'}}}]}]}",
				BusRouteResult.class), 0);
		ListView list = (ListView) plan.findViewById(R.id.lv_plan);
		assertEquals("北-步行100米", list.getAdapter().getItem(0));
		assertEquals("南山路-武林广场", list.getAdapter().getItem(1));
		// Code 32 with no result must give the error_key toast.
		plan.onDriveRouteSearched(null, 32);
		assertEquals(str(R.string.error_key), ShadowToast.getTextOfLatestToast());
		// An empty DriveRouteResult with code 0 gives no_result followed by please_walk_select.
		plan.onDriveRouteSearched(new DriveRouteResult(), 0);
		assertEquals(str(R.string.no_result) + str(R.string.please_walk_select), ShadowToast.getTextOfLatestToast());
	}

	// ---- shop pages

	private Activity shopProfile() {
		launchLoggedIn();
		// isApprove 2 must give the blue approval badge that shopProfileShowsItsOwner checks.
		Detail d = new Gson().fromJson("{shopName:'西湖小馆',shopAddress:'杭州市西湖区南山路100号',shopPhone:'0571-87000001',busTime:'10:00-22:00',isApprove:2}",
				Detail.class);
		Activity a = open(ShopJianje.class, "sellerId", "s1", "Details", d);
		// The owner is fetched after the screen opens, so waiting for 王老板 means that fetch has
		// finished.
		shows("王老板");
		return a;
	}

	@Test
	public void shopProfileShowsItsOwner() {
		shopProfile();
		assertTrue(texts(front).containsAll(Arrays.asList("西湖小馆", "杭州市西湖区南山路100号", "10:00-22:00")));
		// the 认证 badge shows the shop's approval (blue), not whether the user follows it
		assertEquals(Color.BLUE, ((ColorDrawable) front.findViewById(R.id.shop_details_rz).getBackground()).getColor());
		// SellerInfo adds the owner's sex, age, shop and recommend count. A count of 1 is the
		// starting value that the recommend test raises to 2.
		click(R.id.look_zg);
		runUntil(() -> front instanceof SellerInfo);
		assertTrue(texts(front).containsAll(Arrays.asList("王老板", "男", "45", str(R.string.ta_store) + ":西湖小馆",
				str(R.string.ta_recommend) + ":1")));
		click(R.id.messages);
		runUntil(() -> front instanceof ShopWords);
		assertTrue(texts(front).contains("留言"));
	}

	@Test
	public void shopProfileListsTheShopsProgrammes() {
		shopProfile();
		click(R.id.show_list);
		runUntil(() -> front instanceof ShowList);
		shows("寻味杭州");
	}

	@Test
	public void shopCertificatesAreListed() {
		shopProfile();
		click(R.id.authentication);
		runUntil(() -> front instanceof ShopAttestation);
		shows("营业执照");
	}

	@Test
	public void shopPhotosArePaged() {
		// Two large photo URLs make the pager label its first page 1/2.
		Product p = new Gson().fromJson("{photoLargeURLs:['" + PPWhereServer.SERVER_HOST + "/p1.jpg','" + PPWhereServer.SERVER_HOST + "/p2.jpg']}",
				Product.class);
		open(ShowPhoto.class, "product", p);
		shows("1/2");
	}

	@Test
	public void shopReviewsAreReadAndWritten() {
		launchLoggedIn();
		// ShopCritique and ShopFirstCritique read the seller from sessionMap.
		MyApp.sessionMap.put("sellerId", "s1");
		open(ShopCritique.class);
		shows("味道很好,环境不错");
		click(R.id.bt_setting);
		runUntil(() -> front instanceof ShopFirstCritique);
		((TextView) front.findViewById(R.id.assess_content)).setText("醋鱼地道");
		click(R.id.bt_setting);
		// On success the review screen finishes itself and shows evaluate_succeed.
		runUntil(() -> front.isFinishing());
		assertEquals(str(R.string.evaluate_succeed), ShadowToast.getTextOfLatestToast());
		// Reopening reloads the reviews, and the new one is listed with a time starting with 今天.
		open(ShopCritique.class);
		shows("醋鱼地道");
		assertTrue(texts(front).stream().anyMatch(t -> t.startsWith("今天 ")));
	}

	/** A review needs text; logged out, the server refuses it and the screen stays open. */
	@Test
	public void reviewRules() {
		start(false);
		MyApp.sessionMap.put("sellerId", "s1");
		open(ShopFirstCritique.class);
		// Empty content is refused on the screen with please_say_something.
		click(R.id.bt_setting);
		assertEquals(str(R.string.please_say_something), ShadowToast.getTextOfLatestToast());
		((TextView) front.findViewById(R.id.assess_content)).setText("醋鱼地道");
		click(R.id.bt_setting);
		// Logged out, the refusal arrives as the toast 请先登录, and the screen does not finish.
		runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!front.isFinishing());
	}

	@Test
	public void ledCouponsListTheShopsCoupons() {
		start(false);
		// LedCoupon reads a List of CouponList from sessionMap under coupon, so the Gson array is
		// wrapped with Arrays.asList.
		MyApp.sessionMap.put("coupon", Arrays.asList(new Gson().fromJson("[{couponId:'c4',title:'50元代金券',originalPrice:50,transPrice:39}]",
				CouponList[].class)));
		open(LedCoupon.class);
		shows("50元代金券");
		ListView list = ((PullToRefreshListView) front.findViewById(R.id.coupon_list)).getRefreshableView();
		shadowOf(list).populateItems();
		// Position 1 is the first coupon because of the list's header row. The start is only
		// requested, and its intent must carry couponId c4.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("c4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("couponId"));
	}

	/** Opens the recommend form from the shop profile. */
	private void recommend(boolean u2) {
		// u2 true logs in through start(true); otherwise Host's launchLoggedIn is used.
		if (u2) {
			start(true);
		} else {
			launchLoggedIn();
		}
		// An empty Detail is enough for the profile to offer its recommend button.
		open(ShopJianje.class, "sellerId", "s1", "Details", new Detail());
		click(R.id.shop_details_tj);
		runUntil(() -> front instanceof RecommendDialog);
	}

	@Test
	public void recommendingAShopCountsForIt() {
		recommend(true);
		click(R.id.more_recommend);
		ListView reasons = (ListView) front.findViewById(R.id.reason_list);
		shadowOf(reasons).populateItems();
		// more_recommend shows the reason list, and the item at position 2 is picked as the
		// reason.
		reasons.performItemClick(reasons.getChildAt(2), 2, 2);
		click(R.id.commit);
		runUntil(() -> front.isFinishing());
		assertEquals(str(R.string.succed_operation), ShadowToast.getTextOfLatestToast());
		// shopProfile opens the profile again, and the owner's count is now 2, one more than the
		// starting 1.
		shopProfile();
		click(R.id.look_zg);
		runUntil(() -> front instanceof SellerInfo);
		assertTrue(texts(front).contains(str(R.string.ta_recommend) + ":2"));
	}

	/** An empty reason is refused; a shop already recommended is un-recommended at once. */
	@Test
	public void recommendRules() {
		recommend(false);
		// Committing with no reason picked is refused with no_recommend_null.
		click(R.id.commit);
		assertEquals(str(R.string.no_recommend_null), ShadowToast.getTextOfLatestToast());
		// With isRecommend true, the form withdraws the recommendation and finishes at once. The
		// count then reads 0.
		MyApp.sessionMap.put("isRecommend", true);
		open(RecommendDialog.class);
		runUntil(() -> front.isFinishing());
		open(ShopJianje.class, "sellerId", "s1", "Details", new Detail());
		shows("王老板");
		click(R.id.look_zg);
		runUntil(() -> front instanceof SellerInfo);
		assertTrue(texts(front).contains(str(R.string.ta_recommend) + ":0"));
	}

	// ---- the old coupon flow

	private static final String C1 = str(R.string.vouchers) + "(" + str(R.string.fill) + "100" + str(R.string.money) + str(R.string.mopoints) + "20"
			+ str(R.string.money) + ")";

	private void pay(String amount) {
		((TextView) front.findViewById(R.id.et_input_money)).setText(amount);
	}

	@Test
	public void myCouponIsUsedAtTheShop() {
		launchLoggedIn();
		open(MyCoupon.class);
		shows("￥20");
		ListView list = ((PullToRefreshListView) front.findViewById(R.id.couponlist)).getRefreshableView();
		shadowOf(list).populateItems();
		// Position 1 is the first coupon row after the list header, and its use button opens
		// ShopPayActivity with that coupon.
		list.getChildAt(1).findViewById(R.id.use).performClick();
		runUntil(() -> front instanceof ShopPayActivity);
		assertTrue(texts(front).contains(C1));
		pay("150");
		// 150 minus the 20 voucher gives 130.
		assertEquals("130", ((TextView) front.findViewById(R.id.tv_real_pay)).getText().toString());
		click(R.id.rl_cash_pay);
		// Cash then pay leads to MyUseCoupon, carrying payAmount 130 and a QR image.
		click(R.id.rl_pay);
		runUntil(() -> front instanceof MyUseCoupon);
		assertEquals("130", front.getIntent().getStringExtra("payAmount"));
		assertTrue(((ImageView) front.findViewById(R.id.qr_code)).getDrawable() != null);
		// The main looper is moved on in virtual time. After 1 s the countdown reads 59S, and
		// after 59 more, 60 s in all, the screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(texts(front).contains(str(R.string.count_down) + "59S"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(front.isFinishing());
	}

	@Test
	public void shopPayPicksAUsableCoupon() {
		launchLoggedIn();
		Activity pay = open(ShopPayActivity.class, "sellerId", "s1");
		shows(C1);
		click(R.id.rl_select_coupon);
		runUntil(() -> front instanceof EnableCoupon);
		Activity pick = front;
		ListView list = ((PullToRefreshListView) front.findViewById(R.id.coupon_list)).getRefreshableView();
		// getCount includes the header row, so a count above 1 means at least one coupon has
		// arrived.
		runUntil(() -> list.getCount() > 1);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.use).performClick();
		assertTrue(pick.isFinishing());
		// The picker has finished with enableCoupon in its result. handBack delivers it, and the
		// pay screen then shows the same C1 label.
		handBack(pick, pay);
		assertEquals("C1", ((Coupon) shadowOf(pick).getResultIntent().getSerializableExtra("enableCoupon")).getUserCouponId());
		assertEquals(C1, ((TextView) pay.findViewById(R.id.tv_select_coupon)).getText().toString());
		// front is set back to the pay screen by hand, so pay and click act on it rather than on
		// the finished picker.
		front = pay;
		pay("150");
		click(R.id.rl_pay);
		// 取消支付 is the toast shown once Alipay leaves the bill unpaid; the backend's latest trade
		// must still carry userCouponId C1.
		runUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the backend's db field by reflection. trades is a list of row maps, and the last
		// row is the trade just made.
		List<Map<String, Object>> trades = (List<Map<String, Object>>) ((Map<?, ?>) ReflectionHelpers.getField(backend, "db")).get("trades");
		assertEquals("C1", trades.get(trades.size() - 1).get("userCouponId"));
	}

	/** No amount, an amount under the coupon's minimum, Alipay leaving the bill unpaid, a coupon that is not (or no longer) the user's, and a bill with no coupon. */
	@Test
	public void shopPayRules() {
		launchLoggedIn();
		// A coupon with a minimum of 100 and a discount of 20, stored under Coupon, which
		// ShopPayActivity reads when opened without extras.
		Coupon c = new Gson().fromJson("{couponId:'c1',userCouponId:'C1',sellerId:'s1',category:0,leastConsumeAmount:100,debitAmount:20}", Coupon.class);
		MyApp.sessionMap.put("Coupon", c);
		open(ShopPayActivity.class);
		click(R.id.rl_pay);
		runUntil(() -> str(R.string.please_input_price).equals(ShadowToast.getTextOfLatestToast()));
		pay("80");
		// 80 is under the 100 minimum, so no discount is taken and the real pay stays 80.
		assertEquals("80", ((TextView) front.findViewById(R.id.tv_real_pay)).getText().toString());
		click(R.id.rl_pay);
		// The refusal prints the minimum as a double, 100.0, followed by money_coupon_pay.
		runUntil(() -> ("100.0" + str(R.string.money_coupon_pay)).equals(ShadowToast.getTextOfLatestToast()));
		pay("150");
		click(R.id.rl_pay);
		runUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		// C9 is not among this user's coupons, so payment is refused with text_two_pay.
		c.setUserCouponId("C9");
		MyApp.sessionMap.put("Coupon", c);
		open(ShopPayActivity.class);
		pay("150");
		click(R.id.rl_pay);
		runUntil(() -> str(R.string.text_two_pay).equals(ShadowToast.getTextOfLatestToast()));
		MyApp.sessionMap.remove("Coupon");
		open(ShopPayActivity.class, "sellerId", "s2");
		pay("150");
		// Clears the earlier 取消支付 toast; otherwise the wait below would pass before this bill is
		// handled.
		ShadowToast.reset();
		click(R.id.rl_pay);
		runUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void couponOrderDetailLeadsToPayment() {
		launchLoggedIn();
		// Opens the detail for id O1; its commit must open PayActivity with isCoupon "2".
		open(MyCouponDetails.class, "couponId", "O1");
		shows("西湖小馆");
		assertTrue(texts(front).contains("使用"));
		click(R.id.commit);
		runUntil(() -> front instanceof PayActivity);
		assertEquals("2", front.getIntent().getStringExtra("isCoupon"));
	}
}
