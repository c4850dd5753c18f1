// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): base of responses WeChat sends back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
