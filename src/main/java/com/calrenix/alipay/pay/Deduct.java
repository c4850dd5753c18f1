/*
 * Holds one deduction: its title, amount and count.
 */
package com.calrenix.alipay.pay;

/**
 * 一项抵扣
 */
public class Deduct {
	public String title;
	public double amount;
	public int number;
}
