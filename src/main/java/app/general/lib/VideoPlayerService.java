/*
 * Wraps a single MediaPlayer in a bound service: initialize builds a fresh player, registers this
 * service for each of its callbacks and starts asynchronous preparation, and onPrepared marks it
 * initialized, applies the saved start fraction and notifies the listener. Most getters and
 * controls check mInitialized and return 0 or do nothing before preparation or after release. The
 * surface holder is kept apart from the player, so a display set before initialize is attached to
 * the next player. release closes the player but keeps holder, uri and listener until
 * releaseContext clears the last two.
 */
package app.general.lib;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Bound service that plays one video with android.media.MediaPlayer for VideoPlayer and reports
 * its events to a VPlayerListener. Positions for seekTo and the start position are fractions
 * of the duration.
 */
public class VideoPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnTimedTextListener {
	/**
	 * mState is written by start, stop, onPrepared and setState, and read only by needResume.
	 */
	public static final int STATE_PREPARED = -1, STATE_PLAYING = 0, STATE_NEED_RESUME = 1, STATE_STOPPED = 2;

	/**
	 * LocalBinder hands bound clients this instance, so clients in the same process call its
	 * methods directly.
	 */
	private final IBinder mBinder = new LocalBinder();
	private MediaPlayer mPlayer;
	private VPlayerListener mListener;
	private SurfaceHolder mHolder;
	private Uri mUri;
	private float mStartPos;
	private int mState, mBufferProgress;
	/**
	 * Subtitles are forwarded until setSubShown(false) is called.
	 */
	private boolean mInitialized, mBuffering, mSubShown = true;

	public class LocalBinder extends Binder {
		public VideoPlayerService getService() {
			return VideoPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * Opens uri (dropping any video opened before) and, once prepared, seeks to startPos when it
	 * lies strictly between 0 and 1. The title and the hardware codec flag are not needed by
	 * MediaPlayer.
	 */
	public void initialize(Uri uri, String title, float startPos, VPlayerListener listener, boolean isHWCodec) {
		// Closing the old player first calls onCloseStart and onCloseComplete on the previous
		// listener, before mListener is replaced.
		release();
		mUri = uri;
		mStartPos = startPos;
		mListener = listener;
		// Reset so a percent from the previous video is not reported for the new one.
		mBufferProgress = 0;
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnTimedTextListener(this);
		mPlayer.setScreenOnWhilePlaying(true);
		// A holder set earlier is attached now; otherwise setDisplay attaches it when it arrives.
		if (mHolder != null) mPlayer.setDisplay(mHolder);
		// Called before setDataSource, so the listener sees the open start even when opening
		// throws.
		mListener.onOpenStart();
		try {
			mPlayer.setDataSource(this, uri);
			// Returns at once; onPrepared or onError follows through the player's callbacks.
			mPlayer.prepareAsync();
		} catch (IOException e) {
			mListener.onOpenFailed();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mInitialized = true;
		mState = STATE_PREPARED;
		// A start fraction of 0, or 1 and above, means no seek; for example 0.25 on a 200000 ms
		// duration seeks to 50000 ms. seekTo acts here because mInitialized was set just above.
		if (mStartPos > 0 && mStartPos < 1) seekTo(mStartPos);
		if (mListener != null) mListener.onOpenSuccess();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mListener != null) mListener.onPlaybackComplete();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mListener != null) mListener.onOpenFailed();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only buffering start and end change state; every other info code is consumed without
		// effect.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			mBuffering = true;
			if (mListener != null) mListener.onBufferStart();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			mBuffering = false;
			if (mListener != null) mListener.onBufferComplete();
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferProgress = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mListener != null) mListener.onVideoSizeChanged(width, height);
	}

