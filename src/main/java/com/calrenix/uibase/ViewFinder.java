/*
 * A per-row helper that holds weak references to the row container and the image wrapper. It looks
 * up child views by id, optionally cast to a widget type, and binds remote images with a
 * placeholder.
 */
package com.calrenix.uibase;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ViewFinder {

	HashMap<Integer, View> mViewMaps = new HashMap<Integer, View>(); 
	
	/**
	 * Weak references do not keep the row or the loader alive, so get() can return null once
	 * either has been collected.
	 */
	WeakReference<View> mContainer;
	
	WeakReference<ImageLoadWrapper> mLoaderWrapper;
	
	private int itemIndex;
	
	public WeakReference<View> getContainer() {
		return mContainer;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public ViewFinder(View container) {
		mContainer = new WeakReference<View>(container);
	}

	public ViewFinder(View container, ImageLoadWrapper wrapper) {
		mContainer = new WeakReference<View>(container);
		mLoaderWrapper = new WeakReference<ImageLoadWrapper>(wrapper);
	}

	public View findView(int id) {
		// The map is checked first, then the lookup falls back to findViewById on the container.
		View tmp = mViewMaps.get(id);
		if (tmp == null) {
			tmp = mContainer.get().findViewById(id);
		}
		if (tmp == null) {
			tmp = null;
		}
		return tmp;
	}

	/**
	 * Each typed finder casts the result, so an id that names another widget type throws
	 * ClassCastException.
	 */
	public TextView findTextView(int id) {
		return (TextView) findView(id);
	}

	public Button findButton(int id) {
		return (Button) findView(id);
	}

	public ImageButton findImageButton(int id) {
		return (ImageButton) findView(id);
	}

	public ImageView findImageView(int id) {
		return (ImageView) findView(id);
	}

	public LinearLayout findLinearLayout(int id) {
		return (LinearLayout) findView(id);
	}

	public RelativeLayout findRelativeLayout(int id) {
		return (RelativeLayout) findView(id);
	}
	
	public FrameLayout findFrameLayout(int id) {
		return (FrameLayout) findView(id);
	}

	public RadioButton findRadioButton(int id) {
		return (RadioButton) findView(id);
	}
	
	public RadioGroup findRadioGroup(int id) {
		return (RadioGroup) findView(id);
	}

	public CheckBox findCheckBox(int id) {
		return (CheckBox) findView(id);
	}

	public ListView findListView(int id) {
		return (ListView) findView(id);
	}

	/**
	 * Needs the constructor that takes a wrapper, because mLoaderWrapper is dereferenced here.
	 */
	public void bindImage(int id, String url, int defaultRes) {
		ImageView logoView = findImageView(id);
		if (url != null) {
			if (logoView == null)
				Log.e("iconWithName", "logo view is null");
			Object tag = logoView.getTag();
			// When the view's tag already equals this url, the current drawable becomes the
			// placeholder, so the image does not flash back to the default.
			if (tag != null && (tag instanceof String) && ((String) tag).compareTo(url) == 0) {
				mLoaderWrapper.get().bindImage(logoView, url, logoView.getDrawable());
			} else {
				// When a row moves from url A to url B, the tag "A" does not match "B", so the
				// default resource is shown while B loads.
				mLoaderWrapper.get().bindImage(logoView, url, logoView.getResources().getDrawable(defaultRes));
				// The url is stored only when the tag is empty or already a String, so a
				// non-String tag set elsewhere is kept.
				if (tag == null || (tag instanceof String)) {
					logoView.setTag(url);
				}
			}
		} else {
			// A null url shows the default resource and starts no load.
			logoView.setImageDrawable(logoView.getResources().getDrawable(defaultRes));
		}
	}

}
