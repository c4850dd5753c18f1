package com.calrenix.ppwhere.entity;

/**
 * 积分记录列表(getScoreList)
 */
public class ScoreList extends Score {
}
