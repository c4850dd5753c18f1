// Stand-in for the Umeng social share SDK (no registry serves it): Tencent Weibo single sign-on.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(5602);
	}
}
