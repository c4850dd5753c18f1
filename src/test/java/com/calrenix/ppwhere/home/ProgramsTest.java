/*
 * Drives the programmes tab through Robolectric and checks the texts shown against the server's
 * fixed answers. The steps are: launch the app, switch tabs, pick a type from a popup, pull the
 * list to refresh or page, and open a programme's details. A @Before resets a static city name in
 * HotProgramFragment so each test starts as if no city had been loaded. Every helper here looks up
 * its views on the current front activity, so it needs openTab() or a launch to have run first.
 */
package com.calrenix.ppwhere.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import General.View.Video.VideoView;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import app.general.lib.VideoPlayerService;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The programmes tab, its type filter, and a programme's details. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest extends Host {

	/** The tab remembers the city it last loaded in a static; a new start has loaded none. */
	@Before
	public void noCityLoaded() throws Exception {
		// The field is private and static, so it is read through reflection and set with a null
		// target.
		Field f = HotProgramFragment.class.getDeclaredField("CityName_af");
		f.setAccessible(true);
		f.set(null, "");
	}

	private PullToRefreshListView list() {
		// Looked up again on each call, so it always finds the list of whichever activity is in
		// front now.
		return (PullToRefreshListView) front.findViewById(R.id.programs);
	}

	private void openTab() {
		launchApp();
		runUntil(() -> front instanceof MainActivity);
		front.findViewById(R.id.tab_message).performClick();
		// Waiting for a row text, not just for MainActivity, makes sure the tab's list has loaded
		// before a test uses it.
		runUntil(() -> texts(front).contains("美发课堂"));
	}

	/** A finger dragging down the list (or up, with a negative part), over a share of its height. */
	private void pull(float part) {
		// Starts at 10% of the height for a pull down and at 90% for a pull up, so the finger
		// stays inside the list; with height 1000 and part 0.8 it goes 100→900, and with -0.8 it
		// goes 900→100.
		float from = list().getHeight() * (part > 0 ? 0.1f : 0.9f), to = from + list().getHeight() * part;
		long t = SystemClock.uptimeMillis();
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		// Five equal steps, and step 5 ends exactly at to, so the UP event lands where the last
		// MOVE left off.
		for (int i = 1; i <= 5; i++) list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
		// Fails at once if the gesture was too short to start a refresh, rather than timing out
		// later.
		assertTrue(list().isRefreshing());
	}

	/** Waits until the list has loaded and its refresh header or footer is back. */
	private void refreshed() {
		runUntil(() -> {
			// Each check advances the main looper by 200 ms of fake time, so delayed work posted
			// there gets to run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return !list().isRefreshing();
		});
	}

	/** Opens the type popup and picks a row. */
	private void pickType(int row) {
		front.findViewById(R.id.title_bar2).performClick();
		// Reads the application's latest popup window, so this must come right after the click
		// that opens it.
		ListView pop = (ListView) shadowOf(front.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_list);
		// Waits until the popup has a row at the index, so the click below hits a real row.
		runUntil(() -> pop.getAdapter() != null && pop.getAdapter().getCount() > row);
		// Lays out the rows as children; performItemClick needs a child view to click.
		shadowOf(pop).populateItems();
		shadowOf(pop).performItemClick(row);
	}

	@Test
	public void browsesAndFiltersProgrammes() {
		openTab();
		assertTrue(texts(front).containsAll(Arrays.asList("全部节目", "寻味杭州", "带你吃遍杭州的老字号", "128")));
		pickType(1);
		runUntil(() -> !texts(front).contains("寻味杭州"));
		assertTrue(texts(front).containsAll(Arrays.asList("丽人栏目", "美发课堂")));
		// Position 1 is the first data row, after the list's header.
		shadowOf(list().getRefreshableView()).performItemClick(1);
		runUntil(() -> front instanceof CityProgramDetailsNew && texts(front).contains("发型师教你打理头发"));
	}

	@Test
	public void showsAProgrammeItsVideoAndShops() {
		String video = "http://127.0.0.1/v/p2.mp4";
		// Registers the URL with a 60000 ms duration, so preparing it succeeds and the time shows
		// as 01:00 (60 s).
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Binding to VideoPlayerService hands back the binder of a service set up by Robolectric.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), VideoPlayerService.class), Robolectric.setupService(VideoPlayerService.class).onBind(null));
		openTab();
		shadowOf(list().getRefreshableView()).performItemClick(1);
		runUntil(() -> front instanceof CityProgramDetailsNew && texts(front).contains("西湖小馆"));
		assertTrue(texts(front).containsAll(Arrays.asList("寻味杭州", "带你吃遍杭州的老字号", "参与商家(2个)", "湖畔咖啡")));
		VideoView v = (VideoView) front.findViewById(R.id.video);
		// Robolectric does not deliver this surface callback itself, so the test fires it by hand.
		v.surfaceCreated(v.getHolder());
		runUntil(() -> texts(front).contains("01:00"));
		assertEquals(View.GONE, front.findViewById(R.id.video_loading).getVisibility());
		shadowOf((ListView) front.findViewById(R.id.lv_shops)).performItemClick(0);
		runUntil(() -> front instanceof ShopDetails);
		assertEquals("s1", front.getIntent().getStringExtra("sellerId"));
	}

	/** Pulling down reloads the picked type; pulling up asks from the end and adds nothing twice. */
	@Test
	public void refreshKeepsTheTypeAndPagingAppends() {
		openTab();
		// Row 0 picks a single type; the type-1 text vanishing shows the list was reloaded for it.
		pickType(0);
		runUntil(() -> !texts(front).contains("美发课堂"));
		pull(0.8f);
		refreshed();
		// Subtracting the two rows the list adds around its data leaves one row, so the refresh
		// kept the picked type.
		assertEquals(1, list().getRefreshableView().getAdapter().getCount() - 2);
		pull(-0.8f);
		refreshed();
		// After paging, the same first rows and the same count show that nothing was added twice.
		assertEquals(Arrays.asList("美食栏目", "寻味杭州"), texts(front).subList(0, 2));
		assertEquals(1, list().getRefreshableView().getAdapter().getCount() - 2);
	}

	/** No id: no request and the plain title; an unknown id: the server's message; no shops: no shop bar. */
	@Test
	public void detailsWithoutIdUnknownIdOrNoShops() {
		CooperationCity c = new CooperationCity();
		c.setCityName("杭州");
		c.setServerHost(PPWhereServer.SERVER_HOST);
		c.setLng("120.1551");
		c.setLat("30.2741");
		// Stored so the details screen has a city and host to ask, even though no city id is set.
		MyApp.saveCity(c);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityProgramDetailsNew.class);
		launch(intent);
		assertTrue(texts(front).contains("详情"));
		launch(intent.putExtra("programId", "P9"));
		runUntil(() -> "节目不存在".equals(ShadowToast.getTextOfLatestToast()));
		launch(intent.putExtra("programId", "P1"));
		runUntil(() -> texts(front).contains("美食栏目"));
		assertEquals(View.GONE, front.findViewById(R.id.bottom_layout).getVisibility());
		assertFalse(texts(front).contains("参与商家(0个)"));
	}
}
