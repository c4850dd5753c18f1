package General.Pay;

/**
 * 订单: the order a payment is made for.
 */
public class OrderBase {
	/** 订单号 */
	public String order_sn;
	/** 标题 */
	public String subject;
	/** 描述 */
	public String desc;
	/** 金额 */
	public String order_amount;
}
