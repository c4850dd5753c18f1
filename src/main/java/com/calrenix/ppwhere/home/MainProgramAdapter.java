/*
 * ArrayAdapter that renders MainPrograms rows for the hot-programme list. Inflated rows are reused
 * through a ViewHolder stored in each row's tag. The caller adds and clears items through the
 * ArrayAdapter methods, and getView only binds them.
 */
package com.calrenix.ppwhere.home;

import General.View.ImageViewLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.MainPrograms;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

public class MainProgramAdapter extends ArrayAdapter<MainPrograms>
{
	private Context mContext;
	/**
	 * Holder for the row being bound. It is reassigned on every getView call, so it carries no
	 * state from one row to the next.
	 */
	ViewHolder holder = null;

	class ViewHolder
	{
		ImageViewLayout show_logo;
		TextView programs_name, programs_time, renqi_num;
		ProgramTextView programs_content;
		ImageView renqi;
	}

	public MainProgramAdapter(Context context)
	{
		// Passes resource id 0 because getView inflates each row itself.
		super(context, 0);
		this.mContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.hot_programs_item, null);
			holder.show_logo = (ImageViewLayout) convertView.findViewById(R.id.show_logo);
			holder.programs_name = (TextView) convertView.findViewById(R.id.programs_name);
			holder.programs_content = (ProgramTextView) convertView.findViewById(R.id.programs_content);
			holder.programs_time = (TextView) convertView.findViewById(R.id.programs_time);
			holder.renqi = (ImageView) convertView.findViewById(R.id.renqi);
			holder.renqi_num = (TextView) convertView.findViewById(R.id.renqi_num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		MainPrograms mp = getItem(position);
		// A null item leaves a recycled row showing the values from its earlier bind.
		if (mp != null)
		{
			ImageLoaderImpl.displayImage(mContext, holder.show_logo, mp.getImage(), R.drawable.default_logo_184_112);
			holder.programs_time.setText(mp.getNper());
			holder.programs_name.setText(mp.getTitle());
			holder.renqi_num.setText(mp.getFavourNum());
			holder.programs_content.setText(mp.getContent());
		}
		return convertView;
	}
}
