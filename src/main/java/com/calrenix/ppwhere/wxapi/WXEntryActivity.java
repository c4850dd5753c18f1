/*
 * Receives WeChat SDK callbacks. It creates and registers the API with the app id from resources
 * and passes both the launching intent and any later intent to the SDK. Each response is handed on
 * to WeiXinLogin or WXShareReceiver, and the activity then closes itself.
 */
package com.calrenix.ppwhere.wxapi;

import General.Share.WXShareReceiver;
import General.ThirdLogin.WeiXin.WeiXinLogin;
import General.System.MyLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrenix.ppwhere.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        initWeixin();
    }  
    
    private void initWeixin(){
        // handleIntent is called right after registration with the launching intent, so a response
        // that started this activity reaches onResp.
        api=WXAPIFactory.createWXAPI(this,getString(R.string.thirdlogin_weixin_appid),false);
        MyLog.d(getClass(), "=======>rigit:"+api.registerApp(getString(R.string.thirdlogin_weixin_appid)));
        MyLog.d(getClass(), "=======>handle:" + api.handleIntent(getIntent(), this));
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
    
    @Override  
    protected void onResume() {  
        super.onResume(); 
    }  
  
  
    @Override  
    public void onReq(BaseReq req) {  
    	
    }
	@Override  
    public void onResp(BaseResp resp) {  
    	MyLog.d(getClass(), "=======>errCode:"+resp.errCode+"=========>getType:"+resp.getType());
		// Only a type 1 response with errCode 0 passes its authorization code on, and a failed
		// type 1 response is dropped; type 2 forwards its errCode whatever the value.
		if (resp.getType() == 1 && resp.errCode == 0) {// 微信登录授权
			WeiXinLogin.sendLoginAction(this, ((SendAuth.Resp) resp).code);
		}else if(resp.getType() == 2){//微信分享
			WXShareReceiver.sendShareAction(this, resp.errCode);
		}
 	   // finish runs after any response, including types not handled above.
 	   finish();
    }
	
  
}
