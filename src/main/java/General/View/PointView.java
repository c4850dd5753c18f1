package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page in a centred row, the current page's dot darker. Dots are a
 * third of the view's height in radius and one height apart.
 */
public class PointView extends View {

	private int mTotal;
	private int mCurrent;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalPage(int total) {
		mTotal = total;
		invalidate();
	}

	public void setCurrentPage(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float x = (getWidth() - h * (mTotal - 1)) / 2;
		for (int i = 0; i < mTotal; i++) {
			mPaint.setColor(i == mCurrent ? 0xFF666666 : 0xFFCCCCCC);
			canvas.drawCircle(x + i * h, h / 2, h / 3, mPaint);
		}
	}
}
