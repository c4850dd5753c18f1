/*
 * Adapts a list of Others entries to rows of hot_programs_item2. Each row shows the same show name
 * and that entry's period text, and the row whose program id equals the current id turns orange
 * and shows the triangle icon. Rows are recycled through a ViewHolder that also keeps the layout's
 * original text colors and icon visibility, so a reused row can be reset when it no longer
 * matches.
 */
package com.calrenix.ppwhere.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Others;

public class ProgramsNperItemLayout2 extends ArrayAdapter<Others> {

	private Context context;
	private String mCurrent;
	private String mShowname;

	public ProgramsNperItemLayout2(Context context, String current, String show_name) {
		super(context, 0);
		this.context = context;
		this.mCurrent = current;
		this.mShowname = show_name;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.hot_programs_item2, null);
			holder.programs_name = (TextView) convertView.findViewById(R.id.programs_name);
			holder.programs_time = (TextView) convertView.findViewById(R.id.programs_time);
			holder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
			// These are read once from the freshly inflated row, before any highlighting is
			// applied. They therefore hold the layout defaults and never an orange color left by
			// an earlier bind.
			holder.nameColors = holder.programs_name.getTextColors();
			holder.timeColors = holder.programs_time.getTextColors();
			holder.sanjiaoVisibility = holder.sanjiao.getVisibility();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Others p = getItem(position);
		holder.programs_name.setText(mShowname);
		holder.programs_time.setText(p.getNper());
		// equals is called on mCurrent, so the current id passed to the constructor must be
		// non-null. A null program id on an entry just counts as no match.
		if(mCurrent.equals(p.getProgramId())){
			holder.sanjiao.setVisibility(View.VISIBLE);
			holder.programs_name.setTextColor(Color.parseColor("#FFA564"));
			holder.programs_time.setTextColor(Color.parseColor("#FFA564"));
		} else {
			// Restoring the saved defaults matters because a recycled row may have been
			// highlighted for another position. Without this reset the row would stay orange.
			holder.sanjiao.setVisibility(holder.sanjiaoVisibility);
			holder.programs_name.setTextColor(holder.nameColors);
			holder.programs_time.setTextColor(holder.timeColors);
		}
		return convertView;
	}

	class ViewHolder {

		TextView programs_name;
		TextView programs_time;
		ImageView sanjiao;
		ColorStateList nameColors;
		ColorStateList timeColors;
		int sanjiaoVisibility;
	}

}
