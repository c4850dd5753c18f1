/*
 * Lays out a set of text tabs in as many horizontal rows as the available width needs. Style
 * attributes fix the side spacing, the tab item layout, the gravity of each row and whether rows
 * animate. setValue inflates each tab into an invisible holder so the tabs get measured. A
 * main-thread Handler polls until that holder has a width, and then TabTask walks the measured
 * tabs and breaks them into rows. Clicks and long clicks on any tab are passed to the registered
 * listeners with the tab's index as position.
 */
package General.View;

import General.System.MyLayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.general.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 标签布局
 */
public class TabsLayout extends LinearLayout implements OnItemClickListener,
		OnItemLongClickListener{

	private Activity mContext;
	private Animation mExpandAnim;
	private LinearLayout mHideLayout;
	private OnItemClickListener mListener;
	private OnItemLongClickListener mLongListener;
	private String[] mValue;
	private int mScreenWidth;
	private int mSplaceLeft = 0;
	private int mSplaceRight = 0;
	private int mTabsLayout = R.layout.view_tabslayout;
	private boolean mIsAnim = true;
	private int mGravity = 1;

	public TabsLayout(Context context) {
		super(context);
		initStyle(context, null, 0);
	}

	public TabsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context, attrs, 0);
	}

	public TabsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle(context, attrs, defStyle);
	}
	/**
	 * 
	 * @Description: 初始化样式
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public void initStyle(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TabsLayout, defStyle, R.style.DivTabsLayout);
		int mMargin = typedArray.getDimensionPixelOffset(5, 0);
		int mLeft = typedArray.getDimensionPixelOffset(6, 0);
		// A side-specific value wins only when it is above zero, otherwise the shared value is
		// used; e.g. mLeft 8, mMargin 4, mPaddingLeft 0 and mPadding 2 give mSplaceLeft 10.
		if (mLeft > 0)
			mSplaceLeft = mLeft;
		else
			mSplaceLeft = mMargin;
		int mPadding = typedArray.getDimensionPixelOffset(2, 0);
		int mPaddingLeft = typedArray.getDimensionPixelOffset(3, 0);
		if (mPaddingLeft > 0)
			mSplaceLeft += mPaddingLeft;
		else
			mSplaceLeft += mPadding;
		int mRight = typedArray.getDimensionPixelOffset(7, 0);
		int mPaddingRight = typedArray.getDimensionPixelOffset(4, 0);
		if (mRight > 0)
			mSplaceRight = mRight;
		else
			mSplaceRight = mMargin;
		if (mPaddingRight > 0)
			mSplaceRight += mPaddingRight;
		else
			mSplaceRight += mPadding;
		mTabsLayout = typedArray.getResourceId(8,
				R.layout.view_tabslayout);
		mIsAnim = typedArray.getBoolean(9,
				true);
		mGravity = typedArray.getInt(0, 1);
		typedArray.recycle();
		// The holder must exist before setValue fills it; setValue replaces it with a fresh one.
		addHideLayout(context);
	}
	
	public void addHideLayout(Context mContext){
		mHideLayout = new LinearLayout(mContext);
		mHideLayout.setOrientation(LinearLayout.VERTICAL);
		mHideLayout.setLayoutParams(MyLayout.getWrapLinearLayout());
		// INVISIBLE rather than GONE keeps the holder in layout passes, so its tabs get real
		// widths while staying hidden.
		mHideLayout.setVisibility(View.INVISIBLE);
		addView(mHideLayout);
	}

	public void setValue(Activity mContext, int mResId) {
		String[] mValue = mContext.getResources().getStringArray(mResId);
		setValue(mContext, mValue);
	}

	public void setValue(Activity mContext, String[] mValue) {
		this.mContext = mContext;
		this.mValue = mValue;
		if (mContext == null || mValue == null || mValue.length <= 0)
			return;
		// Drops the rows and the holder from an earlier call, so each call rebuilds everything.
		removeAllViews();
		addHideLayout(mContext);
		mScreenWidth = MyLayout.getScreenWidth(mContext);
		// Width left for a row after the side margins and paddings.
		mScreenWidth = mScreenWidth - mSplaceLeft - mSplaceRight;
		if (mIsAnim)
			mExpandAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.expand);
		for (int i = 0; i < mValue.length; i++) {
			View view = initView(mValue[i],i);
			view.setTag(i);
			mHideLayout.addView(view);
		}
		// Starts polling only when no poll is pending; a poll already running picks up the new
		// holder because it reads the field each time.
		if(TopHandler==null&&mHideLayout.getChildCount()>0){
			TopHandler = new Handler(mContext.getMainLooper());
			TopHandler.postDelayed(mToastThread, 10);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener mListener) {
		this.mListener = mListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener mLongListener) {
		this.mLongListener = mLongListener;
	}

	/**
	 * 
	 * @Description: 初始化行布局
	 * @return
	 */
	private LinearLayout initLayout() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(mGravity);
		if (mExpandAnim != null) {
			layout.setAnimationCacheEnabled(true);
			layout.setLayoutAnimation(new LayoutAnimationController(
					mExpandAnim));
		}
		return layout;
	}

	/**
	 * 
	 * @Description: 初始化界面
	 * @param text
	 * @param mPostion
	 * @return
	 */
	private View initView(String text, final int mPostion) {
		View view = LayoutInflater.from(mContext)
				.inflate(mTabsLayout, null);
		final TextView textView = (TextView) view.findViewById(R.id.tabstext);
		textView.setText(text);
		// addLayout reads this tag back as the position when it rebuilds the tab inside a row.
		textView.setTag(mPostion);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Listeners receive a null parent and an id of 0; position is the index into the
				// values array.
				TabsLayout.this.onItemClick(null, textView, mPostion, 0);
			}
		});
		textView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				TabsLayout.this.onItemLongClick(null, textView, mPostion, 0);
				// Returning false leaves the long press unconsumed, so a click can still follow
				// when the touch is released.
				return false;
			}
		});
		return view;
	}
	/**
	 * 
	 * @Description: 添加行
	 * @param items
	 */
	private void addLayout(List<TextView> items){
		LinearLayout layout = initLayout();
		for (TextView textView : items) {
			// Each row gets a newly inflated copy built from the measured tab's text and tag, not
			// the measured view itself.
			layout.addView(initView(textView.getText().toString(),(Integer)textView.getTag()));
		}
		addView(layout);
	}
	private Handler TopHandler;
	// 等待隐藏布局完成测量后再开始分行
	private Runnable mToastThread = new Runnable() {
		
		@Override
		public void run() {
			if(TopHandler!=null&&mHideLayout!=null){
				int width = mHideLayout.getWidth();
				// A width of zero means the holder has not been laid out yet, so the check runs
				// again in 10 ms.
				if(width<=0)
					TopHandler.postDelayed(mToastThread, 10);
				else{
					new TabTask().execute();
					TopHandler.removeCallbacks(mToastThread);
					// Clearing the handler lets the next setValue start a new poll.
					TopHandler = null;
				}
			}
		}
	};
	class TabTask extends AsyncTask<Void, TextView, Boolean>{
		/**
		 * Running width of the row being filled; items holds that row's tabs and views holds every
		 * measured tab in holder order.
		 */
		int lineWidth = 0;
		LinearLayout lineLayout = null;
		List<TextView> items = null;
		List<TextView> views = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			items = new ArrayList<TextView>();
			views = new ArrayList<TextView>();
			for (int i = 0; i < mHideLayout.getChildCount(); i++) {
				View view = mHideLayout.getChildAt(i);
				// Collected here because onPreExecute runs on the main thread before the
				// background step.
				views.add((TextView)view.findViewById(R.id.tabstext));
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			for (TextView textView : views) {
				// The background step only hands each tab back; the measuring and row building run
				// in onProgressUpdate on the main thread.
				publishProgress(textView);
			}
			return true;
		}


		@Override
		protected void onProgressUpdate(TextView... values) {
			super.onProgressUpdate(values);
			int margingLeft = 0;
			int margingRight = 0;
			ViewGroup.LayoutParams p = values[0].getLayoutParams();
			if (p != null && p instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p;
				margingLeft = lp.leftMargin;
				margingRight = lp.rightMargin;
			}
			margingLeft += values[0].getPaddingLeft();
			margingRight += values[0].getPaddingRight();
			lineWidth += margingLeft + values[0].getWidth() + margingRight;
			// With 300 available and tabs 120, 120 and 100 wide including spacing, the sums are
			// 120, 240, then 340, so the first two tabs become a row and the count restarts at
			// 100.
			if(lineWidth>mScreenWidth){
				addLayout(items);
				items.clear();
				items.add(values[0]);
				lineWidth = margingLeft + values[0].getWidth() + margingRight;
			}else{
				items.add(values[0]);
			}
		}
		/**
		 * 
		 * @Description: 添加剩余的最后一行
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Emits the tabs still waiting in the last row.
			addLayout(items);
			// Empties the holder so only the row copies remain visible.
			mHideLayout.removeAllViews();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mListener!=null)
			mListener.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mLongListener!=null)
			mLongListener.onItemLongClick(parent, view, position, id);
		return false;
	}
}
