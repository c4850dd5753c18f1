/*
 * Fills a ShareBase from the link, title, content and image URL in the ShareParams that
 * JSBasicActivity delivers, finishing at once if there are none. The share UI is opened the first
 * time the window gains focus, anchored on R.id.ll. The success, error and cancel outcomes each
 * end the activity with a ShareResult naming the outcome. Activity results and lifecycle events
 * are forwarded to the Share object once it exists.
 */
package app.general.lib;

import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;

import DalviNor.MethodShare;

import XWebView.Object.JS.JSBasicActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class ShareActivity extends Activity implements ShareResultListener {

	private ShareBase mShareBase;
	private Share mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_share);
		MethodShare.ShareParams mParams = (MethodShare.ShareParams) JSBasicActivity.getParams(ShareActivity.this,
				MethodShare.ShareParams.class);
		if (mParams == null) {
			finish();
		} else {
			// This activity is passed as the ShareResultListener, so the callbacks below receive
			// the outcome.
			mShareBase = new ShareBase(this, R.style.MyDivShare, this);
			mShareBase.mUrl = mParams.link;
			mShareBase.mTitle = mParams.title;
			mShareBase.mText = mParams.content;
			mShareBase.mImage = mParams.imgurl;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Opens the share UI only once; mShareBase is set by then, since onCreate has already
		// finished when params were missing.
		if (hasFocus && mShare == null) {
			mShare = new Share();
			mShare.share(mShareBase, R.id.ll);
		}
	}

	@Override
	public void onSucess(String mType) {
		// Only success carries the share type in the result; error drops the error text.
		MethodShare.ShareResult mResult = new MethodShare.ShareResult("onSucess", mType);
		JSBasicActivity.finish(this, mResult);
	}

	@Override
	public void onError(String mError) {
		MethodShare.ShareResult mResult = new MethodShare.ShareResult("onError");
		JSBasicActivity.finish(this, mResult);
	}

	@Override
	public void onCancel() {
		MethodShare.ShareResult mResult = new MethodShare.ShareResult("onCancel");
		JSBasicActivity.finish(this, mResult);
	}

	/**
	 * The map form of success does nothing, so it sends no result and does not finish.
	 */
	@Override
	public void onSucess(String mType, Map<String, Object> arg1) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that flows started by Share can report back to it; calls before the first
		// focus are ignored.
		if (mShare != null) {
			mShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mShare != null) {
			mShare.onDestroy();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mShare != null) {
			mShare.onPause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mShare != null) {
			mShare.onResume();
		}
	}
}
