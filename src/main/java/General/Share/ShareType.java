package General.Share;

/**
 * Names each share target. Each share class returns one of these as a string from getType, and
 * ShareUMImage uses that string as the key for getDivShareContext.
 */
public enum ShareType {
	LAIWANG,LAIWANG_DYNAMIC,
	DOUBAN,EMAIL,QZONE,
	SINA,QQ,RENREN,SMS,
	TENCENT,WEIXIN,WEIXIN_CIRCLE,
	YIXIN,YIXIN_CIRCLE,
	TWITTER,FACEBOOK,OTHER,CANCEL
}
