/*
 * Shows the user's comments, one row per MyComment, with the creation time, the shop name, the
 * text and a gallery of the comment's images. Tapping an image opens ImageViewDialog on that
 * comment's images at the tapped index, and the amend button only shows a toast.
 */
package com.calrenix.ppwhere.adapter;

import General.System.MyToast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.dialog.ImageViewDialog;
import com.calrenix.ppwhere.entity.MyComment;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.view.MyGallery;

import java.util.List;

public class MyCritiqueAdapter extends BaseAdapter {
	
	private Context context;
	private  List<MyComment> list;
	private int flag;
	public MyCritiqueAdapter(Context context,List<MyComment> list,int flag) {
		this.flag=flag;
		this.context = context;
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

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		int position=i;
		if(convertView==null){
			 holder=new ViewHolder();
			 convertView=View.inflate(context, R.layout.my_critique_item, null);
			 holder.critiquetime=(TextView)convertView.findViewById(R.id.critique_time);
			 holder.critiqueshopname=(TextView)convertView.findViewById(R.id.critique_shop_name);
			 holder.critiquecontent=(TextView) convertView.findViewById(R.id.critique_content);
			 holder.critiqueamend=(Button) convertView.findViewById(R.id.critique_amend);
			 holder.critiquephotos=(MyGallery)convertView.findViewById(R.id.critique_photos);
			 convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The creation time is parsed as a long before formatting; a null or non-numeric value
		// throws here.
		holder.critiquetime.setText(new CalendarUtil().getFormatData(Long.valueOf(list.get(position).getCreateTime())));
		holder.critiqueshopname.setText(context.getString(R.string.store)+":"+list.get(position).getShopName());
		holder.critiquecontent.setText(list.get(position).getContent());
		// Like the gallery listener, this is set again on each bind so a recycled row never keeps
		// an earlier row's handler.
		holder.critiqueamend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.show(context, R.string.modification);
			}
		});
		
		// A new gallery adapter is made on each bind, so a recycled row shows the current
		// comment's images rather than the previous ones; the 3 and the 220 by 200 size are passed
		// as given.
		ActivityGalleryAdapter adapter=new ActivityGalleryAdapter(context, list.get(position).getImages(), 3);
		adapter.SetlayoutParams(220, 200);
		holder.critiquephotos.setAdapter(adapter);
		holder.critiquephotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position2, long id) {
				// The final parameter i selects the comment and position2 the tapped image within
				// it, and the same 220 by 200 size is passed to the dialog.
				new ImageViewDialog().showImageDialog(context, list.get(i).getImages(), position2,220, 200);
			}
		});
		
		return convertView;
	}

	
	/**
	 * Caches the row's child views so a recycled row is bound without looking them up again.
	 */
	class ViewHolder{
		TextView critiquetime;//展示时间
		TextView critiqueshopname;//展示店铺名
		TextView critiquecontent;//内容
		Button critiqueamend;//修改
		MyGallery critiquephotos;//图片
	}
}
