package com.calrenix.ppwhere.entity;

/**
 * 消费者信息(getConsumerInfo)
 */
public class Consumer {
}
