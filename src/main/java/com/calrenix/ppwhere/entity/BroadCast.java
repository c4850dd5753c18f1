package com.calrenix.ppwhere.entity;

/**
 * 店铺广播(FindBroadcasts)
 */
public class BroadCast {
}
