package com.calrenix.ppwhere;

/**
 * Robolectric creates this in place of the manifest's MyApp (its "Test" prefix rule). Robolectric
 * calls onTerminate() after every test, which a device never does; BaseApp's onTerminate() ends
 * the process, and with it the test run.
 */
public class TestMyApp extends MyApp {
	@Override
	public void onTerminate() {
	}
}
