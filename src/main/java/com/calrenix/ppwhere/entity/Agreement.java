package com.calrenix.ppwhere.entity;

/**
 * 入驻协议(getAgreement)
 */
public class Agreement {
}
