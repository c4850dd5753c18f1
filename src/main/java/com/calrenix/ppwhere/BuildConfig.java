package com.calrenix.ppwhere;

/**
 * 自动生成，不要修改此类
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
