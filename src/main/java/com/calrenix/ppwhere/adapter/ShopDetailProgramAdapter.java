/*
 * Lists the programs a shop takes part in: each row shows the item's image, loaded through
 * ImageLoaderImpl with R.drawable.default_logo_200_200 passed as the default, and its title. The
 * wildcard list type lets a subclass pass a list of a ProgramList subtype such as SellerPrograms.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ProgramList;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

/**
 * 商户详情里店铺参与的节目：图片和节目名
 */
public class ShopDetailProgramAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Declared as ? extends ProgramList so that a List<SellerPrograms> can be passed unchanged;
	 * the adapter only reads from it.
	 */
	private List<? extends ProgramList> list;

	public ShopDetailProgramAdapter(List<? extends ProgramList> list, Context context) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated only when none is given, and the image and title
		// are set on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_program_item, null);
		}
		ImageLoaderImpl.displayImage(context, (ImageView) convertView.findViewById(R.id.showphoto),
				list.get(position).getImage(), R.drawable.default_logo_200_200);
		((TextView) convertView.findViewById(R.id.show_name)).setText(list.get(position).getTitle());
		return convertView;
	}
}
