/*
 * Checks the account flows through the app's screens under Robolectric. Native graphics are
 * enabled so that bitmaps can be encoded and read back. The flows covered are SMS-code and
 * password login, registration, password reset and change, logout, profile editing, the QR card,
 * map address picking and the handoff to a merchant app. Helpers open the Me tab logged in or out,
 * click and wait for a given screen or toast, and read the test backend by reflection: both the
 * SMS codes it issued and its first user, whose fields show what a save reached. Screens opened
 * for a result are finished by the app, and result() delivers their result to the caller by hand,
 * so chained closes can be checked.
 */
package com.calrenix.ppwhere.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.general.lib.CropImageActivity;
import com.amap.api.maps2d.model.LatLng;
import com.calrenix.common.activity.GetLocationAddress;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.myself.MoreActivity;
import com.calrenix.ppwhere.myself.MyAccountInfo;
import com.calrenix.ppwhere.myself.MysettingChangePws;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.GetPassword;
import com.calrenix.ppwhere.user.activity.Help;
import com.calrenix.ppwhere.user.activity.LoginActivity;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.activity.RegistActivity;
import com.calrenix.ppwhere.user.utils.LookPhoto;
import com.calrenix.ppwhere.user.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("unchecked")
public class AccountTest extends Host {
	/**
	 * MOBILE is the seed user's phone; NEW is a phone the backend has not registered.
	 */
	static final String MOBILE = "13800138000", NEW = "13700137000";

	@Before
	public void reset() {
		// phototest is static on MyAccountInfo, so a value left by one test would otherwise carry
		// into the next.
		MyAccountInfo.phototest = null;
	}

	/** Starts the app, logged in as the first seed user when asked, and opens the Me tab. */
	private void me(boolean in) {
		if (in) {
			// Logged in through launchLoggedIn; otherwise the app starts without a user and only
			// the main screen is awaited.
			launchLoggedIn();
		} else {
			launchApp();
			runUntil(() -> front instanceof MainActivity);
		}
		// The Me tab stays within MainActivity, so the wait ends once it is still in front.
		click(R.id.tab_service, MainActivity.class);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	}

	/** Clicks the view and runs the app until a screen of the given type is in front. */
	private <T extends Activity> T click(int id, Class<T> next) {
		return click(front.findViewById(id), next);
	}

	private <T extends Activity> T click(View view, Class<T> next) {
		view.performClick();
		// The cast holds because the wait only ends once front is an instance of next.
		runUntil(() -> next.isInstance(front));
		return (T) front;
	}

