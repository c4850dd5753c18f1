package com.calrenix.ppwhere.entity;

/**
 * 我的分享(myShare)
 */
public class Share {
}
