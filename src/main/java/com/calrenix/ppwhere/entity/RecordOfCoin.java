package com.calrenix.ppwhere.entity;

/**
 * 返利币记录
 */
public class RecordOfCoin {
}
