/*
 * Declares the script-callable show entry point and AppParams, the JSON shape it parses: launch
 * targets plus key/value extras.
 */
package XWebView.Object.JS.JSApp;

import XWebView.Object.JS.JSParams;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public interface MethodApp {
	@JavascriptInterface
	public void show(String params);
	
	public static class AppParams{
		public String uri;
		public String android;
		public String ios;
		public ArrayList<JSParams> params=new ArrayList<JSParams>();
	}
}
