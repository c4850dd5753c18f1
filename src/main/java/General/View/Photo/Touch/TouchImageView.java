package General.View.Photo.Touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that fits its bitmap to the view and can be pinch-zoomed (up to 4x) and panned. The
 * side flags tell the pager whether the image already touches its left or right edge.
 */
public class TouchImageView extends ImageView {
    
    private static final float MAX_SCALE = 4f;
    /** 图片左边缘已在视图内 **/
    public boolean onLeftSide = true;
    /** 图片右边缘已在视图内 **/
    public boolean onRightSide = true;
    
    private Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private float mLastX, mLastY;
    private Bitmap mBitmap;
    private ScaleGestureDetector mScaleDetector;
    
    public TouchImageView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) return false;
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                fixTranslation();
                return true;
            }
        });
    }
    
    /** True while the image is not zoomed in, so the pager may page. */
    public boolean pagerCanScroll() {
        return mScale <= 1f;
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        fitImage();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }
    
    /** Centers the bitmap, scaled to fit the view, and resets the zoom. */
    private void fitImage() {
        if (mBitmap == null || getWidth() == 0 || getScaleType() != ScaleType.MATRIX) return;
        float s = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((getWidth() - s * mBitmap.getWidth()) / 2, (getHeight() - s * mBitmap.getHeight()) / 2);
        mScale = 1f;
        fixTranslation();
    }
    
    /** Keeps the image inside the view (centered on an axis where it is smaller) and updates the side flags. */
    private void fixTranslation() {
        if (mBitmap == null) return;
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(r);
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        onLeftSide = r.left + dx >= -1;
        onRightSide = r.right + dx <= getWidth() + 1;
        setImageMatrix(mMatrix);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mLastX = event.getX();
            mLastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mScaleDetector.isInProgress() && mScale > 1f) {
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                fixTranslation();
            }
            mLastX = event.getX();
            mLastY = event.getY();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            int i = event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(i);
            mLastY = event.getY(i);
            break;
        }
        // clicks and long clicks still come from ImageView
        super.onTouchEvent(event);
        return true;
    }
}
