// Stand-in for the Umeng push SDK (not served in a version that fits these calls): a pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public String ticker;
	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra;
}
