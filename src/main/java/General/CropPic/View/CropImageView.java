/*
 * Keeps the crop box in bitmap pixels and maps it to view coordinates through mBaseMatrix, the
 * fit-and-center matrix that resetBase rebuilds when the bitmap or the view size changes. onDraw
 * dims the four bands outside the mapped box and outlines it. On ACTION_DOWN, onTouchEvent decides
 * which edges a drag will move. On each ACTION_MOVE it converts the finger's travel back to bitmap
 * pixels before changing the box.
 */
package General.CropPic.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view with a crop box over it. Dragging inside the box moves it,
 * dragging its edges or corners resizes it; the box stays within the bitmap.
 */
public class CropImageView extends ImageView {
	private static final int MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

	private Bitmap mBitmap;
	/** crop box in bitmap pixels */
	private RectF mCrop;
	private Matrix mBaseMatrix = new Matrix();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTouchSize, mLastX, mLastY;
	private int mEdge;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		// The grab distance is 24 dp, for example 72 px at density 3; the outline stroke is a
		// twelfth of it.
		mTouchSize = 24 * getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(mTouchSize / 12);
	}

	public void clear() {
		mBitmap = null;
		mCrop = null;
		setImageBitmap(null);
	}

	/** Shows the bitmap fitted and centered in the view. */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		resetBase();
	}

	public void setCropRect(RectF rect) {
		mCrop = rect;
		invalidate();
	}

	public RectF getCropRect() {
		return mCrop;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetBase();
	}

	private void resetBase() {
		// With no bitmap, or before layout, there is nothing to fit; onSizeChanged calls this
		// again once the view has a size.
		if (mBitmap == null || getWidth() == 0) return;
		// The smaller ratio makes the whole bitmap fit. A 1000x500 bitmap in a 500x500 view gives
		// s = 0.5, a 250 px tall image, and 125 px of margin above and below.
		float s = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
		mBaseMatrix.setScale(s, s);
		mBaseMatrix.postTranslate((getWidth() - s * mBitmap.getWidth()) / 2, (getHeight() - s * mBitmap.getHeight()) / 2);
		setImageMatrix(mBaseMatrix);
	}

	private RectF getViewCrop() {
		RectF r = new RectF();
		mBaseMatrix.mapRect(r, mCrop);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCrop == null || mBitmap == null) return;
		RectF r = getViewCrop();
		int w = getWidth(), h = getHeight();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x99000000);
		canvas.drawRect(0, 0, w, r.top, mPaint);
		canvas.drawRect(0, r.bottom, w, h, mPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mPaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(r, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCrop == null || mBitmap == null) return false;
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RectF r = getViewCrop();
			mEdge = 0;
			if (x > r.left - mTouchSize && x < r.right + mTouchSize && y > r.top - mTouchSize && y < r.bottom + mTouchSize) {
				// A touch near both sides of a narrow box picks LEFT first. A touch within reach
				// of the box but away from every edge keeps 0 and becomes MOVE.
				mEdge |= Math.abs(x - r.left) < mTouchSize ? LEFT : Math.abs(x - r.right) < mTouchSize ? RIGHT : 0;
				mEdge |= Math.abs(y - r.top) < mTouchSize ? TOP : Math.abs(y - r.bottom) < mTouchSize ? BOTTOM : 0;
				if (mEdge == 0) mEdge = MOVE;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mEdge != 0) {
			float[] v = new float[9];
			mBaseMatrix.getValues(v);
			// The base matrix scales x and y equally, so one factor converts both deltas. min
			// keeps each side at least two grab distances long on screen.
			float s = v[Matrix.MSCALE_X], dx = (x - mLastX) / s, dy = (y - mLastY) / s, min = 2 * mTouchSize / s;
			int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
			if (mEdge == MOVE) {
				// Each offset is clamped so the box can touch the bitmap's bounds but never leave
				// them.
				mCrop.offset(Math.max(-mCrop.left, Math.min(bw - mCrop.right, dx)), Math.max(-mCrop.top, Math.min(bh - mCrop.bottom, dy)));
			}
			// Each edge is clamped to the bitmap and held at least min away from the opposite
			// edge, so the box never inverts.
			if ((mEdge & LEFT) != 0) mCrop.left = Math.max(0, Math.min(mCrop.left + dx, mCrop.right - min));
			if ((mEdge & RIGHT) != 0) mCrop.right = Math.min(bw, Math.max(mCrop.right + dx, mCrop.left + min));
			if ((mEdge & TOP) != 0) mCrop.top = Math.max(0, Math.min(mCrop.top + dy, mCrop.bottom - min));
			if ((mEdge & BOTTOM) != 0) mCrop.bottom = Math.min(bh, Math.max(mCrop.bottom + dy, mCrop.top + min));
			invalidate();
		}
		// Saved on every event, so each move uses the travel since the previous event, including
		// the first move after the down.
		mLastX = x;
		mLastY = y;
		return true;
	}
}
