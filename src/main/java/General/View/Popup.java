/*
 * Shows a layout supplied by a PopupListener as a drop-down PopupWindow anchored under a button.
 * The listener gives the layout resource and fills the inflated view once. The window is built on
 * the first openMenu and reused after that. closeMenu is called from outside and from the popup's
 * own key and touch handlers, and it reports whether it dismissed anything.
 */
package General.View;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.general.lib.R;

public class Popup {

	public Context context;
	public PopupListener mListener;

	public PopupWindow m_popupWindow;

	public Popup(Context context, PopupListener listener) {
		this.context = context;
		this.mListener = listener;
	}

	/**
	 * Returns true only when a window exists and was showing, so key handlers can return the
	 * result to consume the event.
	 */
	public boolean closeMenu() {
		if (m_popupWindow != null && m_popupWindow.isShowing()) {
			m_popupWindow.dismiss();
			return true;
		}
		return false;
	}

	public void openMenu(View btn) {
		if (m_popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The view is inflated only once and kept inside m_popupWindow, so later openMenu
			// calls never call getLayoutId or initView again.
			View menu_view = inflater.inflate(mListener.getLayoutId(), null);
			// Focus in touch mode lets the content view receive the Back and Menu key events
			// handled below.
			menu_view.setFocusableInTouchMode(true);
			menu_view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Auto-repeated events from a held key are ignored.
					if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
							&& event.getRepeatCount() == 0) {

						return closeMenu();
					}

					return false;
				}
			});
			menu_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the popup's own content closes it.
					return closeMenu();
				}
			});
			mListener.initView(menu_view);
			m_popupWindow = new PopupWindow(menu_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		m_popupWindow.setOutsideTouchable(true);
		m_popupWindow.setTouchable(true);
		m_popupWindow.setFocusable(true);
		// When IsDivShow returns true, the window is configured but not shown.
		if (!mListener.IsDivShow()) {
			m_popupWindow.setAnimationStyle(R.style.popup_style);
			// The x offset is minus half the anchor's width: a 200px button shifts the popup 100px
			// left of the button's left edge.
			m_popupWindow.showAsDropDown(btn, -btn.getWidth() / 2, 0);
		}

	}

	/**
	 * Popup_Listener
	 */
	public interface PopupListener {
		public int getLayoutId();

		public void initView(View view);

		public boolean IsDivShow();
	}
}
