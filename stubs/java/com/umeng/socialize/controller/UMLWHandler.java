// Stand-in for the Umeng social share SDK (no registry serves it): Laiwang platform setup.
package com.umeng.socialize.controller;

public class UMLWHandler {

	public void setMessageFrom(String from) {
	}
}
