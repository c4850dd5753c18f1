/*
 * Draws a bitmap that scrolls sideways without end, moved 2 pixels per timer tick. startRoll sets
 * the view height as a share of the screen height, scales the bitmap to that height and widens it
 * if it is narrower than a set share of the screen width, then starts the timer. The Timer posts
 * to a Handler, which moves mX and redraws on the thread that created the view. invalidate wraps
 * mX so that three side-by-side copies fill the screen. Dragging moves the image by hand and
 * pauses the timer until the finger lifts or the gesture is cancelled.
 */
package General.View;

import General.System.ImageFormat;
import General.System.MyLayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.general.lib.R;

import java.util.Timer;
import java.util.TimerTask;

// 图片左右滚动
@SuppressLint("NewApi")
public class RollImageView extends View implements View.OnTouchListener {

	private static final int TIMER_STATE_RUN = 0;
	private static final int TIMER_STATE_CANCEL = 1;
	private int mDuration = 50;
	private Timer timer;
	private TimerTask task;
	private int mScreenWidth = 0;
	private int mImageHeightDefault;
	private int mImageHeightBase;
	private int mImageHeight;
	private int mImageWidth;
	/**
	 * Minimum image width in tenths of the screen width: 12 means 120% of the screen.
	 */
	private int mMinWidth = 12;
	/**
	 * Left edge, in pixels, of the middle of the three drawn copies of the bitmap.
	 */
	private float mX;
	/**
	 * mRollX holds mX at touch down and mTouchX holds the finger x then; moves are measured
	 * against both.
	 */
	private float mRollX;
	private float mTouchX;
	private Bitmap mBitmap;

	private boolean mIsTouchMove = true;
	private int mTimerState = TIMER_STATE_RUN;
	private int mResID = R.drawable.view_no_photo;

	public enum RollStyle {
		Left(0), Right(1);
		public final int value;

		RollStyle(int value) {
			this.value = value;
		}

		/**
		 * Returns null for any value other than 0 or 1.
		 */
		public static RollStyle fromValue(int countType) {
			for (RollStyle QRCodeStyle : RollStyle.values()) {
				if (QRCodeStyle.value == countType) {
					return QRCodeStyle;
				}
			}
			return null;
		}
	}

	private RollStyle mRollStyle;

	public RollImageView(Context context) {
		this(context, null);
	}

