/*
 * Robolectric tests that open the share panel, the third-party sign-in popup and the payment
 * chooser, then check the labels these dialogs show and the callbacks they fire. Each test logs
 * every callback into `got` and at the end compares the list's string form, so the order of
 * entries matters. Host's runUntil runs the main looper until asynchronous answers have arrived.
 * `panel` waits for a dialog's grid to exist before views are looked up in it.
 */
package General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import General.Pay.OrderBase;
import General.Pay.Pay;
import General.Pay.PayBase;
import General.Pay.PayCallBackListener;
import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareInit;
import General.Share.ShareResultListener;
import General.Share.ShareUMImage;
import General.ThirdLogin.Third;
import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdListener;
import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.webview.WebTest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share panel and its targets, third-party sign-in and the payment chooser, on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareLoginPayTest extends Host {

	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh activity as the context
	 * for its dialogs.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> got = new ArrayList<String>();

	/**
	 * Logs the share type on success, the error text on failure and "cancel" on cancel; the
	 * map-carrying success records nothing.
	 */
	private final ShareResultListener shared = new ShareResultListener() {
		public void onSucess(String type) {
			got.add(type);
		}

		public void onSucess(String type, Map<String, Object> info) {
		}

		public void onError(String error) {
			got.add(error);
		}

		public void onCancel() {
			got.add("cancel");
		}
	};

	/** The latest dialog, once its grid is laid out. */
	private View panel(int grid) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// runUntil fails with an AssertionError after 20 s if the grid never appears.
		runUntil(() -> dialog.findViewById(grid) != null);
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void sharePanelOffersTargetsAndCancels() {
		Share share = new Share();
		share.share(new ShareBase(screen, R.style.MyDivShare, shared));
		View panel = panel(R.id.share_gridview);
		// containsAll only requires each listed label to appear; other texts may also be present.
		assertTrue(WebTest.all(panel).containsAll(Arrays.asList("分享到", "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "腾讯微博", "短信", "邮件", "取消")));
		panel.findViewById(R.id.share_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		share.share(new ShareBase(screen, R.style.MyDivShare, shared));
		// Back on the panel cancels just as the cancel button does, which gives the two "cancel"
		// entries checked next.
		panel(R.id.share_gridview).findViewById(R.id.share_ll).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[cancel, cancel]", got.toString());
		// With every target closed, share shows a toast instead of a panel.
		ShareBase none = new ShareBase(screen, R.style.MyDivShare, shared);
		none.closeWeiXin();
		none.closeWeiXinCircle();
		none.closeQQ();
		none.closeQzone();
		none.closeSina();
		none.closeTencent();
		none.closeSms();
		none.closeEmail();
		share.share(none);
		assertEquals("没有可用的分享方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyRegisteredTargetSharesThroughItsStandIn() throws Exception {
		// newInstance needs a public no-argument constructor in each registered class.
		for (Class<?> target : ShareInit.FORMAT.values()) {
			ShareBase base = new ShareBase(screen, R.style.MyDivShare, shared);
			base.mTitle = "T";
			base.mText = "C";
			base.mUrl = "http://127.0.0.1/x";
			base.mImage = R.drawable.icon;
			ShareUMImage item = (ShareUMImage) target.newInstance();
			item.setActivity(screen);
			item.share(base);
			// The name marker goes in after the share call, so any error that call logs sits
			// beside it in the list.
			got.add(target.getSimpleName() + ":");
		}
		// Sorting makes the comparison independent of the order in which targets are visited.
		Collections.sort(got);
		// After sorting, the "error:404" entries follow "ShareYXCircle:", because uppercase sorts
		// before lowercase. The regex folds a run of them, e.g. eleven "error:404, " plus a final
		// "error:404", into "error:404 x12", so exactly twelve are expected.
		assertEquals("[ShareCancel:, ShareDouBan:, ShareEmail:, ShareLW:, ShareLWCircle:, ShareOther:, ShareQQ:, ShareQZone:, ShareRenRen:, "
				+ "ShareSina:, ShareSms:, ShareTencent:, ShareWX:, ShareWXCircle:, ShareYX:, ShareYXCircle:, error:404 x12]",
				got.toString().replaceAll("(error:404, )+error:404", "error:404 x12"));
	}

	@Test
	public void signInReportsEachPlatformsAnswer() {
		ThirdListener listener = new ThirdListener() {
			public void onSucess(ThirdBase data) {
				got.add("ok " + data.mThirdType);
			}

			public void onError(String error) {
				got.add(error);
			}

			public void onCancel() {
				got.add("cancel");
			}
		};
		Third third = new Third(screen, -1, listener);
		third.popupLogin();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// In this setup the WeiXin button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.thirdlogin_weixin).getVisibility());
		dialog.findViewById(R.id.thirdlogin_sina).performClick();
		dialog.findViewById(R.id.thirdlogin_qq).performClick();
		dialog.findViewById(R.id.thirdlogin_alipay).performClick();
		dialog.findViewById(R.id.thirdlogin_close).performClick();
		assertFalse(dialog.isShowing());
		third.onLoginWeiXin();
		// The three platform clicks, the close and the first WeiXin login together must add four
		// entries.
		runUntil(() -> got.size() == 4);
		third.onDestroy();
		// Once a WeiXin openid is stored in the "_Third" preferences, the next WeiXin login
		// succeeds, and getThirdType then reports WeiXin.
		screen.getSharedPreferences(screen.getPackageName() + "_Third", 0).edit().putString("WeiXin_openid", "o1").commit();
		third.onLoginWeiXin();
		third.onDestroy();
		assertEquals("[Weibo not installed, QQ not installed, cancel, 登录失败, ok WeiXin]", got.toString());
		assertEquals("WeiXin", Third.getThirdType(screen));
	}

	@Test
	public void payChooserAnswersUnpaid() throws Exception {
		OrderBase order = new OrderBase();
		order.order_sn = "O1";
		order.subject = "券";
		order.order_amount = "9.9";
		PayBase base = new PayBase(screen, R.style.MyDivPay, new PayCallBackListener() {
			public void onPaySucess(String type, OrderBase order) {
				got.add("paid " + type);
			}

			public void onPayError(String error) {
				got.add(error);
			}

			public void onPayCancel() {
				got.add("cancel");
			}
		}, order);
		Pay pay = new Pay();
		pay.pay(base);
		View panel = panel(R.id.pay_gridview);
		assertTrue(WebTest.all(panel).containsAll(Arrays.asList("选择支付方式", "支付宝支付", "微信支付")));
		WebTest.tap((GridView) panel.findViewById(R.id.pay_gridview), "微信支付");
		// Choosing WeChat closes the chooser; its failure shows up as the "fail:sendReq" entry.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pay.pay(base);
		WebTest.tap((GridView) panel(R.id.pay_gridview).findViewById(R.id.pay_gridview), "支付宝支付");
		// The Alipay answer arrives asynchronously, so the test waits for the second entry.
		runUntil(() -> got.size() == 2);
		pay.pay(base);
		panel(R.id.pay_gridview).findViewById(R.id.pay_ll).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[fail:sendReq, cancel, cancel]", got.toString());
		// The listener may be null here because, with every method closed, only the toast is
		// checked.
		PayBase none = new PayBase(screen, R.style.MyDivPay, null, order);
		none.closeAlipay();
		none.closeWeiXin();
		pay.pay(none);
		assertEquals("没有可用的支付方式", ShadowToast.getTextOfLatestToast());
	}
}
