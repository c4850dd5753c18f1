/*
 * Clips the image to a rounded rectangle that covers the whole view, rebuilding the path on each
 * draw.
 */
package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image clipped to a rectangle with rounded corners (5 dp).
 */
public class RectImageView extends ImageView {
	private final Path mPath = new Path();

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 5 dp converted to pixels, e.g. 10 px at density 2.
		float r = 5 * getResources().getDisplayMetrics().density;
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		// The clip is set before super.onDraw, so the bitmap itself is drawn inside the path.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
