package com.calrenix.ppwhere.entity;

/**
 * 可兑换礼品(exchangeGifts)
 */
public class ExchangeGift {
}
