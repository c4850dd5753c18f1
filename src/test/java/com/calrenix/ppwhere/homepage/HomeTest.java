package com.calrenix.ppwhere.homepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.serverrequest.ServerRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home tab. Its helpers serve the shop tests too. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Host {

	/** The app's statics as a new process has them. */
	@Before
	public void fresh() {
		MyApp.lat = MyApp.lng = null;
		MyApp.gpsCityName = "上海";
		MyApp.citychange = true;
		MainActivity.type = "";
	}

	/** The user who logged in last time (in 杭州): the app logs in again at the start. */
	public static void loggedIn() {
		remember("13800138000", "e10adc3949ba59abbe56e057f20f883e");
	}

	/** The texts of every row of the list, as the user sees them scrolling through it. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) all(row, t);
		}
		return t;
	}

	public static List<String> all(View v, List<String> t) {
		if (v.getVisibility() != View.VISIBLE) return t;
		if (v instanceof TextView && ((TextView) v).length() > 0) t.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), t);
		return t;
	}

	/** The first shown view with the id. */
	public static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = shown(((ViewGroup) v).getChildAt(i), id);
			if (r != null) return r;
		}
		return null;
	}

	/** The texts of the dialog on top. */
	public static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? all(d.getWindow().getDecorView(), new ArrayList<String>()) : new ArrayList<String>();
	}

	/** Taps a button of the dialog on top. */
	public static void press(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The Discover list. */
	public static ListView shops(Activity a) {
		PullToRefreshListView l = (PullToRefreshListView) a.findViewById(R.id.arround_list);
		return l == null ? null : l.getRefreshableView();
	}

	private List<String> list() {
		return rows((AdapterView<?>) front.findViewById(R.id.listview));
	}

	private void home() {
		launchApp();
		runUntil(() -> front instanceof MainActivity && list().contains("猜你喜欢"));
	}

	/** AMap's answer to the app's location request: a fix at the address, or a failure. */
	private void fix(String address, int error) {
		Location l = new Location("lbs");
		l.setLatitude(31.2304);
		l.setLongitude(121.4737);
		Bundle b = new Bundle();
		b.putString("desc", address);
		l.setExtras(b);
		AMapLocationListener sdk = ReflectionHelpers.getStaticField(MyLocation.class, "mListener");
		sdk.onLocationChanged(new AMapLocation(l, error));
	}

	/** The plates, then the guessed likes with price, distance and sales. */
	@Test
	public void browse() {
		home();
		assertEquals("杭州", ((TextView) front.findViewById(R.id.city_bt)).getText().toString());
		List<String> t = list();
		assertTrue(t.containsAll(List.of("好店推荐", "附近美食", "猜你喜欢", "50元代金券", "39.0", "¥50.0", "已售38", "双人下午茶套餐")));
		assertTrue(t.indexOf("50元代金券") < t.indexOf("双人下午茶套餐"));
		assertEquals("1.8km", t.get(t.indexOf("西湖小馆") + 1));
	}

	/** Offline: the plates come from the copy kept of the last answer, and no request is sent again and again. */
	@Test
	public void offlineUsesKeptPlates() throws InterruptedException {
		home();
		CooperationCity c = MyApp.getCity();
		c.setServerHost(PPWhereServer.SERVER_HOST + "/gone");
		MyApp.saveCity(c);
		PPWhereServer.SERVER_HOST += "/gone";
		ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) ReflectionHelpers.getStaticField(ServerRequest.class, "client")).getThreadPool();
		long sent = requests.getTaskCount();
		Activity before = front;
		launchApp();
		runUntil(() -> front instanceof MainActivity && front != before && list().containsAll(List.of("好店推荐", "附近美食")));
		settle(false);
		assertTrue(requests.getTaskCount() - sent < 20);
	}

	/** The popup marks the current city; picking another reloads home for it. */
	@Test
	public void pickCity() {
		home();
		front.findViewById(R.id.city_view).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.lv_pop_list);
		assertEquals(List.of("上海", "杭州", "没有更多了"), rows(l));
		assertEquals(View.VISIBLE, l.getAdapter().getView(1, null, l).findViewById(R.id.select_true).getVisibility());
		l.getAdapter().getView(0, null, l).performClick();
		runUntil(() -> list().contains("距市中心166.5km"));
		assertFalse(p.isShowing());
		assertEquals("上海", ((TextView) front.findViewById(R.id.city_bt)).getText().toString());
		assertEquals("上海", MyApp.getCity().getCityName());
	}

	/** A fix in another cooperation city offers the switch; accepting moves home there (distances from the fix). */
	@Test
	public void switchToLocatedCity() {
		System.setProperty("amap.location.fix", "31.2304,121.4737,上海市黄浦区中山东一路1号");
		home();
		// the fix comes during the start, so later progress dialogs may lie over the switch dialog
		runUntil(() -> shownDialog() != null && all(shownDialog().getWindow().getDecorView(), new ArrayList<String>()).contains("欢迎来到上海\n是否需要切换"));
		assertTrue(list().contains("距市中心1.8km"));
		shownDialog().findViewById(R.id.ok).performClick();
		runUntil(() -> list().contains("166.5km"));
		assertEquals("上海", ((TextView) front.findViewById(R.id.city_bt)).getText().toString());
		assertEquals("上海", MyApp.getCity().getCityName());
	}

	/** A declined switch is not offered again; a failed fix says so; home stays put. */
	@Test
	public void declinedOrFailedLocation() {
		home();
		fix("上海市黄浦区中山东一路1号", 0);
		runUntil(() -> dialog().contains("欢迎来到上海\n是否需要切换"));
		press(R.id.cancel);
		fix("上海市浦东新区世纪大道1号", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog().isEmpty());
		fix("", 12);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog().contains("定位失败,请打开GPS或者网络"));
		assertEquals("杭州", MyApp.getCity().getCityName());
	}

	/** A plate image opens the screen its link names. */
	@Test
	public void plateLink() {
		home();
		front.findViewById(R.id.sections_right_up).performClick();
		runUntil(() -> front instanceof ShopDetails && texts(front).contains("杭州市西湖区南山路100号"));
	}

	/** A category opens Discover showing that type's shops. */
	@Test
	public void category() {
		home();
		ListView l = (ListView) front.findViewById(R.id.listview);
		for (int i = 0; shown(front.getWindow().getDecorView(), R.id.gridview) == null; i++) {
			l.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AdapterView<?> g = (AdapterView<?>) shown(front.getWindow().getDecorView(), R.id.gridview);
		assertTrue(all(g, new ArrayList<String>()).containsAll(List.of("美食", "休闲娱乐", "丽人", "购物")));
		g.performItemClick(null, 2, 2);
		runUntil(() -> rows(shops(front)).contains("悦容美发"));
		assertTrue(texts(front).contains("丽人"));
		assertFalse(rows(shops(front)).contains("西湖小馆"));
	}

	/** A guessed-like card opens its coupon. */
	@Test
	public void coupon() {
		home();
		ListView l = (ListView) front.findViewById(R.id.listview);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (row != null && all(row, new ArrayList<String>()).contains("50元代金券")) ((ViewGroup) row).getChildAt(0).performClick();
		}
		runUntil(() -> front instanceof CouponDetails && texts(front).containsAll(List.of("50元代金券", "已售38", "立即抢购")));
	}

	/** The dot shows on every tab for a logged-in user with unread messages, not after logout. */
	@Test
	public void unreadDot() {
		loggedIn();
		launchApp();
		runUntil(() -> front instanceof MainActivity && MainActivity.tv.getVisibility() == View.VISIBLE);
		MyApp.curUser = null;
		front.findViewById(R.id.tab_bill).performClick();
		runUntil(() -> MainActivity.tv.getVisibility() == View.GONE);
	}
}
