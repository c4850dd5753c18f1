/*
 * Signs in with QQ through the Tencent SDK and reports the result to a ThirdListener. The
 * constructor reads the app id from the given style's attributes and creates the Tencent instance,
 * and login() opens the QQ flow with this object as its listener. The hosting activity must
 * forward onActivityResult so the SDK can deliver the answer, which then reaches onComplete,
 * onError or onCancel. A success fills a ThirdBase of type QQ from the JSON response. The
 * lifecycle hooks do nothing here.
 */
package General.ThirdLogin.QQ;

import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdListener;
import General.ThirdLogin.ThirdLogin;
import General.ThirdLogin.ThirdType;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import app.general.lib.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ login through the Tencent SDK. Its answer reaches the listener unchanged; a success carries
 * the access token and open id.
 */
public class QQLogin extends ThirdLogin implements IUiListener {

	private Tencent mTencent;

	public QQLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleID) {
		super(mActivity, mThirdListener, mStyleID);
		TypedArray mTypedArray = mActivity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleID);
		// index 0 of R.styleable.ThirdLogin holds the QQ app id
		mTencent = Tencent.createInstance(mTypedArray.getString(0), mActivity.getApplicationContext());
		mTypedArray.recycle();
	}

	@Override
	public void login() {
		mTencent.login(mActivity, "all", this);
	}

	@Override
	public void logout() {
		mTencent.logout(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onComplete(Object response) {
		// The cast expects the SDK to hand back a JSONObject; optString gives an empty string for
		// a missing key instead of throwing.
		JSONObject mJson = (JSONObject) response;
		ThirdBase mThirdBase = new ThirdBase();
		mThirdBase.mThirdType = ThirdType.QQ.name();
		mThirdBase.mAccessToken = mJson.optString("access_token");
		mThirdBase.mOpenId = mJson.optString("openid");
		if (mThirdListener != null) {
			mThirdListener.onSucess(mThirdBase);
		}
	}

	@Override
	public void onError(UiError mError) {
		if (mThirdListener != null) {
			mThirdListener.onError(mError.errorMessage);
		}
	}

	@Override
	public void onCancel() {
		if (mThirdListener != null) {
			mThirdListener.onCancel();
		}
	}
}
