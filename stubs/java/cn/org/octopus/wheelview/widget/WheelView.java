// Stand-in for the octopus wheel view's WheelView (not served): a wheel picker showing the adapter's items
// around the current one, which is set by setCurrentItem or by dragging the wheel up or down; changing listeners
// are told each change.
package cn.org.octopus.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayWheelAdapter<?> adapter;
	private int current;
	private int visibleItems = 5;
	private boolean cyclic;
	private float offset, lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	/** Without items yet the index is kept as given; with items it wraps (cyclic) or is held in range. */
	public void setCurrentItem(int index) {
		// Unlike the library's wheel, which ignores any index while it has no items and ignores an
		// out-of-range index when not cyclic, this stub stores the first and clamps the second.
		int n = count();
		if (n > 0) {
			index = cyclic ? (index % n + n) % n : Math.max(0, Math.min(index, n - 1));
		}
		int old = current;
		current = index;
		invalidate();
		for (int i = 0; i < changingListeners.size() && old != index; i++) {
			changingListeners.get(i).onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float rowHeight() {
		return getHeight() > 0 ? getHeight() / (float) visibleItems : paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float width = 0;
		for (int i = 0; i < count(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		float row = paint.getTextSize() * 2;
		setMeasuredDimension(resolveSize((int) (width + row), widthSpec),
				resolveSize((int) (row * visibleItems), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float row = rowHeight(), mid = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, mid - row / 2, getWidth(), mid - row / 2, paint);
		canvas.drawLine(0, mid + row / 2, getWidth(), mid + row / 2, paint);
		float base = mid + offset - (paint.ascent() + paint.descent()) / 2;
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1 && n > 0; i++) {
			int index = current + i;
			if (cyclic) {
				index = (index % n + n) % n;
			} else if (index < 0 || index >= n) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, base + i * row, paint);
		}
	}

	/** Dragging down by half a row brings the previous item to the middle, dragging up the next one. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float row = rowHeight();
		// The wheel only follows the finger: there is no fling and no easing back to a row, unlike
		// the library's wheel, which scrolls on after a fling and settles on the nearest item.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			while (offset > row / 2 && step(-1)) {
				offset -= row;
			}
			while (offset < -row / 2 && step(1)) {
				offset += row;
			}
			offset = Math.max(-row / 2, Math.min(row / 2, offset));
			break;
		default:
			offset = 0;
		}
		lastY = event.getY();
		invalidate();
		return true;
	}

	private boolean step(int delta) {
		int old = current;
		if (count() > 0) {
			setCurrentItem(current + delta);
		}
		return current != old;
	}
}
