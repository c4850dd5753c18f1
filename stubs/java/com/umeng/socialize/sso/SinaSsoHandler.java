// Stand-in for the Umeng social share SDK (no registry serves it): Sina Weibo single sign-on.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5601);
	}
}
