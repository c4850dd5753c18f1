/*
 * Exercises the settings screens reached from the Me tab, plus the do-not-disturb screen, which is
 * launched directly. The screens covered are Sina share sign-in, the quiet-hours window and switch
 * kept in the "myData" preferences, cache clearing, the update check, feedback and the about page.
 * settings() logs in and walks through the Me tab to MoreActivity, and most tests start there. The
 * update check reads a system property that the @After clears, so a test that sets a version
 * leaves no new version behind for the next one.
 */
package com.calrenix.ppwhere.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;
import com.calrenix.ppwhere.Host;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.myself.MoreActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Host {

	/**
	 * The same Robolectric application the screens use, so preferences, the cache dir and the
	 * audio service here are the ones they read and write.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void noNewVersion() {
		System.clearProperty("umeng.update.version");
	}

	/** The settings screen of user 13800138000. */
	private void settings() {
		launchLoggedIn();
		front.findViewById(R.id.tab_service).performClick();
		// The balance text is the sign that the Me tab has loaded before its settings row is
		// clicked.
		runUntil(() -> texts(front).contains("账户余额：200元"));
		open(R.id.myshop_setting, MoreActivity.class);
	}

	private void open(int id, Class<?> screen) {
		front.findViewById(id).performClick();
		// The screen class is passed in and checked with isInstance, so one helper serves every
		// screen.
		runUntil(() -> screen.isInstance(front));
	}

	private void toast(String text) {
		// Only the latest toast counts; an earlier toast with this text would not satisfy the
		// wait.
		runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private SharedPreferences myData() {
		return app.getSharedPreferences("myData", Context.MODE_PRIVATE);
	}

	private void disturb() {
		// Launched without logging in or passing through settings.
		launch(new Intent(app, DisturbActivity.class));
	}

	/**
	 * Hour and minute are set separately; the tests check the zero-padded result, e.g. 8 and 5
	 * become 08:05.
	 */
	private void time(int id, int hour, int minute) {
		((TimePicker) front.findViewById(id)).setCurrentHour(hour);
		((TimePicker) front.findViewById(id)).setCurrentMinute(minute);
	}

	@Test
	public void shareSettingsSignInToSinaAgain() {
		SharedPreferences sina = app.getSharedPreferences("General_ThirdLogin_Sina", 0);
		// Written with commit before the screen opens, so the value is on disk when the share
		// screen reads it.
		sina.edit().putString("access_token", "old").commit();
		settings();
		open(R.id.set_share, ShareSetActivity.class);
		front.findViewById(R.id.rl_share_sina).performClick();
		runUntil(() -> true);
		// the old token is gone; the new sign-in is refused (no Weibo app), so no success toast
		assertNull(sina.getString("access_token", null));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doNotDisturbWindow() {
		disturb();
		// The window shown before anything has been picked.
		assertTrue(texts(front).contains("09:00-17:00"));
		open(R.id.rl_receive, SetTimeActivity.class);
		time(R.id.tp_start, 8, 5);
		time(R.id.tp_end, 22, 30);
		front.findViewById(R.id.bt_ok).performClick();
		// Confirming the window switches the ringer to silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		back();
		// Back on the disturb screen, the picked times show as 08:05-22:30.
		assertTrue(texts(front).contains("08:05-22:30"));
	}

	@Test
	public void doNotDisturbSwitchHidesTheWindow() {
		disturb();
		assertEquals(View.VISIBLE, front.findViewById(R.id.rl_receive).getVisibility());
		front.findViewById(R.id.rl_disturb).performClick();
		// The default here is true, so this passes only if false was actually written.
		assertFalse(myData().getBoolean("disturb", true));
		assertEquals(View.GONE, front.findViewById(R.id.rl_receive).getVisibility());
		// Relaunching shows the stored switch is read again, not just kept in the old view.
		disturb();
		assertEquals(View.GONE, front.findViewById(R.id.rl_receive).getVisibility());
		front.findViewById(R.id.rl_disturb).performClick();
		// The default is now false, so this passes only if true was written.
		assertTrue(myData().getBoolean("disturb", false));
		assertEquals(View.VISIBLE, front.findViewById(R.id.rl_receive).getVisibility());
	}

	@Test
	public void clearTheCache() throws Exception {
		File f = new File(app.getCacheDir(), "img");
		FileOutputStream out = new FileOutputStream(f);
		// 1536 bytes is 1.5 × 1024, which the settings row shows as 1.50KB.
		out.write(new byte[1536]);
		out.close();
		f.setLastModified(System.currentTimeMillis() - 60000);
		settings();
		assertTrue(texts(front).contains("1.50KB"));
		front.findViewById(R.id.set_wipe_cache).performClick();
		// Cancelling must leave the file in place.
		shownDialog().findViewById(R.id.cancel).performClick();
		assertTrue(f.exists());
		front.findViewById(R.id.set_wipe_cache).performClick();
		shownDialog().findViewById(R.id.ok).performClick();
		runUntil(() -> !f.exists());
		// the overlay stays at least one second
		assertEquals(View.VISIBLE, front.findViewById(R.id.rl_clear).getVisibility());
		// Advances fake time by one second so the overlay's minimum time runs out and the toast is
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, front.findViewById(R.id.rl_clear).getVisibility());
		assertTrue(texts(front).contains("0MB"));
	}

	@Test
	public void checkForAnUpdate() {
		settings();
		front.findViewById(R.id.set_updata).performClick();
		// With no version property set, the check reports the app is up to date.
		toast("当前已经是最新版本");
		System.setProperty("umeng.update.version", "1.0.1");
		front.findViewById(R.id.set_updata).performClick();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The dialog's message is the version from the property.
		assertEquals("1.0.1", shadowOf(d).getMessage().toString());
	}

	@Test
	public void sendFeedback() {
		settings();
		open(R.id.set_feedback, FeedBackActivity.class);
		((EditText) front.findViewById(R.id.et_content)).setText("希望多些美食商家");
		front.findViewById(R.id.submit).performClick();
		toast("提交成功，感谢您的反馈");
		// A successful submit closes the feedback screen.
		assertTrue(front.isFinishing());
	}

	@Test
	public void feedbackNeedsFiveCharactersAndALogin() {
		settings();
		open(R.id.set_feedback, FeedBackActivity.class);
		EditText text = front.findViewById(R.id.et_content);
		// The padded text has three non-space characters, so the rejection shows that spaces do
		// not count toward the five.
		text.setText("  好用吧   ");
		front.findViewById(R.id.submit).performClick();
		toast("请输入5-500字的反馈内容");
		// The text is valid now, so the login check alone causes the second refusal.
		MyApp.curUser = null;
		text.setText("希望多些美食商家");
		front.findViewById(R.id.submit).performClick();
		toast("您还没有登录，请先登录");
		// Neither refusal closes the screen.
		assertFalse(front.isFinishing());
	}

	@Test
	public void aboutUs() {
		settings();
		open(R.id.set_about_mine, AboutUsActivity.class);
		runUntil(() -> texts(front).toString().contains("本地优惠,一手掌握:附近好店、节目、优惠券与积分。"));
	}

	@Test
	public void theOtherSwitchIsKept() {
		settings();
		front.findViewById(R.id.set_photo).performClick();
		assertTrue(myData().getBoolean("isSelected", false));
		// Reads the resource the toggle's background was built from, to tell the on and off states
		// apart.
		assertEquals(R.drawable.toggle_btn_true, shadowOf(front.findViewById(R.id.my_birth_bt).getBackground()).getCreatedFromResId());
		back();
		// Reopening the screen shows the switch state is restored from preferences.
		open(R.id.myshop_setting, MoreActivity.class);
		assertEquals(R.drawable.toggle_btn_true, shadowOf(front.findViewById(R.id.my_birth_bt).getBackground()).getCreatedFromResId());
		front.findViewById(R.id.set_photo).performClick();
		assertFalse(myData().getBoolean("isSelected", true));
	}
}
