/*
 * Declares the script-callable request entry point, the ServerParams JSON it carries, and
 * ServerResult, which wraps a response string for return through JSBasicActivity.finish.
 */
package XWebView.Object.JS.JSServer;

import XWebView.Object.JS.JSONListener;
import XWebView.Object.JS.JSParams;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public interface MethodServer {
	@JavascriptInterface
	public void request(String params);
	
	public static class ServerParams {
		public static final String METHOD_GET = "GET";
		public static final String METHOD_POST = "POST";
		public String uri;
		public String method=METHOD_GET;
		public ArrayList<JSParams> params=new ArrayList<JSParams>();
		public boolean isCallBack=false; // 是否回调
		public boolean isCache=false; // 是否缓存数据
		public int cacheMode=0; // 缓存类型
	}
	// Server result
	public static class ServerResult implements JSONListener {
		String mResult;
		public ServerResult(String result) {
			mResult=result;
		}
		@Override
		public JSONObject toJson() {
			JSONObject localItemObject = null;
			try {
				localItemObject = new JSONObject(mResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return localItemObject;
		}
	}
}
