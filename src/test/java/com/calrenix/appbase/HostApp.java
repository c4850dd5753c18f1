package com.calrenix.appbase;

/**
 * The Application under Robolectric. Robolectric calls onTerminate() after every test, which a
 * device never does; BaseApp's onTerminate() ends the process, and with it the test run.
 */
public class HostApp extends BaseApp {
	@Override
	public void onTerminate() {
	}
}
