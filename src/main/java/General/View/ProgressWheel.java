/*
 * Draws a progress ring sized to the view: a faint full oval as the track, a white arc for
 * mProgress on top of it, and the percentage text in the centre.
 */
package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a ring filled clockwise from the top, with the percentage in the middle.
 */
public class ProgressWheel extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 0 to 100
	private int mProgress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void resetCount() {
		setProgress(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The stroke is a tenth of the shorter side, and the oval is inset by one stroke width so
		// the ring stays inside the view.
		float bar = Math.min(w, h) / 10f;
		RectF rect = new RectF(bar, bar, w - bar, h - bar);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(bar);
		mPaint.setColor(0x55ffffff);
		canvas.drawOval(rect, mPaint);
		mPaint.setColor(Color.WHITE);
		// Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 25 gives a
		// 90-degree quarter arc.
		canvas.drawArc(rect, -90, mProgress * 3.6f, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(bar * 2.5f);
		canvas.drawText(mProgress + "%", w / 2f, h / 2f + bar, mPaint);
	}
}
