package General.View.Video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.general.lib.video.MediaController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Surface the video is drawn on. It reports its surface to a SurfaceCallback, sizes itself to
 * the video by a layout mode and shows or hides the media controller when touched.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	/** modes of setVideoLayout */
	public static final int VIDEO_LAYOUT_ORIGIN = 0, VIDEO_LAYOUT_SCALE = 1, VIDEO_LAYOUT_STRETCH = 2, VIDEO_LAYOUT_ZOOM = 3,
			VIDEO_LAYOUT_SCALE_ZOOM = 4;
	/** height the video is shown at; in VIDEO_LAYOUT_SCALE_ZOOM a height set by the user */
	public int mVideoHeight;
	private Activity mActivity;
	private SurfaceCallback mCallback;
	private MediaController mMediaController;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** isHWCodec is not needed: MediaPlayer picks its decoder itself. */
	public void initialize(Activity activity, SurfaceCallback callback, boolean isHWCodec) {
		mActivity = activity;
		mCallback = callback;
		getHolder().removeCallback(this);
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
	}

	/**
	 * Sizes the view for a video of videoWidth x videoHeight. The ratio is userRatio when above 0,
	 * else videoAspectRatio. Origin shows the native size (if it fits), scale fits the screen,
	 * stretch fills it, zoom covers it, scale-zoom keeps mVideoHeight once set.
	 */
	public void setVideoLayout(int layout, float userRatio, int videoWidth, int videoHeight, float videoAspectRatio) {
		if (videoWidth <= 0 || videoHeight <= 0) return;
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int sw = dm.widthPixels, sh = dm.heightPixels, w, h;
		float ratio = userRatio > 0 ? userRatio : videoAspectRatio > 0 ? videoAspectRatio : (float) videoWidth / videoHeight;
		boolean wider = (float) sw / sh > ratio;
		if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth <= sw && videoHeight <= sh) {
			h = videoHeight;
		} else if (layout == VIDEO_LAYOUT_STRETCH) {
			h = sh;
		} else if (layout == VIDEO_LAYOUT_ZOOM) {
			h = wider ? (int) (sw / ratio) : sh;
		} else if (layout == VIDEO_LAYOUT_SCALE_ZOOM && mVideoHeight > 0) {
			h = mVideoHeight;
		} else {
			h = wider ? sh : (int) (sw / ratio);
		}
		w = layout == VIDEO_LAYOUT_STRETCH ? sw : (int) (h * ratio);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = w;
		lp.height = h;
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth, videoHeight);
		mVideoHeight = h;
	}

	/** The picture now on the surface, or null when it cannot be read within a second. */
	public Bitmap getCurrentFrame() {
		if (getWidth() == 0 || getHeight() == 0) return null;
		final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		final CountDownLatch latch = new CountDownLatch(1);
		final int[] result = { -1 };
		HandlerThread thread = new HandlerThread("VideoFrame");
		thread.start();
		PixelCopy.request(this, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
			@Override
			public void onPixelCopyFinished(int copyResult) {
				result[0] = copyResult;
				latch.countDown();
			}
		}, new Handler(thread.getLooper()));
		try {
			latch.await(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		thread.quit();
		return result[0] == PixelCopy.SUCCESS ? bitmap : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMediaController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCallback != null) mCallback.onSurfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCallback != null) mCallback.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCallback != null) mCallback.onSurfaceDestroyed(holder);
	}

	public interface SurfaceCallback {
		public void onSurfaceCreated(SurfaceHolder holder);

		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

		public void onSurfaceDestroyed(SurfaceHolder holder);
	}
}
