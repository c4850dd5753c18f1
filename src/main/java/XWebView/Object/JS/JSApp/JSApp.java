/*
 * Opens another app or activity when page script asks for it. show parses a JSON AppParams and
 * prefers the android field over the generic uri. It then builds a view intent, either from a URI
 * or from a "package,class" pair, copies typed extras from the params list and starts the intent
 * in a new task. isExportedActivity decides whether the launch goes ahead, using the package
 * manager's resolution of the intent.
 */
package XWebView.Object.JS.JSApp;

import General.System.MyTextUtils;

import XWebView.Object.JS.JSBasic;
import XWebView.Object.JS.JSParams;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

public class JSApp extends JSBasic implements MethodApp{

	@Override
	@JavascriptInterface
	public void show(String params) {
		Gson gson=new Gson();
		AppParams mApp=gson.fromJson(params,AppParams.class);
		String mUri=mApp.uri;
		// A non-empty android field overrides uri.
		if(!MyTextUtils.isEmpty(mApp.android)){
			mUri=mApp.android;
		}
		if(!MyTextUtils.isEmpty(mUri)){ // 执行APP
			try{
				Intent mIntent=null;
				if(mUri.indexOf("://")!=-1||mUri.indexOf(":")!=-1){ // URI
					Uri mAppUri = Uri.parse(mUri);  
					mIntent= new Intent(Intent.ACTION_VIEW);
					mIntent.setData(mAppUri);  
				} else { // PackageName ClassName
					// Without a comma no intent is built, so nothing starts; with more or fewer
					// than two comma parts the intent is built but gets no component.
					if(mUri.indexOf(",")!=-1){
						mIntent= new Intent(Intent.ACTION_VIEW);
						String[] mAppInfo=mUri.split(",");
						if(mAppInfo.length==2){
							String mPackName=mAppInfo[0];
							String mClassName=mAppInfo[1];
							mIntent.setClassName(mPackName,mClassName);
						}
					}
				}
				if(mIntent!=null&&isExportedActivity(mIntent)){
					if(mApp.params!=null&&mApp.params.size()>0){
						Bundle mBundle=new Bundle();
						for(int i=0;i<mApp.params.size();i++){
							JSParams mJSParams=mApp.params.get(i);
							String mKey=mJSParams.key;
							String mValue=mJSParams.value;
							// The type tests run in this fixed order, so "true" becomes a boolean,
							// "42" an int, "9999999999" a long, "1.5" a float, "a|b" a string
							// list, and anything else a string.
							if(mJSParams.isBoolean()){ // boolean
								mBundle.putBoolean(mKey,Boolean.parseBoolean(mValue));
							} else {
								if(mJSParams.isInteger()){ // int
									mBundle.putInt(mKey,Integer.parseInt(mValue));
								} else {
									if(mJSParams.isLong()){ // long
										mBundle.putLong(mKey,Long.parseLong(mValue));
									} else {
										if(mJSParams.isFloat()){ // float
											mBundle.putFloat(mKey,Float.parseFloat(mValue));
										} else {
											if(mJSParams.isDouble()){ // double
												mBundle.putDouble(mKey,Double.parseDouble(mValue));
											} else {
												if(mJSParams.isArrary()){ // array
													mBundle.putStringArrayList(mKey,mJSParams.getArrayList());
												} else {
													mBundle.putString(mKey,mValue);
												}
											}
										}
									}
								}
							}
						}
						mIntent.putExtras(mBundle);
					}
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					mContext.startActivity(mIntent);
				}
	    	} catch (Exception e) {
	    	}
		}
	}

	/**
	 * Returns true when resolution gives no ResolveInfo or no activity info; otherwise it returns
	 * the target activity's exported flag.
	 */
	private boolean isExportedActivity(Intent intent){
		ResolveInfo mInfo=mContext.getPackageManager().resolveActivity(intent,0);
		return mInfo==null||mInfo.activityInfo==null||mInfo.activityInfo.exported;
	}
}