	@Override
	public void onTimedText(MediaPlayer mp, TimedText text) {
		// A null text is passed on as an empty string, so the listener can clear the line.
		if (mSubShown && mListener != null) mListener.onSubChanged(text == null ? "" : text.getText());
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public boolean isPlaying() {
		// The guard keeps isPlaying from being asked of a player that is null or not yet prepared.
		return mInitialized && mPlayer.isPlaying();
	}

	public boolean isBuffering() {
		return mBuffering;
	}

	/** Playback should go on after an interruption (state set to STATE_NEED_RESUME). */
	public boolean needResume() {
		return mInitialized && mState == STATE_NEED_RESUME;
	}

	public void setState(int state) {
		mState = state;
	}

	public void start() {
		if (mInitialized) {
			mPlayer.start();
			mState = STATE_PLAYING;
		}
	}

	public void pause() {
		if (mInitialized) mPlayer.pause();
	}

	/** Stops playing but keeps the video open, so start() goes on from here. */
	public void stop() {
		pause();
		mState = STATE_STOPPED;
	}

	/** pos: fraction of the duration. */
	public void seekTo(float pos) {
		// The fraction is scaled by the duration in milliseconds; for example 0.5 of 90000 ms
		// seeks to 45000 ms.
		if (mInitialized) mPlayer.seekTo((int) (pos * mPlayer.getDuration()));
	}

	public long getCurrentPosition() {
		return mInitialized ? mPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return mInitialized ? mPlayer.getDuration() : 0;
	}

	public int getBufferProgress() {
		return mBufferProgress;
	}

	public int getVideoWidth() {
		return mInitialized ? mPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mInitialized ? mPlayer.getVideoHeight() : 0;
	}

	public float getVideoAspectRatio() {
		// Gives 0 while the height is unknown, which setVideoLayout treats as no ratio and
		// replaces with width over height.
		return getVideoHeight() > 0 ? (float) getVideoWidth() / getVideoHeight() : 0;
	}

	public Uri getUri() {
		return mUri;
	}

	public void setVPlayerListener(VPlayerListener listener) {
		mListener = listener;
	}

	public void setDisplay(SurfaceHolder holder) {
		mHolder = holder;
		// The holder is stored even when no player exists, so initialize can attach it later.
		if (mPlayer != null) mPlayer.setDisplay(holder);
	}

	/** Goes on without a picture (sound only) until a new display is set. */
	public void releaseSurface() {
		setDisplay(null);
	}

	public void setVolume(float left, float right) {
		if (mPlayer != null) mPlayer.setVolume(left, right);
	}

	public void setSubShown(boolean shown) {
		mSubShown = shown;
	}

	/** Adds the SubRip subtitle file at path and selects it. */
	public void setSubPath(String path) {
		// Before preparation the call is ignored.
		if (!mInitialized) return;
		try {
			mPlayer.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
			MediaPlayer.TrackInfo[] tracks = mPlayer.getTrackInfo();
			// Searching from the end selects the last timed-text track in the player's list.
			for (int i = tracks.length - 1; i >= 0; i--) {
				if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					mPlayer.selectTrack(i);
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	// MediaPlayer chooses buffering, quality, deinterlacing and subtitle encoding itself
	public void setBuffer(int bufSize) {
	}

	public void setVideoQuality(int quality) {
	}

	public void setDeinterlace(boolean deinterlace) {
	}

	public void setSubEncoding(String encoding) {
	}

	/** Closes the video. */
	public void release() {
		// Repeated calls return early, so the close callbacks fire once per opened player.
		if (mPlayer == null) return;
		if (mListener != null) mListener.onCloseStart();
		mPlayer.release();
		mPlayer = null;
		// With mInitialized false the getters return 0 and the controls do nothing until the next
		// onPrepared.
		mInitialized = mBuffering = false;
		if (mListener != null) mListener.onCloseComplete();
	}

	/** Forgets what belonged to the closed video: its uri and listener. */
	public void releaseContext() {
		// Kept apart from release so the uri and listener survive a plain close.
		mUri = null;
		mListener = null;
	}

	public interface VPlayerListener {
		public void onHWRenderFailed();

		public void onSubChanged(String text);

		public void onSubChanged(byte[] pixels, int width, int height);

		public void onOpenStart();

		public void onOpenSuccess();

		public void onOpenFailed();

		public void onBufferStart();

		public void onBufferComplete();

		public void onPlaybackComplete();

		public void onCloseStart();

		public void onCloseComplete();

		public void onVideoSizeChanged(int width, int height);

		public void onDownloadRateChanged(int kbPerSec);
	}
}
