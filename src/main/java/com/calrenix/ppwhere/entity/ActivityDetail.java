package com.calrenix.ppwhere.entity;

/**
 * 活动详情(getActivityDetail)
 */
public class ActivityDetail {
}
