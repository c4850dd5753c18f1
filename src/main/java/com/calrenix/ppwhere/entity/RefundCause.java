package com.calrenix.ppwhere.entity;

/***
 * @Description: 退款原因实体类
 */
public class RefundCause {
	/**
	 * 退款原因表ID
	 */
	public String causeId;
	/**
	 * 退款原因
	 */
	public String name;
}
