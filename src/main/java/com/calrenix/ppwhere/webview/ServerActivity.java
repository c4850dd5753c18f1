/*
 * Activity that reads its MethodServer.ServerParams during creation and closes at once when none
 * can be read.
 */
package com.calrenix.ppwhere.webview;

import XWebView.Object.JS.JSBasicActivity;
import XWebView.Object.JS.JSServer.MethodServer;

import android.os.Bundle;

public class ServerActivity extends app.general.lib.ServerActivity {
	 private MethodServer.ServerParams mParams;
	 
	    @Override
	    public void onCreate(Bundle savedState) {
	        super.onCreate(savedState);
	        mParams = (MethodServer.ServerParams)JSBasicActivity.getParams(this, MethodServer.ServerParams.class);
	        // When getParams yields null the activity finishes and returns early, so code added
	        // after this check can rely on mParams being non-null.
	        if (mParams == null) {
	            finish();
	            return;
	        }
	    }
	    
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus)
	    {
	        super.onWindowFocusChanged(hasFocus);
	    }

}
