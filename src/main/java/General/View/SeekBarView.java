/*
 * A SeekBar used as a position indicator over count steps. It is moved by D-pad key codes or
 * setProgress, never by touch. setCount sets the maximum to count - 1 and flags the thumb for
 * resizing. onDraw then replaces the thumb with one that is one step wide (view width / count) and
 * as high as the view, once the view has a size. Visibility follows mMoveChangeShow, taken from a
 * boolean resource that a style attribute can override.
 */
package General.View;

import General.Listener.SlideListener;
import General.System.ImageFormat;
import General.System.MyApplication;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import app.general.lib.R;

import java.lang.reflect.Field;

public class SeekBarView extends SeekBar implements SlideListener {

	public int mCount = 0;
	public int mResID = -1;
	public boolean mResetThumb = false;
	public boolean mMoveChangeShow = true;

	public SeekBarView(Context context) {
		this(context, null);
	}

	public SeekBarView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public SeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		mMoveChangeShow = res.getBoolean(R.bool.seekbar_move_change_show);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarView, 0, R.style.DivSeekBarView);
		// Attribute 0 overrides the resource value read just above.
		mMoveChangeShow = typedArray.getBoolean(0, mMoveChangeShow);
		if (!mMoveChangeShow) {
			setVisibility(View.INVISIBLE);
		}
		typedArray.recycle();
	}

	public void setMoveChange(boolean show) {
		mMoveChangeShow = show;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width is 0 before layout, so resizing waits for drawing and is retried on every draw
		// until resetThumb succeeds.
		if (mResetThumb) {
			if (resetThumb()) {
				mResetThumb = false;
			}
		}
	}

	public void setCount(int count) {
		setCount(count, -1);
	}

	public void setCount(int count, int resID) {
		// A count of 0 or 1 hides the bar and keeps the earlier count and maximum.
		if (count <= 1) {
			setVisibility(View.INVISIBLE);
		} else {
			// Goes through setMax below, which stores count - 1: 5 items give a maximum of 4 and
			// progress 0 to 4.
			setMax(count);
			mCount = count;
			mResID = resID;
			mResetThumb = true;
		}
	}

	public void setMax(int max) {
		if (max > 0) {
			super.setMax(max - 1);
		}
	}

	/**
	 * @return true 重新设置Thumb 成功
	 */
	public boolean resetThumb() {
		if (mCount > 0) {
			// A 500px bar with 5 items gets a 100px thumb. A bar narrower than the count gives 0,
			// and the method returns false.
			int width = getWidth() / mCount;
			int height = getHeight();
			if (width != 0 && height != 0) {
				// -1 means no resource was given, so the current thumb is scaled instead. If there
				// is no thumb, false lets onDraw try again.
				if (mResID == -1) {
					Drawable mThumb = getThumb();
					if (mThumb != null) {
						BitmapDrawable bitmapDrawable = ImageFormat.zoomDrawable(getContext(), mThumb, width, height);
						setThumb(bitmapDrawable);
						setThumbOffset(0);
						return true;
					}

				} else {
					BitmapDrawable bitmapDrawable = getNewDrawable(mResID, width, height);
					setThumb(bitmapDrawable);
					setThumbOffset(0);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * SDK 16 以下只能采用反射
	 */
	@Override
	public Drawable getThumb() {
		// 取得Thumb的资源
		Drawable drawable = null;
		// Below API 16, AbsSeekBar has no public getThumb, so the private field is read. On
		// failure this returns null, and resetThumb then fails.
		if (MyApplication.getSDKINT() < 16) {
			Field field;
			try {
				field = AbsSeekBar.class.getDeclaredField("mThumb");
				field.setAccessible(true);
				drawable = (Drawable) field.get(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			drawable = super.getThumb();
		}
		return drawable;
	}

	/**
	 * SDK 16 以下先按固有尺寸设置Thumb的边界
	 */
	public void setThumb(Drawable thumb) {
		if (MyApplication.getSDKINT() < 16) {
			// Below API 16, bounds are set to the intrinsic size before handing the thumb to
			// SeekBar.
			int width = thumb.getIntrinsicWidth();
			int height = thumb.getIntrinsicHeight();
			Rect newbound = new Rect(0, 0, width, height);
			thumb.setBounds(newbound);
		}
		super.setThumb(thumb);
	}

	public BitmapDrawable getNewDrawable(int orgDrawable, int width, int height) {
		BitmapDrawable bitmapDrawable = null;
		// decodeResource gives null for drawables that are not bitmaps, such as XML drawables;
		// those are loaded with getDrawable and scaled by zoomDrawable.
		Bitmap mBmp = BitmapFactory.decodeResource(getResources(), orgDrawable);
		if (mBmp != null) {
			// Scaled to exactly width × height, ignoring aspect ratio.
			Bitmap mThumbnail = Bitmap.createScaledBitmap(mBmp, width, height, true);
			bitmapDrawable = new BitmapDrawable(mThumbnail);
			bitmapDrawable.setTargetDensity(getResources().getDisplayMetrics());
		} else {
			Drawable mDraw = getResources().getDrawable(orgDrawable);
			bitmapDrawable = ImageFormat.zoomDrawable(getContext(), mDraw, width, height);
		}
		return bitmapDrawable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are never handled, so the user cannot drag the bar.
		return false;
	}

	public void onMoveAction(int keyCode) {
		if (mMoveChangeShow) {
			if (mCount > 1) {
				setVisibility(View.VISIBLE);
			}

			// Left and Right D-pad codes step the progress through SeekBar's own key handling;
			// other codes only change visibility.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				onKeyDown(keyCode, null);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				onKeyDown(keyCode, null);
			}
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	public void onFlingAction(int keyCode) {

		// Unlike onMoveAction, this shows the bar even when mMoveChangeShow is false.
		if (mCount > 1) {
			setVisibility(View.VISIBLE);
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			onKeyDown(keyCode, null);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			onKeyDown(keyCode, null);
		}
	}

	public void onMoveSelect(int index) {
		// SeekBar clamps an index outside 0 to the maximum.
		setProgress(index);
	}
}
