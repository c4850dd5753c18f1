/*
 * Binds each ShopProduct to a productdetails_item row with up to three optional parts: text
 * content, an image grid and a voice-message bar. Tapping an image opens PhotoActivity on the
 * product's large-image URIs at the tapped index. Tapping the voice bar starts or stops playback
 * of the product's audio through a MediaPlayer owned by that bar's listener. The creation time, in
 * seconds, is shown through CalendarUtil.displayTime. Rows are recycled through a ViewHolder kept
 * as the view's tag, and each part's visibility is set on every bind.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.ShopProduct;
import com.calrenix.ppwhere.entity.ShopProductImage;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.ppwhere.user.utils.PhotoActivity;
import com.calrenix.ppwhere.view.MyGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {

	private List<ShopProduct> list;
	private Context context;
	private List<String> imageList = new ArrayList<String>();
	// 语音播放条的基础宽度
	private int layoutwitch=120;

	public ProductDetailAdapter(Context context, List<ShopProduct> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.productdetails_item,
					null);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.images = (MyGridView) convertView
					.findViewById(R.id.gridView);
			holder.linearlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.playLayout=convertView.findViewById(R.id.sound_layout);
			holder.play=convertView.findViewById(R.id.broadcast_sount);
			holder.playtime = (TextView) convertView
					.findViewById(R.id.message_shop_feature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShopProduct product = list.get(position);
		// getContent() must not return null, since equals is called on it; an empty string hides
		// the text view.
		if (product.getContent().equals("")) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(product.getContent());
		}
		// getImageList() must not be null; an empty list hides the grid.
		if (product.getImageList().size() > 0) {
			holder.images.setVisibility(View.VISIBLE);
			holder.images.setAdapter(new ProductGridviewAdapter(context, product
					.getImageList()));
			// The listener's position is the tapped image's index within the grid, not the row;
			// the large URIs are collected at tap time, so every image-list element must be a
			// ShopProductImage.
			holder.images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ArrayList<String> list = new ArrayList<String>();
					for (int i = 0; i < product.getImageList().size(); i++) {
						list.add(((ShopProductImage) product.getImageList().get(i)).getImageLargeUri());
					}
					PhotoActivity.startPhotoActivity(context, list, position);
				}
			});
		} else {
			holder.images.setVisibility(View.GONE);
		}
		// Seconds are turned into milliseconds; the long literal keeps the product from
		// overflowing int for any time above about 2,147,483 seconds.
		holder.time.setText(CalendarUtil.displayTime(product.getCreateTime() * 1000L));
		if (product.getDuration() != 0) {
			// The bar width grows with the duration: a duration of 10 gives (10 + 120) * 2 = 260
			// pixels.
			LinearLayout.LayoutParams lpllsd = new LinearLayout.LayoutParams((product.getDuration() + layoutwitch) *2, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.play.setLayoutParams(lpllsd);
			holder.playLayout.setVisibility(View.VISIBLE);
			holder.playtime.setText(CalendarUtil.formatTime(product.getDuration()));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((product.getDuration() + 120) *2, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.play.setLayoutParams(lp);
			
			// Every bind creates a new listener, so the player and playState belong to that
			// listener and not to the row or the adapter.
			holder.play.setOnClickListener(new View.OnClickListener() {
				private MediaPlayer mMediaPlayer;
				private boolean playState = false;

				@Override
				public void onClick(View v) {
					if (!playState) {

						// A new player is built on each start; the audio source is prepared
						// synchronously before playback begins.
						mMediaPlayer = new MediaPlayer();
						try {
							mMediaPlayer.setDataSource(product.getAudio());
							mMediaPlayer.prepare();
							playState = true;
							mMediaPlayer.start();
							// When the clip ends, the flag is cleared and the player is released,
							// so the next tap builds a new one.
							mMediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
											if (playState) {
												playState = false;
											}
											mp.release();
										}
									});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							mMediaPlayer.release();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							mMediaPlayer.release();
							playState = false;
						} catch (IOException e) {
							e.printStackTrace();
							mMediaPlayer.release();
						}
					} else {
						// A second tap stops playback if it is still running, then releases the
						// player, so the following tap plays from the beginning.
						if (mMediaPlayer.isPlaying()) {
							mMediaPlayer.stop();
							playState = false;
						} else {
							playState = false;
						}
						mMediaPlayer.release();
					}
				}
			});

		} else {
			// Products without audio hide the whole voice bar.
			holder.playLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		View play;
		TextView playtime;
		TextView content;
		MyGridView images;
		LinearLayout linearlayout;
		TextView time;
		View playLayout;
	}
}
