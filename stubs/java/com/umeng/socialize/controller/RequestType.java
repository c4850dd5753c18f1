// Stand-in for the Umeng social share SDK (no registry serves it): the kind of controller asked for.
package com.umeng.socialize.controller;

public enum RequestType {
	ANALYTICS, SOCIAL
}
