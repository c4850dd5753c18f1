/*
 * Lets a result object serialize itself to JSON for JSBasicActivity.finish.
 */
package XWebView.Object.JS;

import org.json.JSONObject;

public interface JSONListener{
	public JSONObject toJson();
}
