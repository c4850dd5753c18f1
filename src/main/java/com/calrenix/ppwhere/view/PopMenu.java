package com.calrenix.ppwhere.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.groundservice.CooperationCity;

import java.util.List;

/**
 * Drop-down menus under a view.
 */
public class PopMenu {
	private static final String[] PHOTO_ITEMS = { "拍照", "从相册选择" };

	/**
	 * Shows items under anchor; the chosen item's text goes into edit when one is given, and the
	 * click is passed on to listener when one is given.
	 */
	private static void show(Activity activity, final View anchor, final EditText edit, String[] items,
			final AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		final PopupWindow pop = new PopupWindow(list, anchor.getWidth(), LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside close it
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pop.dismiss();
				if (edit != null) {
					edit.setText(((TextView) view).getText());
				}
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		pop.showAsDropDown(anchor);
	}

	public static void showPop(Activity activity, EditText edit, String[] items) {
		show(activity, edit, edit, items, null);
	}

	/**
	 * The cooperation cities loaded at start.
	 */
	@SuppressWarnings("unchecked")
	public static void showPopCity(Activity activity, EditText edit) {
		List<CooperationCity> cities = (List<CooperationCity>) MyApp.sessionMap.get("coCityList");
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getCityName();
		}
		showPop(activity, edit, names);
	}

	/**
	 * Takes a photo (request 1) or picks one from the album (request 2); the picture comes back
	 * to the activity's onActivityResult.
	 */
	public static void showPopMenu(final Activity activity, GridView anchor) {
		show(activity, anchor, null, PHOTO_ITEMS, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
				} else {
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
				}
			}
		});
	}
}
