/*
 * Shows a web page from the intent's "hyperlink" extra inside the base class's WebView, under a
 * title bar whose text comes from the "title" extra. The left title button finishes the activity
 * and the share button calls showShare.
 */
package com.calrenix.ppwhere.citywide;

import General.Share.Share;
import General.Share.ShareBase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.uibase.BaseWebViewActivity;

public class WebActivity extends BaseWebViewActivity {

	private Share mShare;
	private ShareBase mShareBase;
	private RelativeLayout rl_back;
	private String title, hyperlink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_ad_details);

		Intent intent = getIntent();

		// A missing or empty title falls back to the fixed text "网页".
		if (getIntent().getStringExtra("title") != null
				&& !getIntent().getStringExtra("title").equals("")) {
			title = getIntent().getStringExtra("title");
		} else {
			title = "网页";
		}

		TitleBarViewWrapper titleWrapper = new TitleBarViewWrapper(this,
				findViewById(R.id.title_bar)).setTitle(title)
				.setLeftButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Caps the title at five ems on a single line so a long page title stays short.
		titleWrapper.getTitleView().setMaxEms(5);
		titleWrapper.getTitleView().setMaxLines(1);
		titleWrapper.getTitleView().setTextColor(getResources().getColor(R.color.black));
		findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		initWebView((WebView) findViewById(R.id.ad_content));
		hyperlink = intent.getStringExtra("hyperlink");
		System.out.println("hyperlink" + hyperlink);
		loadUrl(hyperlink);
	}

	private void showShare() {
	}

	@Override
	public void showProgressDialog() {
	}

}
