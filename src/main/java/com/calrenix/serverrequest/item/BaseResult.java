/*
 * The contract a parsed server reply must meet so that DialogResponsHandler can tell success from
 * a reported error.
 */
package com.calrenix.serverrequest.item;

public abstract class BaseResult {
	public abstract String getError(); // 返回错误信息
	public abstract boolean isSuccess();
}
