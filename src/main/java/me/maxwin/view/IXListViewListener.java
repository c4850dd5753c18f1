package me.maxwin.view;

import General.Listener.XListViewListener;

/**
 * XListViewListener without a request name, so no refresh time is saved.
 */
public abstract class IXListViewListener implements XListViewListener {

	public String getRequestName() {
		return null;
	}
}
