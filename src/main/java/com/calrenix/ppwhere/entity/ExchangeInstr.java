package com.calrenix.ppwhere.entity;

/**
 * 礼品兑换说明(getExchangeInstr)
 */
public class ExchangeInstr {
}
