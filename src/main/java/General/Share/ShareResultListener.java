/*
 * Callbacks for a share's outcome: error or success by type, or cancellation.
 */
package General.Share;

import java.util.Map;

public interface ShareResultListener {
	
	public void onError(String type);
	
	public void onSucess(String type);
	
	public void onCancel();
	
	public void onSucess(String type,Map<String, Object> datas);
}
