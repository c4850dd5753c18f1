package com.calrenix.ppwhere.entity;

/**
 * 我的礼品
 */
public class Gift {
}
