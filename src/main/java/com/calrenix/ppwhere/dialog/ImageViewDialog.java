/*
 * Shows images in a modal AlertDialog in three forms: a swipeable gallery over a list of image
 * strings with left and right buttons, a single Bitmap, or a single image loaded from a URI. Each
 * overload inflates its own layout, then creates and shows the dialog. It then installs the layout
 * as content and wires a handler that dismisses the dialog.
 */
package com.calrenix.ppwhere.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.ActivityGalleryAdapter;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.view.MyGallery;

import java.util.List;

public class ImageViewDialog {
	private MyGallery gallery;
	/**
	 * Holds the dialog from the latest call. Every close handler reads this field when clicked,
	 * not the dialog it was created with.
	 */
	private AlertDialog dialog;

	public void showImageDialog(Context context, List<String> list,
			int position, int w, int h) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.imageview_dialog, null);
		gallery = (MyGallery) view.findViewById(R.id.myGallery);
		ActivityGalleryAdapter adapter = new ActivityGalleryAdapter(context,
				list, 3);
		gallery.setAdapter(adapter);
		// Adapter items are sized to the full width w and half the height h.
		adapter.SetlayoutParams(w, h / 2);
		// position selects the list entry shown first.
		gallery.setSelection(position);
		ImageButton exit = (ImageButton) view.findViewById(R.id.exit);
		Button left = (Button) view.findViewById(R.id.left_button);
		Button right = (Button) view.findViewById(R.id.right_button);

		dialog = builder.create();
		dialog.show();
		// Content is set after show(), replacing the builder's default layout in the shown window.
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Left passes code 1 and right passes code 2 to MyGallery.onKeyDown, with no
				// KeyEvent.
				gallery.onKeyDown(1, null);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gallery.onKeyDown(2, null);
			}
		});
	}

	public void showImageDialog(Context context, Bitmap bitmap, int w, int h) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.imageview, null);
		ImageView iv = (ImageView) view.findViewById(R.id.imageview);
		iv.setImageBitmap(bitmap);
		// The bitmap form closes through the del image.
		ImageView exit = (ImageView) view.findViewById(R.id.del);

		dialog = builder.create();
		dialog.show();
		dialog.setContentView(view);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	public void showImageDialog(Context context, String uri, int w, int h) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.imageview_shoplogo, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
		// ImageLoaderImpl gets a fallback drawable along with the target view and URI.
		ImageLoaderImpl.displayImage(context, imageview, uri,
				R.drawable.default_big_640_360);
		dialog = builder.create();
		dialog.show();
		dialog.setContentView(view);
		// A tap anywhere on the inflated view closes this form.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
}
