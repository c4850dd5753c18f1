// Stand-in for the Umeng update SDK (no registry serves it): details of a found update; none is ever found here.
package com.umeng.update;

public class UpdateResponse {
}
