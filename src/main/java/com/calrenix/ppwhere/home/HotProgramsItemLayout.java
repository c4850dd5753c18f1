/*
 * Binds one HotPrograms item into a hot_programs_item row: it loads the small image into show_logo
 * with a default placeholder and sets the content text.
 */
package com.calrenix.ppwhere.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.HotPrograms;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.uibase.ItemLayout;
import com.calrenix.uibase.ViewFinder;

public class HotProgramsItemLayout implements ItemLayout<HotPrograms>
{
	@Override
	public int getLayoutId()
	{
		return R.layout.hot_programs_item;
	}

	@Override
	public void setItemOtherValues(HotPrograms hotPrograms, ViewFinder otherViews)
	{
		ImageView showlogo = otherViews.findImageView(R.id.show_logo);
		TextView content = otherViews.findTextView(R.id.content);
		// The image loader needs a Context, which is taken from the row's container view.
		ImageLoaderImpl.displayImage(((View) otherViews.getContainer().get()).getContext(), showlogo,
				hotPrograms.getSmallImage(), R.drawable.default_logo_184_112);
		content.setText(hotPrograms.getContent());
	}
}
