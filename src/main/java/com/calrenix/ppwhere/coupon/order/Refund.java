/*
 * Plain holder for a refund request: refunded count, apply time, cause and state.
 */
package com.calrenix.ppwhere.coupon.order;

public class Refund {

    public int refundNum ;
    public long applyTime ;
    public String refundCause;
    public int state;
}
