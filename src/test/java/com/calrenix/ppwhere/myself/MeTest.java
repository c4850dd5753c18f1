/*
 * Tests the Me tab of a logged-in user: the summary, unfollowing a shop, the points history and
 * rules, gift exchange, and reading or clearing messages. me() logs in and opens the tab, and
 * points() and messages() build on it, so each test passes through the same login and balance
 * check. Views are mostly found by their text through a depth-first search of the window, and list
 * rows are clicked by position through item(). Each check waits with runUntil until the screen
 * shows the server's answer.
 */
package com.calrenix.ppwhere.myself;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.message.MessageActivity;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.webview.WebViewUI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import General.DB.DB;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: account summary, followed shops, points, gifts and messages. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends Host {

	@Before
	public void freshDatabase() {
		// Clears the static DB.mContext before each test.
		DB.mContext = null;
	}

	/** The Me tab of user 13800138000. */
	private void me() {
		launchLoggedIn();
		front.findViewById(R.id.tab_service).performClick();
		shows("账户余额：200元");
	}

	private void open(int id, Class<?> screen) {
		front.findViewById(id).performClick();
		runUntil(() -> screen.isInstance(front));
	}

	private void shows(String text) {
		runUntil(() -> texts(front).contains(text));
	}

	private View find(String text) {
		// Searches from the decor view, so views anywhere in the window are found, not only those
		// in the content.
		return find(front.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first and by exact text; it returns the first match in child order, or null when none
	 * matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private void toast(String text) {
		runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the list row at the position (the list's header is row 0). */
	private void item(int id, int position) {
		View v = front.findViewById(id);
		// The id may name the list itself or a pull-to-refresh wrapper around it, which is
		// unwrapped here.
		AbsListView l = (AbsListView) (v instanceof AbsListView ? v : ((PullToRefreshBase<?>) v).getRefreshableView());
		// getChildAt counts shown children, so the position equals the child index only while the
		// list is scrolled to the top.
		l.performItemClick(l.getChildAt(position), position, position);
	}

	private String num() {
		return ((TextView) front.findViewById(R.id.et_num)).getText().toString();
	}

	@Test
	public void accountSummary() {
		me();
		assertTrue(texts(front).containsAll(Arrays.asList("小杭", "男", "优惠券(2)", "积分(120)")));
		// A logged-in user sees the unread dot and no login button.
		assertEquals(View.VISIBLE, front.findViewById(R.id.message_tishi).getVisibility());
		assertEquals(View.GONE, front.findViewById(R.id.login_bt).getVisibility());
	}

	@Test
	public void loggedOutEveryRowAsksForLogin() {
		// Logged out before launch, so the tab is built for no user from the start.
		MyApp.curUser = null;
		launchApp();
		runUntil(() -> front instanceof MainActivity);
		front.findViewById(R.id.tab_service).performClick();
		// The button may not exist until the tab's layout is in, so the test waits for it before
		// reading its visibility.
		runUntil(() -> front.findViewById(R.id.login_bt) != null);
		assertEquals(View.VISIBLE, front.findViewById(R.id.login_bt).getVisibility());
		assertFalse(texts(front).contains("小杭"));
		open(R.id.point_layout, LoginWithCodeActivity.class);
	}

	@Test
	public void unfollowAShop() {
		me();
		open(R.id.attention_layout, MyAttention.class);
		shows("杭州市西湖区南山路100号");
		// Row 1 is the first shop, after the list's header.
		item(R.id.mylist, 1);
		runUntil(() -> front instanceof ShopDetails);
		// The chosen shop's id is read back from MyApp.sessionMap.
		assertEquals("s1", MyApp.sessionMap.get("sellerId"));
		back();
		find("取消关注").performClick();
		toast("已取消关注");
		// Once the only shop is unfollowed, the list shows its empty text.
		shows("暂无数据");
		assertFalse(texts(front).contains("西湖小馆"));
	}

	private void points() {
		me();
		open(R.id.point_layout, MyPointDetalis.class);
		// The +120 row shows the points history has loaded.
		shows("+120");
	}

	@Test
	public void pointsHistory() {
		points();
		assertTrue(texts(front).containsAll(Arrays.asList("120", "西湖小馆", "消费获得")));
	}

	@Test
	public void pointsRules() {
		points();
		open(R.id.credit_rule, CreditRuleActivity.class);
		runUntil(() -> texts(front).toString().contains("每消费1元获得1积分,积分可在积分商城兑换礼品。"));
	}

	@Test
	public void exchangeAGift() {
		points();
		open(R.id.rl_exchange, ExchangeActivty.class);
		shows("剩余:47");
		item(R.id.refresh_listview, 1);
		front.findViewById(R.id.bt_exchange).performClick();
		runUntil(() -> shownDialog() != null);
		assertEquals("兑换成功", ((TextView) shownDialog().findViewById(R.id.tv_content)).getText().toString());
		shownDialog().findViewById(R.id.ok).performClick();
		// Exchanging one gift brings the stock shown from 47 down to 46.
		shows("剩余:46");
		back();
		shows("兑换礼品");
		assertTrue(texts(front).containsAll(Arrays.asList("20", "定制帆布袋", "100")));
	}

	@Test
	public void giftQuantityAndPointsLimits() {
		points();
		open(R.id.rl_exchange, ExchangeActivty.class);
		shows("剩余:47");
		item(R.id.refresh_listview, 1);
		// Reduce at 1 stays at 1, so the count never drops below one.
		front.findViewById(R.id.iv_reduce).performClick();
		assertEquals("1", num());
		front.findViewById(R.id.iv_add).performClick();
		assertEquals("2", num());
		front.findViewById(R.id.bt_exchange).performClick();
		// With two gifts the exchange is refused with a toast and no dialog.
		toast("积分不足");
		assertNull(shownDialog());
		back();
		shows("+120");
		// Back on the history, the total is still 120, so a refused exchange spends nothing.
		assertTrue(texts(front).contains("120"));
	}

	private void messages() {
		me();
		open(R.id.my_setting, MessageActivity.class);
		shows("龙井虾仁本周八折");
	}

	private int colour() {
		View v = find("龙井虾仁本周八折");
		// Gives 0 when the text is not found, so a wait on the colour keeps checking instead of
		// throwing.
		return v == null ? 0 : ((TextView) v).getCurrentTextColor();
	}

	@Test
	public void readAndDeleteAMessage() {
		messages();
		// An unread message is drawn in the ppw_level_20 colour.
		assertEquals(front.getResources().getColor(R.color.ppw_level_20), colour());
		item(R.id.message_list, 1);
		runUntil(() -> front instanceof WebViewUI);
		back();
		// After it has been opened and the user comes back, the same message is drawn in
		// ppw_level_60.
		runUntil(() -> colour() == front.getResources().getColor(R.color.ppw_level_60));
		find("删除").performClick();
		runUntil(() -> !texts(front).contains("新品上市"));
		((MessageActivity) front).onRefresh();
		shows("暂无消息");
		assertFalse(texts(front).contains("新品上市"));
	}

	@Test
	public void clearMessages() {
		messages();
		front.findViewById(R.id.tv_message_clear).performClick();
		// Cancelling the dialog must keep the messages.
		shownDialog().findViewById(R.id.cancel).performClick();
		assertTrue(texts(front).contains("新品上市"));
		front.findViewById(R.id.tv_message_clear).performClick();
		shownDialog().findViewById(R.id.ok).performClick();
		toast("消息已清空");
		shows("暂无消息");
		((MessageActivity) front).onRefresh();
		shows("暂无消息");
		assertFalse(texts(front).contains("新品上市"));
	}
}
