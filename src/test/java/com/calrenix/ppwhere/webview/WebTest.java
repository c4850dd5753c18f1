/*
 * Drives the app's push handling, its in-app web screen (WebViewUI) and the bridges that pages
 * call through Robolectric, and checks where each path ends up. A push goes in through
 * PushAgent.deliver and comes out in one of two ways: as a posted notification, whose content
 * intent the test then sends, or as a broadcast to UPushReceiver listeners. Pages are opened with
 * web(), and their WebViewClient and the JSApp, DalviNor_2 and ClientJSServer interfaces are
 * called directly, as a page script would call them. A screen started for a result is answered by
 * hand with answer(), and js() then reads the javascript: URL that the page was given. WeChat's
 * replies are played back by launching WXEntryActivity with the SDK's extras.
 */
package com.calrenix.ppwhere.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DalviNor.DalviNor_2;
import General.Push.Listener.UPushListener;
import General.Push.UPushReceiver;
import General.ThirdLogin.WeiXin.WeiXinLogin;
import XWebView.Object.JS.JSApp.JSApp;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Push, in-app web pages, deep links, the JS bridges and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends Host {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The push server sends a message; the notification posted for it, if any. */
	private Notification push(String title, String link, boolean custom) {
		// The custom field carries either a link to open (custom false) or a JSON payload for
		// listeners (custom true). The ticker "news" is the type that listeners are matched on, as
		// customPushGoesOnlyToListenersOfItsType shows.
		UMessage msg = new UMessage();
		msg.title = title;
		msg.text = title + "!";
		msg.ticker = "news";
		msg.custom = link;
		PushAgent.getInstance(app).deliver(app, msg, custom);
		// Takes the newest notification the shadow manager has seen, so a silent push gives null
		// only while no earlier push in the same test has posted one.
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The texts in this view and its children. */
	public static List<String> all(View view) {
		// Depth first, with a parent's text ahead of its children's, so nested items are searched
		// too.
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(all(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** Taps the grid item that shows this name. */
	public static void tap(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Each item view is built fresh from the adapter instead of being read from laid-out
			// children, so an item out of view is still found. The position is passed as both
			// position and id.
			View item = grid.getAdapter().getView(i, null, grid);
			if (all(item).contains(name)) {
				grid.performItemClick(item, i, i);
				return;
			}
		}
		// Failing here keeps a renamed or missing target from being skipped silently.
		throw new AssertionError(name + " not in the grid");
	}

	/** The share panel, once laid out. */
	private View panel() {
		// The latest popup on the application is taken as the share panel. Its content view is
		// fetched once, and only the grid inside it is waited for.
		View panel = shadowOf(app).getLatestPopupWindow().getContentView();
		runUntil(() -> panel.findViewById(R.id.share_gridview) != null);
		return panel;
	}

	private void shareTo(String name) {
		tap((GridView) panel().findViewById(R.id.share_gridview), name);
	}

	/** The script that the app last ran in the page. */
	private String js(WebView view) {
		// Waits until the last load is a javascript: URL, so a page that still shows its own http
		// address keeps the test waiting.
		runUntil(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
		return shadowOf(view).getLastLoadedUrl();
	}

	/** Hands the result that the finished screen set back to the screen that started it for a result. */
	private static void answer(Activity done, Activity caller) {
		// ShadowActivity.receiveResult looks up the request code recorded for the finished
		// screen's intent and calls the caller's onActivityResult with that code and data.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static String host() {
		return PPWhereServer.SERVER_HOST;
	}

	private WebViewUI web(String url) {
		return launch(new Intent(app, WebViewUI.class).putExtra("key_url", url).putExtra("title", "A"));
	}

	private static WebView view(Activity page) {
		return (WebView) page.findViewById(R.id.webview);
	}

	@Test
	public void pushNotificationOpensItsScreen() throws Exception {
		// A link push must show its title in the notification's custom view. Sending the
		// notification's intent must then follow the deep link to the shop screen, with the shop's
		// name loaded.
		launchApp();
		runUntil(() -> front instanceof MainActivity);
		Notification n = push("新店开业", "ppwhere://app?_appInner=lailai&_appView=shopDetail&id=s1", false);
		// RemoteViews.apply inflates the custom layout into a real view tree so its texts can be
		// searched.
		assertTrue(all(n.contentView.apply(app, new FrameLayout(app))).contains("新店开业"));
		n.contentIntent.send();
		runUntil(() -> front instanceof ShopDetails && texts(front).contains("西湖小馆"));
	}

	@Test
	public void customPushReachesItsListener() {
		final List<String> got = new ArrayList<String>();
		app.registerReceiver(new UPushReceiver(new UPushListener() {
			public String[] getPushType() {
				return new String[] {"news"};
			}

			public void pushCustom(String type, String json) {
				got.add(type + ":" + json);
			}
		}), new IntentFilter(app.getPackageName() + UPushReceiver.ACTION_PUSH_STATE));
		// A custom push posts no notification. Its payload reaches the listener of type news
		// instead, with that type put in front of it.
		assertEquals(null, push("静默", "{\"n\":1}", true));
		runUntil(() -> !got.isEmpty());
		assertEquals("[news:{\"n\":1}]", got.toString());
	}

	@Test
	public void webPageFromPushAndShare() throws Exception {
		launchApp();
		runUntil(() -> front instanceof MainActivity);
		// A plain http link in a push opens WebViewUI, titled with the push title and loaded with
		// exactly that URL.
		push("活动", host() + "/news.html", false).contentIntent.send();
		runUntil(() -> front instanceof WebViewUI);
		assertTrue(texts(front).contains("活动"));
		assertEquals(host() + "/news.html", shadowOf(view(front)).getLastLoadedUrl());
		front.findViewById(R.id.share).performClick();
		List<String> targets = all(panel());
		// On failure, the message lists every target the panel shows.
		assertTrue(targets.toString(), targets.contains("微信好友") && !targets.contains("新浪微博"));
		shareTo("QQ好友");
		// Choosing the QQ好友 target must end in the toast error:404.
		runUntil(() -> "error:404".equals(ShadowToast.getTextOfLatestToast()));
		// Only ACTION_DOWN is sent, and that alone must be enough to finish the screen.
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(front.isFinishing());
	}

	@Test
	public void pageLinkOpensAppScreen() {
		WebView view = view(web(host() + "/news.html"));
		// The link is on an unrelated http host, yet its _appInner and _appView parameters still
		// open the shop screen.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://x/?_appInner=lailai&_appView=shopDetail&id=s1");
		runUntil(() -> front instanceof ShopDetails && texts(front).contains("西湖小馆"));
	}

	@Test
	public void pageOpensAnotherAppOrUri() {
		((JSApp) shadowOf(view(web(host() + "/a"))).getJavascriptInterface("JSApp")).show("{\"uri\":\"tel:10086\"}");
		// JSApp.show with only a uri starts an ACTION_VIEW intent on that uri.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " tel:10086", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void pageSharesAndHearsTheResult() {
		WebViewUI page = web(host() + "/a");
		((DalviNor_2) shadowOf(view(page)).getJavascriptInterface("DalviNor_2")).show("{\"title\":\"T\",\"link\":\"http://127.0.0.1/x\",\"content\":\"C\"}");
		// The bridge starts ShareActivity from the JSON it was given. The share screen is given
		// window focus by hand before its panel is looked up.
		runUntil(() -> front instanceof app.general.lib.ShareActivity);
		Activity share = front;
		share.onWindowFocusChanged(true);
		shareTo("QQ好友");
		assertTrue(share.isFinishing());
		answer(share, page);
		// A failed share reaches the page as a call of onDalviNor_2Result with the state onError.
		assertEquals("javascript:onDalviNor_2Result('{\"state\":\"onError\"}')", js(view(page)));
	}

	@Test
	public void pageRequestGetsTheServerAnswer() {
		WebViewUI page = web(host() + "/a");
		((ClientJSServer) shadowOf(view(page)).getJavascriptInterface("ClientJSServer")).request("{\"uri\":\"" + host()
				+ "/app/seller/getShopDetail_v2.0.0\",\"params\":[{\"key\":\"sellerId\",\"value\":\"s1\"}],\"isCallBack\":true}");
		// ServerActivity makes the request and finishes once it has an answer. The answer is
		// handed back, and the page must get it as a JSON object that names the shop.
		runUntil(() -> front instanceof ServerActivity);
		front.onWindowFocusChanged(true);
		runUntil(() -> front.isFinishing());
		answer(front, page);
		String back = js(view(page));
		assertTrue(back, back.startsWith("javascript:onClientJSServerResult('{") && back.contains("西湖小馆"));
	}

	@Test
	public void weChatHandsOnTheShareResult() {
		// Type 2 is the reply that this class plays after a share. With error code 0, the success
		// toast must show and the entry screen must finish.
		web("http://127.0.0.1/a").findViewById(R.id.share).performClick();
		shareTo("微信好友");
		launch(new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 2).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
		runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(front.isFinishing());
	}

	@Test
	public void linksOpenTheirScreenOrLoadInThePage() {
		// The saved city's id, 2, is what the program detail screen must be given as cityId below.
		CooperationCity city = new CooperationCity();
		city.setCityId(2);
		city.setCityName("杭州");
		city.setServerHost(host());
		city.setLng("120.1551");
		city.setLat("30.2741");
		CooperationCity.saveCity(app, city);
		WebView view = view(web(host() + "/a"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		String link = "http://h/p?_appInner=lailai&_appView=";
		// Each row holds an _appView value, the screen it must start and the extra that must carry
		// the id. For example, couponDetail&id=9 must start CouponDetails with couponId "9".
		String[][] screens = {{"shopList", "ShopListActivity", "id"}, {"programDetail", "CityProgramDetailsNew", "programId"},
				{"couponDetail", "CouponDetails", "couponId"}, {"userCouponDetail", "UserCoupondetails", "couponId"},
				{"userOrderDetail", "MyCouponOrder", "orderStr"}};
		for (String[] s : screens) {
			assertTrue(client.shouldOverrideUrlLoading(view, link + s[0] + "&id=9"));
			Intent next = shadowOf(app).getNextStartedActivity();
			// Everything up to the last dot is cut off so the bare class name is compared. The
			// extra is read as a String, so these ids are passed on as text.
			assertEquals(s[1] + "=9", next.getComponent().getShortClassName().replaceAll(".*\\.", "") + "=" + next.getStringExtra(s[2]));
			if (s[0].equals("programDetail")) {
				assertEquals(2, next.getIntExtra("cityId", -1));
			}
		}
		// posterDetail takes its id as a URL and loads it in this same view instead of starting a
		// screen.
		client.shouldOverrideUrlLoading(view, link + "posterDetail&id=" + host() + "/poster");
		assertEquals(host() + "/poster", shadowOf(view).getLastLoadedUrl());
		// activityDetail with a tel: id and shopOrderDetail are consumed without loading or
		// starting anything. The URL stays the poster's, and the next started activity below is
		// the mailto one.
		client.shouldOverrideUrlLoading(view, link + "activityDetail&id=tel:1");
		assertTrue(client.shouldOverrideUrlLoading(view, link + "shopOrderDetail&id=9"));
		assertEquals(host() + "/poster", shadowOf(view).getLastLoadedUrl());
		// shopDetail without an id is not treated as a screen, so the link itself is loaded in the
		// page.
		client.shouldOverrideUrlLoading(view, link + "shopDetail");
		assertEquals(link + "shopDetail", shadowOf(view).getLastLoadedUrl());
		// A mailto link is handed to the system as an activity carrying that data, and it is the
		// only one left in the queue.
		client.shouldOverrideUrlLoading(view, "mailto:a@b.c");
		assertEquals("mailto:a@b.c", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appBridgeTypesItsExtrasAndOpensOnlyExportedScreens() {
		JSApp js = (JSApp) shadowOf(view(web(host() + "/a"))).getJavascriptInterface("JSApp");
		js.show("{\"uri\":\"tel:1\",\"android\":\"com.calrenix.ppwhere,com.calrenix.ppwhere.SplashActivity\",\"params\":["
				+ "{\"key\":\"b\",\"value\":\"true\"},{\"key\":\"i\",\"value\":\"5\"},{\"key\":\"l\",\"value\":\"12345678901\"},"
				+ "{\"key\":\"f\",\"value\":\"1.5\"},{\"key\":\"a\",\"value\":\"x|y\"},{\"key\":\"s\",\"value\":\"hi\"}]}");
		// Values are typed from their text: true becomes Boolean, 5 Integer, a number too big for
		// int Long, 1.5 Float, a value with | an ArrayList split on it, and anything else String.
		// The android target is started and the uri is not.
		Intent next = shadowOf(app).getNextStartedActivity();
		Bundle b = next.getExtras();
		// substring(1) drops the leading dot of the short class name.
		StringBuilder types = new StringBuilder(next.getComponent().getShortClassName().substring(1));
		for (String key : new String[] {"b", "i", "l", "f", "a", "s"}) {
			types.append(' ').append(b.get(key).getClass().getSimpleName());
		}
		assertEquals("SplashActivity Boolean Integer Long Float ArrayList String [x, y]", types + " " + b.get("a"));
		// The web screen named directly, a uri without a scheme and an empty object must all start
		// nothing, as the null below shows.
		js.show("{\"android\":\"com.calrenix.ppwhere,com.calrenix.ppwhere.webview.WebViewUI\"}");
		js.show("{\"uri\":\"nothing\"}");
		js.show("{}");
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareBridgeTellsThePageEachOutcome() {
		WebViewUI page = web(host() + "/a");
		WebView view = view(page);
		DalviNor_2 bridge = (DalviNor_2) shadowOf(view).getJavascriptInterface("DalviNor_2");
		// An empty argument still opens ShareActivity, which finishes at once. Handing back its
		// answer leaves the page's URL as it was, so the page gets no result call.
		bridge.show("");
		runUntil(() -> front instanceof app.general.lib.ShareActivity && front.isFinishing());
		answer(front, page);
		assertEquals(host() + "/a", shadowOf(view).getLastLoadedUrl());
		// Each round expects the page to receive exactly this JSON, compared character for
		// character.
		for (String outcome : new String[] {"{\"state\":\"onCancel\"}", "{\"state\":\"onSucess\",\"type\":\"WEIXIN\"}"}) {
			bridge.show("{\"title\":\"T\"}");
			runUntil(() -> front instanceof app.general.lib.ShareActivity && !front.isFinishing());
			Activity share = front;
			share.onWindowFocusChanged(true);
			if (outcome.contains("Cancel")) {
				panel().findViewById(R.id.share_cancel).performClick();
			} else {
				shareTo("微信好友");
				// This reply carries no error code, and the page must hear it as a WEIXIN success.
				launch(new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 2));
			}
			runUntil(() -> share.isFinishing());
			answer(share, page);
			assertEquals("javascript:onDalviNor_2Result('" + outcome + "')", js(view));
			// Reloading the page's own URL makes js() in the next round wait for a new javascript:
			// URL instead of reading this round's.
			view.loadUrl(host() + "/a");
		}
	}

	@Test
	public void customPushGoesOnlyToListenersOfItsType() {
		final List<String> got = new ArrayList<String>();
		// One listener each for news, deal and the catch-all type.
		for (final String type : new String[] {"news", "deal", UPushReceiver.PUSH_TYPE_ALL_VALUE}) {
			app.registerReceiver(new UPushReceiver(new UPushListener() {
				public String[] getPushType() {
					return new String[] {type};
				}

				public void pushCustom(String ticker, String json) {
					got.add(type + "<" + ticker);
				}
			}), new IntentFilter(app.getPackageName() + UPushReceiver.ACTION_PUSH_STATE));
		}
		push("a", "{}", true);
		// An empty message must add nothing; the list is checked once the first push's two answers
		// are in.
		PushAgent.getInstance(app).deliver(app, new UMessage(), true);
		runUntil(() -> got.size() >= 2);
		// deal does not hear the push: only the listener whose type equals the ticker, and the
		// catch-all listener named push_type_all, receive it.
		assertEquals("[news<news, push_type_all<news]", got.toString());
	}

	@Test
	public void weChatAnswersReachShareAndSignIn() {
		WebViewUI page = web(host() + "/a");
		final List<String> codes = new ArrayList<String>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				codes.add(i.getStringExtra(WeiXinLogin.KEY_CODE_NAME));
			}
		}, new IntentFilter(app.getPackageName() + "_" + WeiXinLogin.ACTION_LOGIN));
		// Each pair is a reply type and an error code. Rows of type 2 come after a WeChat share;
		// rows of type 1 play the sign-in reply. For example, {2,-2} must toast 取消分享.
		int[][] answers = {{2, -2}, {2, -4}, {1, -4}, {1, 0}};
		String[] toasts = {"取消分享", "error:404", "error:404", "error:404"};
		for (int i = 0; i < answers.length; i++) {
			if (answers[i][0] == 2) {
				page.findViewById(R.id.share).performClick();
				shareTo("微信好友");
			}
			launch(new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, answers[i][0])
					.putExtra(WXAPIFactory.EXTRA_ERR_CODE, answers[i][1]).putExtra(WXAPIFactory.EXTRA_CODE, "c" + i));
			runUntil(() -> front.isFinishing());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Only the row {1,0}, index 3, broadcasts its code locally under the login action.
		assertEquals("[c3]", codes.toString());
	}
}
