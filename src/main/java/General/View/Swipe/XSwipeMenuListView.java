/*
 * Adds pull-down refresh and pull-up load-more to a swipe-menu list view. Touch moves in
 * dispatchTouchEvent grow the header's visible height or reveal the footer, and a release or a
 * scroll to the bottom fires onRefresh or onLoadMore on the XListViewListener. A Scroller then
 * animates the header or footer to its resting height in computeScroll, with mScrollBack choosing
 * which one. onMeasure freezes the list's size while either is showing and caches the scroll
 * metrics that onScrollStateChanged uses to detect the bottom. Callers end each cycle with
 * stopRefresh or stopLoadMore, and the last refresh time is kept in Rms per request name.
 */
package General.View.Swipe;

import General.Base.Rms;
import General.Listener.XListViewDispatchTouchEventListener;
import General.Listener.XListViewListener;
import General.System.MyTime;
import General.View.XListViewFooter;
import General.View.XListViewHeader;
import General.View.XListViewStyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.general.lib.R;

import java.lang.reflect.Method;

/**
 * Swipe menu list view with pull refresh and pull load.
 * 1.setXListViewListener() to enable pull refresh and pull load.
 * 2.stopRefresh() to stop refresh. 3.stopLoadMore() to stop load.
 */

public class XSwipeMenuListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

	/**
	 * The store name is the package name plus RMS_NAME, and the key is the listener's request name
	 * plus RMS_KEY, so each request name keeps its own last-refresh time.
	 */
	private static final String RMS_KEY = "_date";
	private static final String RMS_NAME = "_XListView";

	/**
	 * The finger's travel is divided by this before it grows the header, so a 90 px drag adds 50
	 * px of header.
	 */
	private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
	// 每页条数，不足一页时不加载更多
	protected int mPageNum = 10;
	/**
	 * When false, the list is disabled while the header is pulled past its full height and is
	 * re-enabled on release or on stopRefresh; when true, the enabled state is left alone.
	 */
	private boolean mTouch = false;
	/**
	 * This is shared with the header and footer constructors, so readStyle must fill it before
	 * initWithContext builds those views, which is the order every constructor follows.
	 */
	private XListViewStyle mStyle = new XListViewStyle();

	public XSwipeMenuListView(Context context) {
		super(context);
		readStyle(context, null, R.style.DivXSwipeListView);
		initWithContext(context);
		divView();
	}

	public XSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyle(context, attrs, R.style.DivXSwipeListView);
		initWithContext(context);
		divView();
	}

	/**
	 * This form passes the caller's defStyle to readStyle instead of R.style.DivXSwipeListView.
	 */
	public XSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyle(context, attrs, defStyle);
		initWithContext(context);
		divView();
	}

	/**
	 * 读取 headerviews footerviews 样式
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public void readStyle(Context context, AttributeSet attrs, int defStyle) {
		// Values are read by index, so indices 0 to 11 must match the attribute order of the
		// XListView styleable, and recycle must come after the last read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XListView, R.style.DivXListView, defStyle);
		mEnablePullRefresh = a.getBoolean(7, true);
		mEnablePullLoad = a.getBoolean(8, true);
		mStyle.mContext = getContext();
		mStyle.mFooterBg = a.getColor(0, -1);
		mStyle.mFooterFontSize = a.getDimensionPixelSize(1, 16);
		mStyle.mFooterFontColor = a.getColor(2, 0xff6e6e6e);
		mStyle.mHeaderBg = a.getColor(3, -1);
		mStyle.mHeaderFontSize = a.getDimensionPixelSize(4, 16);
		mStyle.mHeaderFontColor = a.getColor(5, 0xff6e6e6e);
		mPageNum = a.getInt(6, 10);
		mTouch = a.getBoolean(9, false);
		mStyle.mHeaderLayout = a.getResourceId(10, R.layout.view_xlistview_header);
		mStyle.mFooterLayout = a.getResourceId(11, R.layout.view_xlistview_footer);
		a.recycle();

	}

	/**
	 * 检查是否加载
	 * 
	 * @return
	 */
	public boolean CheckLoad() {
		// Load-more is allowed only when pull load is on and the adapter holds at least a full
		// page of real rows. For example, with 1 header, 1 footer and mPageNum 10, a count of 11
		// gives 9 rows, so it returns false. It returns false when no adapter is set.
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return false;
		}
		// pull load
		if (mEnablePullLoad) {
			// 是否为整页
			if ((adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount()) >= mPageNum) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This runs only on SDK 9 and later. If the reflective lookup or call fails, the stack trace
	 * is printed and the default over-scroll mode stays.
	 */
	public void divView() {
		// disable over-scroll effect (OVER_SCROLL_NEVER) via reflection
		if (Build.VERSION.SDK_INT >= 9) {
			try {
				Method m = View.class.getMethod("setOverScrollMode", Integer.TYPE);
				m.setAccessible(true);
				m.invoke(this, 2);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存日期
	 */
	private void saveDate() {
		// Nothing is stored without a listener or with an empty request name. Otherwise the
		// current time in milliseconds is written.
		if (mListViewListener != null) {
			String mKey = mListViewListener.getRequestName();
			if (mKey != null && mKey.length() > 0) {
				Rms rms = new Rms(getContext(), getContext().getPackageName() + RMS_NAME);
				rms.saveLong(mListViewListener.getRequestName() + RMS_KEY, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 读取日期
	 * 
	 * @return
	 */
	private String readDate() {
		// Returns an empty string when there is no listener, when the request name is empty, or
		// when the stored value is 0, which is the default read for a key never saved.
		if (mListViewListener == null) {
			return "";
		}
		String mKey = mListViewListener.getRequestName();
		if (mKey != null && mKey.length() > 0) {
			Rms rms = new Rms(getContext(), getContext().getPackageName() + RMS_NAME);
			long mTime = rms.readLong(mListViewListener.getRequestName() + RMS_KEY, 0);
			if (mTime > 0) {
				return MyTime.formatFullTime(mTime);
			}
		}
		return "";
	}

	private void initWithContext(Context context) {
		// computeScroll reads this Scroller to animate the header or footer back.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(mStyle);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The header is added as a non-selectable row. It counts in getHeaderViewsCount, which
		// CheckLoad subtracts.
		addHeaderView(mHeaderView, null, false);

		// init footer view
		mFooterView = new XListViewFooter(mStyle);

		mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// init header and footer height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				mFooterViewHeight = mHeaderViewHeight;
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// This applies the flags from readStyle now that the views they touch exist: the footer
		// for pull load and the header content for pull refresh.
		setPullLoadEnable(mEnablePullLoad);
		setPullRefreshEnable(mEnablePullRefresh);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 最后添加footer 依然放在listview的最尾部
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabling only clears the flag and leaves the footer's state as it is; enabling resets
		// the footer to state 0.
		mEnablePullLoad = enable;
		if (mEnablePullLoad) {
			mFooterView.setState(0);
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			// INVISIBLE keeps the content's layout space, so the header's height does not change.
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * stop refresh and load more, reset header and footer view.
	 */
	public void stop() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// This acts only while a refresh runs. With mPullRefreshing cleared, resetHeaderHeight
		// animates the header to 0. The time shown is the one saved when this refresh began.
		if (mPullRefreshing) {
			if (!mTouch) {
				setEnabled(true);
			}
			mPullRefreshing = false;
			mbRefreshStarted = false;
			resetHeaderHeight();
			setRefreshTime(readDate());
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// This acts only while a load runs. With mPullLoading cleared first, resetFooterHeight
		// animates the footer to 0.
		if (mPullLoading) {
			mPullLoading = false;
			mbLoadStarted = false;
			mFooterView.setState(0);
			resetFooterHeight();
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		if (null != mHeaderTimeView) {
			// A null or empty time leaves the previous label, so an empty result from readDate
			// never blanks it.
			if (time != null && time.length() > 0) {
				mHeaderTimeView.setText(time);
			}
		}
	}

	private void invokeOnScrolling() {
		// Only listeners that implement OnXScrollListener are told about header and footer motion;
		// a plain OnScrollListener gets nothing here.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The new height is also kept in mnLastHeaderHeight, which onMeasure adds to the list
		// height.
		mnLastHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
		mHeaderView.setVisiableHeight(mnLastHeaderHeight);
		if (mEnablePullRefresh && !mPullRefreshing) { // update header view
			// For example, with a full height of 120 and a visible height of 100, a delta of 30
			// gives 130, which is more than 120, so the header goes to state 1.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
				if (!mTouch) {
					setEnabled(false);
				}
			} else {
				mHeaderView.setState(0);
				if (!mTouch) {
					setEnabled(true);
				}
			}
		}
	}

	public boolean isHeaderShow() {
		// This stays true from the first header-pull move until stopRefresh, a release that does
		// not start a refresh, or the next ACTION_DOWN.
		return mbRefreshStarted;
	}

	public boolean isFooterShow() {
		return mbLoadStarted;
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header is shown at exactly its height. do nothing.
		if (mPullRefreshing && height == mHeaderViewHeight) {
			return;
		}
		// For example, with 200 px visible during a refresh and a full height of 120, the scroll
		// starts at 200 and moves by -80 over SCROLL_DURATION.
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing) {
			finalHeight = mHeaderViewHeight;
		}
		// 辨别回滚至何地
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getVisiableHeight() + (int) delta;
		mFooterView.setVisiableHeight(height);
		if (CheckLoad() && !mPullLoading) { // update footer view
			if (height >= mFooterViewHeight) {
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
	}

	/**
	 * reset footer view's height.
	 */
	private void resetFooterHeight() {
		int height = mFooterView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// loading and footer is shown at exactly its height, do nothing.
		if (mPullLoading && height == mFooterViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullLoading) {
			finalHeight = mFooterViewHeight;
		}
		// 辨别回滚至何地
		mScrollBack = SCROLLBACK_FOOTER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * The guard stops a second onLoadMore while one is pending. Flags are set before the callback,
	 * so a stopLoadMore called inside it still clears them.
	 */
	private void startLoadMore() {
		if (mPullLoading)
			return;
		mbLoadStarted = true;
		mPullLoading = true;
		mFooterView.setState(2);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	/**
	 * The scroll-back time is in milliseconds, as Scroller.startScroll expects.
	 */
	private final static int SCROLL_DURATION = 400; // scroll back duration

	/**
	 * These three are cached by the compute overrides during onMeasure; onScrollStateChanged uses
	 * them to test whether the list has reached the bottom.
	 */
	private int mnVExtern = 0;
	private int mnVRange = 0;
	private int mnVOffet = 0;
	/**
	 * -1 means no gesture is in progress. Raw screen y is used, so deltas are not affected by the
	 * list's own position.
	 */
	private float mLastY = -1; // save event y
	private float startY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	/**
	 * The view always registers itself as the scroll listener and forwards events to this one.
	 */
	private OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private XListViewListener mListViewListener;
	private XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener = null;

	// -- header view
	private XListViewHeader mHeaderView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private RelativeLayout mHeaderViewContent;
	private TextView mHeaderTimeView;
	private int mHeaderViewHeight; // header view's height
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false; // is refreshing.

	// -- footer view
	private XListViewFooter mFooterView;
	private int mFooterViewHeight; // footer view's height
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private boolean mbRefreshStarted = false;
	private boolean mbLoadStarted = false;
	/**
	 * dispatchTouchEvent reads this so a release during a fling does not start load-more.
	 */
	private int mnLastScrollState = 0;
	private int mScrollBack;
	/**
	 * This is the last normal measured size, reused while the header or footer is showing.
	 */
	private int mnLastMeasureHeight = 0;
	private int mnLastMeasureWidth = 0;
	private int mnLastHeaderHeight = 0;
	/**
	 * True when the last normal measured height is at least the available height, so the list
	 * fills its space; it gates the footer and auto-load.
	 */
	private boolean mbOutScreenHeight = false;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While a pull is active or the header or footer has height, normal measuring is skipped
		// and the cached size is reused, plus the header height capped at the spec. For example,
		// 800 cached plus a 150 header against a 900 spec gives 900.
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if ((mbRefreshStarted || mbLoadStarted) || (mHeaderView.getVisiableHeight() > 0) || (mFooterView.getVisiableHeight() > 0)) {
			int measureHeight = mnLastMeasureHeight;
			if ((mbRefreshStarted) || (mHeaderView.getVisiableHeight() > 0)) {
				measureHeight += mnLastHeaderHeight;
				if (heightSize < measureHeight) {// 最多为正常高度
					measureHeight = heightSize;
				}
			}
			setMeasuredDimension(mnLastMeasureWidth, measureHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			mnLastMeasureWidth = getMeasuredWidth();
			mnLastMeasureHeight = getMeasuredHeight();
		}
		// The compute calls refresh mnVExtern, mnVRange and mnVOffet for the bottom test in
		// onScrollStateChanged.
		mbOutScreenHeight = mnLastMeasureHeight >= heightSize;
		computeVerticalScrollExtent();
		computeVerticalScrollRange();
		computeVerticalScrollOffset();

	}

	@Override
	protected int computeVerticalScrollExtent() {
		mnVExtern = super.computeVerticalScrollExtent();
		return mnVExtern;
	}

	@Override
	protected int computeVerticalScrollRange() {
		mnVRange = super.computeVerticalScrollRange();
		return mnVRange;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		mnVOffet = super.computeVerticalScrollOffset();
		return mnVOffet;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Seeding from the first event makes the first move delta 0 when no ACTION_DOWN has been
		// seen.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		float y = ev.getY();
		// The list and its children handle the event first, and the value returned is always
		// super's result.
		boolean v = super.dispatchTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		// A new gesture clears both started flags, but a refresh already running keeps
		// mPullRefreshing.
		case MotionEvent.ACTION_DOWN:
			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_down(ev.getRawY());
			}
			mLastY = ev.getRawY();
			mbLoadStarted = false;
			mbRefreshStarted = false;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_move(ev.getRawY());
			}
			// A positive delta means the finger moved down since the last event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull continues once started, or it starts only at the very top with a downward
			// move or a header already showing. It never starts during a running refresh.
			if (mEnablePullRefresh && (mbRefreshStarted || (getFirstVisiblePosition() == 0 && mnVOffet == 0)) && !mPullRefreshing
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				mbRefreshStarted = true;
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (CheckLoad() && !mPullLoading && mbOutScreenHeight && !mbRefreshStarted) {
				mFooterView.setVisiableHeight(mFooterViewHeight);
			}
			break;
		// Covers ACTION_UP, ACTION_CANCEL and every other action not handled above.
		default:
			if (xListViewDispatchTouchEventListener != null) {
				xListViewDispatchTouchEventListener.action_up(ev.getRawY());
			}
			mLastY = -1; // reset
			if (mbRefreshStarted) {
				// 下拉时，如果松手一刹那
				if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(2);
					resetHeaderHeight();
					if (mListViewListener != null) {
						saveDate();
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					mbRefreshStarted = false;
					resetHeaderHeight();
				}
			} else if (mFooterView.getVisiableHeight() > 0 && !mPullLoading && mnLastScrollState != OnScrollListener.SCROLL_STATE_FLING) {
				if (isLastPosition()) {
					startLoadMore();
				} else {
					resetFooterHeight();
				}
			}
			break;
		}
		return v;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current y to the view picked by mScrollBack.
		// postInvalidate requests the next frame until computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				// This keeps onMeasure's added height in step with the animating header.
				mnLastHeaderHeight = mScroller.getCurrY();
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setVisiableHeight(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The view stays registered itself, and the caller's listener receives forwarded events;
		// passing null stops forwarding.
		super.setOnScrollListener(this);
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mnLastScrollState = scrollState;
		// Bottom test: offset + extent >= range. For example, 1200 + 800 against 2000 passes. A
		// load also needs a full page, a list that fills its space, no active pull, and the last
		// position visible.
		if (CheckLoad() && !mPullLoading && !mbRefreshStarted && (mnVOffet + mnVExtern >= mnVRange) && mbOutScreenHeight) {
			if (isLastPosition()) {
				// Fling is excluded, so auto-load starts only in the idle or touch-scroll state.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mFooterView.setVisiableHeight(mFooterViewHeight);
					startLoadMore();
				}
			}
		}
		// Once idle with no load running, a footer left open by the move branch collapses.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mPullLoading) {
			resetFooterHeight();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called on each header-pull move and on each scroll-back frame.
		 */
		public void onXScrolling(View view);
	}

	/**
	 * 判断是否到最后一项
	 * 
	 * @return
	 */
	private boolean isLastPosition() {
		// The adapter count includes header and footer rows, so this holds only when the final
		// position, which is the footer once setAdapter has added it, is among the visible
		// positions.
		return getLastVisiblePosition() >= (getAdapter().getCount() - 1);

	}

	public void setXListViewListener(XListViewListener l) {
		mListViewListener = l;
		// When the request name has no stored time, the current time is saved, so the header label
		// shows a time from the first use.
		if (readDate() == null || readDate().length() <= 0) {
			saveDate();
		}
		setRefreshTime(readDate());
	}

	public XListViewDispatchTouchEventListener getxListViewDispatchTouchEventListener() {
		return xListViewDispatchTouchEventListener;
	}

	public void setxListViewDispatchTouchEventListener(XListViewDispatchTouchEventListener xListViewDispatchTouchEventListener) {
		this.xListViewDispatchTouchEventListener = xListViewDispatchTouchEventListener;
	}

}
