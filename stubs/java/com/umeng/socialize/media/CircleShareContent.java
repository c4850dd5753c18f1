// Stand-in for the Umeng social share SDK (no registry serves it): share content for this platform.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
	}

	public CircleShareContent(UMImage image) {
		super(image);
	}
}
