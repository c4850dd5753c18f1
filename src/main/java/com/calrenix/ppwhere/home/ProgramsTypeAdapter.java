/*
 * Shows a list of AddrSelects as program_type_item rows. Each row holds the title of its
 * EmmaProgram, and the entry's flag decides whether the check mark is shown with the check color
 * or hidden with the uncheck color.
 */
package com.calrenix.ppwhere.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.AddrSelects;

import java.util.List;

public class ProgramsTypeAdapter extends BaseAdapter {
	private List<AddrSelects> addSelects;
	private Context context;

	public ProgramsTypeAdapter(int[] imageType, List<AddrSelects> select, Context context) {
		this.addSelects = select;
		this.context = context;
	}

	public ProgramsTypeAdapter(List<AddrSelects> select, Context context) {
		this.addSelects = select;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and yields zero rows instead of throwing.
		return addSelects != null && addSelects.size() > 0 ? addSelects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position. Callers have to read
		// entries from their own list rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each bind starts from
		// the layout's defaults with no recycled state.
		View view = View.inflate(context, R.layout.program_type_item, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_item_content);
		ImageView iv_arround_select = (ImageView) view.findViewById(R.id.select_true);
		tv_content.setText(addSelects.get(position).getEmmaProgram().getTitle());
		if (addSelects.get(position).isFlag()) {
			iv_arround_select.setVisibility(View.VISIBLE);
			tv_content.setTextColor(context.getResources().getColor(R.color.programlist_check));
		} else {
			iv_arround_select.setVisibility(View.GONE);
			tv_content.setTextColor(context.getResources().getColor(R.color.programlist_uncheck));
		}
		return view;
	}
}
