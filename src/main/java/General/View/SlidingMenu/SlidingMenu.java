/*
 * Stacks three full-size layers in a FrameLayout: the left menu, the right secondary menu, and the
 * content on top. Opening a side means animating or dragging the content layer's translationX,
 * clamped between minus the right width and the left width, while setOffset shows only the menu
 * that is uncovered. handleTouch serves both interception and touch handling: it tracks a drag
 * from down to up, then snaps to the nearest state through smoothTo. dispatchDraw paints the
 * shadow and the dim over the uncovered menu.
 */
package General.View.SlidingMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Content view that slides sideways to uncover a menu on its left and a secondary menu on its
 * right. The content moves by its translation; menus sit behind it.
 */
public class SlidingMenu extends FrameLayout {
	/** modes: which menus exist */
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2, NONE = 3;
	/** touch modes: where a drag may start */
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
	/**
	 * Logical states kept in mCurrent; smoothTo maps each one to its target offset.
	 */
	private static final int SHOW_LEFT = 0, SHOW_CONTENT = 1, SHOW_RIGHT = 2;

	private FrameLayout mMenu, mSecondary, mAbove;
	private int mMode = LEFT_RIGHT, mTouchModeAbove = TOUCHMODE_MARGIN, mTouchModeBehind = TOUCHMODE_MARGIN;
	/**
	 * Both widths are 0 until set, and setOffset clamps to them, so an unset side stays closed.
	 * mDuration is the animation length in milliseconds.
	 */
	private int mBehindWidth, mRightBehindWidth, mLeftPercent, mRightPercent, mShadowWidth, mDuration = 400;
	private int mCurrent = SHOW_CONTENT, mTouchSlop, mMargin;
	private Drawable mShadow, mSecondaryShadow;
	private boolean mFadeEnabled = true, mTouchToLeft, mDragging, mTouching;
	private float mFadeDegree, mDownX, mDownY, mLastX, mMoveX;
	private Paint mFadePaint = new Paint();
	private OnOpenListener mOpenListener, mSecondaryOpenListener;
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = addLayer(Gravity.LEFT);
		mSecondary = addLayer(Gravity.RIGHT);
		mAbove = addLayer(Gravity.LEFT);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Edge strip for TOUCHMODE_MARGIN: 48 dp in pixels, e.g. 144 px at density 3.
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		// Applies the first clamp and hides both menus, since offset 0 uncovers neither.
		setOffset(0);
	}

	private FrameLayout addLayer(int gravity) {
		FrameLayout layer = new FrameLayout(getContext());
		// The order of addView sets the z-order, so the content layer, added last, draws above
		// both menus.
		addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		return layer;
	}

	private static void setChild(FrameLayout layer, View view) {
		// Each layer holds at most one child, so setting a view, or null, drops the previous one.
		layer.removeAllViews();
		if (view != null) layer.addView(view);
	}

	public void setContent(View view) {
		setChild(mAbove, view);
	}

	public View getContent() {
		return mAbove.getChildAt(0);
	}

	public void setMenu(View view) {
		setChild(mMenu, view);
	}

	public void setSecondaryMenu(View view) {
		setChild(mSecondary, view);
	}

	public void setMode(int mode) {
		mMode = mode;
		// Changing the mode animates back to the content, so a menu the new mode lacks does not
		// stay open.
		showContent();
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		mMenu.getLayoutParams().width = width;
		mMenu.requestLayout();
	}

	public void setRightBehindWidth(int width) {
		mRightBehindWidth = width;
		mSecondary.getLayoutParams().width = width;
		mSecondary.requestLayout();
	}

	/** Menu widths as percentages of this view's width, applied again whenever its size changes. */
	public void setWidthPercent(int left, int right) {
		mLeftPercent = left;
		mRightPercent = right;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Percent widths are applied only when a fixed width has already been set, e.g. width 1080
		// at 80 percent gives 864.
		if (mBehindWidth > 0 && mLeftPercent > 0) setBehindWidth(w * mLeftPercent / 100);
		if (mRightBehindWidth > 0 && mRightPercent > 0) setRightBehindWidth(w * mRightPercent / 100);
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		mTouchModeBehind = mode;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		mSecondaryOpenListener = listener;
	}

	private void showContent() {
		smoothTo(SHOW_CONTENT);
	}

	public void toggle() {
		smoothTo(mCurrent == SHOW_LEFT ? SHOW_CONTENT : SHOW_LEFT);
	}

	public void toggleSecondary() {
		smoothTo(mCurrent == SHOW_RIGHT ? SHOW_CONTENT : SHOW_RIGHT);
	}

	/** The menu is at least partly uncovered. */
	public boolean isOneMenuShowing() {
		return getOffset() > 0;
	}

	/** The secondary menu is at least partly uncovered. */
	public boolean isSecondaryMenuShowing() {
		return getOffset() < 0;
	}

	public boolean isLeftContent() {
		return mCurrent == SHOW_LEFT;
	}

	public boolean isRightContent() {
		return mCurrent == SHOW_RIGHT;
	}

	public boolean isContent() {
		return mCurrent == SHOW_CONTENT;
	}

	/** Direction of the last finger move over this view. */
	public boolean isTouchToLeft() {
		return mTouchToLeft;
	}

	private boolean hasLeft() {
		return mMode == LEFT || mMode == LEFT_RIGHT;
	}

	private boolean hasRight() {
		return mMode == RIGHT || mMode == LEFT_RIGHT;
	}

	private float getOffset() {
		return mAbove.getTranslationX();
	}

	private void setOffset(float offset) {
		// Clamps the offset to the range from -mRightBehindWidth to mBehindWidth, with a side's
		// bound set to 0 when the mode lacks that side. For example, mode LEFT with width 300
		// keeps any offset within 0 to 300.
		offset = Math.max(hasRight() ? -mRightBehindWidth : 0, Math.min(hasLeft() ? mBehindWidth : 0, offset));
		mAbove.setTranslationX(offset);
		mMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		mSecondary.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	private void smoothTo(int target) {
		// A target the mode does not allow falls back to the content.
		if ((target == SHOW_LEFT && !hasLeft()) || (target == SHOW_RIGHT && !hasRight())) target = SHOW_CONTENT;
		// Listeners fire when the animation starts, and only when the state actually changes.
		if (target != mCurrent && target == SHOW_LEFT && mOpenListener != null) mOpenListener.onOpen();
		if (target != mCurrent && target == SHOW_RIGHT && mSecondaryOpenListener != null) mSecondaryOpenListener.onOpen();
		mCurrent = target;
		// Cancelling first stops an earlier animation from writing its offsets over this one.
		if (mAnimator != null) mAnimator.cancel();
		float end = target == SHOW_LEFT ? mBehindWidth : target == SHOW_RIGHT ? -mRightBehindWidth : 0;
		// Starts from the current offset, so content left half-dragged moves on from where it is.
		mAnimator = ValueAnimator.ofFloat(getOffset(), end).setDuration(mDuration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/** Whether a drag that started at x may move the content now. */
	private boolean canDrag(float x) {
		// With a menu open, FULLSCREEN allows a drag anywhere, MARGIN only on the visible strip of
		// content, and NONE nowhere.
		if (mCurrent != SHOW_CONTENT) return mTouchModeBehind == TOUCHMODE_FULLSCREEN || onContent(x) && mTouchModeBehind != TOUCHMODE_NONE;
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN
				|| mTouchModeAbove == TOUCHMODE_MARGIN && (x < mMargin || x > getWidth() - mMargin);
	}

	private boolean onContent(float x) {
		float offset = getOffset();
		// Moved right, the content covers x >= offset; moved left, it covers x <= width + offset.
		// For example, width 1000 and offset -300 give x up to 700.
		return offset >= 0 ? x >= offset : x <= getWidth() + offset;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The direction is recorded at dispatch, so it is known even when a child consumes the
		// move.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() != mMoveX) mTouchToLeft = ev.getX() < mMoveX;
		mMoveX = ev.getX();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev, false);
	}

	private boolean handleTouch(MotionEvent ev, boolean intercept) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = ev.getY();
			mDragging = false;
			// while a menu is open the uncovered content takes the touch and closes it
			mTouching = mCurrent != SHOW_CONTENT && onContent(x) || canDrag(x);
			// During interception a down is taken only to close an open menu from the content
			// strip, so children keep the gesture until a drag starts. In onTouchEvent the down is
			// claimed whenever a drag could follow, so the later moves arrive here.
			return mCurrent != SHOW_CONTENT && onContent(x) || !intercept && mTouching;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only past the touch slop and only when mostly horizontal, both
			// measured from the down point.
			if (!mDragging && mTouching && Math.abs(x - mDownX) > mTouchSlop
					&& Math.abs(x - mDownX) > Math.abs(ev.getY() - mDownY) && canDrag(mDownX)) {
				mDragging = true;
				// Resetting mLastX here keeps the slop distance out of the first movement.
				mLastX = x;
			}
			// The offset moves only in onTouchEvent; returning true from interception sends the
			// later moves there.
			if (mDragging && !intercept) {
				if (mAnimator != null) mAnimator.cancel();
				setOffset(getOffset() + x - mLastX);
			}
			mLastX = x;
			return mDragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				float offset = getOffset();
				// Clearing mCurrent makes smoothTo treat the snap target as a change, so the open
				// listener fires even when the drag ends on the menu that was already open.
				mCurrent = -1;
				// Snaps open past half a menu's width (integer halves). For example, left width
				// 300 and offset 160 open the left menu, while offset 140 returns to the content.
				smoothTo(offset > mBehindWidth / 2 ? SHOW_LEFT : offset < -mRightBehindWidth / 2 ? SHOW_RIGHT : SHOW_CONTENT);
			} else if (mCurrent != SHOW_CONTENT && onContent(x)) {
				// A tap on the visible strip of content closes the open menu.
				showContent();
			}
			mDragging = mTouching = false;
			return !intercept;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Nothing to draw while the content covers the whole view.
		int offset = (int) getOffset();
		if (offset == 0) return;
		int w = getWidth();
		Drawable shadow = offset > 0 ? mShadow : mSecondaryShadow;
		// edge is the content's border facing the uncovered menu: offset for the left menu, width
		// + offset for the right one.
		int edge = offset > 0 ? offset : w + offset;
		if (shadow != null && mShadowWidth > 0) {
			// The shadow lies on the menu side of the edge and is mShadowWidth wide.
			shadow.setBounds(offset > 0 ? edge - mShadowWidth : edge, 0, offset > 0 ? edge : edge + mShadowWidth, getHeight());
			shadow.draw(canvas);
		}
		if (mFadeEnabled) {
			float open = offset > 0 ? offset / (float) mBehindWidth : -offset / (float) mRightBehindWidth;
			mFadePaint.setColor(Color.BLACK);
			// The dim lightens as the menu opens: alpha is mFadeDegree * 255 when barely open and
			// 0 when fully open. For example, degree 0.4 at half open gives 51.
			mFadePaint.setAlpha((int) (mFadeDegree * 255 * (1 - open)));
			// Covers only the uncovered menu area, from the view's side to the edge.
			canvas.drawRect(offset > 0 ? 0 : edge, 0, offset > 0 ? edge : w, getHeight(), mFadePaint);
		}
	}

	/** Called when a menu starts to open. */
	public interface OnOpenListener {
		public void onOpen();
	}

	/** Transforms the canvas of a menu while it opens (percentOpen from 0 to 1). */
	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}
}
