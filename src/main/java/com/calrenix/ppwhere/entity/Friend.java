package com.calrenix.ppwhere.entity;

/**
 * 好友(friendList)
 */
public class Friend {
}
