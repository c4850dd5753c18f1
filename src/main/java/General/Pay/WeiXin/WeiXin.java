/*
 * Runs one WeiXin pay request and returns its result to the caller. doPay picks a config,
 * registers a receiver for the package-specific pay action under a fresh random nonce, and then
 * starts a WeiXinPay run. The static sendPayAction broadcasts a result code with the current nonce
 * to this package only. The receiver drops any broadcast whose nonce differs and hands the code to
 * the main-thread handler. The handler maps the code to complete, cancel or error, then
 * unregisters the receiver, so the next doPay starts again with a new nonce.
 */
package General.Pay.WeiXin;

import General.Pay.PayBase;
import General.Pay.PayUM;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.security.SecureRandom;

public class WeiXin extends PayUM {

	public final static String ACTION_PAY = "weixin_action_pay";
	public final static String KEY_CODE_NAME = "weixin_key_code_name";
	/**
	 * Extra key for the nonce; it is private, so within this code only sendPayAction writes it.
	 */
	private final static String KEY_NONCE_NAME = "weixin_key_nonce_name";
	/**
	 * 本次支付回调标识，仅随本应用发出的回调广播传递
	 */
	private static volatile String sPayNonce;
	private PayBase mPayBase;
	private Activity mContext;

	private WXReceiver mWXReceiver;
	/**
	 * 支付处理类
	 */
	private WeiXinPay mWeiXinPay;

	/**
	 * 用于在不同线程与主线程间传递参数
	 */
	private Handler mHandler = new Handler() {

		// Code "0" goes to obtainComplete, "-2" to obtainCancel, and any other value, for example
		// "-1", to obtainError with the raw string. A message with a null obj is ignored and
		// leaves the receiver registered.
		public void handleMessage(Message msg) {

			if (msg != null && msg.obj != null) {
				String mCode = (String) msg.obj;
				if (mWeiXinPay != null) {
					switch (Integer.parseInt(mCode)) {
					case 0:
						mWeiXinPay.obtainComplete();
						break;
					case -2:
						mWeiXinPay.obtainCancel();
						break;
					default:
						mWeiXinPay.obtainError(mCode);
					}
				}
				// This runs after any result, even when mWeiXinPay is null, which makes the
				// receiver single-use: mWXReceiver becomes null, so the next doPay registers a new
				// receiver and a new nonce.
				WeiXin.this.onDestroy();
			}
		};

	};

	private WeiXinConfig mWeiXinConfig;

	public WeiXin() {

	}

	public WeiXin(Activity paramActivity) {
		super(paramActivity);
	}

	@Override
	public void onDestroy() {

		// unregisterReceiver throws if the receiver is not registered; the null check and the
		// reset let onDestroy be called more than once.
		if (mWXReceiver != null) {
			mContext.unregisterReceiver(mWXReceiver);
			mWXReceiver = null;
		}
	}

	public void doPay(PayBase paramPayBase) {
		this.mPayBase = paramPayBase;
		this.mContext = paramPayBase.mContext;
		// The caller's config wins. Otherwise a config built on an earlier call is reused, and one
		// is built from mPayStyleId only when none exists yet.
		if (paramPayBase.mWeiXinConfig != null) {
			mWeiXinConfig = paramPayBase.mWeiXinConfig;
		} else {
			if (mWeiXinConfig == null) {
				mWeiXinConfig = new WeiXinConfig(mContext,
						paramPayBase.mPayStyleId);
			}
		}

		// The nonce changes only when a receiver is registered, so repeated doPay calls while a
		// receiver is still active share one nonce.
		if (mWXReceiver == null) {
			sPayNonce = newPayNonce();
			mWXReceiver = new WXReceiver();
			IntentFilter iFilter = new IntentFilter();
			//*PS: Action为包名+特定action
			iFilter.addAction(mContext.getPackageName() + "_" + ACTION_PAY);
			mContext.registerReceiver(mWXReceiver, iFilter);
		}

		/**
		 * 创建微信支付接口
		 */
		mWeiXinPay = new WeiXinPay(mContext, mWeiXinConfig,
				paramPayBase.mListener, paramPayBase.mOrderBase);

		// The receiver is registered before run starts the request, so it is already listening
		// when a result arrives.
		mWeiXinPay.run();
	}

	/**
	 * 微信返回数据接收器
	 * 
	 */
	public class WXReceiver extends BroadcastReceiver {

		// *PS: 此函数必须重置
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							context.getPackageName() + "_" + ACTION_PAY)) {
				Bundle mBundle = intent.getExtras();
				// The static nonce is read once into a local, because a concurrent doPay may
				// replace it between the null check and the comparison.
				String mNonce = sPayNonce;
				if (mBundle != null && mNonce != null
						&& mNonce.equals(mBundle.getString(KEY_NONCE_NAME))) {
					// If the code extra is missing, msg.obj is null and the handler ignores the
					// message.
					String mCode = intent.getExtras().getString(KEY_CODE_NAME);
					Message msg = mHandler.obtainMessage();
					msg.obj = mCode;
					mHandler.sendMessage(msg);

				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 微信接口回调处理过程，支付通知回调过程
	 * 
	 * @param context
	 * @param code
	 */
	public static void sendPayAction(Context context, String code) {
		// For package a.b the action is "a.b_weixin_action_pay", the same string the receiver's
		// filter and onReceive check.
		Intent iIntent = new Intent(context.getPackageName() + "_"
				+ ACTION_PAY);
		iIntent.putExtra(KEY_CODE_NAME, code);
		// Before any doPay the nonce is null, and the receiver rejects a null nonce, so such a
		// broadcast is dropped.
		iIntent.putExtra(KEY_NONCE_NAME, sPayNonce);
		// setPackage limits delivery to receivers inside this application.
		iIntent.setPackage(context.getPackageName());
		context.sendBroadcast(iIntent);
	}

	private static String newPayNonce() {
		SecureRandom random = new SecureRandom();
		// This gives 128 random bits as two hex longs. Long.toHexString drops leading zeros, so
		// the length varies, but the value is only compared for equality.
		return Long.toHexString(random.nextLong())
				+ Long.toHexString(random.nextLong());
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

}
