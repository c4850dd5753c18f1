package General.Pay;

/**
 * 支付方式: its name() is reported to onPaySucess.
 */
public enum PayType {
	alipay, weixin
}
