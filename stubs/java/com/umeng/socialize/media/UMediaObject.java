// Stand-in for the Umeng social share SDK (no registry serves it): what a controller can share.
package com.umeng.socialize.media;

public abstract class UMediaObject {

	protected String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