	/** Clicks the view and runs the app until the toast says the text. */
	private void clickFor(int id, String toast) {
		// The reset keeps an older toast with the same text from ending the wait early.
		ShadowToast.reset();
		front.findViewById(id).performClick();
		runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void type(int id, String text) {
		((EditText) front.findViewById(id)).setText(text);
	}

	/** The SMS code that the backend sent. */
	private String code(String category, String mobile) {
		// The key is the category followed by the phone: 2 for login codes and 0 for registration,
		// as the tests use them; the result is null if no code was sent.
		return ((Map<String, String>) ReflectionHelpers.getField(backend, "codes")).get(category + mobile);
	}

	private Map<String, Object> seedUser() {
		// The first row of the backend's users table, the seed user; viewMyAvatar writes through
		// this map to change what the backend serves.
		return ((List<Map<String, Object>>) ((Map<?, ?>) ReflectionHelpers.getField(backend, "db")).get("users")).get(0);
	}

	/** Hands the result that the finished screen set back to the screen that started it. */
	private static void result(Activity done, Activity caller) {
		// Passes done's own intent as the request, so the shadow can match it to the request code
		// that caller started done with.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String dialogText() {
		// The app's own dialog shows its message in tv_content rather than as an AlertDialog
		// message.
		return ((TextView) shownDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	private LoginWithCodeActivity codeScreen() {
		me(false);
		// Logged out, the Me tab's login button opens the SMS-code login screen.
		return click(R.id.login_bt, LoginWithCodeActivity.class);
	}

	private LoginActivity passwordScreen() {
		codeScreen();
		type(R.id.input_mobile, MOBILE);
		// The phone is typed first on the code screen, then the switch opens the password login.
		return click(R.id.use_password, LoginActivity.class);
	}

	private MyAccountInfo account() {
		me(true);
		return click(R.id.account_layout, MyAccountInfo.class);
	}

	@Test
	public void logInWithSmsCode() {
		codeScreen();
		type(R.id.input_mobile, MOBILE);
		clickFor(R.id.bt_get_code, "验证码已发送");
		// The backend issues the code, and the test reads it back from the backend.
		String code = code("2", MOBILE);
		type(R.id.input_code, code);
		clickFor(R.id.login, "登录成功");
		assertEquals("U1", MyApp.curUser.userId);
		assertTrue(front.isFinishing());
		// After a code login, the stored password is Utils.GetMd5Code of the SMS code, since no
		// password was typed.
		assertEquals(Utils.GetMd5Code(code), prefs().getString("password", ""));
	}

	/** Rules: phone and code checks, an unknown phone, a wrong code. */
	@Test
	public void smsCodeMistakes() {
		codeScreen();
		type(R.id.input_mobile, "");
		front.findViewById(R.id.login).performClick();
		// An empty phone and a bad format are rejected in the app's dialog before any request; an
		// 11-digit number starting with 12 counts as badly formatted.
		assertEquals("手机号不能为空", dialogText());
		type(R.id.input_mobile, "12345678901");
		front.findViewById(R.id.login).performClick();
		assertEquals("手机号格式不正确", dialogText());
		type(R.id.input_mobile, NEW);
		// An unknown phone gets the server's refusal as a toast.
		clickFor(R.id.bt_get_code, "该手机号未注册");
		type(R.id.input_mobile, MOBILE);
		type(R.id.input_code, "123");
		// A 3-digit code and a wrong 6-digit code both end in the same refusal, and no user is
		// set.
		clickFor(R.id.login, "验证码错误");
		type(R.id.input_code, "000000");
		clickFor(R.id.login, "验证码错误");
		assertNull(MyApp.curUser);
	}

	/** Logging in with the password; the code screen closes too. */
	@Test
	public void logInWithPassword() {
		Activity codes = codeScreen();
		type(R.id.input_mobile, MOBILE);
		Activity login = click(R.id.use_password, LoginActivity.class);
		type(R.id.input_password, "123456");
		clickFor(R.id.login, "登录成功");
		assertEquals("U1", MyApp.curUser.userId);
		assertTrue(login.isFinishing());
		// The code screen finishes only once it receives the password screen's result.
		result(login, codes);
		assertTrue(codes.isFinishing());
		assertEquals(Utils.GetMd5Code("123456"), prefs().getString("password", ""));
	}

	/** Rules: phone and password checks, a wrong password, a wrong reset code. */
	@Test
	public void passwordMistakes() {
		passwordScreen();
		type(R.id.input_mobile, "1380013800");
		front.findViewById(R.id.login).performClick();
		// Here the rules show as AlertDialog messages: 10 digits fail the 11-digit check, then a
		// 5-character password fails the minimum of 6.
		assertEquals("请输入11位手机号", alert());
		type(R.id.input_mobile, MOBILE);
		type(R.id.input_password, "12345");
		front.findViewById(R.id.login).performClick();
		assertEquals("密码不能少于6位", alert());
		type(R.id.input_password, "654321");
		// A well-formed but wrong password is refused by the server.
		clickFor(R.id.login, "用户名或密码错误");
		assertNull(MyApp.curUser);
		click(R.id.find_password, GetPassword.class);
		type(R.id.input_mobile, MOBILE);
		type(R.id.input_code, "000000");
		type(R.id.password, "newpw1");
		clickFor(R.id.regist, "验证码错误");
		assertFalse(front.isFinishing());
		// The failed reset keeps its screen open and nothing is stored, so the password stays at
		// the empty default.
		assertEquals("", prefs().getString("password", ""));
	}

	@Test
	public void register() {
		Activity codes = codeScreen();
		click(R.id.regist, RegistActivity.class);
		// Opening registration finishes the code screen.
		assertTrue(codes.isFinishing());
		type(R.id.input_mobile, NEW);
		clickFor(R.id.get_code, "验证码已发送");
		type(R.id.input_code, code("0", NEW));
		type(R.id.input_password, "abc123");
		front.findViewById(R.id.regist).performClick();
		runUntil(() -> front.isFinishing());
		// The success alert is checked after the screen finishes.
		assertEquals("注册成功", alert());
	}

	/** Rules: a registered phone, the agreement not ticked, a wrong code. */
	@Test
	public void registerMistakes() {
		codeScreen();
		click(R.id.regist, RegistActivity.class);
		type(R.id.input_mobile, MOBILE);
		clickFor(R.id.get_code, "该手机号已注册");
		type(R.id.input_mobile, NEW);
		type(R.id.input_code, "000000");
		type(R.id.input_password, "abc123");
		// The agreement starts ticked: this click unticks it, and the next one ticks it again so
		// the wrong code reaches the server.
		front.findViewById(R.id.user_rule).performClick();
		front.findViewById(R.id.regist).performClick();
		assertEquals("请先阅读并同意注册协议", alert());
		front.findViewById(R.id.user_rule).performClick();
		clickFor(R.id.regist, "验证码错误");
		assertFalse(front.isFinishing());
	}

	/** A forgotten password is reset; the login screen then logs in with the new password; the code screen closes too. */
	@Test
	public void resetForgottenPassword() throws InterruptedException {
		Activity codes = codeScreen();
		type(R.id.input_mobile, MOBILE);
		Activity login = click(R.id.use_password, LoginActivity.class);
		Activity reset = click(R.id.find_password, GetPassword.class);
		type(R.id.input_mobile, MOBILE);
		front.findViewById(R.id.get_code).performClick();
		// After get code the code field fills itself, so waiting for 6 characters means the code
		// arrived.
		runUntil(() -> ((TextView) reset.findViewById(R.id.input_code)).length() == 6);
		type(R.id.password, "12345");
		front.findViewById(R.id.regist).performClick();
		// settle lets the click's work finish before the alert for the short new password is read.
		settle(false);
		assertEquals("新密码不能少于6位", alert());
		assertFalse(reset.isFinishing());
		type(R.id.password, "newpw1");
		front.findViewById(R.id.regist).performClick();
		runUntil(() -> reset.isFinishing());
		// The reset's result makes the login screen log in with the new password and finish, and
		// its result in turn closes the code screen.
		result(reset, login);
		runUntil(() -> MyApp.curUser != null);
		assertTrue(login.isFinishing());
		result(login, codes);
		assertTrue(codes.isFinishing());
		assertEquals(Utils.GetMd5Code("newpw1"), prefs().getString("password", ""));
		// Both the stored hash and the backend's row hold the new password.
		assertEquals(Utils.GetMd5Code("newpw1"), seedUser().get("password"));
	}

	/** The rules from the login screen and from the registration screen. */
	@Test
	public void readAgreement() {
		Activity codes = codeScreen();
		click(R.id.use_rule_text, Help.class);
		runUntil(() -> texts(front).toString().contains("用户协议, 注册即表示同意本软件的用户协议与隐私政策。"));
		// front is set back to the code screen by hand, since the Help screen started from it is
		// now front.
		front = codes;
		click(R.id.regist, RegistActivity.class);
		click(R.id.use_rule_text, Help.class);
		runUntil(() -> texts(front).toString().contains("用户协议, 注册即表示同意本软件的用户协议与隐私政策。"));
	}

	@Test
	public void logOut() {
		me(true);
		click(R.id.myshop_setting, MoreActivity.class).findViewById(R.id.set_loginout).performClick();
		shownDialog().findViewById(R.id.ok).performClick();
		runUntil(() -> MyApp.curUser == null);
		assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(front.isFinishing());
		// After logout the stored user is the empty string rather than a removed key.
		assertEquals("", prefs().getString("user", null));
	}

	/** Rules: cancel keeps the user; without the server the logout fails and the user stays. */
	@Test
	public void logOutCancelledOrFailed() {
		me(true);
		click(R.id.myshop_setting, MoreActivity.class).findViewById(R.id.set_loginout).performClick();
		shownDialog().findViewById(R.id.cancel).performClick();
		// Cancel closes the dialog and nothing else happens.
		assertNull(shownDialog());
		front.findViewById(R.id.set_loginout).performClick();
		// Port 1 on the loopback address refuses the connection, so the logout request fails and
		// the user stays logged in and remembered.
		PPWhereServer.SERVER_HOST = "http://127.0.0.1:1";
		shownDialog().findViewById(R.id.ok).performClick();
		runUntil(() -> "登出失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(MyApp.curUser);
		assertEquals(MOBILE, prefs().getString("user", null));
	}

	/** Name, sex, birthday and a picture, cropped, as the avatar. */
	@Test
	public void editProfile() throws Exception {
		MyAccountInfo account = account();
		type(R.id.et_usrname, "小明");
		front.findViewById(R.id.woman).performClick();
		front.findViewById(R.id.birthday_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) shownDialog();
		// Months are zero-based, so updateDate(2000, 1, 3) is the third of February, saved as
		// 2000-02-03.
		date.updateDate(2000, 1, 3);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		((View) front.findViewById(R.id.user_photo).getParent()).performClick();
		// Item 1 of the photo dialog starts an activity for a result, answered below with a 300 by
		// 300 PNG written to the cache directory.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File picture = new File(account.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		// Clicking a fresh, detached view does nothing; it only reuses click to wait for the crop
		// screen that the result started.
		Activity crop = click(new View(account), CropImageActivity.class);
		crop.findViewById(R.id.pg_save).performClick();
		result(crop, account);
		account.findViewById(R.id.setting).performClick();
		runUntil(() -> account.isFinishing());
		assertEquals("小明", MyApp.curUser.username);
		// Choosing woman is stored as sex true; the backend's avatar URL starting with the server
		// host shows that the cropped picture reached it.
		assertEquals("true", MyApp.curUser.sex);
		assertEquals("2000-02-03", MyApp.curUser.birthday);
		assertEquals("小明", seedUser().get("username"));
		assertTrue(seedUser().get("avatar").toString().startsWith(PPWhereServer.SERVER_HOST));
	}

	/** Rules: an empty name, a future birthday, leaving unsaved, an empty address. */
	@Test
	public void profileMistakes() {
		Activity account = account();
		type(R.id.et_usrname, " ");
		// A blank name of one space fails the 1 to 16 character rule.
		clickFor(R.id.setting, "请输入1-16位昵称");
		front.findViewById(R.id.birthday_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) shownDialog();
		// A future birthday is refused and the field stays empty.
		date.updateDate(2099, 0, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs queued work once before the toast is read.
		runUntil(() -> true);
		assertEquals("出生日期不能晚于今天", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) front.findViewById(R.id.user_birthday)).getText().toString());
		front.findViewById(R.id.bt_exit).performClick();
		// Leaving with unsaved changes asks first; cancel keeps the screen.
		assertEquals("资料还未保存，确定要退出吗？", dialogText());
		assertFalse(account.isFinishing());
		shownDialog().findViewById(R.id.cancel).performClick();
		click((View) front.findViewById(R.id.user_address).getParent(), GetLocationAddress.class);
		// Confirming the map screen with no address is refused and the screen stays.
		clickFor(R.id.commit, "地址不能为空");
		assertFalse(front.isFinishing());
	}

	/** The dialog's QR code holds the user's id, name and avatar. */
	@Test
	public void showMyQrCode() throws Exception {
		View address = (View) account().findViewById(R.id.user_address).getParent();
		ViewGroup rows = (ViewGroup) address.getParent();
		// The QR row is the one right after the address row in the same parent.
		rows.getChildAt(rows.indexOfChild(address) + 1).performClick();
		Bitmap qr = ((BitmapDrawable) ((ImageView) shownDialog().findViewById(R.id.imageview)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		// ZXing decodes the dialog's bitmap from its pixels; the text holds the id, the nickname
		// and an empty avatar line for this seed user.
		assertEquals("ID:U1\n昵称:小杭\navatar:", new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
	}

	@Test
	public void pickAddressOnMap() {
		Activity account = account();
		GetLocationAddress map = click((View) front.findViewById(R.id.user_address).getParent(), GetLocationAddress.class);
		// onMapClick is called directly with a point; the address field is then typed before
		// confirming.
		map.onMapClick(new LatLng(30.25, 120.16));
		type(R.id.select_address, "南山路1号");
		map.findViewById(R.id.commit).performClick();
		result(map, account);
		assertEquals("南山路1号", ((TextView) account.findViewById(R.id.user_address)).getText().toString());
		// The coordinates come back as string extras, with latitude 30.25 as given to LatLng.
		assertEquals("30.25", shadowOf(map).getResultIntent().getStringExtra("latitude"));
	}

	@Test
	public void changePassword() {
		account();
		click(R.id.change_pw_layout, MysettingChangePws.class);
		type(R.id.old_pws, "123456");
		type(R.id.new_pws, "abc1234");
		type(R.id.confirm_pws, "abc1234");
		// The change updates both the remembered hash and the backend's row.
		clickFor(R.id.commit, "修改成功");
		assertTrue(front.isFinishing());
		assertEquals(Utils.GetMd5Code("abc1234"), prefs().getString("password", ""));
		assertEquals(Utils.GetMd5Code("abc1234"), seedUser().get("password"));
	}

	/** Rules: the new password as the old, a differing confirmation, a wrong old password. */
	@Test
	public void changePasswordMistakes() {
		account();
		click(R.id.change_pw_layout, MysettingChangePws.class);
		type(R.id.old_pws, "123456");
		type(R.id.new_pws, "123456");
		type(R.id.confirm_pws, "123456");
		front.findViewById(R.id.commit).performClick();
		// The app's own checks come first: a new password equal to the old one, then a
		// confirmation that differs.
		assertEquals("新密码不能与原密码相同", alert());
		type(R.id.new_pws, "abc1234");
		front.findViewById(R.id.commit).performClick();
		assertEquals("两次输入的新密码不一致", alert());
		type(R.id.old_pws, "111111");
		type(R.id.confirm_pws, "abc1234");
		// With matching new passwords, a wrong old one is refused by the server and the stored
		// hash stays.
		clickFor(R.id.commit, "原密码错误");
		assertFalse(front.isFinishing());
		assertEquals(Utils.GetMd5Code("123456"), seedUser().get("password"));
	}

	/** Without the merchant app a hint; with it, that app starts with the login. */
	@Test
	public void openMerchantApp() throws Exception {
		me(true);
		front.findViewById(R.id.myshop_layout).performClick();
		// With no app answering the merchant launcher, only a hint toast is shown.
		assertEquals("请先安装商家客户端", ShadowToast.getTextOfLatestToast());
		ComponentName shop = new ComponentName("com.calrenix.ppwhere.shop", "com.calrenix.ppwhere.shop.Main");
		// Registers the merchant package's activity with a launcher filter so that the app can
		// find and start it.
		shadowOf(front.getPackageManager()).addActivityIfNotPresent(shop);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(front.getPackageManager()).addIntentFilterForActivity(shop, launcher);
		// the password goes only to a merchant app signed as this one is
		Signature maker = new Signature("0a0b0c");
		shadowOf(front.getPackageManager()).getInternalMutablePackageInfo(front.getPackageName()).signatures = new Signature[] {maker};
		shadowOf(front.getPackageManager()).getInternalMutablePackageInfo(shop.getPackageName()).signatures = new Signature[] {new Signature("0d0e0f")};
		front.findViewById(R.id.myshop_layout).performClick();
		// Differing signatures start the merchant app without the password.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(shop, started.getComponent());
		assertNull(started.getStringExtra("password"));
		shadowOf(front.getPackageManager()).getInternalMutablePackageInfo(shop.getPackageName()).signatures = new Signature[] {maker};
		front.findViewById(R.id.myshop_layout).performClick();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// With matching signatures, the user, the password hash and the longitude go along.
		assertEquals(MOBILE, started.getStringExtra("user"));
		assertEquals(Utils.GetMd5Code("123456"), started.getStringExtra("password"));
		assertEquals("120.1551", started.getStringExtra("lng"));
	}

	@Test
	public void viewMyAvatar() {
		String url = PPWhereServer.SERVER_HOST + "/f/1";
		// The avatar URL is set on the backend's row before login, so the profile loaded on start
		// carries it.
		seedUser().put("avatar", url);
		me(true);
		// myhome in sessionMap marks the Me data as loaded.
		runUntil(() -> MyApp.sessionMap.get("myhome") != null);
		click(R.id.image_member_avatar, LookPhoto.class);
		// LookPhoto gets its photos as a list in sessionMap, with the avatar first.
		assertEquals(url, ((List<?>) MyApp.sessionMap.get("photo")).get(0));
	}

	/** Rules: logged out, a Me row opens the login; without an avatar, the avatar opens nothing. */
	@Test
	public void meRowsLoggedOutOrWithoutAvatar() {
		me(false);
		// Logged out, the merchant row opens the login screen instead.
		click(R.id.myshop_layout, LoginWithCodeActivity.class);
		me(true);
		runUntil(() -> MyApp.sessionMap.get("myhome") != null);
		front.findViewById(R.id.image_member_avatar).performClick();
		// One round of queued work runs, after which the main screen must still be in front, since
		// the avatar click opens nothing for a user without an avatar.
		runUntil(() -> true);
		assertTrue(front instanceof MainActivity);
	}
}
