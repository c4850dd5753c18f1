/*
 * Shows a grid of images from a list holding image address strings or Bitmaps. When isdel is set,
 * each image gets a delete icon that removes its entry from the shared list and redraws the grid.
 * setIsShowDelete toggles this mode and refreshes the grid at once.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<? extends Object> list;
	private int flag;
	private boolean isdel;
	/**
	 * This constructor starts with the delete icons hidden. The other constructor sets isdel
	 * directly and leaves flag at 0.
	 */
	public ImageGridAdapter(Context context, List<? extends Object> list,int flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
		isdel=false;
	}
	
	public ImageGridAdapter(Context context, List<? extends Object> list,boolean isdel) {
		this.context = context;
		this.list = list;
		this.isdel=isdel;
	}
	
	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setdata(List<? extends Object> list){
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 
	 * @param isShowDelete
	 *            显示删除图标
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		isdel = isShowDelete;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so views are never
		// recycled.
		View view = View.inflate(context,R.layout.imageview, null);
		ImageView iv = (ImageView) view.findViewById(R.id.imageview);
		ImageView del = (ImageView) view.findViewById(R.id.del);
		// Strings are loaded as image addresses. Any other item is cast to Bitmap, so the list may
		// hold only those two kinds.
		if(list.get(position) instanceof String){
			ImageLoaderImpl.displayImage(context, iv, (String)list.get(position), R.drawable.default_logo_200_200);
		}else{
			iv.setImageBitmap((Bitmap)list.get(position));
		}
		del.setVisibility(isdel?View.VISIBLE:View.INVISIBLE);
		if(isdel){
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal changes the list shared with the caller, so that list must be
					// modifiable. The refresh then rebinds every view, so each delete listener
					// captures its shifted position.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
