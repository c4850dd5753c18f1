// Stand-in for the Sina Weibo SDK (not served): a Weibo error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
