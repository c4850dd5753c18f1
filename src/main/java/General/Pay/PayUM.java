package General.Pay;

import General.Share.ShareUMImage;

import android.app.Activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Base of one payment way. The context, setActivity and the lifecycle forwards are those of the
 * share base; a payment way shares nothing.
 */
public abstract class PayUM extends ShareUMImage {

	public PayUM() {
	}

	public PayUM(Activity mContext) {
		super(mContext);
	}

	/** 支付 */
	public abstract void doPay(PayBase mPayBase);

	@Override
	public String getType() {
		return null;
	}

	@Override
	public void share(String Title, String mText, String Url, Object mImage, SocializeListeners.SnsPostListener mListener) {
	}
}
