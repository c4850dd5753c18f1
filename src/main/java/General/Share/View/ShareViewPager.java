/*
 * Builds the paged share panel. The share list is cut into pages of columns times rows items, and
 * each page gets its own inflated grid and ShareGridView, with a ViewPager and dot indicator
 * moving between them. notifyDataSetChanged must run after construction and before the lifecycle
 * methods, because it creates the pages and looks up viewPager. It also styles the cancel button,
 * title and background, and polls until the first grid has a height to size the pager to.
 * Lifecycle calls go to a share started by onShareChick if there is one, otherwise to the current
 * page's grid.
 */
package General.Share.View;

import General.Share.ShareBase;
import General.Share.ShareUI;
import General.Share.ShareUMImage;
import General.System.MyLog;
import General.View.PointView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.general.lib.R;

import java.util.ArrayList;

public class ShareViewPager implements View.OnClickListener {
    private Activity mContext;
    private View mView;
    private RelativeLayout mLL;
    private Button mCancel;
    private TextView mTitle;
    private PointView mPointView;
    private ViewPager viewPager;

    private ShareUI mShareUI;
    private ShareUMImage mItem;
    
    private Handler TopHandler;

    private SharePageAdapter mSharePageAdapter;
    private ArrayList<View> mPageViews = new ArrayList<View>();
    private ArrayList<ShareGridView> mShareGridView = new ArrayList<ShareGridView>();
    private ArrayList<ShareItemBase> mBase = new ArrayList<ShareItemBase>();
    
    private ShareBase mShareBase;
    /**
     * Items per page. It is set by init and used as the divisor for paging, so it must be
     * positive.
     */
    private int mPagerNum = 0;

    public ShareViewPager(ShareUI shareUI, Activity context, View view, ShareBase shareBase) {
        mContext = context;
        mView = view;
        mShareUI = shareUI;
        mShareBase = shareBase;
        mBase = shareBase.getShareList();
        init();
    }

    public Activity getContext() {
        return mContext;
    }

    public ShareUI getShareUI() {
        return mShareUI;
    }
    
    public ShareBase getShareBase(){
    	return mShareBase;
    }
    
    public void init(){
        // For example, 4 columns and 2 rows give 8 items per page.
        mPagerNum = mShareBase.mShareStyle.mDivNumColumns * mShareBase.mShareStyle.mDivPageRows;
    }

    public void notifyDataSetChanged() {
        //填充满各个UI，进行排列
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Ceiling division: 10 items at 8 per page give 1 + 1 = 2 pages, 16 give exactly 2, and an
        // empty list gives no pages.
        int mZoom = mBase.size() / mPagerNum + (mBase.size() % mPagerNum > 0 ? 1 : 0);
        for (int i = 0; i < mZoom; i++) {
        	ArrayList<ShareItemBase> mItemBase = new ArrayList<ShareItemBase>();
        	// Page i takes indices i*8 through i*8+7 and stops at the end of the list, so page 1
        	// of 10 items gets only indices 8 and 9.
        	for(int j = i * mPagerNum; j < mBase.size() && j < i * mPagerNum + mPagerNum; j++){
        		mItemBase.add(mBase.get(j));
        	}
            View view = inflater.inflate(R.layout.umeng_div_gridview, null);
            // Pages are appended and these lists are not cleared here, so each call adds another
            // full set of pages.
            mPageViews.add(view);
            ShareGridView mItemShareGridView = new ShareGridView(this, view, mItemBase);
            mItemShareGridView.notifyDataSetChanged();
            mShareGridView.add(mItemShareGridView);
        }

        mCancel = (Button) mView.findViewById(R.id.share_cancel);
        if (mCancel != null) {
            mCancel.setTextAppearance(mContext, mShareBase.mShareStyle.mDivExitStyle);
            // The background comes from the first attribute of the ShareButton styleable, resolved
            // against the exit style with the default button style as a fallback. A value of -1
            // means none was found, and the existing background stays.
            TypedArray typedArray = mContext.obtainStyledAttributes(null, R.styleable.ShareButton, R.style.Widget_Button_UmengDiv,
                    mShareBase.mShareStyle.mDivExitStyle);
            int resId = typedArray.getResourceId(0, -1);
            typedArray.recycle();
            if (resId != -1) {
                mCancel.setBackgroundResource(resId);
            }
            mCancel.setOnClickListener(this);
            boolean ex = mShareBase.mShareStyle.mIsDivShowExit;
            if (ex == false)
                mCancel.setVisibility(View.GONE);
        }

        mTitle = (TextView) mView.findViewById(R.id.share_title);
        boolean title = mShareBase.mShareStyle.mIsDivShowTitle;
        if (mTitle != null && title == false)
            mTitle.setVisibility(View.GONE);

        mLL = (RelativeLayout) mView.findViewById(R.id.share_ll);
        if (mLL != null) {
            mLL.setBackgroundColor(mShareBase.mShareStyle.mDivThumb);
        }

        mPointView = (PointView) mView.findViewById(R.id.share_point);
        if (mPointView != null) {
            // The indicator starts on the first page and is hidden when there is one page or none.
            mPointView.setTotalPage(mPageViews.size());
            mPointView.setCurrentPage(0);
            if (mPageViews.size() <= 1)
                mPointView.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) mView.findViewById(R.id.share_view);
        if (mSharePageAdapter == null) {
            mSharePageAdapter = new SharePageAdapter();
        }
        viewPager.setAdapter(mSharePageAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    	// The handler is created only once, so later calls do not start a second polling loop. The
    	// first height check runs 10 ms later on the main thread.
    	if(TopHandler == null){
	        TopHandler = new Handler(mContext.getMainLooper());
	        TopHandler.postDelayed(mToastThread, 10);
    	}
    }
    
	// 等待第一页表格完成布局后，把 ViewPager 高度设为表格高度
	private Runnable mToastThread = new Runnable(){ 
		@Override
		public void run() {
			// The check repeats every 10 ms while the first grid's height is 0. It stops when that
			// height turns positive, when there are no grids, or when onDoDestroy removes it.
			if(TopHandler != null && mShareGridView != null && mShareGridView.size() > 0){
				int height = mShareGridView.get(0).getHeight();	
				if(height <= 0){
					TopHandler.postDelayed(mToastThread, 10);
				}else{
		     		// Width fills the parent and height copies the first grid's laid-out height,
		     		// so the pager takes the first page's height.
		     		LinearLayout.LayoutParams all_fill = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							height
						);
		     		viewPager.setLayoutParams(all_fill);
				}
			}
		} 
	};

