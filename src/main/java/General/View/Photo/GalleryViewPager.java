/*
 * A ViewPager for browsing images with an optional looping adapter, which maps a very large
 * virtual index back to a list position. It shows the current position as dots, as "n/total" text
 * or as a toast, finishes the host activity on tap, and saves the pressed image on long press.
 * setAdapter and initGuideView register this pager as click listener on the BasePagerAdapter.
 * initGuideView reads the display flags from a style and finds the indicator views in the
 * activity, so it needs the activity whose layout holds them. The touch and intercept handlers
 * pass an event to the pager only when the current TouchImageView allows paging, or is at an edge
 * and the drag points away from it.
 */
package General.View.Photo;

import General.System.ImageFormat;
import General.System.MyLog;
import General.System.MyPhoto;
import General.View.DivViewPager;
import General.View.Photo.Touch.TouchImageView;
import General.View.PointView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.general.lib.R;

/**
 * 看圖片的ViewPager
 */
public class GalleryViewPager extends DivViewPager implements View.OnClickListener, View.OnLongClickListener {
    
    private Context mContext;
    private Activity mActivity;
    /**
     * Total page count shown after the slash; stays 1 until initGuideView sets it.
     */
    public int mCount = 1;
    private PointView mPageView;
    private TextView mTextView;
    /** 是否显示图片的位置文字 **/
    public boolean mIsShowTextView = false;
    /** 每次选中提示图片的位置 **/
    public boolean mIsShowToast = false;
    /** 是否显示图片的位置圆点 **/
    public boolean mIsShowPointView = false;
    /** 点击是否finsh 界面 **/
    public boolean mIsChiclkFinish = true;
    /** 长按保存图片 **/
    public boolean mIsLongChiclkSave = true;
    
    /** adapter **/
    private BasePagerAdapter mAdapter;
    /**
     * Position of the first pointer at ACTION_DOWN, the origin for the drag delta of later MOVE
     * and UP events.
     */
    private PointF last;
    /**
     * Public and assigned from outside; both touch handlers read its pagerCanScroll, onLeftSide
     * and onRightSide, so it must be set before any touch event arrives.
     */
    public TouchImageView mCurrentView;
    
