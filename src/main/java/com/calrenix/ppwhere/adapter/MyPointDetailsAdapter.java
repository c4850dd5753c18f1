/*
 * Lists the point records of one ScoreList, one row per record, showing score, content, time and
 * source. The source text picks the row's colours, and the layout's own colours are saved when a
 * row is created so they can be restored when that row is reused. getItem returns null and
 * getItemId returns 0 for every row, so callers cannot get a record back through the adapter.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Records;
import com.calrenix.ppwhere.entity.ScoreList;
import com.calrenix.ppwhere.user.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class MyPointDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<Records> records;
	private ScoreList scoreLists;
	/**
	 * The record list is read once here; a null score throws here, and a null record list throws
	 * later in getCount.
	 */
	public MyPointDetailsAdapter(Context context,ScoreList score){
		this.context = context;
		this.scoreLists = score;
		records = scoreLists.getRecords();
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mypoints_listitem, null);
			// These colours are captured on inflate, before any setTextColor call, so the final
			// else branch can restore the layout colours on a recycled row that an earlier bind
			// turned green or red.
			viewHolder.scoreColors = ((TextView) convertView.findViewById(R.id.tv_score)).getTextColors();
			viewHolder.shopColors = ((TextView) convertView.findViewById(R.id.tv_shop)).getTextColors();
			viewHolder.typeColors = ((TextView) convertView.findViewById(R.id.tv_type)).getTextColors();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text views are looked up again on every bind; the holder keeps only the saved
		// colours between binds.
		viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		viewHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
		viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		// Earned points show green with a "+" prefix, and redeemed points show red as given. Any
		// other source shows the layout's colours and the score as given. A null source throws.
		if(records.get(position).getSource().equals("消费获得")){
			viewHolder.tv_score.setTextColor(context.getResources().getColor(R.color.cords_green));
			viewHolder.tv_shop.setTextColor(context.getResources().getColor(R.color.cords_green));
			viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.cords_green));
			// Earned scores get a "+" in front: a score of "20" shows "+20".
			viewHolder.tv_score.setText("+"+records.get(position).getScore());
		}else if(records.get(position).getSource().equals("兑换礼品")){
			viewHolder.tv_score.setTextColor(context.getResources().getColor(R.color.cords_red));
			viewHolder.tv_shop.setTextColor(context.getResources().getColor(R.color.cords_red));
			viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.cords_red));
			viewHolder.tv_score.setText(records.get(position).getScore());
		}else{
			viewHolder.tv_score.setTextColor(viewHolder.scoreColors);
			viewHolder.tv_shop.setTextColor(viewHolder.shopColors);
			viewHolder.tv_type.setTextColor(viewHolder.typeColors);
			viewHolder.tv_score.setText(records.get(position).getScore());
		}
		viewHolder.tv_shop.setText(records.get(position).getContent());
		try {
			// The used time is in seconds and multiplied by 1000L so the product stays in long
			// arithmetic; if parsing fails, the trace is printed and the time view keeps whatever
			// text it had before.
			viewHolder.tv_time.setText(DateUtils.dateToLong(records.get(position).getUsedTime()*1000L));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The type view shows the source text unchanged, the same value the colour choice above is
		// based on.
		viewHolder.tv_type.setText(records.get(position).getSource());
		return convertView;
	}
	class ViewHolder{
		TextView tv_shop;
		TextView tv_score;
		TextView tv_time;
		TextView tv_type;
		ColorStateList scoreColors;
		ColorStateList shopColors;
		ColorStateList typeColors;
	}
}