    @Override
    public void onClick(View view) {
        if (view == mCancel) {
            // The listener, if set, hears about the cancel before the dialog is dismissed.
            if(mShareBase.mListener != null)
            	mShareBase.mListener.onCancel();

            mShareUI.dismiss();
        }
    }

    public void onDoDestroy() {
        // Removing the pending check stops the height poll from touching the pager after destroy.
        if (TopHandler != null) {
            TopHandler.removeCallbacks(mToastThread);
        }
        if (mItem != null) {
            mItem.onDestroy();
        } else {
            // Only the grid of the page now shown gets the call, and it passes the call on only if
            // a share was started from it.
            int index = viewPager.getCurrentItem();
            ShareGridView mShare = mShareGridView.get(index);
            if (mShare != null) {
                mShare.onDoDestroy();
            }
        }
    }

    public void onDoPause() {
        if (mItem != null) {
            mItem.onPause();
        } else {
            int index = viewPager.getCurrentItem();
            ShareGridView mShare = mShareGridView.get(index);
            if (mShare != null) {
                mShare.onDoPause();
            }
        }
    }

    public void onDoResume() {
        if (mItem != null) {
            mItem.onResume();
        } else {
            int index = viewPager.getCurrentItem();
            ShareGridView mShare = mShareGridView.get(index);
            if (mShare != null) {
                mShare.onDoResume();
            }
        }
    }

    public void onDoResult(int requestCode, int resultCode, Intent data) {
        if (mItem != null) {
            mItem.onActivityResult(requestCode, resultCode, data);
        } else {
            int index = viewPager.getCurrentItem();
            ShareGridView mShare = mShareGridView.get(index);
            if (mShare != null) {
                mShare.onDoResult(requestCode, resultCode, data);
            }
        }
    }

    public void onShareChick(int key) {
    	// Only the first item whose key matches is shared, because of the break; with no match
    	// nothing happens.
    	for(int i = 0; i < mBase.size(); i ++){
    		ShareItemBase base = mBase.get(i);
    		if(base.mKey != key){
    			continue;
    		}
	        Class<?> mClass = base.mClass;
	        try {
	            if (mClass != null) {
	                // This is the same reflective start as a grid click, but the dialog is not
	                // dismissed. The object is kept in this class's mItem, so lifecycle calls go
	                // to it rather than to a grid.
	                mItem = (ShareUMImage) mClass.newInstance();
	                mItem.setActivity(mContext);
	                mItem.share(mShareBase);
	            } else {
	                //提示没定义
	                MyLog.show(mContext, R.string.umeng_div_msg_error);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            //提示没定义错误
	            MyLog.show(mContext, R.string.umeng_div_msg_error);
	        }
	        break;
    	}
    }

    /**
     * Viewpager Adapter
     */
    class SharePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(mPageViews.get(position));
        }

        /**
         * The stored page view is added and returned as its own key, which is why isViewFromObject
         * compares by identity. destroyItem removes that same instance, which stays in mPageViews
         * for reuse.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader loader) {
        }

        /**
         * No state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    /**
     * Keeps the dot indicator on the selected page.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (mPointView != null)
                mPointView.setCurrentPage(arg0);
        }
    }

}
