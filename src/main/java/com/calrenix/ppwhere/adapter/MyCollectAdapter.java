/*
 * Shows one row per collected Program: image, name, host label, broadcast time span and coupon
 * count. Rows are reused through a ViewHolder stored in the view tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Program;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

import java.util.List;

/**
 * 我收藏的节目：图片、名称、主持人、播出时间和抵扣券数量
 */
public class MyCollectAdapter extends BaseAdapter {

	private Context context;
	private List<Program> list;

	public MyCollectAdapter(Context context, List<Program> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_collect_item, null);
			holder.showphoto = (ImageView) convertView.findViewById(R.id.showphoto);
			holder.showname = (TextView) convertView.findViewById(R.id.show_name);
			holder.compere = (TextView) convertView.findViewById(R.id.compere);
			holder.playtime = (TextView) convertView.findViewById(R.id.play_time);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Program program = list.get(position);
		// default_logo_200_200 is passed to ImageLoaderImpl as the fallback drawable.
		ImageLoaderImpl.displayImage(context, holder.showphoto, program.getImage(), R.drawable.default_logo_200_200);
		holder.showname.setText(program.getName());
		// The name of the host follows a fixed label prefix.
		holder.compere.setText("主持人：" + program.getCompere());
		// 开始、结束时间为毫秒数
		holder.playtime.setText(CalendarUtil.displayTime(Long.valueOf(program.getStartTime())) + "-"
				+ CalendarUtil.displayTime(Long.valueOf(program.getEndTime())));
		// The coupon count follows a fixed label prefix.
		holder.num.setText("抵扣券：" + program.getHasDebitNum());
		return convertView;
	}

	class ViewHolder {
		ImageView showphoto;
		TextView showname, compere, playtime, num;
	}
}
