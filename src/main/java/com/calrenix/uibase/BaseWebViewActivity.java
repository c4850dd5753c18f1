/*
 * Hosts a WebView supplied through initWebView, which must be called before loadUrl or any key
 * press reaches onKeyDown. JavaScript is enabled and every link loads in the same view. The
 * progress dialog shows while each page loads.
 */
package com.calrenix.uibase;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewActivity extends BaseActivity {
	private WebView web ;
	
	public void initWebView(WebView webView) { //必须要设定一个webview的控件时才会有用
		this.web = webView;
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new HelloWebViewClient());
	}
	
	public boolean loadUrl(String url) {
	if(url != null) {
		web.loadUrl(url);
		return true;
	}
	return false;
	}

	
	public WebView getWebView() {
		return this.web;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; only when there is none does it finish the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		// 在当前的 WebView 中加载跳转的链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Starts and finishes are paired through ExternActivity's reference count, so one page
			// load adds and removes exactly one reference.
			showProgressDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgressDailog();
		}
	}
}
