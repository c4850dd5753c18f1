/*
 * Extends the platform web view with settings applied at construction, flags read from styled
 * layout attributes, and behaviour tied to a hosting Activity. The constructor configures settings
 * and reads the flags; init must then be called, since downloads, external intents, orientation
 * changes and onDestroy all use the stored Activity. Navigation goes through the inner
 * WebViewClient, which first asks the WebUrlListener, then either opens the URL with an
 * ACTION_VIEW intent or loads it in place. onKeyDown and isHomePage share the home URL and the
 * redirect flags, which redirectUrl updates on the first touch after a page has a URL.
 */
package General.View;

import General.Listener.DialogKeyBackListener;
import General.Listener.WebUrlListener;
import General.System.HelperMediaFile;
import General.System.MyApplication;
import General.System.MyLog;

import XWebView.Object.JS.JSData;
import XWebView.Object.XWalkViewData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebViewClient;

import app.general.lib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class WebView extends android.webkit.WebView implements DownloadListener,OnTouchListener {

	/**
	 * Used by excCallback to run script callbacks on the thread that built the view, since a
	 * no-argument Handler binds to the current thread's looper.
	 */
	public Handler mHandler = new Handler();
	private Activity mActivity;
	private WebUrlListener mListener;
	/**
	 * mIsDownLoad decides whether this view is the download listener and lets
	 * shouldOverrideUrlLoading skip the super check; mIsJSAction decides whether init creates an
	 * XWalkViewData helper.
	 */
	private boolean mIsDownLoad = false,mIsJSAction = false,mIsTransparent = false;
	/**
	 * mRedirectCheck starts true and is cleared by the first touch once a URL is showing; while it
	 * is true, onKeyDown returns false for back and isHomePage(String) reports true.
	 */
	private boolean mIsUrlGoBack = false, mRedirectCheck = true, mIsHomePage = true;
	/**
	 * Applied by init and restored by resetOrientation; styled attribute 0 overrides the landscape
	 * default.
	 */
	public int mOrienValue = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private boolean isDestroy = false;
	/**
	 * Home URL, set by the first loadUrl call while it is empty and possibly replaced by
	 * redirectUrl.
	 */
	private String mUrl = null;
	private WebChromeClient mVideoChromeClient;
	/**
	 * Joined in front of each callback string in excCallback so that loadUrl runs it as script.
	 */
	private String mJsHead = "";
	private boolean mIsShowLoading = false;
	private int mLoadingStyle = R.style.DivWebViewLoading;
	private SurfaceView surface;
	private XWalkViewData mXWalkViewData;

	@SuppressLint("SetJavaScriptEnabled")
	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		WebSettings s = getSettings();
		String agent=s.getUserAgentString();
		// Appends an underscore and the package name, so a default agent A in package p.q becomes
		// "A_p.q".
		s.setUserAgentString(agent+"_"+context.getPackageName());
		
		s.setSupportMultipleWindows(true);
		s.setBuiltInZoomControls(false);
		s.setSupportZoom(true);
		s.setBlockNetworkImage(false);
		s.setJavaScriptEnabled(true);
		s.setLoadsImagesAutomatically(true);
		s.setDomStorageEnabled(true);
		// The boolean plugin setter is not in the SDK any more, so both branches use the
		// PluginState form.
		if(MyApplication.getSDKINT() < 19){
			s.setPluginState(PluginState.ON);
		}else{
			s.setPluginState(PluginState.ON);
		}
		setWebViewClient(new MyWebViewClient());		
		
		//js 弹出
		getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		
		// Pages are never served from the HTTP cache, so each load goes to the network.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Attributes are read by index in the styleable's order, with DivWebView as the default
		// style; the array must be recycled once read.
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.WebView, R.style.DivWebView, defStyle);
						
		// Index 2 decides download handling; the others fill mIsShowLoading (1), mOrienValue (0),
		// mIsJSAction (3), transparency (4), mJsHead (5) and mLoadingStyle (6).
		setDownloadListener(mArray.getBoolean(2, false));
		mIsShowLoading = mArray.getBoolean(1, false);
		mOrienValue = mArray.getInteger(0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mIsJSAction = mArray.getBoolean(3, false);
		setTransparent(mArray.getBoolean(4, false));		
							
		mJsHead = mArray.getString(5);
		if(mJsHead == null || mJsHead.length() <= 0){
			mJsHead = "javascript:";
		}		
		mLoadingStyle = mArray.getResourceId(6, R.style.DivWebViewLoading);
		
		mArray.recycle();
		
		setZoomDensity(ZoomDensity.FAR);

		//获取webview 的焦点
		setOnTouchListener(this);
		divView();
	}
	
	public boolean isDestroied(){
		return isDestroy;
	}

	/**
	 * Draws the whole page picture into a full-size ARGB_8888 bitmap at 4 bytes per pixel, so a
	 * 1000x3000 page needs about 12 MB; returns null when either dimension is zero.
	 */
	public Bitmap getCapture(){
		Bitmap bitmap = null;
		Picture picture = capturePicture();
		int width = picture.getWidth();
		int height = picture.getHeight();
		if(width > 0 && height > 0){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			picture.draw(canvas);
		}
		return bitmap;
	}
	
	public Activity getActivity(){
		return mActivity;
	}

	/**Turns off over-scrolling through reflection.*/
	@SuppressLint("JavascriptInterface")
	public void divView() {
		// The method is looked up only on API 9 and later; 2 is the platform's OVER_SCROLL_NEVER
		// value, and any failure is only printed.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			Method method = null;
			try {
				method = View.class.getMethod("setOverScrollMode", int.class);
				method.setAccessible(true);
				method.invoke(this, 2);
			} catch (Throwable e) {
				e.printStackTrace();
			} 
		}
	}

	public WebView(Context context) {
		this(context, null);
	}

	/**
	 * Chains with defStyle 0, so unset attributes fall back to the R.style.DivWebView values.
	 */
	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	/**下载**/
	@Override
	public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
		// Hands the download URL to whichever app can view it, then finishes the hosting Activity;
		// init must have set mActivity first.
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setComponent(null);
		i.setSelector(null);
		mActivity.startActivity(i);
		mActivity.finish();
	}
	
	public void updateJSClass(Class<?> mClass){
		JSData.updateJSClass(mClass);
	}
	
	public void init(Activity activity){
		init(activity, null);
	}
	
	/**初始信息**/
	public void init(Activity activity, WebUrlListener listener){
		// Must run before pages load, since the Activity stored here is used by downloads,
		// orientation, link intents and onDestroy.
		mActivity = activity;
		mListener = listener;

		// A SurfaceView with id surface in the Activity's layout is optional; when present it is
		// set to push buffers and shown or hidden by onResume and onPause.
		surface = (SurfaceView) activity.findViewById(R.id.surface);
		if(surface != null){
			surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		if(mIsJSAction){
			mXWalkViewData = new XWalkViewData(activity, this);
		}		
		
		addJavascriptInterface();
		// The chrome client is built only once and only when the loading flag is set; a repeat
		// call, or a call with the flag off, clears the chrome client instead.
		if (mVideoChromeClient == null && mIsShowLoading) {
			mVideoChromeClient = new WebChromeClient(activity, this, mIsShowLoading, mLoadingStyle);			
			setWebChromeClient(mVideoChromeClient);
		}else{
			setWebChromeClient(null);
		}

		//固定模式
		setOrientation(mOrienValue);
		//显示
		setVisibility(View.VISIBLE);

		requestFocus();
	}

	@SuppressLint("JavascriptInterface")
	private void addJavascriptInterface() {
		// Registers an object with no methods under the name _VideoEnabledWebView, so the name
		// exists in page script but exposes nothing.
		addJavascriptInterface(new Object() {
			// this is the object to be injected into the WebView's Javascript environment - the Javascript reaches the Java code through this
		}, "_VideoEnabledWebView");
	}

	protected void setOnWaitingCancled(DialogKeyBackListener mListener){
		// Has effect only when init created the chrome client.
		if(mVideoChromeClient != null){
			mVideoChromeClient.setOnWaitingCancled(mListener);
		}
	}
	
	@Override
	public void loadUrl(String url) {
		//对首页返回处理
		if (mUrl == null || mUrl.length() <= 0) {
			// Only the first URL loaded while mUrl is empty becomes the home URL, and history,
			// form data and the view are cleared at that point.
			mUrl = url;
			
			clearHistory();
			clearFormData();
			clearView();
		}
		
		super.loadUrl(url);
		MyLog.d(WebView.class, "loadUrl:" + url);
	}

	protected void setZoomDensity(ZoomDensity zoom) {
		getSettings().setDefaultZoom(zoom);
	}
	
	/**固显**/
	public void setOrientation(int styleOrien){
		// Stores the value even without an Activity, so init can apply it later.
		mOrienValue = styleOrien;
		if(mActivity != null){
			mActivity.setRequestedOrientation(styleOrien);			
		}
	}
	
	/**恢复模式**/
	public void resetOrientation(){
		if(mActivity != null){
			// Reapplies the stored value, for example after setPlayFullScreen forced landscape.
			mActivity.setRequestedOrientation(mOrienValue);			
		}
	}

	/**播放器外围全屏**/
	protected void setPlayFullScreen() {
		if (mActivity != null) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		}
	}


	protected void setDownloadListener(boolean load) {
		// Registering this view routes downloads to onDownloadStart; null removes any listener.
		mIsDownLoad = load;		
		if(mIsDownLoad){
			setDownloadListener(this);
		}else{
			setDownloadListener(null);
		}
	}

	protected void setTransparent(boolean transparent){
		mIsTransparent  = transparent;
		if(transparent){
			setBackgroundResource(android.R.color.transparent);
			setBackgroundColor(Color.TRANSPARENT);
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		// The optional surface is shown after resuming and hidden before pausing, and the helper
		// follows the same lifecycle.
		if (surface != null) {
			surface.setVisibility(View.VISIBLE);
		}
		if(mXWalkViewData != null){
			mXWalkViewData.onResume();
		}
	}

	@Override
	public void onPause() {
		if (surface != null) {
			surface.setVisibility(View.INVISIBLE);
		}
		super.onPause();
		
		if(mXWalkViewData != null){
			mXWalkViewData.onPause();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mXWalkViewData != null){
			mXWalkViewData.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy(){
		synchronized(this) {
			// Requires init to have run, since mActivity supplies the WindowManager.
			WindowManager mWm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			setConfigCallback(mWm);

			if(mXWalkViewData != null){
				mXWalkViewData.onDestroy();
			}

			stopLoading();
			removeAllViews();
			getSettings().setBuiltInZoomControls(true);
			setVisibility(View.GONE);
	    	destroy();

	    	// Set last, inside the same lock excCallback takes, so a callback already posted sees
	    	// the flag and skips loading into the destroyed view.
	    	isDestroy = true;
		}
    }
	
	public void setConfigCallback(WindowManager windowManager) {
		try{
			// Walks the private fields mWebViewCore, mBrowserFrame and sConfigCallback through
			// their types; returns silently when the static callback is null or any field is
			// absent.
			Field field = android.webkit.WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);
		}catch(Exception e){
		}
	}

	public void excCallback(final String callback){
		// Posted through the handler; skipped once the view has been destroyed.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (WebView.this) {
					if(!isDestroy){
						loadUrl(mJsHead + callback);
					}
				}
			}
		});
	}
	
	/**Requests focus on touch down and up.*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!this.hasFocus()) {
				this.requestFocus();
			}
			break;
		}
		// Returns false so the web view still receives the touch and handles it as usual.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {
		// When there is history, back is consumed after goBack unless mRedirectCheck is still set,
		// or mIsUrlGoBack is set, the shown URL equals mUrl and an Activity is present; then false
		// lets the Activity handle back.
		if (keyCoder == KeyEvent.KEYCODE_BACK && canGoBack()) {
			String mCurrentUrl = getUrl();
			MyLog.d(WebView.class, mUrl + " mCurrentUrl>"	+ mCurrentUrl);
			if(mRedirectCheck || (mIsUrlGoBack != false && mUrl != null && mCurrentUrl != null && mUrl.equals(mCurrentUrl))&& mActivity != null){
				return false;
			}else{
				MyLog.d(WebView.class, mUrl + " goBack>");
				goBack();
			}			
			return true;
		}
		return super.onKeyDown(keyCoder, keyEvent);
	}
	
	public boolean isHomePage(){
		return mIsHomePage;
	}

	public boolean isHomePage(String mCurrentUrl){
		// Uses the same test as onKeyDown: true when it holds, otherwise mIsHomePage, which
		// shouldOverrideUrlLoading clears on any navigation after mRedirectCheck is cleared.
		return (mRedirectCheck || (mIsUrlGoBack != false && mUrl != null && mCurrentUrl != null && mUrl.equals(mCurrentUrl))&& mActivity != null) ? true : mIsHomePage;
	}

	private void redirectUrl(){
		// Runs its body once: the first touch with a current URL clears mRedirectCheck, and if
		// that URL differs from mUrl it becomes the home URL and mIsUrlGoBack is set.
		String mCurrentUrl = getUrl();
		if(mCurrentUrl != null && mRedirectCheck){
			mRedirectCheck = false;
			String mCheckTemp = mCurrentUrl;
			if(mCheckTemp.lastIndexOf("/") == mCheckTemp.length() - 1){
				mCheckTemp.substring(0, mCheckTemp.length() - 1);
			}
			if(!mUrl.equals(mCheckTemp)){
				mUrl = mCheckTemp;
				mIsUrlGoBack = true;
				Class<?> mClass = WebView.class;
				MyLog.d(mClass, "=======>mIsUrlGoBack");
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checks for a redirected home page before the normal touch handling.
		redirectUrl();		
		return super.onTouchEvent(event);
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			MyLog.d(WebView.class, mUrl + "===>mCurrentUrl>" + url);
			if(!mRedirectCheck){
				mIsHomePage = false;
			}
			
			/**Let the listener handle the URL first**/
			if (mListener != null && mListener.doUrl(view, url)) {
				return true;
			} else if(mIsDownLoad || !super.shouldOverrideUrlLoading(view, url)){
				MyLog.d(WebView.class, "shouldOverrideUrlLoading>" + url);
					//下载直接显示
					if(url.indexOf("http") == -1 || HelperMediaFile.getFileType(url) != null){					
						try{			
							Uri uri = Uri.parse(url);  
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.addCategory(Intent.CATEGORY_BROWSABLE);
							it.setComponent(null);
							it.setSelector(null);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  	
							mActivity.startActivity(it);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						view.loadUrl(url);
					}		
			}

			return true;
		}
	}
	
	/**
	 * Maps the two orientations to ActivityInfo constants; fromValue returns null for any other
	 * value, such as SCREEN_ORIENTATION_SENSOR.
	 */
	public enum OrienStyle {
		Landscape(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE), Portrait(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		public final int value;

		OrienStyle(int value) {
			this.value = value;
		}

		public static OrienStyle fromValue(int aValue) {
			for (OrienStyle v : values()) {
				if (v.value == aValue) {
					return v;
				}
			}
			return null;
		}
	}
}