    public GalleryViewPager(Context context) {
        super(context);
        init(context);
    }
    
    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The cast requires a BasePagerAdapter or null. Listeners are attached only if
        // mIsChiclkFinish is already true, and the long-click listener depends on that flag too.
        mAdapter = (BasePagerAdapter)adapter;
        if(mAdapter != null && mIsChiclkFinish){
            mAdapter.setOnClickListener(this);
            mAdapter.setOnLongClickListener(this);
        }
        super.setAdapter(adapter);
    }
    
    @Override
    public int getCurrentItem() {
        BasePagerAdapter mAdapter = (BasePagerAdapter)super.getAdapter();
        if(mAdapter != null){
            boolean mIsLoop = mAdapter.isLoop();
            int mIndex = super.getCurrentItem();
            if(mIsLoop) {                
                // Loop mode stores a huge virtual index, so the modulo turns it back into a list
                // position in the range 0 to count-1.
                return mIndex % mAdapter.getListCount();
            }
        }
        // Without an adapter or loop mode, the raw pager index is the list position.
        return super.getCurrentItem();
    }
    
    
    @Override
    public void setCurrentItem(int item) {
        BasePagerAdapter mAdapter = (BasePagerAdapter)super.getAdapter();
        // Example with 5 images and item 2: MAX_VALUE/2 = 1073741823, /5 = 214748364, *5 =
        // 1073741820, +2 = 1073741822. Because the base is a multiple of the count, getCurrentItem
        // returns 1073741822 % 5 = 2.
        if(mAdapter != null && mAdapter.isLoop()){
            // 循环模式下从中间位置开始，以便两个方向都能滑动
            super.setCurrentItem((Integer.MAX_VALUE / 2 / mAdapter.getListCount()) * mAdapter.getListCount()
                    + item);
        }else{
            super.setCurrentItem(item);
        }
    }
    
    public void init(Context context) {
        mContext = context;
        // Only one indicator updates per selection, by priority: dots, else text, else toast.
        // getCurrentItem is used instead of arg0 so that loop mode reports a list position.
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
                if(mPageView != null && mIsShowPointView){
                    mPageView.setCurrentPage(getCurrentItem());              
                } else if(mTextView != null && mIsShowTextView){
                    // Shown 1-based: position 0 of 5 reads "1/5".
                    mTextView.setText(new StringBuilder().append(getCurrentItem() + 1)
                            .append("/").append(mCount).toString());
                } else if(mIsShowToast){
                    MyLog.show(
                            mContext,
                            new StringBuilder().append(getCurrentItem() + 1).append("/")
                                    .append(mCount).toString());
                }
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }
    
    public void initGuideView(Activity context, int count) {
        // Uses the library's default photo style.
        initGuideView(context, count, R.style.DivPhotoView);
    }
    
    public void initGuideView(Activity context, int count, int id) {
        mActivity = context;
        mCount = count;
        Resources res = context.getResources();
        
        // Each flag is read by its index in R.styleable.Photo (0, 1, 2 and 4) and falls back to a
        // bool resource when the style does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(null,
                R.styleable.Photo, R.style.DivPhotoView, id);
        mIsShowTextView = typedArray.getBoolean(0,
                res.getBoolean(R.bool.photo_textview_show));
        mIsShowToast = typedArray.getBoolean(1,
                res.getBoolean(R.bool.photo_toast_show));
        mIsShowPointView = typedArray.getBoolean(2,
                res.getBoolean(R.bool.photo_point_show));
        mIsChiclkFinish = typedArray.getBoolean(4,
                res.getBoolean(R.bool.photo_chiclk_finish));
        // The TypedArray must not be read after recycle, so every flag is read first.
        typedArray.recycle();
        
        // Registers only the click listener on an adapter that is already set, because the style
        // may have just turned mIsChiclkFinish on. An adapter set later is wired by setAdapter
        // instead.
        BasePagerAdapter mAdapter = (BasePagerAdapter)getAdapter();
        if(mAdapter != null && mIsChiclkFinish){
            mAdapter.setOnClickListener(this);
        }
        // Looked up in the whole activity, not inside this pager; a missing view is skipped.
        mPageView = (PointView)context.findViewById(R.id.pageView);
        if (mIsShowPointView && mPageView != null) {
            mPageView.setTotalPage(mCount);
            mPageView.setCurrentPage(getCurrentItem());
        } else if(mPageView != null) {
            // A present but disabled indicator is hidden so it does not show stale content.
            mPageView.setVisibility(View.GONE);
        }
        
        mTextView = (TextView)context.findViewById(R.id.textView);
        if (mIsShowTextView && mTextView != null) {
            mTextView.setText(new StringBuilder().append(getCurrentItem() + 1)
                    .append("/").append(mCount).toString());
        } else if(mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
        // Here the toast fires regardless of the other indicators, unlike onPageSelected, where it
        // is only the last fallback.
        if(mIsShowToast){
            MyLog.show(
                    mContext,
                    new StringBuilder().append(getCurrentItem() + 1).append("/")
                            .append(mCount).toString());
        }
    }
    
    /**
     * Returns [dx, dy] from the down point for MOVE and UP events. DOWN records the origin and
     * returns null, like every other action, such as a second pointer or cancel.
     */
    private float[] handleMotionEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            last = new PointF(event.getX(0), event.getY(0));
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            final PointF curr = new PointF(event.getX(0), event.getY(0));
            return new float[] { curr.x - last.x, curr.y - last.y };
        }
        
        return null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On UP the pager always receives the event first so it can settle on a page; the branches
        // below may deliver it a second time.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
        }
        
        boolean result = false;
        float[] difference = handleMotionEvent(event);
        // Example: an image at its right edge, with the finger moving from x=300 to x=250, gives
        // dx=-50, so the pager gets the event and can go to the next page. The same drag in the
        // middle of a zoomed image reaches no branch.
        if (mCurrentView.pagerCanScroll()) {
            result = super.onTouchEvent(event);
        } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
            result = super.onTouchEvent(event);
        } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
            result = super.onTouchEvent(event);
        } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            result = super.onTouchEvent(event);
        }
        
        // false tells the system the pager did not consume the event, leaving the gesture to the
        // image.
        return result;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Same UP handling as onTouchEvent, so the pager's intercept state is updated at the end
        // of every gesture.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(event);
        }
        
        boolean result = false;
        float[] difference = handleMotionEvent(event);
        // Same edge rules as onTouchEvent; when super returns true, the pager takes the gesture
        // from the child image.
        if (mCurrentView.pagerCanScroll()) {
            result = super.onInterceptTouchEvent(event);
        } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
            result = super.onInterceptTouchEvent(event);
        } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
            result = super.onInterceptTouchEvent(event);
        } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            result = super.onInterceptTouchEvent(event);
        }
        
        return result;
    }
    
    @Override
    public void onClick(View v) {
        MyLog.d(GalleryViewPager.class, "dddddd");
        // Needs both the flag and the activity supplied through initGuideView; otherwise a tap
        // does nothing.
        if(mIsChiclkFinish && mActivity != null){
            mActivity.finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Non-image views return false, so their long press is not consumed.
        if(!(v instanceof ImageView) ){
            return false;
        }
        BasePagerAdapter mAdapter = (BasePagerAdapter)getAdapter();
        if(mIsLongChiclkSave && mActivity != null && mAdapter != null){
            // Takes the bitmap from the pressed view and stores it with the adapter's current URL;
            // a non-empty returned path counts as success.
            String mPath = MyPhoto.addBitmapToAlbum(mActivity, ImageFormat.getBitmapForObject(mActivity, v),
                    mAdapter.getCurrentUrl());
            if(mPath != null && mPath.length() > 0){
                MyLog.show(mActivity, R.string.photo_save_sucess);
            }else{
                MyLog.show(mActivity, R.string.photo_save_error);
            }
        }
        // Returns true for any ImageView, even when saving was skipped, so the long press is
        // always consumed.
        return true;
    }
    
}
