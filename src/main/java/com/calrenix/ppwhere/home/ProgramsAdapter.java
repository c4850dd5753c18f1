/*
 * BaseAdapter that shows one string per row from a fixed array, using the lv_all_program_item
 * layout; the row count is the array length.
 */
package com.calrenix.ppwhere.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

public class ProgramsAdapter extends BaseAdapter
{
	private String[] programArr;
	private Context context;

	public ProgramsAdapter(Context context, String[] programArr)
	{
		super();
		this.context = context;
		this.programArr = programArr;
	}

	@Override
	public int getCount()
	{
		return programArr.length;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2)
	{
		ViewHolder holder;
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.lv_all_program_item, null);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		// The text view is looked up again on every bind, so a row built with an empty holder is
		// still filled before its text is set.
		holder.tv_program = (TextView) contentView.findViewById(R.id.tv_program);
		holder.tv_program = (TextView) contentView.findViewById(R.id.tv_program);
		holder.tv_program.setText(programArr[position]);
		return contentView;
	}

	class ViewHolder
	{
		TextView tv_program;
	}

}
