package General.View;

import General.Listener.DialogKeyBackListener;
import General.System.MyActivity;
import General.System.MyLog;

import android.app.ActionBar;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.general.lib.R;

public class WebChromeClient extends android.webkit.WebChromeClient implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, DialogKeyBackListener {
	private View activityNonVideoView;
	private ViewGroup activityVideoView;
	private CustomViewCallback videoViewCallback;
	// See setOnToggledFullscreen()
	private ToggledFullscreenCallback toggledFullscreenCallback;
	private WebView webView;
	private View webviewtop;
	private boolean mIsShowLoading = false;
	private int mLoadingStyle = R.style.DivWebViewLoading;
	// Indicates if the video is being displayed using a custom view (typically
	// full-screen)
	private boolean isVideoFullscreen;
	private FrameLayout videoViewContainer;
	private ProgressBar waitingDialog;
	private Activity mActivity;
	private DialogKeyBackListener mDialogListener;

	public WebChromeClient(Activity mActivity, WebView webView,
			boolean mIsShowLoading, int mLoadingStyle) {
		// These views are looked up by id in the activity. If the non-video or video layout is
		// missing, onShowCustomView does nothing.
		this.activityNonVideoView = mActivity
				.findViewById(R.id.nonvideolayout);
		this.activityVideoView = (ViewGroup) mActivity
				.findViewById(R.id.videolayout);
		this.webviewtop = mActivity.findViewById(R.id.webviewtop);
		this.webView = webView;

		this.isVideoFullscreen = false;
		this.mLoadingStyle = mLoadingStyle;
		this.mActivity = mActivity;
		setShowLoading(mIsShowLoading);
	}

