/*
 * tradeNo is the only state carried from the server reply to the payment callbacks: it is set when
 * currencyPay answers and read by revert. The listener is handed to Pay only inside
 * onRequestSuccess, after tradeNo is set. Success shows a message and closes the activity; error
 * and cancel both go through revert, whose message is passed to MyLog.show only once the revert
 * request succeeds.
 */
package com.calrenix.ppwhere.arround;

import General.Pay.OrderBase;
import General.Pay.Pay;
import General.Pay.PayBase;
import General.Pay.PayCallBackListener;
import General.System.MyLog;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * A consumption paid as in PayActivity: the signed params go to currencyPay, the trade number it
 * answers is paid through Alipay, and an unpaid trade is reverted before the user is told.
 */
public class CurrencyPay implements PayCallBackListener {
	private final BaseActivity activity;
	private String tradeNo;

	public CurrencyPay(BaseActivity activity) {
		this.activity = activity;
	}

	public void pay(RequestParams params, final String payAmount) {
		PPWhereServer.currencyPay(params, new CommonDialogResponsHandle<ServerBaseResult<String>>(activity) {
			@Override
			public void onRequestSuccess(ServerBaseResult<String> result) {
				OrderBase mBase = new OrderBase();
				mBase.order_amount = payAmount;
				mBase.desc = "订单支付";
				mBase.subject = "消费买单";
				// The chained assignment makes the reply's data both the Alipay order number and
				// the trade number that revert later sends back.
				tradeNo = mBase.order_sn = result.getData();
				Pay mPay = new Pay();
				// PayBase gets this object as its listener, so the Alipay outcome comes back to
				// onPaySucess, onPayError or onPayCancel.
				mPay.initDivXml(new PayBase(activity, R.style.MyDivPay, CurrencyPay.this, mBase));
				mPay.onPayAlipay();
			}
		});
	}

	@Override
	public void onPaySucess(String mPayType, OrderBase mOrderBase) {
		MyLog.show(activity, "支付成功");
		activity.finish();
	}

	@Override
	public void onPayError(String mError) {
		revert("支付失败：" + mError);
	}

	@Override
	public void onPayCancel() {
		revert("取消支付");
	}

	private void revert(final String why) {
		PPWhereServer.reverts(tradeNo, new CommonDialogResponsHandle<ServerBaseResult<String>>(activity) {
			@Override
			public void onRequestSuccess(ServerBaseResult<String> result) {
				MyLog.show(activity, why);
			}
		});
	}
}
