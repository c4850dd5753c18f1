/*
 * HttpBase subclass driven entirely by ServerParams: the URI and key/value list form the URL,
 * method decides the file map, and isCache turns on file caching. The response JSON is kept as
 * text for ServerActivity to read.
 */
package app.general.lib;

import General.Inter.HttpBase;
import General.Inter.HttpEnd;
import General.Inter.HttpProcess;

import XWebView.Object.JS.JSParams;
import XWebView.Object.JS.JSServer.MethodServer;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerHttp extends HttpBase {

	public MethodServer.ServerParams mParams;
	public MethodServer.ServerResult mServerResult;

	public ServerHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		openNormalMode();
	}
	
	/**
	 * Must be called before connecting, because getHttpUrl and getSendFile read mParams.
	 */
	public void setServerParams(MethodServer.ServerParams mParams){
		this.mParams = mParams;
		if(mParams.isCache){
			openCacheFileState(ServerHttp.class, mParams.cacheMode);
		}
	}
 
	@Override
	public String getHttpUrl() {
		String URL = mParams.uri;
		if (URL.indexOf("?") == -1) {
			URL += "?";
		} 
		String value = "";
		for (int index = 0; index < mParams.params.size(); index++) {
			JSParams mJSParams = mParams.params.get(index);
			value += "&" + mJSParams.key + "=" + encode(mJSParams.value);
		}
		URL += value;
		return URL;
	}

	@Override
	public void parseData(JSONObject jsonObject) {
	}

	/**
	 * Null for GET; any other method gets an empty map, so no files are sent.
	 */
	@Override
	public Map<String, File> getSendFile() {
		return mParams.method.equals("GET") ? null : new HashMap<String, File>();
	}

	/**
	 * Returns false for every response, storing the JSON text in mErrorMsg and, when isCallBack is
	 * set, wrapping it in mServerResult, which ServerActivity's doSucess and doError both read.
	 */
	@Override
	public boolean isDoSucess(JSONObject jsonObject) {
		mErrorMsg = jsonObject.toString();
		if(mParams.isCallBack){
			mServerResult = new MethodServer.ServerResult(mErrorMsg);
		}
		return false;
	}

	@Override
	public HttpProcess getProcess() {
		return null;
	}
}
