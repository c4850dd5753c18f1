/*
 * Adapts a list of FragmentItemBase pages to a FragmentPagerAdapter, reading each page's tab name,
 * icon and title from the item. With no list set, the count is 0, items and tab names are null,
 * and icons are -1.
 */
package General.View.TabPager;

import General.Listener.PagerIconListener;
import General.System.MyTextUtils;
import General.View.TabPager.Base.FragmentItemBase;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ContentFrameAdapter extends FragmentPagerAdapter implements PagerIconListener {
	private List<FragmentItemBase> mContentList;
	private Context mContext;
	
	public ContentFrameAdapter(FragmentManager fm, Context mContext) {
		super(fm);
		this.mContext = mContext;
	}
	
	public void setContentList(List<FragmentItemBase> mList){
		// Stores the list reference directly, so later changes to the list show up in count and
		// lookups.
		mContentList = mList;
	}

	
	public String getTabName(int mIndex){
		String path = null;
		
		if(mContentList == null){
			
		}else{
			path = mContentList.get(mIndex).getTabName();
		}
		
		return path;
	}

	@Override
	public Fragment getItem(int mIndex) {
		Fragment mItem = null;
		
		if(mContentList == null){
			
		}else{
			mItem = mContentList.get(mIndex);
		}
		
		return mItem;
	}

	@Override
	public int getCount() {
		return mContentList != null ? mContentList.size() : 0;
	}
	
	
	@Override
	public int getIconResId(int index) {
		// -1 is the no-icon value, matching FragmentItemBase's default resID.
		return mContentList != null ? mContentList.get(index).resID : -1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		CharSequence path;
		if(mContentList != null){
			path = mContentList.get(position).mTitle;
			// Falls back from mTitle to the titleID resource and then to the position. For
			// example, a third page with no title and titleID 0 is titled "2".
			if(path == null || path.length() <= 0){
				int mId = mContentList.get(position).titleID;
				if(mId > 0){
					path = mContext.getString(mId);
				}
			}
			if(MyTextUtils.isEmpty(path)){
				path = position+"";
			}
		}else{
			path = super.getPageTitle(position);
		}
		
		return path;
	}

	

	
}
