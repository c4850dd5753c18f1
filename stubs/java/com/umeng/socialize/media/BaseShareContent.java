// Stand-in for the Umeng social share SDK (no registry serves it): text, link and image for one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {

	protected String shareContent;
	protected String targetUrl;
	protected UMImage shareImage;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		shareImage = image;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}
}
