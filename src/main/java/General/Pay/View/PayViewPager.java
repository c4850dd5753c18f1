/*
 * Splits the payment list into pages of mDivNumColumns × mDivPageRows items, with one PayGridView
 * per page shown in a ViewPager. It also styles the cancel button, title, background and page-dot
 * indicator from PayStyle. After layout, a main-looper handler polls the first grid's height and
 * fixes the pager to that height. Lifecycle and activity-result calls go to mItem when onPayChick
 * has chosen a payment directly; otherwise they go to the grid on the current page.
 */
package General.Pay.View;

import General.Pay.PayBase;
import General.Pay.PayUI;
import General.Pay.PayUM;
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

public class PayViewPager implements View.OnClickListener{
    //view主界面
    private PayUI mShareUI;
    private View mView;
    private Activity mContext;
    private Button mCancel;
    private TextView mTitle;
    private RelativeLayout mLL;
    private PointView mPointView;

    private ArrayList<View> mPageViews = new ArrayList<View>();
    private ViewPager viewPager;
    private PayPageAdapter mPayPageAdapter;

    private PayBase mPayBase;
    private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
    private ArrayList<PayGridView> mShareGridView = new ArrayList<PayGridView>();
    private int mPagerNum = 0;


    private PayUM mItem;
    private Handler TopHandler;
    // Polls until the first grid is measured, then sizes the pager to its height
    private Runnable mToastThread = new Runnable(){
        public void run() {
            if (TopHandler != null) {
                if(mShareGridView!=null && mShareGridView.size()>0){
                	PayGridView mGridView = mShareGridView.get(0);
                	int height = mGridView.getHeight();
                    if (height<=0) {
                        TopHandler.postDelayed(mToastThread, 10);
                    } else {
                        LinearLayout.LayoutParams width_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                        viewPager.setLayoutParams(width_fill);
                    }
                }
            }
        }
    };

    public PayViewPager(PayUI mShareUI,Activity mContext,View mView,PayBase mPayBase){
        this.mContext = mContext;
        this.mView = mView;
        this.mShareUI = mShareUI;
        this.mPayBase = mPayBase;
        this.mBase  = mPayBase.getPayList();
        init();
    }
    
    public Activity getContext(){
    	return this.mContext;
    }

    public PayUI getShareUI(){
    	return this.mShareUI;
    }
    
    public PayBase getPayBase(){
    	return this.mPayBase;
    }
    
    public void init(){
    	// This must run before notifyDataSetChanged, whose page count divides by mPagerNum, so a
    	// zero column or row count would fail there.
    	mPagerNum = mPayBase.mPayStyle.mDivNumColumns * mPayBase.mPayStyle.mDivPageRows;
    }

    public void notifyDataSetChanged(){

    	LayoutInflater inflater = LayoutInflater.from(mContext);
    	// This is a ceiling division. For example, 4 columns × 2 rows give 8 per page, so 10 items
    	// give 10/8 + 1 = 2 pages, holding items 0–7 and 8–9. An empty list gives no pages.
    	int sum   = mBase.size()/mPagerNum + ((mBase.size()%mPagerNum>0)?1:0);
    	// Both lists are cleared so a second call rebuilds the pages rather than appending to
    	// them.
    	mPageViews.clear();
    	mShareGridView.clear();
		for (int i = 0; i < sum; i++) {
			ArrayList<PayItemBase> mItemBase = new ArrayList<PayItemBase>();
			for(int index=i*mPagerNum; index<mBase.size() && index<(i*mPagerNum+mPagerNum);index++ ){
				mItemBase.add(mBase.get(index));
			}
			View item = inflater.inflate(R.layout.pay_div_gridview, null);
			mPageViews.add(item);
			PayGridView mItemShareGridView = new PayGridView(this, item, mItemBase);
			mItemShareGridView.notifyDataSetChanged();
			mShareGridView.add(mItemShareGridView);
		}

        mCancel = (Button)mView.findViewById(R.id.pay_cancel);
        if (mCancel != null) {
            mCancel.setTextAppearance(mContext,mPayBase.mPayStyle.mDivExitStyle);
            TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.PayButton, R.style.Widget_Button_PayDiv, mPayBase.mPayStyle.mDivExitStyle);
            // The value -1 marks a style with no background; in that case the button keeps its
            // default background.
            int resourceId = a.getResourceId(0, -1);
            a.recycle();
            if (resourceId != -1) {
                mCancel.setBackgroundResource(resourceId);
            }
            mCancel.setOnClickListener(this);

            boolean isShow = mPayBase.mPayStyle.mIsDivShowExitBtn;
            if (!isShow) {
                mCancel.setVisibility(View.GONE);
            }
        }
        mTitle = (TextView) mView.findViewById(R.id.pay_title);
        boolean isShow = mPayBase.mPayStyle.mIsDivShowTitle;
        if (mTitle != null) {
            if (!isShow)
                mTitle.setVisibility(View.GONE);
        }

