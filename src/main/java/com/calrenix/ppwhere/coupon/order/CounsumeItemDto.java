/*
 * Plain holder for one order item: title, deduction amount, total count and used count.
 */
package com.calrenix.ppwhere.coupon.order;

public class CounsumeItemDto {
    public String title;
    public double deductAmount;
    public int number;
    public int usedNumber;
}
