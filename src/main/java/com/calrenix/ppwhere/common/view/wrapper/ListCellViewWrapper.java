/*
 * Wraps one list cell view, finding its icon, title, info text and right-side container once and
 * exposing chainable setters. The icon and right container start hidden and become visible only
 * through the setters, so a cell shows just text until an image or right view is set.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.common.R;

public class ListCellViewWrapper extends ViewWrapperCommon {

    private ImageView mCellImageView;
    private TextView mCellTitleView;
    private TextView mCellInfoView;
    private FrameLayout mCellRightView;

    /**
     * The root view must contain cell_icon and cell_right_view, as both are used right away.
     */
    public ListCellViewWrapper(View rootView) {
        super(rootView);
        this.mCellImageView = (ImageView) rootView.findViewById(R.id.cell_icon);
        this.mCellTitleView = (TextView) rootView.findViewById(R.id.cell_title);
        this.mCellInfoView = (TextView) rootView.findViewById(R.id.cell_info);
        this.mCellRightView = (FrameLayout) rootView.findViewById(R.id.cell_right_view);
        
        // 设置默认状态不可见
        mCellImageView.setVisibility(View.GONE);
        mCellRightView.setVisibility(View.GONE);
    }

    public ListCellViewWrapper setTitle(int title) {
        mCellTitleView.setText(title);
        return this;
    }

    public ListCellViewWrapper setTitle(String title) {
        mCellTitleView.setText(title);
        return this;
    }

    public ListCellViewWrapper setInfo(String info) {
        mCellInfoView.setText(info);
        return this;
    }

    public ListCellViewWrapper setImageURI(Uri imageURI) {
        mCellImageView.setImageURI(imageURI);
        // A null URI hides the icon instead of leaving an empty image slot; setImage follows the
        // same rule for bitmaps.
        mCellImageView.setVisibility(imageURI == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ListCellViewWrapper setImageResource(int resId) {
        mCellImageView.setImageResource(resId);
        // A resource id is always treated as present, so this setter always shows the icon.
        mCellImageView.setVisibility(View.VISIBLE);
        return this;
    }
    
    public ListCellViewWrapper setImage(Bitmap bm) {
        mCellImageView.setImageBitmap(bm);
        mCellImageView.setVisibility(bm == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ListCellViewWrapper setRightView(View rightView) {
    	// Previous content is removed first so repeated calls replace rather than stack views; the
    	// container is shown even when null is passed, leaving it visible but empty.
    	mCellRightView.removeAllViews();
        if (rightView != null) mCellRightView.addView(rightView);
        mCellRightView.setVisibility(View.VISIBLE);
        return this;
    }
}