        mLL = (RelativeLayout) mView.findViewById(R.id.pay_ll);
        if (mLL != null) {
            mLL.setBackgroundColor(mPayBase.mPayStyle.mDivThumb);
        }

        mPointView = (PointView) mView.findViewById(R.id.pay_point);
        if (mPointView != null) {
            mPointView.setTotalPage(mPageViews.size());//设置圆点总数
            mPointView.setCurrentPage(0);//设置当前位置
            // With one page, or none, the dots are hidden because there is nothing to swipe
            // between.
            if (mPageViews.size() <= 1) {//当只有一个窗口时，关闭圆点
                mPointView.setVisibility(View.GONE);
            }
        }

        viewPager = (ViewPager)mView.findViewById(R.id.pay_view);

        if(mPayPageAdapter == null)
        	mPayPageAdapter = new PayPageAdapter();
        viewPager.setAdapter(mPayPageAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        // The handler is created only once, so the height polling starts on the first call and not
        // on later rebuilds.
        if(TopHandler == null){
            TopHandler = new Handler(mContext.getMainLooper());
            TopHandler.postDelayed(mToastThread, 10);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            this.mShareUI.dismiss();
        }
    }

    class PayPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViews.get(position));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is kept across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // This keeps the highlighted dot in step with the page shown.
            if (mPointView != null)
                mPointView.setCurrentPage(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    
    public void onDoDestroy(){
    	// Removing the pending callback stops the height polling from touching the pager after
    	// teardown.
    	if(TopHandler!=null)
    		TopHandler.removeCallbacks(mToastThread);
    	if(mItem!=null)
    		mItem.onDestroy();
    	else{
    		int mIndex = viewPager.getCurrentItem();
    		// The bounds check covers an empty pager, where getCurrentItem still returns 0.
    		PayGridView mShare = mIndex < mShareGridView.size() ? mShareGridView.get(mIndex) : null;
    		if(mShare!=null)
    			mShare.onDoDestroy();
    	}
    }
    
    public void onDoPause(){
    	if(mItem!=null)
    		mItem.onPause();
    	else{
    		int mIndex = viewPager.getCurrentItem();
    		PayGridView mShare = mIndex < mShareGridView.size() ? mShareGridView.get(mIndex) : null;
    		if(mShare!=null)
    			mShare.onDoPause();
    	}
    }
    
    public void onDoResume(){
    	if(mItem!=null)
    		mItem.onResume();
    	else{
    		int mIndex = viewPager.getCurrentItem();
    		PayGridView mShare = mIndex < mShareGridView.size() ? mShareGridView.get(mIndex) : null;
    		if(mShare!=null)
    			mShare.onDoResume();
    	}
    }
    
    public void onDoResult(int requestCode, int resultCode, Intent data){
    	if(mItem!=null)
    		mItem.onActivityResult(requestCode, resultCode, data);
    	else{
    		int mIndex = viewPager.getCurrentItem();
    		PayGridView mShare = mIndex < mShareGridView.size() ? mShareGridView.get(mIndex) : null;
    		if(mShare!=null)
    			mShare.onDoResult(requestCode, resultCode, data);
    	}
    }

    /**
     * Finds the first item whose key matches and starts its payment the same way a grid tap does,
     * but without dismissing the UI. The created PayUM is kept in mItem so later lifecycle calls
     * reach it. An unknown key does nothing.
     */
    public void onPayChick(int mKey){
        for(int i=0;i<mBase.size();i++){
        	PayItemBase mItemBase = mBase.get(i);
        	if(mItemBase.mKey == mKey){
        		Class mClass = mItemBase.mClass;
        		try{
        			if(mClass!=null)
        			{
        				mItem = (PayUM)mClass.newInstance();
        				mItem.setActivity(mContext);
        				mItem.doPay(mPayBase);
        			}else{
        				MyLog.show(mContext, R.string.pay_div_msg_error);
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        			MyLog.show(mContext, R.string.pay_div_msg_error);
        		}
        		break;
        	}else{
        		continue;
        	}
        }
    }
}
