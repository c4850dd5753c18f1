/*
 * A ListView that scrolls itself down slowly. A Timer posts ROLL messages every mDuration ms, and
 * the Handler scrolls 2px each time while the state is RUN and no press holds it. The view is its
 * own scroll, item-click and touch listener, and it forwards these events to listeners the caller
 * set. A GestureDetector sets mActionDown on press and clears it on tap, long press, item click or
 * after a fling settles. When the list comes to rest with its last item fully shown, it jumps back
 * to the first item.
 */
package General.View;

import General.System.MyLog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.general.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class RollListView extends android.widget.ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	private static final int TIMER_STATE_RUN = 0;
	private static final int TIMER_STATE_CANCEL = 1;
	private int mDuration = 50;
	private OnTouchListener mTouchListener;
	private Timer timer;
	private TimerTask task;
	private OnScrollListener mListener;
	private OnItemClickListener mClickListener;
	private int mTimerState = TIMER_STATE_RUN;
	private GestureDetector mGestureDetector;
	private boolean mActionDown;
	private boolean mIsFling;

	public RollListView(Context context) {
		this(context, null);
	}

	public RollListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);

	}

	public RollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The tick period comes from attribute 0 of RollList and defaults to 50 ms.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RollList, 0, R.style.DivRollList);
		mDuration = typedArray.getInt(0, 50);
		typedArray.recycle();

		mGestureDetector = new GestureDetector(this);

		// The super setters are used because this class overrides them to store the caller's
		// listeners instead.
		super.setOnScrollListener(this);
		super.setOnItemClickListener(this);
		super.setOnTouchListener(this);
		// Rolling starts as soon as the view is constructed.
		onRestart();
	}

	/**
	 * mDuration is read only in onRestart, so the timer is restarted for the new period to take
	 * effect.
	 */
	public void setDuration(int duration) {
		onDestroy();
		mDuration = duration;
		onRestart();
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * This overrides View.setOnTouchListener. The caller's listener is stored and called from
	 * onTouch before gesture detection.
	 */
	public void setOnTouchListener(OnTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Pauses without cancelling the timer: ticks still arrive but are ignored until the flag is
	 * cleared by resetRoll, a tap, a long press, an item click or a fling coming to rest.
	 */
	public void stopRoll() {
		mActionDown = true;
	}

	public void resetRoll() {
		mActionDown = false;
	}

	/**
	 * 启动定时器，滚动列表，并设置标志位为 TIMER_STATE_RUN
	 */
	public void onRestart() {
		mTimerState = TIMER_STATE_RUN;
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(ROLL);
				return;
			}
		};
		timer.schedule(task, mDuration, mDuration);
	}

	/**
	 * 关闭定时器，停止滚动列表，设置标志位为 TIMER_STATE_CANCEL
	 */
	public void onDestroy() {
		mTimerState = TIMER_STATE_CANCEL;
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private static final int ROLL = 0x01;
	private static final int SCROLLY = 2;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListener != null) {
			mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROLL:
				if (mTimerState == TIMER_STATE_RUN && !mActionDown) {
					// Scrolls 2px down with a duration of 0 for each tick.
					RollListView.this.smoothScrollBy(SCROLLY, 0);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mClickListener != null) {
			mClickListener.onItemClick(parent, view, position, id);
		}
		// An item click clears the press flag, and restarts the timer only if it was cancelled.
		mActionDown = false;

		if (mTimerState == TIMER_STATE_CANCEL) {
			onRestart();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mTouchListener != null) {
			// The caller's return value is ignored; only the gesture detector's result is
			// returned.
			mTouchListener.onTouch(v, event);
		}

		return this.mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListener != null) {
			mListener.onScrollStateChanged(view, scrollState);
		}
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Only when scrolling stops and the adapter's last item is on screen.
			int last = view.getLastVisiblePosition();
			if (last == view.getCount() - 1) {
				Rect rect = new Rect();
				{
					// ListView children hold only visible rows, so the child index is the adapter
					// position minus the first visible position.
					View lastView = view.getChildAt(last - view.getFirstVisiblePosition());
					boolean show = lastView.getGlobalVisibleRect(rect);
					if (show) {
						int bottom = lastView.getHeight();
						int viewHeight = rect.bottom - rect.top;
						// The last row is fully visible when its on-screen rect is as tall as the
						// row; the list then jumps to the top, so rolling loops.
						if (bottom == viewHeight) {
							setSelection(0);
						}
					}
				}

			}
			// mIsFling is set in onFling and cleared in onDown, so rolling resumes here only after
			// a fling has come to rest.
			if (mIsFling) {
				{
					MyLog.d(RollListView.class, "scrollState:" + scrollState);
					mActionDown = false;
					if (mTimerState == TIMER_STATE_CANCEL) {
						onRestart();
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		MyLog.d(RollListView.class, "MotionEvent.ACTION_DOWN");
		mActionDown = true;
		mIsFling = false;
		// Returning false leaves the touch to the ListView, so normal scrolling and item clicks
		// keep working.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MyLog.d(RollListView.class, "onFling +velocityY:" + velocityY);
		mIsFling = true;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A long press clears the press flag, so rolling goes on.
		mActionDown = false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyLog.d(RollListView.class, "onScroll +distanceY:" + distanceY);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		MyLog.d(RollListView.class, "MotionEvent.ACTION_UP");
		mActionDown = false;
		return false;
	}
}
