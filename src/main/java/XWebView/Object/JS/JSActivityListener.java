/*
 * Contract for bridge objects that launch a native activity, report whether it is still running,
 * and hand its result back to the page through onResult.
 */
package XWebView.Object.JS;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

public interface JSActivityListener{
	public void startJSActivity(String params);
	public void startJSActivity(String params,HashMap<String,String> paramsdiv);
	public Class<?> getActivity();
	public boolean isRunActivity();
	@JavascriptInterface
	public void onResult(String result);
	// activity callback
	public void onActivityCallback(int requestCode, int resultCode, Intent data);
}
