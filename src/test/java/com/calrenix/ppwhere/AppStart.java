package com.calrenix.ppwhere;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity, with the location fix in 杭州 that
 * Host sets, and runs the app until the home screen shows, then prints that screen's texts and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Host {

	@Test
	public void showsTheHomeScreen() throws Exception {
		launchApp();
		runUntil(() -> front instanceof com.calrenix.ppwhere.homepage.MainActivity);
		runUntil(() -> texts(front).size() > 8);
		System.out.println("Front screen: " + front.getClass().getName());
		for (String text : texts(front)) {
			System.out.println("  " + text);
		}
		screenshot(front, "target/start.png");
		assertTrue(texts(front).size() > 8);
	}
}
