/*
 * Adapter that binds Message rows into swipeable item views, each wrapping the inflated row layout
 * together with a delete action. It tracks the item most recently reported open, so that sliding
 * another item collapses it, and it collapses the list's focused item on each bind. Rows are
 * coloured by read state and given an icon chosen by sub-type.
 */
package com.calrenix.ppwhere.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.db.Message;
import com.calrenix.ppwhere.db.MessageService;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.view.CustomSwipeListView;
import com.calrenix.ppwhere.view.SwipeItemView;

public class MessageDetailItemLayout extends ArrayAdapter<Message> {
	private Context context;

	/**
	 * Shared by the slide listeners of all rows, so at most the last item reported with status 2
	 * is remembered as open.
	 */
	private SwipeItemView mLastSlideViewWithStatusOn;

	public MessageDetailItemLayout(Context context) {
		super(context, 0);
		this.context = context;

	}

	private int NoRead;

	public void setNoRead(int i) {
		this.NoRead = i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// a new item view is always created; convertView is not reused
		SwipeItemView slideView = null;
		ViewHolder holder;
		if (slideView == null) {
			holder = new ViewHolder();
			View itemView = View.inflate(context, R.layout.message_list_item_video, null);
			slideView = new SwipeItemView(context, "删除");

			slideView.setBackgroundColor(context.getResources().getColor(R.color.white));
			slideView.setContentView(itemView);
			slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					// A slide on a different item collapses the previously remembered one first.
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// Only status 2 records the view as the open one. Other statuses leave the
					// previous record in place.
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SwipeItemView) view;
					}
				}
			});
			holder.title = (TextView) slideView.findViewById(R.id.message_shop_title);
			holder.feature = (TextView) slideView.findViewById(R.id.message_shop_feature);
			holder.time = (TextView) slideView.findViewById(R.id.message_time);
			holder.iv = (ImageView) slideView.findViewById(R.id.logo);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// The click deletes by message id from the store the list is read from (MessageService)
		// and removes the item at the position captured when this row was bound.
		slideView.mHolderSetClick(position, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MessageService(context).deleteCity(getItem(position).getMessageId());
				// The message is looked up before remove, so both calls see the same item. Later
				// rows then shift down one position and are rebound through notifyDataSetChanged.
				remove(getItem(position));
				notifyDataSetChanged();
			}
		});
		// The list-wide focused item is collapsed each time a row is bound, so rebinding after a
		// scroll or a data change closes an open swipe.
		if (CustomSwipeListView.mFocusedItemView != null) {
			CustomSwipeListView.mFocusedItemView.shrink();
		}
		Message m = getItem(position);
		holder.title.setText(m.getTitle());
		holder.feature.setText(m.getContent());
		// The send time is treated as seconds and multiplied to milliseconds, so 1000 becomes
		// 1,000,000. The long literal keeps the product in long arithmetic.
		holder.time.setText(CalendarUtil.getNowDate(m.getSendTime() * 1000l, 1));
		// Unread rows use the ppw_level_20 colour for content and time, and read rows use
		// ppw_level_60.
		if (!m.isRead) {
			holder.feature.setTextColor(context.getResources().getColor(R.color.ppw_level_20));
			holder.time.setTextColor(context.getResources().getColor(R.color.ppw_level_20));
		} else {
			holder.time.setTextColor(context.getResources().getColor(R.color.ppw_level_60));
			holder.feature.setTextColor(context.getResources().getColor(R.color.ppw_level_60));
		}
		// Only sub-types 2, 3 and 4 set an icon. Any other value keeps the image from the freshly
		// inflated layout.
		switch (m.getViceType()) {
		case 2:
			holder.iv.setImageResource(R.drawable.message_icon);
			break;
		case 3:
			holder.iv.setImageResource(R.drawable.jiaoyi_icon);
			break;
		case 4:
			holder.iv.setImageResource(R.drawable.jifen_icon);
			break;
		}
		return slideView;
	}

	class ViewHolder {
		TextView title;

		TextView feature;
		ImageView iv;
		TextView time;
	}
}
