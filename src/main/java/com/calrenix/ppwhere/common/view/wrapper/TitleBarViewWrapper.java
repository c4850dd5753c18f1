/*
 * Wraps a title bar: a title TextView plus optional left and right buttons, with setters that
 * return the wrapper for chaining. The Activity constructor looks up all three views by id and
 * makes the left button finish that activity; setLeftButtonListener replaces that default, as
 * WebActivity does. Every button setter checks for a missing button, so a layout without one just
 * ignores those calls.
 */
package com.calrenix.ppwhere.common.view.wrapper;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenix.ppwhere.common.R;

public class TitleBarViewWrapper extends ViewWrapperCommon {

    private TextView mTitleView;
    private View mLeftButton;
    private Button mRightButton;

    public TextView getTitleView() {
    	return mTitleView;
    }
    
    public View getLeftButton() {
    	return mLeftButton;
    }
    
    public Button getRightButton() {
    	return mRightButton;
    }
    
    /**
     * The given view itself becomes the title; no buttons are looked up, so both button fields
     * stay null and the two enable calls below change nothing.
     */
    public TitleBarViewWrapper(View textView) {
        super(textView);
        this.mTitleView = (TextView) textView;

        // 默认左右两个按钮都是不可见的
        this.enableLeftButton(false);
        this.enableRightButton(false);
    }

    /**
     * 初始化TitleBar。
     * 默认情况下，左侧按钮设置为本Activity finish。
     * 
     * @param activity Activity。左侧按钮设置为本Activity finish例程 
     * @param rootView TitleBar的根View
     */
    public TitleBarViewWrapper(Activity activity, View rootView) {
        super(rootView);
        this.mTitleView = (TextView) rootView.findViewById(R.id.title_text_view);

        this.mLeftButton = rootView.findViewById(R.id.left_button);
        // A layout without left_button simply gets no default finish behavior.
        if (mLeftButton != null) {
        	mLeftButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					activity.finish();
				}
            });
        }

        // This constructor leaves button visibility as the layout defines it.
        this.mRightButton = (Button) rootView.findViewById(R.id.right_button);
    }

    public TitleBarViewWrapper setTitle(int titleRes) {
        // Unlike the button setters, the title setters do not check for a missing title view.
        mTitleView.setText(titleRes);
        return this;
    }

    public TitleBarViewWrapper setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBarViewWrapper enableTitleBar(boolean flag) {
        // Only the title text is shown or hidden, not the whole bar or its buttons.
        if (mTitleView != null) mTitleView.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarViewWrapper enableLeftButton(boolean flag) {
        if (mLeftButton != null) mLeftButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarViewWrapper setLeftButtonListener(View.OnClickListener listener) {
        if (mLeftButton != null) mLeftButton.setOnClickListener(listener);
        return this;
    }

    public TitleBarViewWrapper enableRightButton(boolean flag) {
        if (mRightButton != null) mRightButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarViewWrapper setRightButtonText(String text) {
        if (mRightButton != null) mRightButton.setText(text);
        return this;
    }

    public TitleBarViewWrapper setRightButtonText(int text) {
        if (mRightButton != null) mRightButton.setText(text);
        return this;
    }
    
    public TitleBarViewWrapper setRightButtonListener(View.OnClickListener listener) {
        if (mRightButton != null) mRightButton.setOnClickListener(listener);
        return this;
    }

    public TitleBarViewWrapper setRightButtonBackground(int resId) {
        if (mRightButton != null) mRightButton.setBackgroundResource(resId);
        return this;
    }
}
