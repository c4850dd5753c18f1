package General.Pay;

/**
 * 支付回调: one of the three is reported per payment.
 */
public interface PayCallBackListener {
	/**
	 * @param mPayType PayType name of the way that paid
	 */
	public void onPaySucess(String mPayType, OrderBase mOrderBase);

	public void onPayError(String mError);

	public void onPayCancel();
}
