/*
 * Saves bitmaps into the device gallery and offers small image helpers. addBitmapToAlbum turns the
 * image URL into a description with getUrlName and removes earlier gallery files and rows with
 * that description. It then inserts the bitmap, resolves the new content URI to a file path with
 * getFilePathByContentResolver and hands that path to sendScanFile for indexing. It returns that
 * path, or "" when any step yields nothing. getThumbnail and centerSquareScaleBitmap are
 * standalone bitmap helpers.
 */
package General.System;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.general.lib.R;

import java.io.File;
import java.io.OutputStream;

/**
 * 系统相册图片相关的操作
 */
public class MyPhoto {

	public static String addBitmapToAlbum(Context mContext, Bitmap bitmap,
			String mImageUrl) {
		String mPicPath = "";
		if (bitmap == null) {
			MyLog.d(MyPhoto.class, "bitmap is null,mImageUrl:" + mImageUrl);
		} else {
			// When getUsbType returns false, only the usb_busy message is shown and nothing is
			// saved.
			if (!SystemType.getUsbType(mContext)) {
				MyLog.show(mContext, R.string.usb_busy);
			} else {
				String description = getUrlName(mImageUrl, ".jpg");
				MyLog.d(MyPhoto.class, "bitmap width:" + bitmap.getWidth()
						+ " height:" + bitmap.getHeight() + " description:"
						+ description);

				Cursor mCursor;
				String _description;
				long size;
				String mPath;
				boolean isHaving = false;

				String[] projection = { MediaStore.Images.ImageColumns.DESCRIPTION,
						MediaStore.Images.ImageColumns.SIZE,
						MediaStore.Images.ImageColumns.DATA };

				String where = MediaStore.Images.ImageColumns.DESCRIPTION + " = ?";
				String[] whereArgs = { String.valueOf(description) };
				String orderBy = null;

				// 删除相册中描述相同的旧图片
				mCursor = MediaStore.Images.Media.query(
						mContext.getContentResolver(),
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, where, whereArgs, orderBy);
				// Every existing image with the same description has its file deleted. The
				// isHaving flag then removes all their rows in one delete with the same where
				// clause, so each description is left with at most one saved image.
				while (mCursor != null && mCursor.moveToNext()) {
					_description = mCursor
							.getString(mCursor
									.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DESCRIPTION));

					size = mCursor.getLong(mCursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
					mPath = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

					File mfile = new File(mPath);
					if(mfile != null &&  mfile.exists()){
						mfile.delete();
					}
					
					MyLog.d(MyPhoto.class, "is have been des= " + _description + " size:"
							+ size + " mPath:" + mPath);

					isHaving = true;
				}
				if (mCursor != null) {
					mCursor.close();
				}

				if (isHaving == true) {
					MyLog.d(MyPhoto.class, "del db ");
					mContext.getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
							whereArgs);
				}

				if (mContext.getContentResolver() == null) {
					MyLog.d(MyPhoto.class, "getContentResolver is null");
				} else {
					String uriStr = null;

					// SDK 16 uses the local insertImage. Other versions use the MediaStore call.
					// Either way the title is the current millis as text.
					if (MyApplication.getSDKINT() == 16) {
						uriStr = insertImage(mContext.getContentResolver(), bitmap, 
								System.currentTimeMillis()+"", description);
					} else {
						uriStr = MediaStore.Images.Media.insertImage(
								mContext.getContentResolver(), bitmap,
								System.currentTimeMillis()+"", description);
					}

					// A null URI means the insert failed, and "" is returned.
					if (uriStr == null) {
					} else {
						MyLog.d(MyPhoto.class, "begin to add to album, picture uriStr = " + uriStr);
						// Can throw IllegalArgumentException when the query returns no cursor.
						// That exception is not caught here.
						mPicPath = getFilePathByContentResolver(mContext,
								Uri.parse(uriStr));
						MyLog.d(MyPhoto.class, "begin to add to album, picture path = " + mPicPath);
						if (mPicPath == null) {
							mPicPath = "";
						} else {

							String model = MyApplication.getManuFacturer();
							MyLog.d(MyPhoto.class, "model:" + model);
							// Only when the manufacturer string contains either listed name is a
							// second media row inserted, pointing at the same file path.
							if (model != null
									&& (model.toLowerCase().indexOf("xiaomi") != -1 || model
											.toLowerCase().indexOf("miui") != -1))
							{
								// 小米/MIUI 设备上额外写入一条媒体记录
								ContentResolver contentResolver = mContext.getContentResolver() ;
								ContentValues values = new ContentValues(4) ;
								values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
										Long.valueOf(System.currentTimeMillis())) ;
								values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
										"image/png") ;
								values.put(MediaStore.Images.ImageColumns.ORIENTATION,
										0) ;
								values.put(MediaStore.Images.ImageColumns.DATA, mPicPath) ;
								contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ;
							}
							
							sendScanFile(mContext,mPicPath);
						}
					}
				}
			}
		}
		return mPicPath;
	}
	
	
	
	
	public static void sendScanFile(Context mContext,String mPicPath ) {
		try {
			// Below SDK 19 a media-mounted broadcast is sent for the file URI. From 19 on,
			// MediaScannerConnection scans the single path and its callback only logs. Any
			// exception is logged and swallowed.
			if (MyApplication.getSDKINT() < 19) {
			    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + mPicPath)));
		    } else {
			    MediaScannerConnection.scanFile(mContext,
					    new String[] {mPicPath}, null,
					    new MediaScannerConnection.OnScanCompletedListener () {
						    @Override
						    public void onScanCompleted (String path, Uri uri) {
							    MyLog.d( MyPhoto.class, "ExternalStorage Scanned " + path + ":");
							    MyLog.d(MyPhoto.class, "ExternalStorage uri=" + uri);
						    }
					    } );
			}
		}catch(Exception e) {
			MyLog.d(MyPhoto.class,"sendScanFile error:"+e.getMessage());
		}
	}

	/**
	 * Inserts the metadata row first to get a URI, then writes the bitmap into it as JPEG at
	 * quality 50. If the bitmap is null or writing fails, the row is deleted and null is returned.
	 * A null URI from insert ends up in the catch and also gives null.
	 */
	public static final String insertImage(ContentResolver cr, Bitmap source,
			String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		
		Uri url = null;
		String stringUrl = null; /* value to be returned */

		try {
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
			
			if (source != null) {
				OutputStream imageOut = cr.openOutputStream(url);
				try {
					source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
				} finally {
					imageOut.close();
				}
			} else {
				MyLog.d(MyPhoto.class, "Failed to create thumbnail, removing original");
				cr.delete(url, null, null);
				url = null;
			}
		} catch (Exception e) {
			MyLog.d(MyPhoto.class, "Failed to insert image");
			if (url != null) {
				cr.delete(url, null, null);
				url = null;
			}
		}

		if (url != null) {
			stringUrl = url.toString();
		}

		return stringUrl;
	}

	public static Bitmap getThumbnail(ContentResolver cr, long id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Returns the MICRO_KIND thumbnail for the media id, decoded as ARGB_8888 without
		// dithering.
		return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
				MediaStore.Images.Thumbnails.MICRO_KIND, options);
	}

	public static String getUrlName(String url, String type) {
		String filename = "";
		String typeremp = "";

		if (url != null && url.length() > 0) {
			try {
				int lastindex = url.lastIndexOf(".");
				if (lastindex != -1) {
					typeremp = url.substring(lastindex);
					if (typeremp != null && typeremp.length() > 1
							&& typeremp.length() < 6) {
						type = typeremp;
					}
				}
			} catch (Exception e) {
			}
			filename = url;
			if (filename.lastIndexOf("/") != -1) {
				filename = url.substring(url.lastIndexOf("/") + 1);
			}
			// Replaces the dot and characters such as '&', '?', '=', quotes and ';' in the file
			// part with '_'.
			filename = filename.replace('&', '_').replace('?', '_')
					.replace('=', '_').replace('.', '_').replace('>', '_')
					.replace('<', '_').replace('\'', '_').replace('"', '_')
					.replace(';', '_');
			url = filename + type;
		}
		return url;
	}

	/**
	 * Returns null for a null uri, or when the query does not return exactly one row. Otherwise
	 * returns that row's DATA column. A null cursor throws. The cursor is always closed.
	 */
	private static String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			}
			else {
				filePath = c
						.getString(c
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	/**
	 * 
	 * 缩放图片并截取正中间的正方形部分
	 * 
	 * @param bitmap
	 * @param edgeLength
	 * @return
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		// Returns null for a null bitmap, an edge of 0 or less, or any exception while scaling or
		// cropping.
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}

		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		// When either side is already at most edgeLength, the original bitmap is returned
		// unchanged, and it is not squared.
		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// 压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math
					.min(widthOrg, heightOrg));
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;

			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
						edgeLength, edgeLength);
				// Only the intermediate scaled bitmap is recycled, and only when the crop is a
				// separate object. The caller's bitmap is never recycled.
				if (result != scaledBitmap) {
					scaledBitmap.recycle();
				}
			} catch (Exception e) {
				return null;
			}
		}

		return result;
	}
}
