package com.calrenix.ppwhere;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import com.calrenix.ppwhere.arround.DiscoverFragment;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.home.HotProgramFragment;
import com.calrenix.ppwhere.homepage.MainActivity;
import com.calrenix.ppwhere.homepage.NewHomePage;
import com.calrenix.ppwhere.myself.MySelfFragment;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.umeng.message.PushAgent;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start and the app shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

	private Activity home() {
		Activity splash = launchApp();
		runUntil(() -> front instanceof MainActivity && splash.isFinishing());
		return front;
	}

	/** Presses Back on the home shell; true when the app then ends the process. */
	private static boolean exitsOnBack(Activity main) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return false;
		} catch (SecurityException e) {
			return e.getMessage().equals("exit 0");
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** The cities come from the server and are cached; the second one becomes the city. */
	@Test
	public void launchLoadsCities() {
		home();
		assertEquals("杭州", MyApp.getCity().getCityName());
		assertEquals(2, ((List<?>) MyApp.sessionMap.get("coCityList")).size());
		assertEquals(2, new CityService(front).getAllCity().size());
		assertTrue(texts(front).contains("杭州"));
	}

	/** Offline: the cities cached in lailai.db are used. */
	@Test
	public void offlineUsesCachedCities() {
		Activity first = home();
		MyApp.sessionMap.remove("coCityList");
		PPWhereServer.SERVER_HOST = "http://127.0.0.1:1";
		launchApp();
		runUntil(() -> front instanceof MainActivity && front != first);
		assertEquals("上海", ((List<CooperationCity>) MyApp.sessionMap.get("coCityList")).get(0).getCityName());
	}

	/** Stored credentials log the user in on the next start. */
	@Test
	public void autoLogin() {
		home();
		front.getSharedPreferences("login", 0).edit().putString("user", "13800138000")
				.putString("password", "e10adc3949ba59abbe56e057f20f883e").commit();
		launchApp();
		runUntil(() -> MyApp.curUser != null);
		assertEquals("U1", MyApp.curUser.userId);
	}

	/** Rules: a chosen city stays; a failed auto-login still reaches the home screen, logged out. */
	@Test
	public void chosenCityAndFailedAutoLogin() {
		Activity first = home();
		MyApp.saveCity(((List<CooperationCity>) MyApp.sessionMap.get("coCityList")).get(0));
		front.getSharedPreferences("login", 0).edit().putString("user", "13800138000").putString("password", "bad").commit();
		launchApp();
		runUntil(() -> front instanceof MainActivity && front != first);
		assertNull(MyApp.curUser);
		assertEquals("上海", MyApp.getCity().getCityName());
	}

	/** Each tab shows its fragment. */
	@Test
	public void switchesTabs() {
		FragmentActivity main = (FragmentActivity) home();
		int[] tabs = {R.id.tab_bill, R.id.tab_message, R.id.tab_service, R.id.tab_manage};
		Class<?>[] shown = {DiscoverFragment.class, HotProgramFragment.class, MySelfFragment.class, NewHomePage.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			runUntil(() -> true);
			assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.tab_content).getClass());
		}
	}

	/** The first Back shows the hint, the second stops push and ends the process. */
	@Test
	public void doubleBackExits() {
		Activity main = home();
		assertFalse(exitsOnBack(main));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(exitsOnBack(main));
		assertFalse(PushAgent.getInstance(main).isEnabled());
	}

	/** Rules: a Back counts only for 10 s, and coming back to the shell forgets it. */
	@Test
	public void backCountResets() {
		Activity main = home();
		assertFalse(exitsOnBack(main));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(exitsOnBack(main));
		main.findViewById(R.id.tab_service).performClick();
		runUntil(() -> true);
		main.findViewById(R.id.login_bt).performClick();
		runUntil(() -> front instanceof LoginWithCodeActivity);
		back();
		assertSame(main, front);
		assertFalse(exitsOnBack(main));
	}
}