	public RollImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivRoll);
	}

	@SuppressLint("NewApi")
	public RollImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Roll, R.style.DivRoll, defStyle);

		mResID = typedArray.getResourceId(0, R.drawable.view_no_photo);
		mDuration = typedArray.getInt(2, 50);
		// Attribute 6 is a factor of the screen width, and times 10 it gives tenths: the default
		// 1.2 gives 12, and anything below 1.0 is raised to 10, so the image is at least as wide
		// as the screen.
		mMinWidth = (int) (10 * typedArray.getFloat(6, 1.2f));
		if (mMinWidth < 10) {
			mMinWidth = 10;
		}

		// Attributes 3 and 4 form a ratio: image height = screen height × default / base, so
		// 300/960 of a 1920px screen gives 600px.
		mImageHeightDefault = typedArray.getInt(3, 300);
		mImageHeightBase = typedArray.getInt(4, 960);
		mIsTouchMove = typedArray.getBoolean(5, true);
		mRollStyle = RollStyle.fromValue(typedArray.getInteger(1, RollStyle.Left.value));
		if (mImageHeightDefault <= 0) {
			mImageHeightDefault = 300;
		}
		if (mImageHeightBase <= 0) {
			mImageHeightBase = 960;
		}
		// The touch listener is set only when attribute 5 is true; otherwise the image only rolls
		// on its own.
		if (mIsTouchMove) {
			setOnTouchListener(this);
		}
		typedArray.recycle();
	}

	public void startRoll(Activity activity) {
		startRoll(activity, mResID);
	}

	public void startRoll(Activity activity, int resId) {
		int mHeight = MyLayout.getScreenHeight(activity);
		mScreenWidth = MyLayout.getScreenWidth(activity);
		// Integer arithmetic multiplies before it divides, so the ratio is not truncated to 0.
		mImageHeight = mImageHeightDefault * mHeight / mImageHeightBase;
		ViewGroup.LayoutParams para;
		para = getLayoutParams();
		// Needs layout params to exist, as they do once the view is in a parent layout.
		para.height = mImageHeight;
		setLayoutParams(para);
		mBitmap = BitmapFactory.decodeResource(getResources(), resId);
		// The scale factor is target height over decoded height. The real size is read back
		// afterwards because scaling can round.
		mBitmap = ImageFormat.getScaleBitmap(mBitmap, (float) mImageHeight / mBitmap.getHeight());
		mImageHeight = mBitmap.getHeight();
		mImageWidth = mBitmap.getWidth();
		// With a 1080px screen and mMinWidth 12, the floor is 1296. A bitmap 900 wide and 600 high
		// is scaled again to about 864 high and 1296 wide.
		if (mImageWidth < (mMinWidth * mScreenWidth / 10)) {
			int mImageWidthTemp = mMinWidth * mScreenWidth / 10;
			int mImageHeightTemp = mImageHeight * mImageWidthTemp / mImageWidth;

			// The resource is decoded again so the second scaling starts from the original image,
			// not from the already scaled one.
			mBitmap = BitmapFactory.decodeResource(getResources(), resId);
			mBitmap = ImageFormat.getScaleBitmap(mBitmap, (float) mImageHeightTemp / mBitmap.getHeight());
			mImageHeight = mBitmap.getHeight();
			mImageWidth = mBitmap.getWidth();
		}
		// This cancels a running timer before starting a new one.
		onRestart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mRollX = mX;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			// New offset = offset at touch down + drag distance, so dragging right moves the image
			// right. The distance is truncated to whole pixels, and ACTION_UP applies the final
			// position.
			mX = mRollX - ((int) (mTouchX - curX));
			invalidate();
			break;
		default:
			break;
		}

		// Touching stops the timer. Lifting or a cancelled gesture restarts it only if it is
		// stopped, so no second timer is started.
		if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				&& mTimerState == TIMER_STATE_RUN) {
			onDestroy();

		} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mTimerState == TIMER_STATE_CANCEL) {
			onRestart();
		}
		return true;
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Right adds 2px per tick and any other style subtracts 2px; at the default 50 ms this
			// is 40px per second.
			if (mRollStyle.value == RollStyle.Right.value) {
				mX += 2;
			} else {
				mX -= 2;
			}
			invalidate();
		}
	};

	private static final int SCROLLX = 2;

	@Override
	public void invalidate() {
		// One wrap per call keeps mX between mScreenWidth - mImageWidth and mImageWidth. With a
		// 1296px image, reaching 1296 jumps back to 0. The copies are identical, so the jump does
		// not show.
		if (mX - mImageWidth >= 0) {
			mX -= mImageWidth;
		} else if (mX + mImageWidth <= mScreenWidth) {
			mX += mImageWidth;
		}
		super.invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (mBitmap == null)
			super.onDraw(canvas);
		else {
			// The copies at mX - width, mX and mX + width cover the screen for any mX in the
			// wrapped range.
			canvas.drawBitmap(mBitmap, mX - mImageWidth, 0, null);
			canvas.drawBitmap(mBitmap, mX, 0, null);
			canvas.drawBitmap(mBitmap, mX + mImageWidth, 0, null);
		}
	};

	/**
	 * 启动定时器，滚动图片，并设置标志位为 TIMER_STATE_RUN
	 */
	public void onRestart() {
		onDestroy();
		mTimerState = TIMER_STATE_RUN;
		// Each call creates a new Timer. An older one is cancelled first.
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				return;
			}
		};
		// The first tick comes after mDuration ms and then every mDuration ms. The task runs on
		// the Timer's own thread, so it only posts a message and the Handler moves the image.
		timer.schedule(task, mDuration, mDuration);
	}

	/**
	 * 关闭定时器，停止滚动图片，设置标志位为 TIMER_STATE_CANCEL
	 */
	public void onDestroy() {
		// A cancelled Timer cannot be scheduled again, which is why onRestart always creates a new
		// one.
		mTimerState = TIMER_STATE_CANCEL;
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}
}
