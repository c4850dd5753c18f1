package com.calrenix.ppwhere.entity;

/**
 * 积分记录
 */
public class ScoreRecord {
}
