/*
 * Runs the pick-and-crop flow as a chain of activity results. doPopup starts the camera or the
 * album. onActivityResult copies the returned image into one cache file and starts the crop
 * screen, and the crop result then reaches the listener. mCameraUri carries the camera entry from
 * doPopup to its result, so both steps must run on the same object.
 */
package General.CropPic;

import General.CropPic.Listener.CropListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.general.lib.CropImageActivity;
import app.general.lib.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或相册选图后裁剪: asks for camera or album, copies the chosen photo into the cache, lets
 * CropImageActivity crop it and hands the cropped file to the CropListener. The activity must
 * pass its onActivityResult on to this object.
 */
public class PhotoGraph {
	/**
	 * These codes mark this object's results; onActivityResult ignores any other code, so the host
	 * activity can forward all of its results here.
	 */
	private static final int REQUEST_CAMERA = 0x3a01, REQUEST_ALBUM = 0x3a02, REQUEST_CROP = 0x3a03;

	private Activity mActivity;
	private int mStyleId;
	private CropListener mListener;
	private Uri mCameraUri;

	public PhotoGraph(Activity activity, int styleId, CropListener listener) {
		mActivity = activity;
		mStyleId = styleId;
		mListener = listener;
	}

	public void doPopup() {
		CharSequence[] items = { mActivity.getString(R.string.photograph_camera), mActivity.getString(R.string.photograph_album) };
		new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera and item 1 the album, matching the order of the items
				// array.
				if (which == 0) {
					// the camera writes the photo into a new media store entry
					mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
					mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri), REQUEST_CAMERA);
				} else {
					mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mListener.onCancel();
			}
		}).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			// A cancelled or failed camera shot leaves an empty media store entry, which is
			// deleted here. A cancel at any step ends in onCancel.
			if (requestCode == REQUEST_CAMERA && mCameraUri != null) {
				mActivity.getContentResolver().delete(mCameraUri, null, null);
			}
			mListener.onCancel();
		} else if (requestCode == REQUEST_CROP) {
			// The crop screen returns the path of the saved file in the "path" extra.
			mListener.onSucess(data.getStringExtra("path"));
		} else {
			InputStream in = null;
			OutputStream out = null;
			try {
				Uri uri = requestCode == REQUEST_CAMERA ? mCameraUri : data.getData();
				// The copy always goes to the same file name, so a new pick overwrites the
				// previous one.
				File file = new File(mActivity.getCacheDir(), "photograph.jpg");
				in = mActivity.getContentResolver().openInputStream(uri);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				CropImageActivity.start(mActivity, file, REQUEST_CROP, mStyleId);
			} catch (Exception e) {
				// Any failure, such as a null uri or an unreadable stream, is reported once
				// through onError; the finally block closes whatever was opened.
				mListener.onError(mActivity.getString(R.string.photograph_img_null));
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
