// Stand-in for the Umeng social share SDK (no registry serves it): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, QQ, RENREN, DOUBAN, SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE, YIXIN, YIXIN_CIRCLE,
	LAIWANG, LAIWANG_DYNAMIC, TWITTER, FACEBOOK
}
