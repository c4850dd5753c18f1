/*
 * Shows one city activity's detail page in a WebView. It reads the ActivityCity stored in
 * MyApp.sessionMap under "ActivityCity" and loads its detail URL only when the detail category is
 * 0. Any other category shows a "link invalid" dialog instead, and the return button closes the
 * screen.
 */
package com.calrenix.ppwhere.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.dialog.Dialog;
import com.calrenix.ppwhere.entity.ActivityCity;
import com.calrenix.uibase.BaseWebViewActivity;

/**
 * 城市活动
 */
public class ActivityDetails extends BaseWebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_activity);
		ActivityCity activity = (ActivityCity) MyApp.sessionMap.get("ActivityCity");
		WebView mWebView = (WebView) findViewById(R.id.webView1);
		initWebView(mWebView);
		// Only category 0 carries a URL that can be opened here, so any other value leaves the
		// WebView empty.
		if(activity.getDetailCategory() == 0){
			loadUrl(activity.getDetailURL());
		} else {
			Dialog.showDialog(this, "链接失效");
		}  
        findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
