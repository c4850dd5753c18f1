/*
 * Walks payment flows through the app's own screens under Robolectric. Each flow starts from a
 * launch with a remembered login, goes through the discover tab and a shop to its bill or a coupon
 * purchase, then on to the order list, an order's details and a refund. Views are found by their
 * visible text across the front screen, the shown dialogs and the latest popup, and tapped as a
 * user would; waitFor polls until every wanted text shows in any of those windows. Failures are
 * made by pointing a PPWhereServer host field at a missing path for one request and restoring it
 * afterwards.
 */
package com.calrenix.ppwhere.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.coupon.CouponActivity;
import com.calrenix.ppwhere.coupon.order.MyCouponOrder;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.service.TimeHelper;
import com.calrenix.ppwhere.service.TimeService;
import com.calrenix.ppwhere.service.TimerReceiver;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Payment, orders and refunds, from the app's start with a remembered login. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends Host {

	@Before
	public void remembered() throws Exception {
		// Each test starts with the first seed user remembered; groupCoupon and the countdown test
		// remember another user before launching.
		remember("13800138000");
		// A device hands a new connectivity receiver the sticky network state; Robolectric does not.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static void remember(String user) {
		// Every remembered user gets the same stored password hash.
		remember(user, "e10adc3949ba59abbe56e057f20f883e");
	}

	private void home() {
		launchApp();
		runUntil(() -> front instanceof MainActivity && MyApp.curUser != null);
	}

	private void click(int id) {
		// Waits until the front screen has the view, so a click issued just after a screen change
		// does not hit null.
		runUntil(() -> front.findViewById(id) != null);
		front.findViewById(id).performClick();
	}

	private void type(int id, String text) {
		runUntil(() -> front.findViewById(id) != null);
		((TextView) front.findViewById(id)).setText(text);
	}

	/** The front screen, then the dialogs and the popup over it. */
	private List<View> roots() {
		List<View> r = new ArrayList<View>();
		// The front screen's decor view comes first, so over() can drop it by position; hidden
		// dialogs and a dismissed popup are left out.
		r.add(front.getWindow().getDecorView());
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) r.add(d.getWindow().getDecorView());
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing()) r.add(p.getContentView());
		return r;
	}

	private static View find(View v, String text) {
		// Depth-first search that skips invisible views along with their whole subtree; the first
		// TextView whose entire text equals text is returned.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) return r;
		}
		return null;
	}

	private View find(String text) {
		View v = null;
		// Keeps the first match in roots order, so the front screen wins over dialogs and the
		// popup; later roots are still searched, but their results are dropped.
		for (View r : roots()) v = v != null ? v : find(r, text);
		return v;
	}

	/** Taps what shows the text, as a user does: the view, or the list row holding it. */
	private void tap(String text) {
		View v = find(text);
		// Climbs from the found view to the first clickable ancestor. If it meets an AdapterView
		// parent first, it clicks the row as an item click at the row's position and adapter id
		// instead. If text is not shown, find returns null and the loop throws.
		for (; !v.isClickable(); v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> l = (AdapterView<?>) v.getParent();
				int i = l.getPositionForView(v);
				l.performItemClick(v, i, l.getItemIdAtPosition(i));
				return;
			}
		}
		v.performClick();
	}

	/** Texts of the dialogs and popup over the front screen. */
	private List<String> over() {
		List<String> t = new ArrayList<String>();
		List<View> r = roots();
		// The first root, the front screen, is skipped because waitFor takes its texts from
		// texts(front).
		for (View v : r.subList(1, r.size())) all(v, t);
		return t;
	}

	private static void all(View v, List<String> t) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty TextViews are left out, so a blank label never matches.
		if (v instanceof TextView && ((TextView) v).length() > 0) t.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), t);
	}

	private void waitFor(String... text) {
		runUntil(() -> {
			// All wanted texts must show in the same round, across the front screen and the
			// windows over it.
			List<String> t = texts(front);
			t.addAll(over());
			for (String s : text) if (!t.contains(s)) return false;
			return true;
		});
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps pay while its request fails, until the failure is shown. */
	private void failingPay() {
		// The reset makes the wait end on this press's toast, whatever its text.
		ShadowToast.reset();
		click(R.id.rl_pay);
		runUntil(() -> toast() != null);
	}

	/** The keyboard's done key in the amount field. */
	private void done(int id) {
		((TextView) front.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Discover tab, then a shop. */
	private void shop(String shop) {
		home();
		click(R.id.tab_bill);
		// The shop list loads after the tab shows, so the wait is for the shop's name rather than
		// for the tab.
		runUntil(() -> find(shop) != null);
		tap(shop);
		// the shop's details are in (its buttons show before them)
		runUntil(() -> front instanceof ShopDetails && ReflectionHelpers.getField(front, "data") != null);
	}

	/** A shop's bill button (买单). */
	private void bill(String shop) {
		shop(shop);
		click(R.id.rl_pay);
		runUntil(() -> front instanceof PayActivity);
	}

	/** A shop's coupon, bought from its detail page. */
	private void buy(String coupon) {
		shop("西湖小馆");
		tap(coupon);
		// The buy button's text appears once the coupon details are loaded; commit then opens the
		// pay screen, ready when its confirm text shows.
		runUntil(() -> front instanceof com.calrenix.ppwhere.homepage.CouponDetails && find("立即抢购") != null);
		click(R.id.commit);
		runUntil(() -> front instanceof PayActivity && texts(front).contains("确认支付"));
	}

	private void orders() {
		home();
		click(R.id.tab_service);
		click(R.id.myshop_consume);
		// The list is taken as loaded once the first seeded order's coupon name shows.
		runUntil(() -> front instanceof OrderActivity && texts(front).contains("50元代金券"));
	}

	/** My group-buy coupon (user 13600136000, balance 10), then 使用. */
	private void groupCoupon() {
		remember("13600136000");
		home();
		click(R.id.tab_service);
		click(R.id.coupon_layout);
		runUntil(() -> find("双人下午茶套餐") != null);
		tap("双人下午茶套餐");
		// The coupon details show its in-use state before commit opens the group-buy pay screen.
		waitFor("使用中");
		click(R.id.commit);
		waitFor("湖畔咖啡团购劵", "128元", "确认消费");
	}

	@Test
	public void paysABillWithTheBestDeduction() {
		bill("西湖小馆");
		type(R.id.et_input_money, "150");
		click(R.id.rl_pay);
		// For 150, the confirm step uses one 50 coupon and 100 from balance, so 150 − 50 − 100
		// leaves ¥0 to pay.
		waitFor("50元代金券", "x1", "-50元", "余额抵扣", "-100元", " ¥0");
		// The second press pays the ¥0 order.
		click(R.id.rl_pay);
		runUntil(() -> front.isFinishing());
		assertEquals("支付成功", toast());
		// The order list is started from the finishing pay screen, and the new order shows with
		// the billed total.
		OrderActivity.start(front);
		waitFor("西湖小馆买单", "总价：￥150 数量：1");
	}

	/** After a failed request the pay button works again; the keyboard's done key asks for the deductions. */
	@Test
	public void billAfterFailedRequests() {
		bill("西湖小馆");
		type(R.id.et_input_money, "150");
		String host = PPWhereServer.SERVER_HOST;
		// Appending /gone sends the next request to a missing path; the host is restored as soon
		// as the failure shows, so later requests reach the backend.
		PPWhereServer.SERVER_HOST += "/gone";
		failingPay(); // the deductions
		PPWhereServer.SERVER_HOST = host;
		// The keyboard's done key asks for the deductions again, in place of the failed pay press.
		done(R.id.et_input_money);
		waitFor("-50元", "-100元", " ¥0");
		PPWhereServer.SERVER_HOST += "/gone";
		failingPay(); // the payment of ¥0
		PPWhereServer.SERVER_HOST = host;
		click(R.id.rl_pay);
		// This press must leave the screen's isPay field true before the next press completes the
		// payment.
		runUntil(() -> ReflectionHelpers.<Boolean>getField(front, "isPay"));
		click(R.id.rl_pay);
		runUntil(() -> front.isFinishing());
		assertEquals("支付成功", toast());
	}

	@Test
	public void buysCouponsUpToTheLimit() {
		buy("50元代金券");
		// Three quick adds after the reduce end at the limit of 3 coupons. At 39 each they make
		// 117, covered by balance down to ¥0, and a dialog tells how many may still be bought.
		click(R.id.num_reduce);
		// quick taps: each answer comes after the last tap, which meets the limit
		for (int i = 0; i < 3; i++) front.findViewById(R.id.num_add).performClick();
		waitFor("3", "117元", "-117元", " ¥0", "您还可以购买3张");
		// Dismisses the limit dialog before paying.
		tap("我知道了");
		click(R.id.rl_pay);
		runUntil(() -> front.isFinishing());
		assertEquals("购买成功", toast());
		OrderActivity.start(front);
		waitFor("总价：￥117 数量：3");
	}

	@Test
	public void usesAGroupCoupon() {
		groupCoupon();
		click(R.id.rl_pay);
		runUntil(() -> "团购劵使用成功".equals(toast()));
		// Advances the main looper two seconds so the delayed return to CouponActivity runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		runUntil(() -> front instanceof CouponActivity);
	}

	@Test
	public void sharesARedPacket() {
		// 60 at this shop is paid fully from balance, after which a red-packet dialog offers
		// sharing.
		bill("悦容美发");
		type(R.id.et_input_money, "60");
		click(R.id.rl_pay);
		waitFor("余额抵扣");
		click(R.id.rl_pay);
		waitFor("送礼就要任性", "恭喜获得3个红包,分享给好友一起领吧");
		tap("分享红包");
		waitFor("微信好友", "QQ好友");
		// Cancelling the share sheet shows a toast and closes the pay screen.
		tap("取消");
		assertEquals("取消分享", toast());
		assertTrue(front.isFinishing());
		OrderActivity.start(front);
		runUntil(() -> find("悦容美发买单") != null);
		// The red-packet icon sits in the row two parents above the order's title text and must be
		// visible for this order.
		assertEquals(View.VISIBLE, ((View) find("悦容美发买单").getParent().getParent()).findViewById(R.id.redpacket).getVisibility());
		tap("悦容美发买单");
		waitFor("消费总额：", "60元", "余额抵扣", "-60元", "余额");
		// The order details keep a share button for the red packet.
		click(R.id.share_redpacket);
		waitFor("微信好友");
	}

	@Test
	public void listsMyOrders() {
		orders();
		// The seeded order of two coupons at 39 each shows the total of 78 and is unused.
		waitFor("总价：￥78 数量：2", "2025-01-01 00:00", "未使用");
	}

	@Test
	public void showsAnOrder() {
		orders();
		tap("50元代金券");
		// The order details show its id, state, shop, amount and count, and offer a refund;
		// tapping the shop name opens ShopDetails.
		waitFor("O1", "未消费", "西湖小馆", "78元", "2张", "-78元", "余额", "申请退款");
		tap("西湖小馆");
		runUntil(() -> front instanceof com.calrenix.ppwhere.arround.ShopDetails);
	}

	@Test
	public void refundsAnOrder() {
		orders();
		tap("50元代金券");
		runUntil(() -> front instanceof MyCouponOrder && find("申请退款") != null);
		click(R.id.refued);
		// The refund form derives 78 from the unit price of 39 times 2.
		waitFor("单价：￥39", "退款数量：2", "退款金额：￥78", "后悔了,不想要了");
		click(R.id.rl_refund);
		// Without a chosen reason the refund is refused at once, with no wait.
		assertEquals("请选择一个退款理由", toast());
		tap("后悔了,不想要了");
		click(R.id.rl_refund);
		runUntil(() -> front.isFinishing());
		assertEquals("申请成功,请查看账户余额", toast());
		OrderActivity.start(front);
		waitFor("已退款");
	}

	@Test
	public void billChecksTheAmountAndAlipayLeavesItUnpaid() {
		bill("西湖小馆");
		click(R.id.rl_pay);
		assertEquals("请输入金额", toast());
		type(R.id.et_input_money, "300");
		click(R.id.rl_pay);
		// For 300, the 50 coupon and 200 from balance leave ¥50 for Alipay; without a shadow the
		// payment comes back cancelled and the screen stays open.
		waitFor("-50元", "-200元", " ¥50");
		click(R.id.rl_pay);
		runUntil(() -> "取消支付".equals(toast()));
		assertFalse(front.isFinishing());
	}

	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
	public void billPaidByAlipay() {
		bill("西湖小馆");
		type(R.id.et_input_money, "300");
		click(R.id.rl_pay);
		waitFor(" ¥50");
		click(R.id.rl_pay);
		runUntil(() -> front.isFinishing());
		assertEquals("支付成功", toast());
	}

	@Test
	public void unpaidOrderWaitsWithACountdown() throws InterruptedException {
		// This user's balance of 10 against the 39 coupon leaves ¥29, and Alipay leaves the order
		// unpaid.
		remember("13600136000");
		buy("50元代金券");
		waitFor("-10元", " ¥29");
		click(R.id.rl_pay);
		runUntil(() -> "取消支付".equals(toast()));
		OrderActivity.start(front);
		waitFor("待付款", "付款");
		// The countdown starts near fifteen minutes; 14 or 15 is accepted since time passes
		// between steps, and the details screen likewise allows 13 or 14.
		assertTrue(texts(front).stream().anyMatch(t -> t.matches("剩余1[45]分钟")));
		// The list starts TimeService for the countdown.
		assertEquals(TimeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		tap("50元代金券");
		waitFor("未付款", "立即付款");
		assertTrue(texts(front).stream().anyMatch(t -> t.matches("请在1[34]分钟内完成支付，过期则订单失效")));
		tap("立即付款");
		runUntil(() -> front instanceof PayActivity);
		// Paying again from the details reopens the pay screen for the same single coupon.
		waitFor("1张", "-10元", " ¥29");
		OrderActivity.start(front);
		waitFor("待付款");
		settle(false); // every answer of the list is in: each sets the server time again
		// Sets the server time 16 minutes ahead, past the payment window. The timer broadcast then
		// makes the list recheck, so the order turns expired and loses its pay button.
		TimeHelper.updateServerTime(System.currentTimeMillis() / 1000 + 16 * 60);
		TimerReceiver.send(front);
		waitFor("已失效");
		assertNull(find("付款"));
	}

	@Test
	public void groupCouponExtraIsPaidByBalanceOrAlipay() {
		groupCoupon();
		type(R.id.group_input_money, "30");
		click(R.id.rl_pay);
		// The 30 entered beyond the coupon takes 10 from balance and leaves ¥20 for Alipay.
		waitFor("余额支付", "-10元", " ¥20", "确认支付");
		String pay = PPWhereServer.SERVER_PAY_HOST;
		// Here the pay host is the one broken, so the order for the extra amount is not made.
		PPWhereServer.SERVER_PAY_HOST += "/gone";
		failingPay(); // the order is not made
		PPWhereServer.SERVER_PAY_HOST = pay;
		click(R.id.rl_pay);
		runUntil(() -> "取消支付".equals(toast()));
		// An empty extra gives a zero deduction and ¥0.
		type(R.id.group_input_money, "");
		click(R.id.rl_pay);
		waitFor("-0元", " ¥0");
		type(R.id.group_input_money, "5");
		done(R.id.group_input_money);
		// 5 is covered by balance; this screen formats the rest as ¥ 0, with the space after the
		// sign.
		waitFor("-5元", "¥ 0");
		click(R.id.rl_pay);
		runUntil(() -> "团购劵使用成功".equals(toast()));
	}
}
