/*
 * Loads the image file named in the launching intent, scales it down toward screen size, rotates
 * it by the degree ImageDispose reads for that path, and hands it to CropImage for interactive
 * cropping. On save, the cropped bitmap goes through doAutoRotate, is written out by CropImage,
 * and its path returns to the caller as the "path" extra with RESULT_OK. Layout, screen
 * orientation and clip mode come from a style id passed through start, with the DivPhotoGraph
 * style as fallback. mHandler, which is given to CropImage, shows and hides a centered progress
 * bar that init adds after the image is set up.
 */
package app.general.lib;

import General.CropPic.CropImage;
import General.CropPic.ImageDispose;
import General.CropPic.View.CropImageView;
import General.System.MyLog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;

public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final String KEY_PATH = "key_path";
	private static final String KEY_STYLEID = "key_style_id";

	private String mPath = "CropImageActivity";

	/**
	 * Message codes that mHandler acts on; mHandler is passed to CropImage when the crop view is
	 * built.
	 */
	public static final int SHOW_PROGRESS = 2000, REMOVE_PROGRESS = 2001;
	public int screenWidth = 0, screenHeight = 0;

	private Bitmap mBitmap;

	private CropImageView mImageView;
	private CropImage mCrop;

	private View mSave;
	private View mCancel;
	private View rotateLeft, rotateRight;
	private ProgressBar mProgressBar;

	public int mLayoutId = R.layout.photograph;
	public int mStyleId = R.style.DivPhotoGraph;
	public int mOrienValue = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * Clip mode, read from style attribute index 1 in onCreate; doAutoRotate acts only on the
	 * values 0 and 1, and any other value leaves the crop unrotated.
	 */
	public int mClipValue = 2;

	public static void start(Activity mContext, File f, int mResultCode) {
		start(mContext, f.getAbsolutePath(), mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, String path, int mResultCode) {
		start(mContext, path, mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, File f, int mResultCode, int mStyleId) {
		start(mContext, f.getAbsolutePath(), mResultCode, mStyleId);
	}

	/**
	 * Every start overload ends here; the crop path comes back in the caller's onActivityResult
	 * under mResultCode.
	 */
	public static void start(Activity mContext, String path, int mResultCode, int mStyleId) {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_STYLEID, mStyleId);
		mContext.startActivityForResult(intent, mResultCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStyleId = getIntent().getIntExtra(KEY_STYLEID, R.style.DivPhotoGraph);
		// Two-level lookup: a value from the requested style wins, else the value from
		// DivPhotoGraph, else the hard default. Index 7 feeds the layout, 0 the orientation and 1
		// the clip mode.
		TypedArray baseArray = obtainStyledAttributes(R.style.DivPhotoGraph, R.styleable.PhotoGraph);
		TypedArray typedArray = obtainStyledAttributes(null, R.styleable.PhotoGraph, 0, mStyleId);
		mLayoutId = typedArray.getResourceId(7, baseArray.getResourceId(7, R.layout.photograph));
		mOrienValue = typedArray.getInteger(0, baseArray.getInteger(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		mClipValue = typedArray.getInteger(1, baseArray.getInteger(1, 2));
		typedArray.recycle();
		baseArray.recycle();
		// The layout must be set before init, because init finds the image view and buttons by id.
		setContentView(mLayoutId);
		setRequestedOrientation(mOrienValue);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void init() {
		getWindowWH();
		mPath = getIntent().getStringExtra(KEY_PATH);
		MyLog.d(CropImageActivity.class, "come form path:" + mPath);
		// The save, cancel and rotate views are optional in a custom layout, so each listener is
		// attached only if the view exists.
		mImageView = (CropImageView) findViewById(R.id.pg_image);

		mSave = findViewById(R.id.pg_save);
		mCancel = findViewById(R.id.pg_cancel);
		rotateLeft = findViewById(R.id.pg_rotate_left);
		rotateRight = findViewById(R.id.pg_rotate_right);

		if (mSave != null) {
			mSave.setOnClickListener(this);
		}
		if (mCancel != null) {
			mCancel.setOnClickListener(this);
		}
		if (rotateLeft != null) {
			rotateLeft.setOnClickListener(this);
		}
		if (rotateRight != null) {
			rotateRight.setOnClickListener(this);
		}

		// Finishes with a toast if decoding returns null, if rotation leaves no bitmap, or if any
		// step throws, so resetImageView only ever gets a bitmap.
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			int degree = ImageDispose.readPictureDegree(mPath);
			mBitmap = ImageDispose.rotaingImageView(degree, mBitmap);
			if (mBitmap == null) {
				MyLog.show(this, R.string.photograph_img_null);
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			MyLog.show(this, R.string.photograph_img_null);
			finish();
		}

		// Runs even when init has called finish, so the bar exists before any message from
		// CropImage can reach mHandler.
		addProgressbar();
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void resetImageView(Bitmap b) {
		mImageView.clear();
		mImageView.setImageBitmap(b);
		mImageView.setImageBitmapResetBase(b, true);

		mCrop = new CropImage(this, mImageView, mHandler, mStyleId);
		mCrop.crop(b);
	}

	/**
	 * Example: with clip mode 1, a 800x600 crop is wider than tall, so it is rotated 270 degrees
	 * to 600x800; a 600x800 crop is returned as is.
	 */
	public Bitmap doAutoRotate(Bitmap mBitmap) {
		int mWidth = mBitmap.getWidth();
		int mHeight = mBitmap.getHeight();
		if ((mClipValue == 1 && mWidth > mHeight) || (mClipValue == 0 && mHeight > mWidth)) {
			mBitmap = ImageDispose.rotaingImageView(270, mBitmap);
		}
		return mBitmap;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.pg_cancel) {
			finish();
		} else if (view.getId() == R.id.pg_save) {
			// The crop is taken, auto-rotated per clip mode, then saved; the logged path is what
			// the caller receives.
			String path = mCrop.saveToLocal(doAutoRotate(mCrop.cropAndSave()));
			MyLog.d(CropImageActivity.class, "clip to path:" + path);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			finish();
		} else if (view.getId() == R.id.pg_rotate_left) {
			mCrop.startRotate(270f);
		} else if (view.getId() == R.id.pg_rotate_right) {
			mCrop.startRotate(90f);
		}
	}

	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * First reads only the bounds, then decodes with a sample size. Example: a 4000x3000 source on
	 * a 1080x1920 screen meets both limits and is wider, so ratio = 4000/1080 ≈ 3.70 and
	 * inSampleSize = 4. If either side is below its limit, ratio stays 0 and inSampleSize is 1.
	 * Any exception yields null.
	 */
	public Bitmap createBitmap(String path, int width, int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			int destWidth = 0;
			int destHeight = 0;
			double ratio = 0.0;
			if (srcWidth >= width && srcHeight >= height) {
				if (srcWidth > srcHeight) {// 按照宽度压缩
					ratio = (double) srcWidth / width;
					destWidth = width;
					destHeight = (int) (srcHeight / ratio);
				} else {// 按照高度压缩
					ratio = (double) srcHeight / height;
					destHeight = height;
					destWidth = (int) (srcWidth / ratio);
				}
			} else {
				ratio = 0.0;
				destWidth = srcWidth;
				destHeight = srcHeight;
			}

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// Truncates the ratio and adds one, so the sample size is always at least 1.
			newOpts.inSampleSize = (int) ratio + 1;
			newOpts.inJustDecodeBounds = false;
			newOpts.outHeight = destHeight;
			newOpts.outWidth = destWidth;

			bitmap = BitmapFactory.decodeFile(path, newOpts);
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recycle check guards against a bitmap already freed elsewhere; onStop only drops the
		// reference, so that path skips this.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		System.gc();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				// Hiding also drops any queued SHOW_PROGRESS, so a pending show cannot bring the
				// bar back after it was hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
