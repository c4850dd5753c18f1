// Stand-in for the Umeng update SDK (no registry serves it): details of a found update.
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
