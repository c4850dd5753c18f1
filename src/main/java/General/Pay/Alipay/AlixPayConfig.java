/*
 * Reads the Alipay partner id, seller, RSA keys and notify URL from the Pay styleable attributes,
 * with the style id given by the caller supplying the values.
 */
package General.Pay.Alipay;

import General.System.MyLog;

import android.content.Context;
import android.content.res.TypedArray;

import app.general.lib.R;

public class AlixPayConfig {
    public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";
    public String mPartner = "";
    public String mSeller = "";
    public String mRsaPrivate = "";
    public String mRsaAlipayPublic = "";
    public String mAlipayCallback = "";
    public Context mContext;

    public AlixPayConfig(Context context,int mStyleId) {
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(null, R.styleable.Pay, R.style.DivPay, mStyleId);
        // Indexes 0 to 4 follow the attribute order of R.styleable.Pay. getString yields null for
        // any attribute the style leaves unset.
        mPartner = typedArray.getString(0);
        mSeller = typedArray.getString(1);
        mRsaPrivate = typedArray.getString(2);
        mRsaAlipayPublic = typedArray.getString(3);
        mAlipayCallback = typedArray.getString(4);
        MyLog.d(AlixPayConfig.class, mRsaAlipayPublic);
        // The TypedArray has to be recycled after its last read, so all the getString calls come
        // before this.
        typedArray.recycle();
    }
}
