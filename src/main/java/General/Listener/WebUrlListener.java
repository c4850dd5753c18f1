package General.Listener;

import android.webkit.WebView;

public interface WebUrlListener {
	/**
	 * @return true when the url was handled and the page must not load it
	 */
	boolean doUrl(WebView view, String url);
}
