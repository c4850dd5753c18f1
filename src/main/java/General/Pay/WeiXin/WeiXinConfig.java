/*
 * Holds the WeiXin pay credentials, read from the Pay styleable attributes of the given style,
 * with DivPay as the default style.
 */
package General.Pay.WeiXin;

import android.content.Context;
import android.content.res.TypedArray;

import app.general.lib.R;

public class WeiXinConfig {

	public String mAppID = "";
	public String mAppSecret = "";
	public String mAppKey = "";
	public String mPartnerKey = "";
	public String mPartnerId = "";
	public String mAppCallback = "";

	public WeiXinConfig(Context mContext, int mStyleId) {
		TypedArray typedArray = mContext.obtainStyledAttributes(null,
				R.styleable.Pay, R.style.DivPay, mStyleId);
		// The indexes 5 to 10 are positions within R.styleable.Pay, so reordering that styleable
		// changes the field each one fills. An unset attribute yields null, which replaces the
		// empty default.
		mAppID = typedArray.getString(5);
		mAppSecret = typedArray.getString(6);
		mAppKey = typedArray.getString(7);
		mPartnerKey = typedArray.getString(8);
		mPartnerId = typedArray.getString(9);
		mAppCallback = typedArray.getString(10);
		
		// The TypedArray is recycled after every read and must not be used again.
		typedArray.recycle();
	}

}
