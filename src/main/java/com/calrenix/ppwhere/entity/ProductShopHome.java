package com.calrenix.ppwhere.entity;

/**
 * 商家个人主页的产品实体类
 * 
 */
public class ProductShopHome {
	/** 商品ID */
	private String productId;

	/** 商品编号 */
	private String number;

	/** 商品名称 */
	private String name;

	/** 商品型号 */
	private String typeId;

	/** 价格 */
	private double price;

	/** 优惠面值 */
	private double couponPrice;

	/** 是否支持预支付 */
	private boolean isPrepaid;

	/** 预支付面值（若支持） */
	private double prepaidAmount;

	/** 商品简述 */
	private String brief;

	/** 商品具体说明 */
	private String detail;

	/** 商品视频URL */
	private String video;

	/** 使用规则 */
	private String userRule;

	/** 商品状态 */
	private int state;

	/** 是否最新发布商品 */
	private boolean isNew;

	/** 商品编码（商家提供） */
	private String itemNo;

	/** 商户ID */
	private String sellerId;

	/** 商品出售数量 */
	private int saleNumber;

	/** 商品显示时间 */
	private String showTime;

	/** 商品隐藏时间 */
	private String hideTime;

}
