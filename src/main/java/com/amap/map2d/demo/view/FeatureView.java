/*
 * A frame layout that inflates the feature layout into itself and lets callers set its title and
 * description from string resource ids.
 */
package com.amap.map2d.demo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.map2d.demo.R;

public final class FeatureView extends FrameLayout {

  public FeatureView(final Context context) {
    super(context);
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as the root attaches the inflated views as children, which is what lets the
    // setters find the title and description by id.
    layoutInflater.inflate(R.layout.feature, this);
  }

  /**
   * Synchronized on the view instance.
   */
  public synchronized void setTitleId(final int titleId) {
    ((TextView) findViewById(R.id.title)).setText(titleId);
  }

  public synchronized void setDescriptionId(final int descriptionId) {
    ((TextView) findViewById(R.id.description)).setText(descriptionId);
  }

}
