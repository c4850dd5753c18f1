/*
 * Binds a list of Comment objects to review rows: avatar, user name, two status badges, text, a
 * formatted time and a grid of attached photos. Row views are cached in a ViewHolder when the row
 * is inflated and rebound on every call. The edit button opens ShopFirstCritique only when the
 * comment's isComment value is non-zero; otherwise it shows a "no permission" toast.
 */
package com.calrenix.ppwhere.adapter;

import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopFirstCritique;
import com.calrenix.ppwhere.entity.Comment;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.view.MyGridView;

import java.util.List;

public class AssessListAdapter extends BaseAdapter {

	private List<Comment> list;
	private Context context;

	public AssessListAdapter(Context context, List<Comment> list) {
		this.context = context;
		this.list = list;
		System.out.println("List<Comment>---->" + list);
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
		ViewHolder holder;
		// Captured by the click listener below, which cannot read the non-final parameter.
		final int index = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.shop_assess_list_item, null);
			holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.isConcern = (ImageView) convertView.findViewById(R.id.user_cared);
			holder.isConsume = (ImageView) convertView.findViewById(R.id.user_visitor);
			holder.revise = (Button) convertView.findViewById(R.id.revise);
			holder.assessContent = (TextView) convertView.findViewById(R.id.assess_content);
			holder.userPhoto = (MyGridView) convertView.findViewById(R.id.user_tupian);
			holder.assessTime = (TextView) convertView.findViewById(R.id.assess_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderImpl.displayImage(context,holder.userImage, list.get(position).getAvatar(),R.drawable.default_user_logo);
		holder.userName.setText(list.get(position).getUsername());
		// A non-zero flag shows a red badge and zero shows the ppw_level_80 colour; both branches
		// run so recycled rows are reset.
		if (list.get(position).getIsConcern() != 0) {
			holder.isConcern.setBackgroundColor(Color.RED);
		} else {
			holder.isConcern.setBackgroundResource(R.color.ppw_level_80);
		}
		if (list.get(position).getIsConsume() != 0) {
			holder.isConsume.setBackgroundColor(Color.RED);
		} else {
			holder.isConsume.setBackgroundResource(R.color.ppw_level_80);
		}
		// A new listener is set on each bind so a recycled button acts on the comment now shown,
		// not the earlier one.
		holder.revise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The permission is read when the button is clicked, from the current list at the
				// captured index.
				if (list.get(index).getIsComment()!=0) {
					context.startActivity(new Intent(context,ShopFirstCritique.class));
				}else {
					MyToast.show(context, "无权限");
				}
			}
		});
		holder.assessContent.setText(list.get(position).getContent());
		// The comment time is parsed as a long and formatted by CalendarUtil; a non-numeric value
		// throws NumberFormatException.
		holder.assessTime.setText(new CalendarUtil().getFormatData(Long.valueOf(list.get(position).getCommentTime())));
		// A new grid adapter with flag 1 is built on each bind so the photo grid matches this
		// comment's images.
		holder.userPhoto.setAdapter(new ImageGridAdapter(context, list.get(position).getImages(),1));
		return convertView;
	}

	class ViewHolder {
		ImageView userImage;
		TextView userName;
		ImageView isConcern;
		ImageView isConsume;
		TextView assessContent;
		Button revise;
		MyGridView userPhoto;
		TextView assessTime;
	}
}
