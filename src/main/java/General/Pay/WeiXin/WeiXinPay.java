/*
 * Starts a WeChat payment for one order and turns the outcome into calls on a PayCallBackListener.
 * The constructor registers the app id with a WeChat API object. run() builds a request from the
 * config and the order, signs it and hands it to WeChat. After that, success, cancel and later
 * errors arrive only when outside code calls obtainComplete, obtainCancel or obtainError. Each
 * obtain call is dropped when no listener was given.
 */
package General.Pay.WeiXin;

import General.Pay.OrderBase;
import General.Pay.PayCallBackListener;
import General.Pay.PayType;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * 微信支付: sends the order to WeChat; WeiXin feeds WeChat's answer back through obtain*.
 */
public class WeiXinPay {

	private WeiXinConfig mConfig;
	private PayCallBackListener mListener;
	private OrderBase mOrderBase;
	private IWXAPI api;

	public WeiXinPay(Activity mContext, WeiXinConfig mConfig, PayCallBackListener mListener, OrderBase mOrderBase) {
		this.mConfig = mConfig;
		this.mListener = mListener;
		this.mOrderBase = mOrderBase;
		api = WXAPIFactory.createWXAPI(mContext, mConfig.mAppID);
		api.registerApp(mConfig.mAppID);
	}

	/**
	 * The order number is WeChat's prepay id. The request is signed with the partner key; WeChat
	 * not taking it is reported as an error.
	 */
	public void run() {
		PayReq req = new PayReq();
		req.appId = mConfig.mAppID;
		req.partnerId = mConfig.mPartnerId;
		req.prepayId = mOrderBase.order_sn;
		req.packageValue = "Sign=WXPay";
		// A new random nonce for every request, written as the hex digits of a 64-bit value.
		req.nonceStr = Long.toHexString(new SecureRandom().nextLong());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The fields are joined in alphabetical order of their keys, and the partner key is
		// appended last before hashing.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + mConfig.mPartnerKey);
		if (!api.sendReq(req)) {
			obtainError("sendReq");
		}
	}

	private static String md5(String s) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// Each byte becomes two upper-case hex digits, and the 0xff mask keeps negative
				// bytes from sign-extending; e.g. -1 gives FF.
				sb.append(String.format("%02X", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public void obtainComplete() {
		if (mListener != null)
			mListener.onPaySucess(PayType.weixin.name(), mOrderBase);
	}

	public void obtainCancel() {
		if (mListener != null)
			mListener.onPayCancel();
	}

	public void obtainError(String mCode) {
		if (mListener != null)
			mListener.onPayError("fail:" + mCode);
	}
}
