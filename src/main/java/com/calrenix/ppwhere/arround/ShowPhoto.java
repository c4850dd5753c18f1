/*
 * Full-screen photo viewer for a Product passed as the "product" serializable extra, paging
 * through its large photo URLs in a gallery. setData must run before the adapter is built because
 * the adapter takes the URL list. A button toggles music through the MusicPlayer singleton, and
 * onDestroy stops it if it is still playing.
 */
package com.calrenix.ppwhere.arround;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ActivityGalleryAdapter;
import com.calrenix.ppwhere.entity.Product;
import com.calrenix.ppwhere.user.utils.MusicPlayer;
import com.calrenix.ppwhere.view.MyGallery;

import java.util.List;

public class ShowPhoto extends Activity {

	private MyGallery gallery;

	private TextView pageNum;

	private Button videoBt;

	private TextView pageContent;
	
	private TextView title;

	private List<String> list;

	/**
	 * True while music started from this screen is playing; flipped on each button press.
	 */
	private boolean flag = false;
	
	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.lookphoto);
		
		setData();
		
		ImageButton comeback = (ImageButton) findViewById(R.id.bt_map);
		title = (TextView) findViewById(R.id.title_arround);
		pageNum = (TextView) findViewById(R.id.photo_page);
		pageContent = (TextView) findViewById(R.id.photo_content);
		videoBt = (Button) findViewById(R.id.play_sound);
		gallery = (MyGallery) findViewById(R.id.gallery);
		title.setText("");

		ActivityGalleryAdapter adapter = new ActivityGalleryAdapter(ShowPhoto.this, list, 3);
		// A huge count makes the gallery behave as endless, so positions run past the number of
		// photos and are wrapped back into range when the page number is shown.
		adapter.setCount(Integer.MAX_VALUE);
		gallery.setAdapter(adapter);

		adapter.SetlayoutParams(MyApp.getApp().w, MyApp.getApp().h);
		videoBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MusicPlayer player = MusicPlayer.getInstance(ShowPhoto.this);
				if (!flag) {
					player.playMuisc();
				} else {
					player.stopPlayer();
				}
				flag = !flag;

			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Wraps the position into the photo count: with 4 photos, position 9 gives 9 % 4 =
				// 1 and shows "2/4".
				pageNum.setText((position % list.size()) + 1 + "/" + list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		comeback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowPhoto.this.finish();
				
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stops playback only if this screen started it, so leaving with the music off does not
		// touch the shared player.
		if (flag) {
			MusicPlayer.getInstance(ShowPhoto.this).stopPlayer();
			flag = false;
		}
		super.onDestroy();
	}

	private void setData() {
		product = (Product) getIntent().getSerializableExtra("product");
		list = product.getPhotoLargeURLs();
	}

}
