/*
 * Shows a ranking of shops, one row per Ranking. The first rows up to the length of the image
 * array show a rank picture and the rest show the rank number as text. The row whose position
 * equals randking also shows the mine_addr layout and uses the highlight colour for its rank
 * number.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.Ranking;

import java.util.List;

public class MyRankingAdapter extends BaseAdapter {

	private Context context;
	private List<Ranking> list;
	/**
	 * The position of the row to mark with mine_addr; the value 0 never marks any row.
	 */
	private int randking;
	
	public MyRankingAdapter(Context context,List<Ranking> list, int randking) {
		this.context=context;
		this.list=list;
		this.randking=randking;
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
		ViewHolder holder=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.show_bidding_ranking_item, null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.shop_name);
			holder.num=(TextView) convertView.findViewById(R.id.ranking_num_tv);
			holder.iv=(ImageView) convertView.findViewById(R.id.ranking_num_iv);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.mine_addr);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// With five images, positions 0 to 4 show ranking_1 to ranking_5 and hide the number, and
		// position 5 onward shows getRank() as text. Both views are set on every bind because a
		// recycled row may have shown the other one.
		if(position<image.length){
			holder.iv.setImageResource(image[position]);
			holder.num.setVisibility(View.GONE);
			holder.iv.setVisibility(View.VISIBLE);
		}else{
			holder.iv.setVisibility(View.GONE);
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText(list.get(position).getRank()+"");
		}
		// Both branches also reset the layout and the colours, so a recycled row never keeps the
		// mark; the name colour is the same either way, and only the number colour differs.
		if(randking==position && randking!=0){
			holder.layout.setVisibility(View.VISIBLE);
			holder.name.setTextColor(context.getResources().getColor(R.color.ranking_text_color));
			holder.num.setTextColor(context.getResources().getColor(R.color.ranking_text_color));
		}else{
			holder.name.setTextColor(context.getResources().getColor(R.color.ranking_text_color));
			holder.num.setTextColor(context.getResources().getColor(R.color.ranking_text));
			holder.layout.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).getShopName());
		return convertView;
	}
	class ViewHolder{
		TextView name;
		TextView num;
		ImageView iv;
		LinearLayout layout;
	}
	/**
	 * Index i holds the picture for position i, so the array length sets how many top rows show a
	 * picture instead of a number.
	 */
	int[] image={R.drawable.ranking_1,R.drawable.ranking_2,R.drawable.ranking_3,R.drawable.ranking_4,R.drawable.ranking_5};
}
