/*
 * Raw-typed ServerBaseResult subclass that adds no fields or behavior.
 */
package com.calrenix.ppwhere.common.server.item;

/**
 * 获取验证码返回
 * 
 * 
 */
public class ValidateCodeResult extends ServerBaseResult {
	public ValidateCodeResult() {

	}
}
