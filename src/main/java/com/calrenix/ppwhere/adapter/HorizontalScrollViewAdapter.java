/*
 * Supplies item views for a horizontal strip from a list that can mix Shops, ProgramCity, ShopCity
 * and ShopProductImage objects. It offers the BaseAdapter-style methods without extending
 * BaseAdapter, so the caller asks for getCount and then getView for each position. Each view pairs
 * an image with a caption, held in a ViewHolder on the view tag. The item's class picks both the
 * layout and the fields that are bound.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ProgramCity;
import com.calrenix.ppwhere.entity.ShopCity;
import com.calrenix.ppwhere.entity.ShopProductImage;
import com.calrenix.ppwhere.entity.Shops;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

public class HorizontalScrollViewAdapter {

	private Context mContext;
	private List<?> mDatas;

	public HorizontalScrollViewAdapter(Context context, List<?> mDatas) {
		this.mContext = context;
		this.mDatas = mDatas;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// The layout is chosen only when no view is passed in. ProgramCity items get
		// activity_index_gallery_item1 and every other item gets the plain gallery layout. A
		// passed-in view keeps the layout it was built with.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (mDatas.get(position) instanceof ProgramCity) {
				convertView = View.inflate(mContext,
						R.layout.activity_index_gallery_item1, null);
			} else {

				convertView = View.inflate(mContext,
						R.layout.activity_index_gallery_item, null);
			}
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.id_index_gallery_item_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The class checks run in order and only the first match binds. An item of any other class
		// leaves the view's previous contents.
		if (mDatas.get(position) instanceof Shops) {
			Shops shop = (Shops) mDatas.get(position);
			ImageLoaderImpl.displayImage(mContext, viewHolder.mImg,
					shop.getShopLogo(), R.drawable.default_logo_184_112);
			viewHolder.mText.setText(shop.getShopName());
		}

		else if (mDatas.get(position) instanceof ProgramCity) {
			ProgramCity program = (ProgramCity) mDatas.get(position);
			ImageLoaderImpl.displayImage(mContext, viewHolder.mImg,
					program.getSmallImage(), R.drawable.default_logo_184_112);
			viewHolder.mText.setText(program.getTitle());
		}

		else if (mDatas.get(position) instanceof ShopCity) {
			ShopCity shopcity = (ShopCity) mDatas.get(position);
			ImageLoaderImpl.displayImage(mContext, viewHolder.mImg,
					shopcity.getShopLogo(), R.drawable.default_logo_184_112);
			viewHolder.mText.setText(shopcity.getShopName());
		} else if (mDatas.get(position) instanceof ShopProductImage) {

			// Product photos show the large image with no caption, so the text view is taken out
			// of layout.
			viewHolder.mText.setVisibility(View.GONE);
			ShopProductImage photo = (ShopProductImage) mDatas.get(position);
			ImageLoaderImpl.displayImage(mContext, viewHolder.mImg,
					photo.getImageLargeUri(), R.drawable.default_logo_184_112);

		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
		TextView mText;
	}

}
