/*
 * Drives the nearby-shops screens under Robolectric: the Discover list with paging, filtering and
 * sorting, search with its stored history, the map, a home-page topic list, and the shop detail
 * screen with its follow, call, voice, product, media, programme, coupon and share actions. The
 * private helpers chain so that each test reaches its screen the same way: home() launches and
 * keeps MainActivity, discover() switches to the Discover tab, and open() taps a row and waits for
 * a new ShopDetails. Tests read or change the backend's state through reflection on its codes and
 * db fields, and player() must run before a shop screen that binds the video service is opened.
 */
package com.calrenix.ppwhere.arround;

import static com.calrenix.ppwhere.homepage.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.general.lib.VideoActivity;
import app.general.lib.VideoPlayerService;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.db.HostoryService;
import com.calrenix.ppwhere.home.CityProgramDetailsNew;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.homepage.ShopListActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.PhotoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Nearby shops and a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends Host {
	/**
	 * The MainActivity captured by home(); the list helpers keep reading its Discover list even
	 * while another screen is in front.
	 */
	private Activity main;

	@Before
	public void fresh() {
		// These are static fields, so they are set before every test instead of keeping whatever
		// an earlier test left: no location fix, a fixed GPS city name and an empty type.
		MyApp.lat = MyApp.lng = null;
		MyApp.gpsCityName = "上海";
		MainActivity.type = "";
	}

	private void home() {
		launchApp();
		// Launching is asynchronous, so this waits for MainActivity to be in front and to show its
		// recommended-shops heading before anything is tapped.
		runUntil(() -> front instanceof MainActivity && texts(front).contains("好店推荐"));
		main = front;
	}

	private void discover() {
		home();
		main.findViewById(R.id.tab_bill).performClick();
		// The first shop row appearing shows that the first page of shops has loaded.
		runUntil(() -> rows(shops(main)).contains("西湖小馆"));
	}

	/** Taps the shop's row in the Discover list. */
	private ShopDetails open(String name) {
		ListView l = shops(main);
		// Position 0 is not a shop row, so the scan starts at 1; each row view is built fresh from
		// the adapter, so rows that are off screen can be matched too, and every row holding the
		// name is clicked.
		for (int i = 1; i < l.getAdapter().getCount(); i++) {
			if (all(l.getAdapter().getView(i, null, l), new ArrayList<String>()).contains(name)) l.performItemClick(null, i, i);
		}
		// Comparing against the previous front activity keeps a ShopDetails that is still
		// finishing after a back press from passing for the new one.
		Activity before = front;
		runUntil(() -> front instanceof ShopDetails && front != before && texts(front).contains(name));
		return (ShopDetails) front;
	}

	private ShopDetails shop(String name) {
		discover();
		return open(name);
	}

	/** Android binds the video player's service for the app. */
	private static void player() {
		// onBind(null) supplies the binder, and the shadow application hands it to any bindService
		// call for this component, so the app's binding connects without a real service.
		VideoPlayerService player = Robolectric.buildService(VideoPlayerService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), VideoPlayerService.class), player.onBind(null));
	}

	private static void back(Activity a) {
		// A single key-down back event is dispatched through the activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Picks entry i of the popup behind the Discover bar. */
	private void pick(int bar, int i) {
		front.findViewById(bar).performClick();
		// The popup shown by the bar click is the latest one the shadow application has recorded,
		// so this must run right after the click.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.lv_pop_list)).performItemClick(null, i, i);
	}

	private List<String> names() {
		List<String> n = new ArrayList<String>();
		// Keeps four-character rows without an "m": "西湖小馆" passes, while the distance "790m" (also
		// four characters) and the popularity "12" drop out, as do second-page names such as
		// "京城商店18" (six characters), so only the four first-page shops are counted.
		for (String t : rows(shops(main))) if (t.length() == 4 && !t.contains("m")) n.add(t);
		return n;
	}

	/** A finger dragging the Discover list up from its last row. */
	private void pullUp() {
		ListView l = shops(main);
		// Scrolling near the end and waiting until the last position is visible puts the list at
		// its bottom, where the upward drag can load the next page.
		l.setSelection(l.getCount() - 2);
		runUntil(() -> l.getLastVisiblePosition() == l.getCount() - 1);
		View p = main.findViewById(R.id.arround_list);
		float h = p.getHeight();
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h * 0.9f, 0));
		// With h = 1000 the finger goes down at 900 and moves through 740, 580, 420, 260 and 100,
		// then lifts at 100; all events share one timestamp.
		for (int i = 1; i <= 5; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, h * (0.9f - 0.16f * i), 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, h * 0.1f, 0));
	}

	/** Logs in as 13800138000 with an SMS code on the login screen that opens. */
	private Activity smsLogin() {
		runUntil(() -> front instanceof LoginWithCodeActivity);
		Activity login = front;
		((EditText) login.findViewById(R.id.input_mobile)).setText("13800138000");
		login.findViewById(R.id.bt_get_code).performClick();
		// The backend keeps the SMS codes it has sent in a map, and reflection reads the code so
		// it can be typed into the form.
		Map<String, String> sms = ReflectionHelpers.getField(backend, "codes");
		runUntil(() -> sms.containsKey("213800138000"));
		((EditText) login.findViewById(R.id.input_code)).setText(sms.get("213800138000"));
		login.findViewById(R.id.login).performClick();
		// Waiting for the login screen to finish ensures the login request has completed; the
		// finished activity is returned so that callers can deliver its intent as a result to the
		// screen that asked for the login.
		runUntil(login::isFinishing);
		return login;
	}

	/** Nearby shops with distance and popularity; the next page; a type filter; sorting by popularity. */
	@Test
	public void browse() {
		discover();
		assertEquals(List.of("西湖小馆", "悦容美发", "湖畔咖啡", "外滩书店"), names());
		assertTrue(rows(shops(main)).containsAll(List.of("杭州市西湖区南山路100号", "790m", "166.8km", "12")));
		pullUp();
		runUntil(() -> rows(shops(main)).contains("京城商店18"));
		// After the second page the adapter holds 22 shop rows plus the two positions that are not
		// shops.
		assertEquals(22, shops(main).getAdapter().getCount() - 2);
		pick(R.id.addr_layout, 1);
		// Entry 1 of the type popup leaves a single shop, and the bar then shows the chosen type;
		// entry 0 brings all four back.
		runUntil(() -> names().equals(List.of("西湖小馆")));
		assertTrue(texts(front).contains("美食"));
		pick(R.id.addr_layout, 0);
		runUntil(() -> names().size() == 4);
		pick(R.id.sort_layout, 1);
		// Entry 1 of the sort popup reorders the shops by popularity, and the bars show the
		// current choices.
		runUntil(() -> names().equals(List.of("西湖小馆", "湖畔咖啡", "外滩书店", "悦容美发")));
		assertTrue(texts(front).containsAll(List.of("全部", "人气")));
	}

	/** A search from home, then one with as many shops; the query is kept in lailai.db and searches again when tapped. */
	@Test
	public void search() {
		home();
		main.findViewById(R.id.search).performClick();
		runUntil(() -> front instanceof ArroundSearch);
		EditText box = (EditText) front.findViewById(R.id.et_search);
		ListView l = (ListView) front.findViewById(R.id.search_result_list);
		box.setText("湖滨");
		// Results appear as the text changes, before any search action is sent.
		runUntil(() -> rows(l).equals(List.of("湖畔咖啡", "杭州市上城区湖滨路8号", "30", "1.8km")));
		// Only the IME search action stores the query in the history database, which is why "武林"
		// is not kept.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		box.setText("武林");
		runUntil(() -> rows(l).contains("悦容美发"));
		box.setText("");
		// An empty box lists the stored history instead of results.
		runUntil(() -> rows(l).equals(List.of("湖滨")));
		assertEquals(List.of("湖滨"), new HostoryService(front).findAll());
		l.performItemClick(null, 0, 0);
		runUntil(() -> rows(l).contains("湖畔咖啡"));
		// The first tap reruns the stored query; the second tap opens the first resulting shop.
		l.performItemClick(null, 0, 0);
		runUntil(() -> front instanceof ShopDetails && texts(front).contains("湖畔咖啡"));
	}

	/** No match shows the hint; a blank query is not kept; the history can be cleared. */
	@Test
	public void searchMissesAndClearing() {
		home();
		main.findViewById(R.id.search).performClick();
		runUntil(() -> front instanceof ArroundSearch);
		EditText box = (EditText) front.findViewById(R.id.et_search);
		box.setText("西湖");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		box.setText("火锅");
		// "火锅" is never submitted, so the history is not changed by it.
		runUntil(() -> texts(front).contains("没有找到相关商家"));
		box.setText("50%");
		box.setText("  ");
		// A query of spaces is submitted but not stored, so the history still holds only "西湖".
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("西湖"), new HostoryService(front).findAll());
		front.findViewById(R.id.clear).performClick();
		assertTrue(dialog().contains("清空搜索历史"));
		press(R.id.ok);
		assertEquals("搜索记录已清空", ShadowToast.getTextOfLatestToast());
		assertTrue(new HostoryService(front).findAll().isEmpty());
	}

	/** The listed shops on the map, a marker's window opening its shop; one shop's place. */
	@Test
	public void map() {
		discover();
		main.findViewById(R.id.bt_map).performClick();
		runUntil(() -> front instanceof AroundPoiSearchActivity);
		// The marker's title is used as a position in the listed shops: "1" gives the second shop
		// of the list, which is 悦容美发.
		View w = ((AroundPoiSearchActivity) front).getInfoWindow(new Marker(new MarkerOptions().title("1")));
		assertEquals(List.of("悦容美发", "杭州市拱墅区武林路20号", "人气：3"), all(w, new ArrayList<String>()));
		w.findViewById(R.id.shop_detail).performClick();
		runUntil(() -> front instanceof ShopDetails && texts(front).contains("悦容美发"));
		front.findViewById(R.id.rl_shop_map).performClick();
		runUntil(() -> front instanceof AroundPoiSearchActivity && texts(front).contains("商家位置"));
	}

	/** With no shops listed: the map goes to the fix and says so. */
	@Test
	public void emptyMap() {
		((List<?>) ((Map<?, ?>) ReflectionHelpers.getField(backend, "db")).get("shops")).clear();
		home();
		main.findViewById(R.id.tab_bill).performClick();
		runUntil(() -> texts(main).contains("没有找到相关商家"));
		main.findViewById(R.id.bt_map).performClick();
		runUntil(() -> front instanceof AroundPoiSearchActivity && shownDialog() != null
				&& all(shownDialog().getWindow().getDecorView(), new ArrayList<String>()).contains("暂无信息"));
	}

	/** A topic link on the home page lists its shops, with distances from the fix. */
	@Test
	public void topic() {
		home();
		// Taps the logo inside the first shop block shown on the home page, which opens that
		// topic's shop list.
		shown(main.getWindow().getDecorView(), R.id.shopone).findViewById(R.id.shop_logo).performClick();
		runUntil(() -> front instanceof ShopListActivity && rows((ListView) front.findViewById(R.id.listview)).contains("西湖小馆"));
		assertTrue(texts(front).contains("商家列表"));
		assertFalse(rows((ListView) front.findViewById(R.id.listview)).contains("湖畔咖啡"));
		assertTrue(rows((ListView) front.findViewById(R.id.listview)).contains("1.8km"));
	}

	/** The shop's details. */
	@Test
	public void details() {
		shop("西湖小馆");
		assertTrue(texts(front).containsAll(List.of("营业时间：10:00-22:00", "杭州市西湖区南山路100号", "0571-87000001", "本周西湖醋鱼八折",
				"满100减20抵用券", "50元代金券", "2个")));
		assertEquals(View.VISIBLE, front.findViewById(R.id.store_rz).getVisibility());
	}

	/** Follow, which the server keeps, and unfollow. */
	@Test
	public void follow() {
		loggedIn();
		ShopDetails s = shop("湖畔咖啡");
		s.findViewById(R.id.bt_concern).performClick();
		runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// After going back, the shop is opened again, so the pressed icon proves that the follow
		// state was loaded from the server and not kept by the screen.
		back(s);
		ShopDetails again = open("湖畔咖啡");
		ImageButton b = (ImageButton) again.findViewById(R.id.bt_concern);
		// The icon is identified by the resource ID its drawable was created from.
		assertEquals(R.drawable.collect_shop_press, shadowOf(b.getDrawable()).getCreatedFromResId());
		b.performClick();
		runUntil(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collect_shop_nomal, shadowOf(b.getDrawable()).getCreatedFromResId());
	}

	/** Logged out: following asks for a login first, then follows. */
	@Test
	public void followAfterLogin() {
		ShopDetails s = shop("湖畔咖啡");
		s.findViewById(R.id.bt_concern).performClick();
		// The login screen's intent is handed to the shop screen as its activity result, which
		// then completes the follow.
		shadowOf(s).receiveResult(smsLogin().getIntent(), Activity.RESULT_CANCELED, null);
		runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Calling asks first; 取消 calls nobody, 确定 dials. */
	@Test
	public void call() {
		ShopDetails s = shop("西湖小馆");
		s.findViewById(R.id.rl_shop_call).performClick();
		press(R.id.cancel);
		// 取消 starts no activity, so the call intent only appears after 确定.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		s.findViewById(R.id.rl_shop_call).performClick();
		assertTrue(dialog().contains("是否拨打号码0571-87000001"));
		press(R.id.ok);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:0571-87000001", i.getDataString());
	}

	/** The voice broadcast plays at full volume; a second tap stops it and brings the volume back. */
	@Test
	public void voice() {
		// ShadowMediaPlayer needs media info for each data source it is given; a duration of 15000
		// ms is shown as 00:15.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/f/s2.mp3"), new ShadowMediaPlayer.MediaInfo(15000, 0));
		ShopDetails s = shop("湖畔咖啡");
		AudioManager am = (AudioManager) s.getSystemService(Activity.AUDIO_SERVICE);
		// The starting volume is kept so that the second tap can be checked to restore it.
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(texts(s).contains("00:15"));
		s.findViewById(R.id.broadcast_sount).performClick();
		// The player is read from the screen by reflection so that its playing state can be
		// checked.
		MediaPlayer p = ReflectionHelpers.getField(s, "mMediaPlayer");
		assertTrue(p.isPlaying());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		s.findViewById(R.id.broadcast_sount).performClick();
		assertFalse(p.isPlaying());
		assertEquals(volume, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** A shop without products says so; another lists its products, newest first. */
	@Test
	public void products() {
		ShopDetails s = shop("湖畔咖啡");
		s.findViewById(R.id.wares_details).performClick();
		// The shop without products answers with a toast and opens no screen.
		assertEquals("暂无商品信息可查看", ShadowToast.getTextOfLatestToast());
		back(s);
		open("西湖小馆").findViewById(R.id.wares_details).performClick();
		runUntil(() -> front instanceof ProductDetails
				&& rows(((PullToRefreshListView) front.findViewById(R.id.wares_list)).getRefreshableView()).size() == 4);
		assertEquals(List.of("龙井虾仁", "2025-01-02 00:00", "招牌西湖醋鱼", "2025-01-01 00:00"),
				rows(((PullToRefreshListView) front.findViewById(R.id.wares_list)).getRefreshableView()));
	}

	/** The carousel's first page plays the shop's video, the others open the photos. */
	@Test
	public void media() {
		player();
		ShopDetails s = shop("湖畔咖啡");
		// "1 / 2" is the carousel's page indicator.
		assertTrue(texts(s).contains("1 / 2"));
		ViewGroup pager = (ViewGroup) s.findViewById(R.id.adv_pager);
		pager.getChildAt(0).performClick();
		runUntil(() -> front instanceof VideoActivity);
		assertEquals("http://127.0.0.1/f/s2.mp4", front.getIntent().getStringExtra("key_url"));
		// Going back brings the shop screen forward again, so the pager taken from it stays
		// usable.
		back(front);
		pager.getChildAt(1).performClick();
		runUntil(() -> front instanceof PhotoActivity);
		assertTrue(texts(front).contains("2/2"));
		assertEquals(List.of("http://127.0.0.1/f/s2-1.jpg", "http://127.0.0.1/f/s2-2.jpg"), front.getIntent().getStringArrayListExtra("key_data"));
	}

	/** The shop's banner and its programmes open the programme. */
	@Test
	public void programme() {
		player();
		ShopDetails s = shop("湖畔咖啡");
		s.findViewById(R.id.program_banner).performClick();
		runUntil(() -> front instanceof CityProgramDetailsNew && texts(front).contains("湖畔下午茶"));
		((ListView) s.findViewById(R.id.refreshlv_shop_programs)).performItemClick(null, 0, 0);
		runUntil(() -> front instanceof CityProgramDetailsNew && texts(front).containsAll(List.of("带你吃遍杭州的老字号", "参与商家(2个)")));
	}

	/** A coupon of the shop opens it. */
	@Test
	public void coupon() {
		ShopDetails s = shop("西湖小馆");
		ListView l = (ListView) s.findViewById(R.id.coupon_list);
		// The coupon row at position 1 is built fresh and clicked directly, which opens that
		// coupon's details.
		l.getAdapter().getView(1, null, l).performClick();
		runUntil(() -> front instanceof CouponDetails && texts(front).containsAll(List.of("50元代金券", "立即抢购")));
	}

	/** Sharing asks for a login first, then shares the shop's link, name and address from the share panel. */
	@Test
	public void share() {
		ShopDetails s = shop("西湖小馆");
		s.findViewById(R.id.bt_share).performClick();
		shadowOf(s).receiveResult(smsLogin().getIntent(), Activity.RESULT_CANCELED, null);
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The share panel's grid may not be attached yet, so this waits until it is.
		runUntil(() -> panel.findViewById(R.id.share_gridview) != null);
		GridView g = (GridView) panel.findViewById(R.id.share_gridview);
		for (int i = 0; i < g.getCount(); i++) if (all(g.getAdapter().getView(i, null, g), new ArrayList<String>()).contains("QQ好友")) g.performItemClick(null, i, i);
		// Sharing to QQ ends with an error toast in the test environment, but the shared content
		// is set before that.
		runUntil(() -> "error:404".equals(ShadowToast.getTextOfLatestToast()));
		// The share content is read back from the social service's shareMedia field by reflection
		// and compared with the shop's link, name and address.
		Object m = ReflectionHelpers.getField(UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL), "shareMedia");
		assertEquals(List.of(PPWhereServer.SERVER_HOST + "/app/share/seller/s1", "西湖小馆", "杭州市西湖区南山路100号"),
				List.of(ReflectionHelpers.getField(m, "targetUrl"), ReflectionHelpers.getField(m, "title"), ReflectionHelpers.getField(m, "shareContent")));
	}
}
