package com.calrenix.ppwhere.entity;

/**
 * 我的地址(myAddress)
 */
public class MyAddress {
}
