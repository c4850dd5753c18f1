/*
 * Adapts a list of ProgramsNepr items to rows of the hot_programs_item layout. getView inflates a
 * row only when no recycled view is given, caches its four child views in a ViewHolder stored as
 * the row's tag, and then fills the logo, name, content and a status badge from the item at that
 * position.
 */
package com.calrenix.ppwhere.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;

public class ProgramsNperItemLayout extends ArrayAdapter<ProgramsNepr> {

	private Context context;

	public ProgramsNperItemLayout(Context context) {
		// Passing 0 as the resource id works because getView is overridden and inflates its own
		// layout. No list is passed in, so items have to arrive through ArrayAdapter's add or
		// addAll methods.
		super(context, 0);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.hot_programs_item, null);
			holder.showlogo = (ImageView) convertView.findViewById(R.id.show_logo);
			holder.nper = (TextView) convertView.findViewById(R.id.programs_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.status = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProgramsNepr p = getItem(position);
		ImageLoaderImpl.displayImage(context,holder.showlogo,p.getSmallImage() , R.drawable.default_logo_184_112);
		holder.nper.setText(p.getNper());
		// A null or empty status hides the badge, and "0", "1" and "2" each show it with their own
		// background. Any other value matches no branch and changes nothing, so a recycled row
		// keeps the visibility and background set when it showed its previous item.
		if(p.getStatus() == null || "".equals(p.getStatus())){
			holder.status.setVisibility(View.GONE);
		}else if("0".equals(p.getStatus())){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.hd);
		}else if("1".equals(p.getStatus())){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.yg);
		}else if("2".equals(p.getStatus())){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.gx);
		}
		holder.content.setText(p.getContent());
		return convertView;
	}

	class ViewHolder {

		ImageView showlogo;
		TextView nper;
		TextView content;
		TextView status;
	}

}
