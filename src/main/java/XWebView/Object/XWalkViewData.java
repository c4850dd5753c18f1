/*
 * Wraps a WebView and exposes one JavaScript interface object for each class listed in
 * JSData.FORMAT. Objects that are JSActivityListener are kept so that pause decisions and activity
 * results can reach them. onPause always pauses timers but skips WebView.onPause while any
 * listener reports a running activity. onResume resumes both. onActivityResult is passed to every
 * kept listener.
 */
package XWebView.Object;

import General.View.WebView;

import XWebView.Object.JS.JSActivityListener;
import XWebView.Object.JS.JSData;
import XWebView.Object.JS.JSListener;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class XWalkViewData {
    public Activity mContext;
    private WebView mWebView;
    public ArrayList<JSActivityListener> mListListener = new ArrayList<JSActivityListener>();
    
    public XWalkViewData(Activity mActivity, WebView mInWebView) {
        mContext = mActivity;
        // mWebView must be assigned before the loop, because addObject registers interfaces on it.
        mWebView = mInWebView;
        
        for (int i = 0; i < JSData.FORMAT.size(); i++) {
            addObject(JSData.FORMAT.get(i));
        }
    }

    /**
     * Classes that fail isJSClass are skipped. A class needs a no-arg constructor; if it fails,
     * the error is logged and that class is skipped. Each interface is exposed under its simple
     * class name, such as DalviNor_2.
     */
    public void addObject(Class<?> mClass) {
        if (JSData.isJSClass(mClass)) {
            try {
                JSListener mItem = (JSListener)mClass.newInstance();
                // init gets this wrapper before the object is reachable from JavaScript.
                mItem.init(this);
                if(mItem instanceof JSActivityListener){
                	mListListener.add((JSActivityListener) mItem);
                }
                mWebView.addJavascriptInterface(mItem, mItem.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void load(String mInUrl){
        mWebView.loadUrl(mInUrl);
    }
    
    public void onPause(){
        // One listener with isRunActivity true is enough to keep the page from WebView.onPause, so
        // it stays active while the launched activity is in front.
        boolean mPause = true;
        for(int i = 0; i < mListListener.size();i++){
            JSActivityListener mItem = mListListener.get(i);
            if(mItem.isRunActivity()){
                mPause = false;
                break;
            }
        }
        
      if(mWebView != null){
          // pauseTimers acts on all WebViews in the process, not just this one, and runs even when
          // onPause is skipped.
          mWebView.pauseTimers();
          if(mPause)mWebView.onPause();
      }
    }
    
    public void onResume(){

        if(mWebView != null){
            mWebView.resumeTimers();
            mWebView.onResume();
        }
     
    }
    
    public void onDestroy(){
    	if(mWebView != null){
    		 mWebView.destroy();
    	}
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every listener receives every result in registration order, so each must check
        // requestCode itself.
        for(int i = 0; i < mListListener.size(); i ++){
            mListListener.get(i).onActivityCallback(requestCode, resultCode, data);
        }
    }
    
}