	/**
	 * 
	 * @Description:设置是否显示等待框
	 * @param mIsShowLoading
	 */
	protected void setShowLoading(boolean mIsShowLoading) {
		this.mIsShowLoading = mIsShowLoading;
		if (this.mIsShowLoading && mActivity != null) {
			waitingDialog = new ProgressBar(
					MyActivity.getDialogContext(mActivity), mLoadingStyle);
			// Cancelling the dialog with back routes to onKeyBack.
			waitingDialog.setOnWaitingCancled(this);
		}
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	/**
	 * Set a callback that will be fired when the video starts or finishes
	 * displaying using a custom view (typically full-screen)
	 * 
	 * @param callback
	 *            A WebChromeClient.ToggledFullscreenCallback
	 *            callback
	 */
	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view,
			android.webkit.WebChromeClient.CustomViewCallback callback) {
		// Only FrameLayout custom views switch to full screen. Any other view is ignored.
		if (view instanceof FrameLayout) {
			// A video wants to be shown
			if (activityNonVideoView == null || activityVideoView == null)
				return;
			webView.setPlayFullScreen();
			FrameLayout frameLayout = (FrameLayout) view;
			View focusedChild = frameLayout.getFocusedChild();

			// Save video related variables
			this.isVideoFullscreen = true;
			this.videoViewContainer = frameLayout;
			this.videoViewCallback = callback;
			// Hide the non-video view, add the video view, and show it
			if(webviewtop!=null)
				webviewtop.setVisibility(View.GONE);
			activityNonVideoView.setVisibility(View.GONE);
			activityVideoView.addView(videoViewContainer, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			activityVideoView.setVisibility(View.VISIBLE);

			// For a VideoView, the end of playback reaches onCompletion, which leaves full screen.
			if (focusedChild instanceof android.widget.VideoView) {
				// android.widget.VideoView
				android.widget.VideoView videoView = (android.widget.VideoView) focusedChild;

				// Handle all the required events
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			} else {
				// Other classes: run javascript code that detects the video
				// end and notifies the Javascript interface
				if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
					// This attaches an 'ended' listener to the page's first video element. The
					// listener removes itself and calls notifyVideoEnd on the page object
					// _VideoEnabledWebView. It runs only when JavaScript is enabled.
					String js = "javascript:";
					js += "_ytrp_html5_video = document.getElementsByTagName('video')[0];" ;
					js += "if (_ytrp_html5_video !== undefined) {";
					js += "function _ytrp_html5_video_ended() {" ;
					js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);" ;
					js += "_VideoEnabledWebView.notifyVideoEnd();" ;
					js += "}" ;
					js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);" ;
					js += "}";
					webView.loadUrl(js);
				}
			}

			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(true);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			android.webkit.WebChromeClient.CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		// If not in full screen, this does nothing, so repeated calls are harmless.
		if (isVideoFullscreen) {
			webView.resetOrientation();
			// Hide the video view, remove it, and show the non-video view
			activityVideoView.setVisibility(View.GONE);
			activityVideoView.removeView(videoViewContainer);
			activityNonVideoView.setVisibility(View.VISIBLE);
			if(webviewtop!=null)
				webviewtop.setVisibility(View.VISIBLE);
			
			// Call back
			if (videoViewCallback != null) {
				// The WebView is told the custom view is gone before the saved references are
				// cleared.
				videoViewCallback.onCustomViewHidden();
			}

			// Reset video related variables
			isVideoFullscreen = false;
			videoViewContainer = null;
			videoViewCallback = null;

			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(false);
			}
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onHideCustomView();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false marks the error as not handled. MediaPlayer then calls onCompletion,
		// which also leaves full screen.
		return false;
	}

	/**
	 * Notifies the class that the back key has been pressed by the user. This
	 * must be called from the Activity's onBackPressed(), and if it returns
	 * false, the activity itself should handle it. Otherwise don't do anything.
	 * 
	 * @return Returns true if the event was handled, and false if it was not
	 *         (video view is not visible)
	 */
	public boolean onBackPressed() {
		boolean flg = false;
		if (isVideoFullscreen) {
			onHideCustomView();
			flg = true;
		}
		return flg;
	}

	@Override
	public void onProgressChanged(android.webkit.WebView view, int newProgress) {
		// While a video is in full screen, the waiting dialog is not touched. Otherwise it shows
		// below 100 and hides at 100.
		if(mIsShowLoading&&!isVideoFullscreen){
			MyLog.d(WebView.class, "===========>newProgress:"+newProgress);
			doSomethingInLoading(view,newProgress);
			if (newProgress != 100){
				showWaitingDialog();
			}
			else
				hideWaitingDialog();
		}
		// Focus is requested on every progress update, in every mode.
		webView.requestFocus();
		super.onProgressChanged(view, newProgress);
	}
	
	/**
	 * This is a hook for subclasses. It is called on each progress update before the dialog is
	 * shown or hidden.
	 */
	protected void doSomethingInLoading(android.webkit.WebView view, int newProgress) {
		
	}
	public void showWaitingDialog(){
		if(waitingDialog!=null&&!waitingDialog.isShowing())
			waitingDialog.show();
	}
	public void hideWaitingDialog(){
		if(waitingDialog!=null&&waitingDialog.isShowing())
			waitingDialog.dismiss();
	}

	/**
	 * Interface to be implemented by the Activity for UI visibility adjustment
	 * purposes.
	 */
	public interface ToggledFullscreenCallback {
		public void toggledFullscreen(boolean fullscreen);
	}

	@Override
	public void onKeyBack() {
		// This stops loading, closes the dialog and forwards to the registered listener. Any
		// exception here is ignored.
		try {
			webView.stopLoading();
			if(waitingDialog!=null&&waitingDialog.isShowing())
				waitingDialog.dismiss();
			if (mDialogListener != null)
				mDialogListener.onKeyBack();
		} catch (Exception e) {
		}

	}

	/**
	 * This listener is called from onKeyBack after loading has stopped.
	 */
	protected void setOnWaitingCancled(DialogKeyBackListener mListener) {
		this.mDialogListener = mListener;
	}
}
