/*
 * Performs WeChat login in two steps and reports through the ThirdData base. requestCode sends an
 * auth request to WeChat. The code WeChat returns must then be passed to run, which on a
 * background thread trades it at WeChat's OAuth server for the token and open id, fetches the
 * profile when the base asks for it, and reports completion or an error. The base's dialog stays
 * up while this runs. get performs each HTTP request and turns a nonzero errcode into an
 * exception.
 */
package General.ThirdLogin.WeiXin;

import General.ThirdLogin.ThirdBase;
import General.ThirdLogin.ThirdData;
import General.ThirdLogin.ThirdListener;
import General.ThirdLogin.ThirdType;

import android.app.Activity;
import android.content.res.TypedArray;

import app.general.lib.R;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * WeChat login data: asks WeChat for an auth code, then trades the code at WeChat's OAuth server
 * for the access token, open id and user info.
 */
public class WeiXinListener extends ThirdData {

	private static final String HOST = "https://api.weixin.qq.com/sns/";
	private String mAppID;
	private String mAppSecret;

	public WeiXinListener(Activity mActivity, ThirdListener mThirdListener, int mStyleID) {
		super(mActivity, mThirdListener, ThirdType.WeiXin.name(), mStyleID);
		TypedArray mTypedArray = mActivity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, mStyleID);
		// indexes 2 and 3 of R.styleable.ThirdLogin hold the WeChat app id and app secret
		mAppID = mTypedArray.getString(2);
		mAppSecret = mTypedArray.getString(3);
		mTypedArray.recycle();
	}

	/**
	 * The code comes back through WeiXinLogin.sendLoginAction.
	 */
	public void requestCode(IWXAPI api) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = ThirdType.WeiXin.name();
		// A refused send is reported at once, because no code will come back.
		if (!api.sendReq(req)) {
			obtainError();
		}
	}

	public void run(final String mCode) {
		showDialog();
		new Thread() {
			public void run() {
				try {
					JSONObject mJson = get("oauth2/access_token?grant_type=authorization_code&appid=" + mAppID
							+ "&secret=" + mAppSecret + "&code=" + mCode);
					updateThirdBase(mJson.getString("access_token"), mJson.getString("openid"));
					if (isGetUserInfo()) {
						updateUserInfo();
					}
					obtainComplete();
				} catch (Exception e) {
					// Any failure ends here as an error report, whether from the network, the
					// JSON, a missing key or an errcode raised by get; String.valueOf turns a null
					// message into the text "null".
					obtainError(String.valueOf(e.getMessage()));
				}
				// Reached after both outcomes, because the catch takes every exception.
				dismissDialog();
			}
		}.start();
	}

	private static JSONObject get(String path) throws Exception {
		InputStream in = new URL(HOST + path).openStream();
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			JSONObject mJson = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			// A reply with no errcode, or with errcode 0, counts as success; any other code
			// becomes an exception carrying errmsg.
			if (mJson.has("errcode") && mJson.getInt("errcode") != 0) {
				throw new Exception(mJson.optString("errmsg"));
			}
			return mJson;
		} finally {
			in.close();
		}
	}

	/**
	 * Runs on the login thread, after the token is known.
	 */
	@Override
	public void updateUserInfo() {
		try {
			updateThirdBase(get("userinfo?access_token=" + mThirdBase.mAccessToken + "&openid=" + mThirdBase.mOpenId));
		} catch (Exception e) {
			// A failed profile fetch is only printed, and the login still completes with the token
			// and open id.
			e.printStackTrace();
		}
	}

	@Override
	public void updateThirdBase(Object arg) {
		JSONObject mJson = (JSONObject) arg;
		mThirdBase.mNickName = mJson.optString("nickname");
		mThirdBase.mIconUrl = mJson.optString("headimgurl");
		// Only sex 1 maps to SEX_BOY; 2, 0 or a missing field (optInt gives 0) all map to
		// SEX_GIRL.
		mThirdBase.mSex = mJson.optInt("sex") == 1 ? ThirdBase.SEX_BOY : ThirdBase.SEX_GIRL;
	}
}
