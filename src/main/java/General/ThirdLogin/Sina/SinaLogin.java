/*
 * Runs Weibo single sign-on through the SDK's SsoHandler and reports the result to a
 * ThirdListener. The constructor builds the handler from the given style's attributes, and login()
 * starts authorization with this object as the auth listener. The hosting activity must forward
 * onActivityResult so that authorizeCallBack can finish the flow. onComplete stores the token pair
 * before telling the listener. logout only clears that stored pair and does not call the SDK.
 */
package General.ThirdLogin.Sina;

import General.ThirdLogin.Sina.Data.AccessTokenKeeper;
import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdListener;
import General.ThirdLogin.ThirdLogin;
import General.ThirdLogin.ThirdType;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import app.general.lib.R;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Sina Weibo login through the Weibo SDK. A success keeps the token in AccessTokenKeeper and
 * reports the access token and uid.
 */
public class SinaLogin extends ThirdLogin implements WeiboAuthListener {

	private SsoHandler mSsoHandler;

	public SinaLogin(Activity mActivity, ThirdListener mThirdListener, int mStyleID) {
		super(mActivity, mThirdListener, mStyleID);
		TypedArray mTypedArray = mActivity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleID);
		// indexes 1 and 4 of R.styleable.ThirdLogin hold the Weibo app key and redirect url
		mSsoHandler = new SsoHandler(mActivity, mTypedArray.getString(1), mTypedArray.getString(4), "all");
		mTypedArray.recycle();
	}

	@Override
	public void login() {
		mSsoHandler.authorize(this);
	}

	@Override
	public void logout() {
		AccessTokenKeeper.clear(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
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
	public void onComplete(Bundle values) {
		ThirdBase mThirdBase = new ThirdBase();
		mThirdBase.mThirdType = ThirdType.Sina.name();
		// getString returns null for a missing key, and such a null goes on to the keeper and the
		// listener unchanged.
		mThirdBase.mAccessToken = values.getString("access_token");
		mThirdBase.mOpenId = values.getString("uid");
		AccessTokenKeeper.write(mActivity, mThirdBase.mAccessToken, mThirdBase.mOpenId);
		if (mThirdListener != null) {
			mThirdListener.onSucess(mThirdBase);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (mThirdListener != null) {
			// The exception's message, which may be null, is passed on as the error text.
			mThirdListener.onError(e.getMessage());
		}
	}

	@Override
	public void onCancel() {
		if (mThirdListener != null) {
			mThirdListener.onCancel();
		}
	}
}
