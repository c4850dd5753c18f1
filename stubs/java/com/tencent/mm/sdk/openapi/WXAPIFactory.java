// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served). WeChat is a sign-in/pay/share
// service: here the WeChat app is never installed, so registering and sending fail; nothing fakes a
// login, payment or share. handleIntent reads a response that the WeChat app puts in the extras
// (EXTRA_TYPE, EXTRA_ERR_CODE, EXTRA_CODE) of the entry activity it starts.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "wx_resp_type", EXTRA_ERR_CODE = "wx_resp_errcode", EXTRA_CODE = "wx_resp_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				if (type == 0) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					public int getType() {
						return type;
					}
				};
				if (type == 1) {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = intent.getStringExtra(EXTRA_CODE);
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
