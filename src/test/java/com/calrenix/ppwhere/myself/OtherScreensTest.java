/*
 * Drives, under Robolectric, user-area screens that the test starts directly with an Intent.
 * Whatever each screen's code reads goes into the intent or into MyApp.sessionMap. Most tests go
 * through open: when login is wanted, it saves a cooperation city and a user with a stored
 * password hash in the login preferences, then launches the app, waits for MainActivity and a
 * current user, and launches the target screen on top. shows and toast then poll the front
 * screen's texts and the latest toast against data served by the test backend. The last group
 * covers rules and error paths: a blank amount, the one-shot back entry, the pay-way mapping and
 * logged-out requests.
 */
package com.calrenix.ppwhere.myself;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.entity.GetAdvertPrograms;
import com.calrenix.ppwhere.entity.MyConsume;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.more.AboutUsActivity;
import com.calrenix.ppwhere.more.MoreFragment;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Screens that nothing in the app starts, started by intent with what their code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends Host {

	@Before
	public void reset() {
		// Clears recorded toasts so toast() is null until this test raises one and never returns
		// an earlier test's toast.
		ShadowToast.reset();
	}

	/** Starts the app (as the seed user who logged in last time, if login), then the screen. */
	private Activity open(Intent screen, boolean login) {
		// Leaves the state a previous login would: a city whose server host is the test server's,
		// and the user's phone with a password hash in the login preferences, committed before the
		// app starts.
		if (login) {
			CooperationCity city = new CooperationCity();
			city.setCityId(2);
			city.setCityName("杭州");
			city.setServerHost(PPWhereServer.SERVER_HOST);
			city.setLng("120.1551");
			city.setLat("30.2741");
			MyApp.saveCity(city);
			RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("user", "13800138000")
					.putString("password", "e14fcd72fc01736928c70c08a0328de5").commit();
		}
		launchApp();
		// With login, the wait also needs MyApp.curUser, so the screen launched next makes its
		// requests as that user; without login, only the main screen is awaited.
		runUntil(() -> front instanceof MainActivity && (!login || MyApp.curUser != null));
		return launch(screen);
	}

	private static Intent to(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private void shows(String... wanted) {
		// Passes once every wanted text is among the front screen's texts, in any order; a text
		// wanted twice needs to appear only once.
		runUntil(() -> texts(front).containsAll(Arrays.asList(wanted)));
	}

	private static String toast() {
		// Null when no toast has been shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void oldSettingsSwitchAndClearCache() {
		FragmentActivity host = (FragmentActivity) open(to(FragmentActivity.class), false);
		// MoreFragment is added to a plain FragmentActivity with commitNow, so its views exist
		// synchronously before the clicks below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
		shows("更多");
		host.findViewById(R.id.set_photo).performClick();
		// The photo switch writes isSelected to the myData preferences at once; the false default
		// makes the check fail if nothing was written.
		assertTrue(host.getSharedPreferences("myData", 0).getBoolean("isSelected", false));
		host.findViewById(R.id.set_wipe_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cache-cleared toast comes later, so each polling round also advances the main looper
		// by one second.
		runUntil(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return "清除缓存成功".equals(toast());
		});
		host.findViewById(R.id.set_about_mine).performClick();
		runUntil(() -> front instanceof AboutUsActivity);
	}

	@Test
	public void settingsLogOut() {
		Activity s = open(to(MySetting.class), true);
		// s keeps the settings screen, so the logout button below is clicked on it even though
		// MysettingHide is now in front.
		s.findViewById(R.id.set_hide).performClick();
		runUntil(() -> front instanceof MysettingHide);
		s.findViewById(R.id.logout).performClick();
		// The logout is checked right after the click, without waiting: the user is cleared, the
		// toast is shown and the settings screen is finishing.
		assertNull(MyApp.curUser);
		assertEquals("已退出登录", toast());
		assertTrue(s.isFinishing());
	}

	@Test
	public void privacySwitchIsStored() {
		open(to(MysettingHide.class), true);
		CompoundButton birth = (CompoundButton) front.findViewById(R.id.my_birth_bt);
		// Waits for the stored setting to show before toggling it, so the click changes the loaded
		// value.
		runUntil(() -> birth.isChecked());
		birth.performClick();
		// A second MysettingHide is started. Its age switch showing checked is taken as the sign
		// that it has loaded its settings, after which its birth switch must be off, proving the
		// earlier toggle was stored.
		CompoundButton again = (CompoundButton) launch(to(MysettingHide.class)).findViewById(R.id.my_birth_bt);
		runUntil(() -> ((CompoundButton) front.findViewById(R.id.my_age_bt)).isChecked());
		assertFalse(again.isChecked());
	}

	@Test
	public void myActivitiesTitle() {
		open(to(MyActivity.class), true);
		// The expected activity name and place are what the test backend returns for the seed
		// user.
		shows("我的活动", "活动名称：西湖美食节", "杭州市西湖区湖滨路");
	}

	@Test
	public void myFavouritesAndBack() {
		open(to(MyCollect.class), true);
		shows("我的收藏", "西湖边的老味道", "主持人：汪涵", "抵扣券：5");
		front.findViewById(R.id.btn_back_id).performClick();
		assertTrue(front.isFinishing());
	}

	@Test
	public void consumptionRecordToBill() {
		open(to(MyConsumeActivity.class), true);
		shows("西湖小馆", "¥120.0");
		// The records list is the android.R.id.list ListView inside the myconsume_list container.
		// Position 1 with id 1 is clicked, and the bill screen must then show that record's
		// amount, shop, payment way and coupon.
		ListView list = (ListView) front.findViewById(R.id.myconsume_list).findViewById(android.R.id.list);
		list.performItemClick(null, 1, 1);
		runUntil(() -> front instanceof TradeDetails);
		shows("¥120.0", "西湖小馆", "120", "100.0", "支付宝", "满100减20抵用券", "杭州");
	}

	@Test
	public void myReviews() {
		open(to(MyCritique.class), true);
		shows("我的评价", "店铺:西湖小馆", "味道很好,环境不错", "2025-01-01 00:00");
	}

	@Test
	public void myPoints() {
		open(to(MyPoint.class), true);
		shows("当前积分:120");
	}

	@Test
	public void myRecommendedShops() {
		open(to(MyRecommend.class), true);
		shows("我的推荐", "西湖小馆", "西湖醋鱼很地道");
	}

	@Test
	public void shopProgrammeDetailsToShop() {
		// The programme is handed over in sessionMap, built by Gson from lenient JSON with
		// unquoted names and values; the shop entry's sellerId is what the tap below must pass on.
		MyApp.sessionMap.put("GetAdvertPrograms", new Gson().fromJson("{name:'寻味杭州',week:'周六',startTime:'18:00',endTime:'19:00',programType:'美食',"
				+ "allowNum:5,content:'老字号',launchShops:[{sellerId:s1,shopName:'西湖小馆',createTime:'2025-01-01'}]}", GetAdvertPrograms.class));
		open(to(MyShopProgramsDetails.class), false);
		shows("寻味杭州", "播放时间:周六  18:00-19:00", "投放类型:美食", "参与人数：5", "西湖小馆", "参与时间:2025-01-01");
		front.findViewById(R.id.shop_details).performClick();
		runUntil(() -> front instanceof ShopDetails);
		// Opening the shop stores the programme shop's sellerId in sessionMap for ShopDetails.
		assertEquals("s1", MyApp.sessionMap.get("sellerId"));
	}

	@Test
	public void playTimetable() {
		// PlayTimetable reads the programme id from sessionMap; the periods and bidding states
		// expected are those the backend serves for P2.
		MyApp.sessionMap.put("programId", "P2");
		open(to(PlayTimetable.class), false);
		shows("第1期", "竞价结束", "第2期", "竞价中", "湖畔下午茶");
	}

	@Test
	public void couponUseDetailsBack() {
		open(to(MyUserConponDetials.class), false);
		shows("优惠券使用详情");
		front.findViewById(R.id.set_return).performClick();
		assertTrue(front.isFinishing());
	}

	@Test
	public void selectDate() {
		open(to(SelectDate.class), false);
		((TextView) front.findViewById(R.id.date)).setText("2025-05-01");
		// Only checks that the date field shows the text set on it.
		shows("2025-05-01");
	}

	@Test
	public void addressBookTabsAndAdd() {
		open(to(MyAddressBooks.class), true);
		shows("全部", "备注:小王", "备注:舅舅", "备注:张经理");
		// Each pair is a tab button and the list view that tab must bring up; memos holds, at the
		// same index, a memo found only in that tab's group.
		int[][] tabs = {{R.id.myaddr_friend, R.id.friend_list}, {R.id.myaddr_kinsman, R.id.kinsman_list}, {R.id.myaddr_workmate, R.id.wordmate_list}};
		String[] memos = {"备注:小王", "备注:舅舅", "备注:张经理"};
		for (int t = 0; t < 3; t++) {
			int[] tab = tabs[t];
			// next is the following tab's memo, wrapping round by (t + 1) % 3, so t = 2 checks
			// memos[0]; its absence shows that the tab filters to its own group.
			String mine = memos[t], next = memos[(t + 1) % 3];
			front.findViewById(tab[0]).performClick();
			runUntil(() -> front.findViewById(tab[1]) != null && texts(front).contains(mine) && !texts(front).contains(next));
		}
		front.findViewById(R.id.myaddr_add).performClick();
		runUntil(() -> front instanceof AddMyAddress);
	}

	@Test
	public void addAddressPicksTagAndCity() {
		open(to(AddMyAddress.class), false);
		front.findViewById(R.id.tag_more).performClick();
		// Row 4 of the tag popup is expected to set the friend tag and row 1 of the city popup the
		// city, per the assertions below; picking a tag leaves the memo empty.
		pick(4);
		front.findViewById(R.id.city_more).performClick();
		pick(1);
		assertEquals("朋友", ((TextView) front.findViewById(R.id.tag)).getText().toString());
		assertEquals("", ((TextView) front.findViewById(R.id.memo)).getText().toString());
		assertEquals("杭州", ((TextView) front.findViewById(R.id.select_city)).getText().toString());
	}

	private static void pick(int item) {
		// Takes the latest popup window's content view as the list itself, has the shadow build
		// its rows, and clicks the row with position and id both equal to item.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(item), item, item);
	}

	@Test
	public void currencyPayForm() {
		// Amount, seller and user coupon come as intent extras; the amount shows as the actual sum
		// to pay.
		open(to(MyCurrencyPay.class).putExtra("payAmount", "58").putExtra("sellerId", "s1").putExtra("userCouponId", "C1"), true);
		shows("实付金额", "58");
		front.findViewById(R.id.bankcard_alipay).performClick();
		front.findViewById(R.id.pay_commit).performClick();
		// Without the PaidAlipay shadow that PaymentTest installs, paying by Alipay ends in the
		// cancel toast and the screen stays open.
		runUntil(() -> "取消支付".equals(toast()));
		assertFalse(front.isFinishing());
	}

	// ---- rules and error paths

	@Test
	public void emptyAmountPromptsAndBackFlagClosesOnce() {
		Activity pay = launch(to(MyCurrencyPay.class).putExtra("payAmount", " "));
		// A blank amount, a single space, is refused with an alert right at the pay press, before
		// any request.
		pay.findViewById(R.id.pay_commit).performClick();
		assertEquals("请选择充值金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The back entry makes the next MyCurrencyPay finish at once and is removed by it, so the
		// launch after that stays open.
		MyApp.sessionMap.put("back", "back");
		assertTrue(launch(to(MyCurrencyPay.class).putExtra("payAmount", "1")).isFinishing());
		assertNull(MyApp.sessionMap.get("back"));
		assertFalse(launch(to(MyCurrencyPay.class).putExtra("payAmount", "1")).isFinishing());
	}

	@Test
	public void billShowsPayWay() {
		String[] ways = {"现金", "支付宝", ""};
		for (int w = 0; w < 3; w++) {
			// payWay 0 shows cash, 1 shows Alipay, and 2 here shows an empty text; consumAmount 30
			// shows as ¥30.0, checked once on the last screen.
			MyConsume c = new Gson().fromJson("{shopName:'湖畔咖啡',consumAmount:30,payWay:" + w + ",consumTime:1735689600}", MyConsume.class);
			launch(to(TradeDetails.class).putExtra("tradeDetails", c));
			assertEquals(ways[w], ((TextView) front.findViewById(R.id.tv_pay_way)).getText().toString());
		}
		assertTrue(texts(front).contains("¥30.0"));
	}

	@Test
	public void loggedOutScreensShowTheServerError() {
		open(to(MysettingHide.class), false);
		// Without a saved login the backend refuses the request, and the screen shows the
		// log-in-first message as a toast. The reset below lets the next wait see MyPoint's own
		// toast; that screen must then lack the points line.
		runUntil(() -> "请先登录".equals(toast()));
		ShadowToast.reset();
		launch(to(MyPoint.class));
		runUntil(() -> "请先登录".equals(toast()));
		assertFalse(texts(front).contains("当前积分:120"));
	}
}
