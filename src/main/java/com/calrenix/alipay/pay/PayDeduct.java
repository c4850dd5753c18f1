/*
 * Holds a list of deductions, the amount to pay and two order ids.
 */
package com.calrenix.alipay.pay;

import java.util.List;

/**
 * 支付抵扣(getCouponDeducts)
 */
public class PayDeduct {
	public List<Deduct> deducts;
	public double payAmount;
	public String tempOrderId;
	public String payOrderId;
}
