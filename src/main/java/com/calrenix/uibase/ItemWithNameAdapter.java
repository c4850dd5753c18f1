/*
 * A generic list adapter that hands row layout and binding to an ItemLayout. Each row is tagged
 * with a ViewFinder that carries its position and, when enabled, an ImageLoadWrapper for
 * ViewFinder.bindImage.
 */
package com.calrenix.uibase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemWithNameAdapter<E> extends BaseAdapter {
	ImageLoadWrapper mImageLoader; 
	
	Drawable mDefaultDrawable = null;
	
	List<E> mItemList = new ArrayList<E>();
	
	protected View mSearchView = null;
	ItemLayout<E> mUserLayout = null;
	Context c;

	public ItemWithNameAdapter(Context c, boolean enableImageLoader, ItemLayout<E> userLayout) {
		this.c = c;
		mUserLayout = userLayout;
		// The initial empty mItemList is passed in, so getCount returns 0 until setList is called.
		init(c, enableImageLoader, mItemList, userLayout);
	}
	
	public ItemWithNameAdapter(Context c, boolean itemWithIamge, List<E> bl, ItemLayout<E> userLayout){
		init(c, itemWithIamge, bl, userLayout);
	}

	private void init(Context c, boolean itemWithIamge, List<E> bl, ItemLayout<E> userLayout) {
		this.c = c;
		mItemList = bl;
		mUserLayout = userLayout;
		// The image loader is created only when the flag is true; ViewFinder.bindImage depends on
		// it.
		if(itemWithIamge == true){
			mImageLoader = new ImageLoadWrapper(c);
		}
	}

	public void setList(List<E> list) {
		mItemList = list;
		notifyDataSetChanged();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// A recycled row that already carries a ViewFinder tag is dropped, so such rows are
			// inflated again on each call.
			ViewFinder holder = (ViewFinder) convertView.getTag();
			if (holder != null) {
				convertView = null;
			}
		}
		ViewFinder holder;
		if (convertView == null) { //convertView有些时候返回先前的数值，有时候返回null???
			// With a null root, layout parameters on the row's root element are not applied from
			// the parent.
			convertView = LayoutInflater.from(parent.getContext()).inflate(mUserLayout.getLayoutId(), null);
			if(mImageLoader != null){
				holder = new ViewFinder(convertView, mImageLoader);
			}else{
				holder = new ViewFinder(convertView);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewFinder) convertView.getTag();
		}
		
		// The position is stored on the holder so code inside the row can read which item it
		// shows.
		holder.setItemIndex(position);
		
		E item = getItem(position);
		
		mUserLayout.setItemOtherValues(item, holder);
		return convertView;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}
	@Override
	public E getItem(int position) {
		return mItemList.get(position);		
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
