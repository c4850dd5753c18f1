/*
 * Builds a pull header, or through the protected constructor a footer, from one inflated container
 * that starts at height 0 and is resized by callers through the visible height setter. setState
 * swaps the hint text from the hints array it was given and shows the progress bar only in state
 * 2. The public constructor passes the header style fields and header hints, then also styles the
 * time text in the header layout.
 */
package General.View;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.general.lib.R;

/**
 * Pull refresh header. Its layout is shown from the bottom as the visible height grows; state 0
 * is pull, 1 release to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
	private static final int[] HINTS = { R.string.xlistview_header_hint_normal, R.string.xlistview_header_hint_ready,
			R.string.xlistview_header_hint_loading };
	private View mContainer;
	private TextView mHintView;
	private View mProgressBar;
	private int[] mHints;
	/**
	 * Starts at -1 so the constructor's first setState(0) is not skipped by the equality check and
	 * the hint text gets filled in.
	 */
	private int mState = -1;

	public XListViewHeader(XListViewStyle style) {
		this(style.mContext, style.mHeaderLayout, style.mHeaderBg, style.mHeaderFontColor, style.mHeaderFontSize, HINTS);
		// Runs after this(...), so the layout is already inflated and findViewById can find the
		// time view.
		setFont((TextView) findViewById(R.id.xlistview_header_time), style.mHeaderFontColor, style.mHeaderFontSize);
	}

	protected XListViewHeader(Context context, int layout, int bg, int color, int size, int[] hints) {
		super(context);
		mHints = hints;
		// With attachToRoot false the container itself is returned, so addView can give it the
		// zero-height params that the height methods change later.
		mContainer = LayoutInflater.from(context).inflate(layout, this, false);
		mContainer.setBackgroundColor(bg);
		// starts hidden
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mHintView = (TextView) findViewById(R.id.xlistview_hint);
		mProgressBar = findViewById(R.id.xlistview_progressbar);
		setFont(mHintView, color, size);
		setState(0);
	}

	private static void setFont(TextView view, int color, int size) {
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setState(int state) {
		// A repeated state returns early; any new state indexes mHints, so only 0 to 2 are valid.
		if (state == mState) {
			return;
		}
		mState = state;
		mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		mHintView.setText(mHints[state]);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights are clamped to 0, which keeps the container hidden.
		lp.height = Math.max(height, 0);
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads back the last height set, 0 until the first call.
		return mContainer.getLayoutParams().height;
	}
}
