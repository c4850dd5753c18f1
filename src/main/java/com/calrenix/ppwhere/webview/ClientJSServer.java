/*
 * Binds the web view's JavaScript bridge to ServerActivity, the activity class this server reports
 * through getActivity.
 */
package com.calrenix.ppwhere.webview;

import XWebView.Object.JS.JSServer.JSServer;

/**
 * webView 交互 activity
 */
public class ClientJSServer extends JSServer {
	@Override
	public Class<?> getActivity() {
		return ServerActivity.class;
	}
}
