/*
 * Builds a quoted key-value Alipay order string from the order in PayBase and the partner
 * settings, then signs it with the partner RSA private key. The signed string goes to the Alipay
 * SDK on a background thread. The SDK result comes back as a message to mHandler, which maps the
 * result status to the listener's success, cancel or error callback. doPay must run before
 * performPay, because it sets mPayBase and partnerConfig, which getOrderInfo and sign both read.
 */
package General.Pay.Alipay;

import General.Pay.PayBase;
import General.Pay.PayType;
import General.Pay.PayUM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.general.lib.R;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

public class AlixPay extends PayUM {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private ProgressDialog mProgress = null;
    private AlixPayConfig partnerConfig;
    private PayBase mPayBase;

    public AlixPay() {
        super();
    }

    public AlixPay(Activity mContext) {
        super(mContext);
    }

    /**
     * Each value is wrapped in double quotes and joined with '&'; field values are inserted
     * exactly as they are, with no escaping.
     */
    String getOrderInfo() {
        String strOrderInfo = "partner=" + "\"" + partnerConfig.mPartner + "\"";
        strOrderInfo += "&seller=" + "\"" + partnerConfig.mSeller + "\"";
        strOrderInfo += "&out_trade_no=" + "\"" + mPayBase.mOrderBase.order_sn + "\"";
        strOrderInfo += "&subject=" + "\"" + mPayBase.mOrderBase.subject + "\"";
        strOrderInfo += "&body=" + "\"" + mPayBase.mOrderBase.desc + "\"";
        strOrderInfo += "&total_fee=" + "\"" + mPayBase.mOrderBase.order_amount + "\"";
        strOrderInfo += "&notify_url=" + "\"" + partnerConfig.mAlipayCallback + "\"";
        strOrderInfo += "&service=\"mobile.securitypay.pay\"";
        strOrderInfo += "&payment_type=\"1\"";
        strOrderInfo += "&_input_charset=\"utf-8\"";
        strOrderInfo += "&it_b_pay=\"30m\"";//设置未付款交易的超时时间
        strOrderInfo += "&return_url=\"m.alipay.com\"";
        return strOrderInfo;
    }

    String sign(String content) {
        return SignUtils.sign(content, partnerConfig.mRsaPrivate);
    }

    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    protected void performPay() {
        try {
            String info = getOrderInfo();
            // The signature covers only the order fields. It is computed first and then appended
            // together with sign_type, so adding anything to info before this line would change
            // what gets signed.
            String sign = sign(info);
            // URL-encoding lets any '+', '/' or '=' characters in the signature pass through as a
            // plain value.
            sign = URLEncoder.encode(sign, "UTF-8");
            info += "&sign=" + "\"" + sign + "\"&" + getSignType();

            final String payInfo = info;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow finishes, so it runs on its own
                    // thread rather than the caller's.
                    PayTask alipay = new PayTask(mContext);
                    String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Sending through mHandler moves the result string back onto the looper that
                    // mHandler is bound to.
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e1) {
            // If building, signing or encoding throws, only this toast appears; no thread starts
            // and the listener gets no callback.
            Toast.makeText(mContext, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean checkInfo() {
        String partner = partnerConfig.mPartner;
        String seller = partnerConfig.mSeller;
        // Valid only when both partner and seller are non-null and non-empty.
        if (partner == null || partner.length() <= 0
                || seller == null || seller.length() <= 0)
            return false;
        return true;
    }

    /**
     * It is created in a field initializer with no explicit looper, so it binds to the looper of
     * the thread that constructs AlixPay, and listener callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            try {
                String ret = (String) msg.obj;
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        Resources resources = mContext.getResources();
                        closeProgress();
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Each listener call is skipped when no listener is set. Any status
                            // other than "9000" or "6001", including null, falls through to
                            // onPayError with the status after "fail:".
                            if(mPayBase.mListener!=null)
                            	mPayBase.mListener.onPaySucess(PayType.alipay.name(), mPayBase.mOrderBase);
                            break;
                        } else if(TextUtils.equals(resultStatus, "6001")) {
                        	if(mPayBase.mListener!=null)
                        		mPayBase.mListener.onPayCancel();
                            break;
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                        	if(mPayBase.mListener!=null)
                        		mPayBase.mListener.onPayError("fail:"+resultStatus);
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }catch (Exception e){
                // Any exception here, such as one from a malformed result, is only printed, and
                // the listener is not told.
                e.printStackTrace();
            }
        }

    };

    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mProgress != null)
                mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void doPay(PayBase mPayBase) {
		this.mPayBase = mPayBase;
        // A config on PayBase always wins. Otherwise a config from an earlier doPay on this
        // instance is reused, and only a call that has neither builds one from mPayStyleId.
        if (mPayBase.mAlixPayConfig != null)
            partnerConfig = mPayBase.mAlixPayConfig;
        else if (partnerConfig == null)
            partnerConfig = new AlixPayConfig(mPayBase.mContext,mPayBase.mPayStyleId);
        performPay();
	}

	/**
	 * Pay results arrive through mHandler, not through activity results, so this method ignores
	 * everything.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
