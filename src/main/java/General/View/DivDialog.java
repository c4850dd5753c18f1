package General.View;

import General.View.AlertDialog.ScreenWidth;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;

import app.general.lib.R;

/**
 * Dialog without title or frame for a content view that brings its own backdrop, such as the
 * share, pay and login panels.
 */
public class DivDialog extends Dialog {

	public DivDialog(Activity activity) {
		super(activity, R.style.DivDialog);
	}

	/**
	 * 设置桌面全屏: the window takes the screen width and the whole height.
	 */
	public void setFullParams(Activity activity) {
		getWindow().setLayout(ScreenWidth.getScreenWidth(activity), LayoutParams.MATCH_PARENT);
	}
}
