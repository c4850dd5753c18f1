// Stand-in for the Umeng social share SDK (no registry serves it): a failed social request.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String msg) {
		super(msg);
	}
}
