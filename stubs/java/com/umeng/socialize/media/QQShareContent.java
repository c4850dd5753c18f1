// Stand-in for the Umeng social share SDK (no registry serves it): share content for this platform.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
