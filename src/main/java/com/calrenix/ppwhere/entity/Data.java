package com.calrenix.ppwhere.entity;

/**
 * 城市首页的一项
 */
public class Data {
}
