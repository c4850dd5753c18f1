/*
 * Shows a progress layout in an AlertDialog that is built anew on each show. The layout comes from
 * the given style's attributes and falls back to general_progress. The class registers itself as
 * the dialog's key listener and passes the Back key release to a DialogKeyBackListener. Touches
 * outside the dialog do not close it.
 */
package General.View;

import General.Listener.DialogKeyBackListener;
import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.View;

import app.general.lib.R;

public class ProgressBar implements DialogInterface.OnKeyListener {

	private Context mContext;
	private int mStyleId = R.style.LightDialog;
	private int mLayoutId = R.layout.general_progress;
	private AlertDialog renameDialog;
	private DialogKeyBackListener mListener;

	public ProgressBar(Context context) {
		this(context, R.style.LightDialog);
	}

	public ProgressBar(Context context, int styleId) {
		this(context, styleId, null);
	}

	public ProgressBar(Context context, DialogKeyBackListener listener) {
		this(context, R.style.LightDialog, listener);
	}

	public ProgressBar(Context context, int styleId, DialogKeyBackListener listener) {
		this.mContext = context;
		this.mStyleId = styleId;
		this.mListener = listener;
		final TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.style.LightDialog, styleId);
		// Index 10 of the AlertDialog styleable holds the layout resource; if the style leaves it
		// unset, general_progress is used.
		mLayoutId = typedArray.getResourceId(10, R.layout.general_progress);
		typedArray.recycle();

	}

	/**
	 * The listener may be null; then a Back release is swallowed without any action.
	 */
	public void setOnWaitingCancled(DialogKeyBackListener mListener) {
		this.mListener = mListener;
	}

	public boolean isShowing() {
		return (renameDialog != null) ? renameDialog.isShowing() : false;
	}

	public void show() {
		show(true);
	}

	public void show(boolean visiable) {
		if (visiable && mContext != null) {
			// Each call dismisses any earlier dialog and builds a new one, so dismiss, isShowing
			// and getView only reach the latest one.
			dismiss();
			renameDialog = new AlertDialog.Builder(mContext).create(mStyleId);
			renameDialog.show();
			renameDialog.setContentView(mLayoutId);
			renameDialog.setOnKeyListener(this);
			renameDialog.setCanceledOnTouchOutside(false); // 设置是否可以点击窗口外
		} else {
			// This dismisses the current dialog and drops the reference. Afterwards isShowing reports
			// false and dismiss does nothing.
			dismiss();
			renameDialog = null;
		}
	}

	public void dismiss() {
		if (renameDialog != null) {
			renameDialog.dismiss();
		}
	}

	public View getView() {
		// This returns the dialog's focused view, which can be null even while the dialog is
		// showing.
		return (renameDialog != null) ? renameDialog.getCurrentFocus() : null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only events from the current dialog are handled, so an earlier, replaced instance is
		// ignored.
		if (dialog == renameDialog) {
			// Only the release of Back is acted on; the press and all other keys fall through and
			// return false.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

				if (null == mListener) {
					return true; // 阻止冒泡且不做任何事
				}
				// After the listener runs, the method returns false, so the event is not consumed
				// and the dialog's own Back handling still applies.
				mListener.onKeyBack();
			}
		}
		return false;
	}

}
