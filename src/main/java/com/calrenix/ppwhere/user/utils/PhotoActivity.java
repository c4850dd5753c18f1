/*
 * Shows a full-screen pager of photos from a list of URL strings, with an optional caption below
 * them. Callers use one of the static startPhotoActivity overloads. These put the list, start
 * index and style into the Intent, while the caption travels through a static field instead.
 * onCreate reads both back, builds a UrlPagerAdapter over the list and hands it to the
 * GalleryViewPager.
 */
package com.calrenix.ppwhere.user.utils;

import General.System.MyTextUtils;
import General.View.Photo.BasePagerAdapter;
import General.View.Photo.GalleryViewPager;
import General.View.Photo.UrlPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.calrenix.ppwhere.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity implements LoaderManager.LoaderCallbacks<List<String>> {
	private static final String KEY_POSITION = "key_position";
	private static final String KEY_STYLEID = "key_styleid";
	private static final String KEY_DATA = "key_data";

	private GalleryViewPager mViewPager;
	private int mPosition, mStyleID;
	// Caption text shown under the photos; set after launch, read in onCreate
	private static String mConpoun_xx;
	private ArrayList<String> list = new ArrayList<String>();

	
	/**
	 * The caption is assigned after the call because the four-argument overload resets it to
	 * empty. Assigning it first would launch without a caption.
	 */
	public static void startPhotoActivity(Context context,ArrayList<String> list,String conpoun_xx) {
		startPhotoActivity(context, list, 0, R.style.MyDivPhotoView);
		mConpoun_xx = conpoun_xx ;
	}
	
	public static void startPhotoActivity(Context context, ArrayList<String> list) {
		startPhotoActivity(context, list, 0, R.style.MyDivPhotoView);
	}

	public static void startPhotoActivity(Context context,ArrayList<String> list, int position) {
		startPhotoActivity(context, list, position, R.style.MyDivPhotoView);
	}

	public static void startPhotoActivity(Context context,ArrayList<String> list, int position,String conpoun_xx) {
		startPhotoActivity(context, list, position, R.style.MyDivPhotoView);
		mConpoun_xx = conpoun_xx ;
	}
	
	/**
	 * The other overloads all end here with the MyDivPhotoView style. Clearing the static caption
	 * here stops a caption from an earlier launch from showing on a later launch that passes none.
	 */
	public static void startPhotoActivity(Context context,ArrayList<String> list, int position, int styleID) {
		Intent mIntent = new Intent();
		mIntent.putExtra(KEY_POSITION, position);
		mIntent.putExtra(KEY_STYLEID, styleID);
		mIntent.putStringArrayListExtra(KEY_DATA, list);
		mIntent.setClass(context, PhotoActivity.class);
		mConpoun_xx ="";
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_photo);

		// Without a list extra, the field keeps its empty list, so the pager gets zero pages
		// rather than a null list.
		if (getIntent().getStringArrayListExtra(KEY_DATA) != null) {
			list = getIntent().getStringArrayListExtra(KEY_DATA);
		}
		mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
		// This fallback style differs from the MyDivPhotoView style that every launcher passes, so
		// it applies only when the Intent lacks the extra.
		mStyleID = getIntent().getIntExtra(KEY_STYLEID, R.style.DivPhotoView);
		
		UrlPagerAdapter pagerAdapter1 = new UrlPagerAdapter(this, list);
		pagerAdapter1.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
			}
		});
		TextView content = (TextView) findViewById(R.id.content);
		if (!MyTextUtils.isEmpty(mConpoun_xx)) {
			content.setVisibility(View.VISIBLE);
			content.setText(mConpoun_xx);
		}else {
			content.setVisibility(View.GONE);
		}
		
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.initGuideView(this, list.size(), mStyleID);
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(pagerAdapter1);
		// The position is applied after setAdapter so the pager has pages to move to. For example,
		// position 2 in a five-photo list opens on the third photo.
		mViewPager.setCurrentItem(mPosition);
	}

	@Override
	public Loader<List<String>> onCreateLoader(int arg0, Bundle arg1) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<List<String>> arg0, List<String> arg1) {}

	@Override
	public void onLoaderReset(Loader<List<String>> arg0) {}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}

}
