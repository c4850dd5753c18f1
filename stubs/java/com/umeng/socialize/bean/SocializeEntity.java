// Stand-in for the Umeng social share SDK (no registry serves it): the server-side share record; there is none here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
