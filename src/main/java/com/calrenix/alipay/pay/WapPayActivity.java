/*
 * Shows the payment page for one order in a WebView. It reads the order number, subject and amount
 * from the launching intent, URL-encodes them into a form body, and POSTs that body to the pay
 * host's alipayapi.jsp page. Scripts on the page can call back into the activity through an object
 * registered as "demo". They can either just close the screen, or close it and record "back" in
 * the app's session map. The back key walks the WebView's own history first and only leaves the
 * activity when that history is empty.
 */
package com.calrenix.alipay.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.server.PPWhereServer;

import org.apache.http.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("JavascriptInterface")
public class WapPayActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.alipay_pay_wap);

		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		webView = (WebView) this.findViewById(app.general.lib.R.id.webView);

		WebSettings webSettings = webView.getSettings();

		// JavaScript must be on for the posted page to run and for the "demo" bridge below to be
		// callable from it.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webView.requestFocusFromTouch();

		Intent intent = getIntent();
		
		String outTradeNo = intent.getStringExtra("outTradeNo");
		String subject = intent.getStringExtra("subject");
		String totalFee = intent.getStringExtra("amount");
		// Each value goes through encodeParam, so a missing extra is sent as the text "null"; the
		// trailing "&" leaves an empty final field.
		String postData = "out_trade_no="+encodeParam(outTradeNo)+"&subject="+encodeParam(subject)+"&total_fee="+encodeParam(totalFee)+"&";
		String url = PPWhereServer.SERVER_PAY_HOST+"/alipayapi.jsp";
		
		// The body is sent as raw UTF-8 bytes, so each value must already be URL-encoded, as done
		// above.
		webView.postUrl(url, EncodingUtils.getBytes(postData,"UTF-8"));


		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				System.out.println("shouldOverrideUrlLoading--11--" + url);
				return super.shouldOverrideUrlLoading(webView, url);
			}

			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				System.out.println("onPageStarted--22--" + url);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				System.out.println("onPageFinished-33--" + url);
				webView.getSettings().setJavaScriptEnabled(true);

				super.onPageFinished(webView, url);
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				System.out.println("onReceivedError--44--" + failingUrl + " errorCode:" + errorCode + " description:" + description);
			}

		});

		webView.addJavascriptInterface(new Object() {
			// 在js中调用window.demo.show()，会调用下面的方法
			@JavascriptInterface
			public void show(String param) {
				System.out.println("=======" + param);
			}
			
			@JavascriptInterface
			public void goBack() {
				finish();
				// Unlike closeActivity, this also leaves the value "back" under the key "back" in
				// the app-wide session map.
				MyApp.getApp().sessionMap.put("back", "back");
			}
			@JavascriptInterface
			public void closeActivity() {
				finish();
			}
		}, "demo");
	}
	
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into "null" before encoding; for example, a subject "a b"
			// is sent as "a+b".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this only wraps the checked exception rather than
			// handling a real case.
			throw new IllegalStateException(e);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the key, so the activity stays open while the WebView has pages
	    // to go back to.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	    	webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
