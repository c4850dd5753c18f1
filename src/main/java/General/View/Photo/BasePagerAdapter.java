/*
 * Holds the state shared by image pagers: the url list, the click listeners given to each page,
 * and the primary position, which setPrimaryItem tracks and reports to the item change listener.
 * Subclasses create the pages. destroyItem removes whatever view they returned, and
 * isViewFromObject expects that page view itself as the key.
 */
package General.View.Photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of image sources. In loop mode the count is Integer.MAX_VALUE and
 * positions are taken modulo the list size.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    
    protected Context mContext;
    protected List<String> mResources;
    /**
     * Stays -1 until the pager first sets a primary item. In loop mode it can exceed the list
     * size.
     */
    protected int mCurrentPosition = -1;
    protected View.OnClickListener mClickListener;
    protected View.OnLongClickListener mLongClickListener;
    protected OnItemChangeListener mOnItemChangeListener;
    /** 是否循环 **/
    public boolean mIsLoop = false;
    
    public BasePagerAdapter(Context context, List<String> resources) {
        mContext = context;
        mResources = resources;
    }
    
    public boolean isLoop() {
        return mIsLoop;
    }
    
    public int getListCount() {
        return mResources.size();
    }
    
    public String getCurrentUrl() {
        // Falls back to the first url before any primary item is set. Otherwise the modulo maps
        // loop positions back onto the list, e.g. position 7 with 3 urls gives index 1. An empty
        // list throws in either branch.
        return mResources.get(mCurrentPosition < 0 ? 0 : mCurrentPosition % mResources.size());
    }
    
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
    
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }
    
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem can be called repeatedly for the same page, so this early return keeps
        // the listener from hearing one position twice.
        if (mCurrentPosition == position) return;
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) mOnItemChangeListener.onItemChange(position);
    }
    
    @Override
    public int getCount() {
        return mIsLoop ? Integer.MAX_VALUE : mResources.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    public interface OnItemChangeListener {
        public void onItemChange(int currentPosition);
    }
}
