/*
 * Callback run when the back key is pressed while a dialog is showing.
 */
package General.Listener;

/**
 * 对话框返回键回调
 */
public interface DialogKeyBackListener {

	void onKeyBack();
}
