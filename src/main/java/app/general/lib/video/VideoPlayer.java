/*
 * Plays video inside a host Activity: it reads playback options from the Activity's launch Intent,
 * finds the video, subtitle and loading views in its layout, binds VideoPlayerService and forwards
 * MediaController control calls to that service. A video opens only after two events, the service
 * connection and the VideoView surface creation, and whichever arrives second calls doProXY.
 * doProXY may start an HttpGetProxy cache for remote URLs, then a worker thread posts OPEN_FILE to
 * vPlayerHandler. Service callbacks reach vPlayerListener and become handler messages, so view
 * work runs on the handler's looper thread; subtitles go through a separate handler. Positions are
 * stored per URL in FileService, and a channel list lets a click or playback completion switch
 * URL, optionally carrying the current position across.
 */
package app.general.lib.video;

import General.Inter.AsyncImageLoader;
import General.System.MyLog;
import General.System.MyTextUtils;
import General.View.Video.OutlineTextView;
import General.View.Video.VideoView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.general.lib.R;
import app.general.lib.VideoPlayerService;
import app.general.lib.video.db.FileService;
import app.general.lib.video.proxy.HttpGetProxy;
import app.general.lib.video.util.ApplicationUtils;
import app.general.lib.video.util.FileUtils;
import app.general.lib.video.util.ImageUtils;
import app.general.lib.video.util.Log;
import app.general.lib.video.util.MediaUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the controller interface so its buttons act on vPlayer, the VideoView surface
 * callbacks that gate opening, and the item click listener used for the channel list.
 */
@SuppressLint("HandlerLeak")
public class VideoPlayer implements MediaController.MediaPlayerControl, VideoView.SurfaceCallback, AdapterView.OnItemClickListener {
    /**
     * Intent extra keys read by parseIntent; init reads the Intent once, so callers must put them
     * on the launch Intent before constructing this object.
     */
    public static final String KEY_HWCODEC = "key_hwcodec";
    public static final String KEY_STARTPOSITION = "key_startposition";
    public static final String KEY_LOOPCOUNT = "key_loopcount";
    public static final String KEY_FRAME_SHOW_MENU = "key_frame_show_menu";
    public static final String KEY_FRAME_SHOW_PAUSE = "key_frame_show_pause";
    /**
     * Prefix that isLocUrl treats as local when it starts the URL in any letter case, so such URLs
     * never go through the proxy.
     */
    public static final String ASSET_PATH = "asset://";
    public static final String KEY_DISPLAYNAME = "key_displayname";
    public static final String KEY_LOCKSCREEN = "key_lockscreen";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_URL = "key_url";

    public static final String KEY_SUBSHOWN = "key_subshown";
    public static final String KEY_SUBPATH = "key_subpath";
    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_USE_PROXY_CACHE = "key_use_proxy_cache";
    public static final String KEY_FROMSTART = "key_fromstart";
    public static final String KEY_SYNCHRONIZATION = "key_synchronization";
    
    
    /**
     * When true, switching channel finishes and restarts the Activity with the new URL instead of
     * reopening inside this player.
     */
    public static final String KEY_REOPEN_PLAY = "key_reopen_play";
    /**
     * When true, completion moves to the next channel, savePosition stores nothing and
     * getStartPosition skips saved positions.
     */
    public static final String KEY_AUTOPLAY = "key_autoplay";
    
    /**
     * Milliseconds the doProXY worker waits when the cache entry is incomplete; WAITTIME applies
     * when the recorded size is below mVideoBuffer, BUFFER_WAITTIME otherwise.
     */
    private static final long WAITTIME = 100;
    private static final long BUFFER_WAITTIME = 100;
    /**
     * Upper bounds in pixels for the video size computed in scale.
     */
    private static final int VIDEO_MAXIMUM_WIDTH = 2048;
    private static final int VIDEO_MAXIMUM_HEIGHT = 2048;
    public static final int RESULT_FAILED = -7;
    
    /**
     * What-codes for vPlayerHandler; SUBTITLE_TEXT and SUBTITLE_BITMAP are sent only to
     * mSubHandler, so sharing numbers with OPEN_FILE and OPEN_START does not collide.
     */
    private static final int OPEN_FILE = 0;
    private static final int OPEN_START = 1;
    private static final int OPEN_SUCCESS = 2;
    private static final int OPEN_FAILED = 3;
    private static final int HW_FAILED = 4;
    private static final int LOAD_PREFS = 5;
    private static final int OPEN_SHOW_MENU = 6;
    private static final int OPEN_SHOW_PAUSE = 7;
    
    private static final int SUBTITLE_TEXT = 0;
    private static final int SUBTITLE_BITMAP = 1;
    private static final int BUFFER_START = 11;  
    private static final int BUFFER_PROGRESS = 12;
    private static final int BUFFER_COMPLETE = 13;
    private static final int CLOSE_START = 21;  
    private static final int CLOSE_COMPLETE = 22;
    /**
     * Posted by onItemClick to stop the current video and run play() again on the handler thread.
     */
    private static final int REOPEN_FILE = 100;  
    private static final int OPEN_PROXY = 80;
    
    /**
     * Filters for the receivers registered in manageReceivers; SCREEN_FILTER is built in a static
     * block below because it needs a second action.
     */
    private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(Intent.ACTION_USER_PRESENT);
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private static final IntentFilter BATTERY_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /**
     * These receiver instances are created and unregistered by manageReceivers and are meaningful
     * only while mReceiverRegistered is true.
     */
    private BatteryReceiver mBatteryReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private ScreenReceiver mScreenReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    
    private Activity mActivity;
    private View mViewRoot;
    private TextView mVideoLoadingText;
    private View mVideoLoadingLayout;
    private VideoView mVideoView;
    private ImageView mImage;
    private View mSubtitleContainer;
    private OutlineTextView mSubtitleText;
    private ImageView mSubtitleImage;
    private MediaController mMediaController;
    /**
     * Per-URL store of file info and saved position, read by doProXY and getStartPosition and
     * written by savePosition.
     */
    private FileService mService;
    /**
     * Local caching proxy for remote URLs; null for local files or when KEY_USE_PROXY_CACHE is
     * false, and closed and replaced on each doProXY.
     */
    private HttpGetProxy proxy;
    /**
     * Local URL the proxy serves for mUrl; written by the doProXY worker before it posts
     * OPEN_FILE, which reads it.
     */
    public String proxyUrl;
    /**
     * Service from the binder in onServiceConnected; null until then and after disconnection,
     * which is why most controls go through isInitialized.
     */
    private VideoPlayerService vPlayer;
    private Uri mUri;
    private boolean mNeedLock;
    /**
     * Text such as "90%" built by BatteryReceiver and pushed to the controller on each change and
     * each attach.
     */
    private String mBatteryLevel;
    private String mDisplayName;
    /**
     * Reset after each timing log so the time1 to time4 logs show elapsed milliseconds per open
     * step.
     */
    public long mTime = System.currentTimeMillis();

    private AsyncImageLoader asyncImageLoader = null;
    
    /**
     * When true, a channel switch carries the current position over; it is forced false whenever
     * the channel list is empty.
     */
    public boolean mIsSyn = true;
	public long mSynTime = 0;
	/**
	 * Position and duration in ms taken from the old channel in onItemClick; getStartPosition
	 * divides them, e.g. 30000 of 120000 gives 0.25.
	 */
	public long mSynAllTime = 0;
    /**
     * Copies launch options into fields. The channel list is replaced only by a non-empty extra,
     * so a missing or empty one keeps the current list. Below API level 11 the hardware codec flag
     * is forced on whatever the extra says.
     */
    private void parseIntent(Intent i){
		mUrl = i.getStringExtra(KEY_URL);
        if (mUrl != null && mUrl.length() > 0)
            mUri = Uri.parse(mUrl);
        @SuppressWarnings("unchecked")
		ArrayList<ChannelBase> mTemp = (ArrayList<ChannelBase>) i.getSerializableExtra(KEY_CHANNEL);
        if(mTemp != null && mTemp.size() > 0)
        	 mBase = mTemp;
        mNeedLock = i.getBooleanExtra(KEY_LOCKSCREEN, false);
        mDisplayName = i.getStringExtra(KEY_DISPLAYNAME);
        
		mIsUseProXYCache = i.getBooleanExtra(KEY_USE_PROXY_CACHE, true);
		mFromStart = i.getBooleanExtra(KEY_FROMSTART, false);
		Log.i("KEY======>mFromStart:"+mFromStart);
        mImageUrl = i.getStringExtra(KEY_IMAGE);
		mFrameShowMenu = i.getBooleanExtra(KEY_FRAME_SHOW_MENU, false);
        mFrameShowPause = i.getBooleanExtra(VideoPlayer.KEY_FRAME_SHOW_PAUSE, false);
        // Start position as a fraction of the duration; the default -1 is out of range, so
        // getStartPosition falls back to the saved position.
        mStartPos = i.getFloatExtra(KEY_STARTPOSITION, -1);
        // Defaults to 1, one play-through; mLoopCountBase keeps this value so onPlaybackComplete
        // can restore it.
        mLoopCount = i.getIntExtra(KEY_LOOPCOUNT, 1);
        mLoopCountBase = mLoopCount;
        mAutoPlay = i.getBooleanExtra(VideoPlayer.KEY_AUTOPLAY, false);
        
        mReOpenPlay = i.getBooleanExtra(VideoPlayer.KEY_REOPEN_PLAY, false);
        
        mSubPath = i.getStringExtra(KEY_SUBPATH);
        mSubShown = i.getBooleanExtra(VideoPlayer.KEY_SUBSHOWN, true);
        mIsHWCodec = i.getBooleanExtra(KEY_HWCODEC, false);
        mIsSyn = i.getBooleanExtra(KEY_SYNCHRONIZATION,true);
        // Synchronization needs other channels to switch between, so it is turned off when none
        // were given.
        if(mBase == null || mBase.size() <= 0)	mIsSyn = false;
        if(android.os.Build.VERSION.SDK_INT  < 11){
			 mIsHWCodec = true;
		}
	}

    /**
     * Uses the library's DivVideo style for attribute defaults.
     */
    public VideoPlayer(Activity mActivity) {
    	this(mActivity, R.style.DivVideo);
    }
    
    /**
     * The style is read before init because init creates the cache directory from mStyle; the
     * Activity's layout must already be set since init looks up views by id.
     */
    public VideoPlayer(Activity mActivity,int defStyle) {
    	this.mActivity = mActivity;
    	readStyle(defStyle);
    	init();
  }
    
    /**
     * Reads the Video styleable attributes by position: timeout, buffer size, buffer file count,
     * cache directory and video mode; only the numeric ones fall back to the literals shown.
     */
    public void readStyle(int defStyle){
    	final TypedArray a = mActivity.obtainStyledAttributes(null,R.styleable.Video, R.style.DivVideo,defStyle);
		mStyle.mVideoTimeOut = a.getInt(0, 3000);
		mStyle.mVideoBuffer = a.getInt(1, 1024);
		mStyle.mVideoBufferFileNum = a.getInt(2, 10);
		mStyle.mVideoBufferDir = a.getString(3);
		// fromValue returns null for a number outside 0 to 4, and setVideoLayout reads
		// mVideoMode.value, so the attribute must hold a listed mode.
		mStyle.mVideoMode = VideoMode.fromValue(a.getInteger(4, VideoMode.Scale.value));
		a.recycle();
    }
    
    /**
     * Runs once from the constructor: prepares the cache directory, reads the Intent, finds views,
     * registers receivers and initialises the VideoView whose surface callbacks come back here.
     */
    public void init() {
    	new File(getBufferDir()).mkdirs();//创建文件夹缓存目录

    	// Hardware volume keys adjust music volume while this Activity is in front.
    	mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mService = new FileService(mActivity);
		
		parseIntent(mActivity.getIntent());
		
        loadView();

        // mReceiverRegistered starts false, so this first toggle registers; the call in onDestroy
        // unregisters.
        manageReceivers();

        if(mVideoView == null){
        	mVideoView = (VideoView) mActivity.findViewById(R.id.video);
		    mVideoView.initialize(mActivity, this, mIsHWCodec);
        }
    }
    
    /**
     * Reopens the current mUrl, since an empty string leaves mUrl and mUri unchanged.
     */
    public void play(){
    	play("");
    }
    
    /**
     * Starts an open cycle: clears the end flag and mOpened, unbinds any earlier service, then
     * binds a fresh connection. The video itself opens only when onServiceConnected or
     * onSurfaceCreated, whichever fires second, calls doProXY.
     */
    public void play(String mUrl){
		Log.i("======>play:"+mUrl);
		mTime = System.currentTimeMillis();
		mEnd = false;
		if(mViewRoot != null) mViewRoot.invalidate();
        // Clearing mOpened lets the next OPEN_FILE initialise the service; it then stays true so
        // duplicate OPEN_FILE messages do nothing.
        if(mOpened != null) mOpened.set(false);
		
		if(mUrl != null && mUrl.length() > 0){
			this.mUrl = mUrl;
			mUri = Uri.parse(mUrl);
		}
		// Must run before vPlayerServiceConnection is replaced, because unbindService passes that
		// field to the Activity.
		unbindService();
		vPlayerServiceConnection = new ServiceConnection() {

		    @Override
		    public void onServiceConnected(ComponentName name, IBinder service) {
		    	Log.i("======>onServiceConnected:"+mSurfaceCreated);
		        vPlayer = ((VideoPlayerService.LocalBinder)service).getService();
		        mServiceConnected = true;
		        if(mSurfaceCreated)	doProXY();//初始化 ServiceConnection 之后才去打开视频
		    }
	
		    @Override
		    public void onServiceDisconnected(ComponentName name) {
		    	Log.i("======>onServiceDisconnected");
		        vPlayer = null;
		        mServiceConnected = false;
		    }
		};
		
        if(mVideoView == null){
        	mVideoView = (VideoView) mActivity.findViewById(R.id.video);
		    mVideoView.initialize(mActivity, this, mIsHWCodec);
        }
		
        Log.i("======>init mVideoView");
		// mCreated gates onResume, onPause, onStop and onDestroy; before the first play they do
		// nothing except onStop finishing the Activity.
		mCreated = true;
	    // A bind failure is swallowed, leaving mServiceConnected false so nothing opens.
	    try{
	    	Intent serviceIntent = new Intent(mActivity, VideoPlayerService.class);
	        serviceIntent.putExtra("isHWCodec", mIsHWCodec);
	        mActivity.bindService(serviceIntent, vPlayerServiceConnection, Context.BIND_AUTO_CREATE);
	    }catch(Exception e){}
    }
    /**
     * Reopens only after play ran with a service and playback had not ended; clearing mFromStart
     * makes the reopen resume from the saved position.
     */
    public void onResume() {
    	Log.i("======>onResume");
        if (mCreated && vPlayer != null && mEnd == false) {
            Log.i("**************======>***********onResume:");

            mFromStart = false;
			reOpen();
        }
    }
    
    /**
     * Saves the position before stopping so getStartPosition can resume there later.
     */
    public void onPause() {
    	Log.i("======>onPause");
        if (mCreated && isInitialized()) {
            savePosition();
            if (vPlayer != null && vPlayer.isPlaying())
            	stopPlayer();
        }
    }

    /**
     * Sets both frame flags so the next OPEN_SUCCESS shows the controller and holds playback
     * instead of starting it; if play never ran the Activity is finished.
     */
    public void onStop() {
    	Log.i("======>onStop");
        if (!mCreated)  mActivity.finish();
        else {
            mFrameShowMenu = true;
            mFrameShowPause = true;
            if(isInitialized()){
            	vPlayer.releaseSurface();
            }
            stop();
        }
    }
    
    private boolean mCreated = false;
    private boolean mIsUseProXYCache = true;
    /**
     * True after completion until a restart or start(); makes savePosition record 0 and blocks
     * onResume's reopen.
     */
    private boolean mEnd = false;
    private boolean mReceiverRegistered = false;
    /**
     * Whether playback was running at headset unplug, so replugging resumes only in that case.
     */
    private boolean mHeadsetPlaying = false;
    private boolean mIsHWCodec = false;
    
    
    /**
     * Closes the proxy, saves the position and unregisters receivers through the toggle, then
     * releases the player only when it is not playing, and unbinds last.
     */
    public void onDestroy() {
    	if(mCreated){
	        if (proxy != null) {
				proxy.closeProxy();
			}
	        savePosition();
	        manageReceivers();
	        if (isInitialized() && !vPlayer.isPlaying()){
	            release();
	        }
	        if (mMediaController != null) mMediaController.release();
	        unbindService();
    	}
    }
    
    /**
     * Re-layouts for the new size and rebuilds the controller, which keeps its lock state through
     * attachMediaController.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (isInitialized()){
        	Log.i("======>onConfigurationChanged setVideoLayout");
        	setVideoLayout();
        	attachMediaController();
        }
    }
    
    /**
     * Puts a fixed entry into the bundle so it always holds at least one value.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }
    
    /**
     * Guards OPEN_FILE so each play cycle initialises the service once; set under mOpenLock in the
     * handler and cleared by play.
     */
    private AtomicBoolean mOpened = new AtomicBoolean(false);
    /**
     * The two readiness flags; doProXY runs when the second of them becomes true.
     */
    private boolean mSurfaceCreated = false;
    private boolean mServiceConnected = false;
	private ServiceConnection vPlayerServiceConnection;
	/**
	 * Posts OPEN_START to show the loading layout, closes any old proxy and starts a new download
	 * for remote URLs when caching is on. A worker thread waits briefly if the cache entry is
	 * incomplete, reads the proxy's local URL and posts OPEN_FILE, which then picks proxyUrl or
	 * mUrl.
	 */
	public void doProXY(){
		Log.i("======>time1:"+(System.currentTimeMillis() - mTime));
		mTime = System.currentTimeMillis();
		vPlayerHandler.sendEmptyMessage(OPEN_START);
		mService.getFileBase(mUrl);
		if (proxy != null) {
			proxy.closeProxy();
			proxy = null;
		}
		// Paths under external storage or with the asset prefix are played directly, without a
		// proxy.
		if(!isLocUrl(mUrl) && mIsUseProXYCache) 
			proxy = new HttpGetProxy(mActivity, getBufferDir(), mStyle.mVideoBuffer, mStyle.mVideoBufferFileNum);
		Log.i("======>time2:"+(System.currentTimeMillis() - mTime));
		mTime = System.currentTimeMillis();
		try {
			if(proxy != null) {
				// A download failure is only logged; OPEN_FILE still goes ahead with the proxy's
				// local URL.
				proxy.startDownload(mUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("======>time3:"+(System.currentTimeMillis() - mTime));
		mTime = System.currentTimeMillis();

        new Thread(){
            public void run() {
				try {
			    	// give the proxy a short head start before opening the video
					if(proxy != null && !mService.getFileBase(mUrl).mIsSucess) {
						// Example: with mVideoBuffer 1024, a recorded size of 500 waits WAITTIME
						// and 2000 waits BUFFER_WAITTIME.
						if(mService.getFileBase(mUrl).mSize < mStyle.mVideoBuffer)
							Thread.sleep(WAITTIME);
						else
							Thread.sleep(BUFFER_WAITTIME);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// proxyUrl is set before OPEN_FILE is posted because the handler reads it when
				// that message runs.
				if(proxy != null)
			   		proxyUrl = proxy.getLocalURL(mUrl);
				vPlayerHandler.sendEmptyMessage(OPEN_FILE);
				Log.i("======>time4:"+(System.currentTimeMillis() - mTime));
				mTime = System.currentTimeMillis();
			}
		}.start();
	}
	
	public void setSyn(boolean mIsSyn){
		this.mIsSyn = mIsSyn;
	}
	/**
	 * Replaces the list used by onItemClick and autoplay; unlike parseIntent it accepts any list,
	 * and an empty or null one turns synchronization off.
	 */
	public void setDataChannel(ArrayList<ChannelBase> mBase){
		this.mBase = mBase;
		if(mBase == null || mBase.size() <= 0)	mIsSyn = false;
	}
	
	/**
	 * Builds a new controller each time, carrying over the old one's lock state before releasing
	 * it, then wires it to this player, the channel list and the VideoView and refreshes its title
	 * and battery text.
	 */
	private void attachMediaController() {
        if (mMediaController != null) {
            mNeedLock = mMediaController.isLocked();
            mMediaController.release();
        }

        mMediaController = new MediaController(mActivity, mNeedLock, mStyle);
        mMediaController.setDataChannel(mBase, this);
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(mVideoView);
        mMediaController.setUrl(mUrl);
        mVideoView.setMediaController(mMediaController);

        setFileName();
        setBatteryLevel();
    }
	
	public void showMediaMenu(){
		if(mMediaController != null)
			mMediaController.show();
	}
	/**
	 * Channel list; entries are matched against mUrl through their mUrl field by
	 * onPlaybackComplete and onItemClick.
	 */
	private ArrayList<ChannelBase> mBase = new ArrayList<ChannelBase>();
	private String mUrl = "";
    /**
     * Looks up views by id in the Activity's current content, so the layout must contain these
     * ids, and keeps the screen on while the window is shown.
     */
    private void loadView() {
        Window window = mActivity.getWindow();
        window.setBackgroundDrawable(null);
        mViewRoot = mActivity.findViewById(R.id.video_root);
        mSubtitleContainer = mActivity.findViewById(R.id.subtitle_container);
        mSubtitleText = (OutlineTextView)mActivity.findViewById(R.id.subtitle_text);
        mSubtitleImage = (ImageView) mActivity.findViewById(R.id.subtitle_image);
        mVideoLoadingText = (TextView) mActivity.findViewById(R.id.video_loading_text);
        mVideoLoadingLayout = mActivity.findViewById(R.id.video_loading);
        mImage = (ImageView)mActivity.findViewById(R.id.video_mc_image);
        asyncImageLoader = new AsyncImageLoader(mActivity,R.drawable.video_default);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Re-reads the image URL from the Intent, then shows the poster only when there is no position
     * yet and a URL exists, loading it asynchronously; otherwise hides it.
     */
    public void updateImgaePlayDefault(){
    	if(mActivity.getIntent() != null)
            mImageUrl = mActivity.getIntent().getStringExtra(VideoPlayer.KEY_IMAGE);
        if (getCurrentPosition() > 0 || MyTextUtils.isEmpty(mImageUrl)) {
            mImage.setVisibility(View.INVISIBLE);
        } else {
        	mImage.setVisibility(View.VISIBLE);
        	asyncImageLoader.load(mImageUrl, mImage);
        }
    }
    /**
     * Tracks screen state: turning the screen off stops playback, and startPlayer refuses to start
     * while screenOn is false.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                stopPlayer();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }
        }
    }
    private class UserPresentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After unlock, playback resumes only if isTopActivity reports true for the
            // activity's class name.
            if (isRootActivity()) {
                startPlayer();
            }
        }
    }
    
    /**
     * Converts level over scale to a percentage capped at 100; a scale of 0 or less gives 0%.
     * Example: level 45 with scale 50 gives "90%".
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int percent = 0;
            if (scale > 0) percent = (level * 100) / scale;

            if (percent > 100) percent = 100;
            mBatteryLevel = String.valueOf(percent) + "%";
            setBatteryLevel();
        }
    }
    /**
     * Stops on unplug and remembers whether it was playing, so replug resumes only a session that
     * was playing; intents without a state extra are ignored.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
    	 @Override
    	    public void onReceive(Context context, Intent intent) {
    	        if (intent == null || !intent.hasExtra("state")) return;
    	        int state = intent.getIntExtra("state", -1);
    	        // state 0: headset unplugged, 1: headset plugged in
    	        if (state == 0) {
    	            mHeadsetPlaying = isPlaying();
    	            stopPlayer();
    	        } else if (state == 1) {
    	            if (mHeadsetPlaying) startPlayer();
    	        }
    	    }
    }

    /**
     * Toggles on mReceiverRegistered: one call registers all four receivers, the next unregisters
     * them. An IllegalArgumentException for a receiver that is not registered is ignored so the
     * flag still resets.
     */
    private void manageReceivers() {
        if (!mReceiverRegistered) {
            mScreenReceiver = new ScreenReceiver();
            mActivity.registerReceiver(mScreenReceiver, SCREEN_FILTER);
            mUserPresentReceiver = new UserPresentReceiver();
            mActivity.registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);
            mBatteryReceiver = new BatteryReceiver();
            mActivity.registerReceiver(mBatteryReceiver, BATTERY_FILTER);
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            mActivity.registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
            mReceiverRegistered = true;
        } else {
            try {
                if (mScreenReceiver != null) mActivity.unregisterReceiver(mScreenReceiver);
                if (mUserPresentReceiver != null) mActivity.unregisterReceiver(mUserPresentReceiver);
                if (mHeadsetPlugReceiver != null) mActivity.unregisterReceiver(mHeadsetPlugReceiver);
                if (mBatteryReceiver != null) mActivity.unregisterReceiver(mBatteryReceiver);
            } catch (IllegalArgumentException e) {
            }
            mReceiverRegistered = false;
        }
    }

    /**
     * Does nothing when no display name was passed.
     */
    private void setFileName() {
        if (mDisplayName != null && mDisplayName.length() > 0) {
            mMediaController.setFileName(mDisplayName);
        }
    }

    /**
     * Releases both the player and its context in the service; does nothing while no service is
     * bound.
     */
    private void release() {
        if (vPlayer != null) {
            vPlayer.release();
            vPlayer.releaseContext();
        }
    }
    
    /**
     * Reopens the current URL through play(), which also rebinds the service.
     */
    public void reOpen(){
    	play();
    }

    /**
     * Starts only when initialized, the screen is on and the service is not buffering;
     * onBufferComplete and the receivers call in here.
     */
    protected void startPlayer() {
        if (isInitialized() && mScreenReceiver.screenOn
                && !vPlayer.isBuffering()) {
        	Log.i("VideoActivity#startPlayer");
        	if(!vPlayer.isPlaying())
        		vPlayer.start();
        }
    }

    public void stopPlayer() {
    	if (isInitialized())
    		vPlayer.stop();
    }
   
    private void setBatteryLevel() {
        if (mMediaController != null) {
            mMediaController.setBatteryLevel(mBatteryLevel);
        }
    }
    
    private boolean isRootActivity() {
        return ApplicationUtils.isTopActivity(mActivity.getApplicationContext(),
        		mActivity.getClass().getName());
    }
    

    /**
     * Initialised at class load, before any instance exists, and the static block adds SCREEN_OFF
     * so one receiver sees both events.
     */
    private static final IntentFilter SCREEN_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
    static {
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }
    /**
     * Applies subtitle updates from vPlayerListener on the handler's thread. oldType records which
     * view is visible, 0 text and 1 bitmap, so visibility changes only on a type switch. The
     * bitmap is reused and recreated only when the reported width or height changes.
     */
    private Handler mSubHandler = new Handler() {
        String text;
        byte[] pixels;

        int width = 0;
        int height = 0;
        Bitmap bm = null;
        Bundle data;
        int oldType = 0;

        @Override
        public void handleMessage(Message msg) {
            data = msg.getData();
            switch (msg.what) {
            case SUBTITLE_TEXT:
                if (oldType != 0) {
                    mSubtitleImage.setVisibility(View.GONE);
                    mSubtitleText.setVisibility(View.VISIBLE);
                    oldType = 0;
                }
                text = data.getString("sub_text");
                mSubtitleText.setText(text != null ? text.trim() : "");
                break;

            case SUBTITLE_BITMAP:
                if (oldType != 1) {
                    mSubtitleText.setVisibility(View.GONE);
                    mSubtitleImage.setVisibility(View.VISIBLE);
                    oldType = 1;
                }

                pixels = data.getByteArray("sub_pixels");
                if (bm == null || width != data.getInt("sub_width")
                        || height != data.getInt("sub_height")) {
                    width = data.getInt("sub_width");
                    height = data.getInt("sub_height");
                    bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                if (pixels != null) {
                    // Bytes are copied as ARGB_8888, 4 per pixel, so the array needs at least
                    // width times height times 4 bytes, e.g. 8000 for 100 by 20.
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                }
                mSubtitleImage.setImageBitmap(bm);
                break;
            }
        }
    };
    
    /**
     * Runs open steps and service events on the handler's thread, where the views and the service
     * are touched in order.
     */
    @SuppressLint("HandlerLeak")
	private Handler vPlayerHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
        	Log.i("msg.what:"+msg.what);
        	switch (msg.what) {  
            // Hides and shows the view, then reinitialises it with the hardware codec flag false.
            case HW_FAILED:  
				if (mVideoView != null){
					mVideoView.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					mVideoView.initialize(mActivity, VideoPlayer.this, false);
				}
                break;  
                
            // Initialises the service once per play cycle: the lock and mOpened make repeats
            // no-ops, and nothing happens while vPlayer is null. The URI is the proxy's local URL
            // when a proxy exists, otherwise mUrl, replacing any URI taken from the service.
            case OPEN_FILE:  
                synchronized (mOpenLock) {
                	if(!mOpened.get() && vPlayer != null){
    	                mOpened.set(true);
    	                vPlayer.setVPlayerListener(vPlayerListener);
    	                if(vPlayer.isInitialized()){
    	                	Log.i("======>vPlayer.isInitialized() vPlayer.getUri()");
    	                	mUri = vPlayer.getUri();
    	                }
    	                
			    	    if(proxy != null){
			    	    	mUri = Uri.parse(proxyUrl);
			    	    }else
		            		mUri = Uri.parse(mUrl);
			    	    
	                    if(mVideoView != null)
	                    	vPlayer.setDisplay(mVideoView.getHolder());
			    	    
	                    if (mUri != null)
	    	            	vPlayer.initialize(mUri, mDisplayName, getStartPosition(), vPlayerListener, mIsHWCodec);
                	}
                } 
                break;
                
            case OPEN_START:  
            	mVideoLoadingText.setText(R.string.video_layout_loading);
            	setVideoLoadingLayoutVisibility(View.VISIBLE);
                break;
                
            // Applies prefs and layout and builds the controller, then either queues showing the
            // menu and pausing or starts playback. Queued messages run after this one, so the
            // controller exists before OPEN_SHOW_MENU uses it.
            case OPEN_SUCCESS:
            	loadVPlayerPrefs();
            	setVideoLoadingLayoutVisibility(View.GONE);
            	Log.i("======>Handler OPEN_SUCCESS setVideoLayout");
            	setVideoLayout();
                attachMediaController();
                
                if(mFrameShowMenu){
                	mFrameShowMenu = false;
                	vPlayerHandler.sendEmptyMessage(VideoPlayer.OPEN_SHOW_MENU);
    			}
                
                if(mFrameShowPause) {
                	mFrameShowPause = false;
                	vPlayerHandler.sendEmptyMessage(VideoPlayer.OPEN_SHOW_PAUSE);
                	// Shows the poster while playback is held instead of started.
                	updateImgaePlayDefault();
                } else {
                	vPlayer.start();
    			}
                break;
                
            case OPEN_SHOW_MENU:
            	if(mMediaController != null){
                	mMediaController.show();
    		    }
            	
            	break;
            	
            case OPEN_SHOW_PAUSE:
            	if(vPlayer.isPlaying()){
            		vPlayer.pause();
            	}
            	
            	break;
            	
            case OPEN_FAILED:
            	Log.i("======>OPEN_FAILED");
            	break;
            
            case LOAD_PREFS:  
            	loadVPlayerPrefs();
                break;  
                
            case REOPEN_FILE:  
            	stopPlayer();
            	play();
                break;    
                
            // Shows the loading layout and schedules the first progress poll one second later.
            case BUFFER_START:
            	setVideoLoadingLayoutVisibility(View.VISIBLE);
                vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
            	break;
            	
            // Below 100 percent it updates the text, keeps playback stopped and polls again in a
            // second; at 100 it hides the layout and polling ends. BUFFER_COMPLETE removes any
            // pending poll.
            case BUFFER_PROGRESS:
             	Log.i("BUFFER_PROGRESS:");
            	if (vPlayer.getBufferProgress() >= 100){
            		setVideoLoadingLayoutVisibility(View.GONE);
            	}else {
                    Log.i("BUFFER_PROGRESS:"+vPlayer.getBufferProgress());
                    mVideoLoadingText.setText(mActivity.getString(R.string.video_layout_buffering_progress, vPlayer.getBufferProgress()+""));
                    vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS /**what*/, 1000 /**ms*/);
                    stopPlayer();
            	}
            	break;
            	
            case BUFFER_COMPLETE:
            	setVideoLoadingLayoutVisibility(View.GONE);
            	vPlayerHandler.removeMessages(BUFFER_PROGRESS);
            	break;
               
            case CLOSE_COMPLETE:
				Log.i("CLOSE_COMPLETE:"+isPlayerLoading());
				break;
        	}
        }
    };
    
    
    private Object mOpenLock = new Object();
    /**
     * Counts as loading before the first controller exists or while the loading layout is visible.
     */
    public boolean isPlayerLoading(){
    	return mMediaController == null || (mVideoLoadingLayout != null && mVideoLoadingLayout.getVisibility() == View.VISIBLE);
    }
    /**
     * Service callbacks; view work is forwarded as handler messages rather than done in the
     * callback.
     */
    private VideoPlayerService.VPlayerListener vPlayerListener = new VideoPlayerService.VPlayerListener() {

		@Override
		public void onHWRenderFailed() {
			// Applies only below API level 11 with the hardware codec; HW_FAILED is sent now and
			// again after 200 ms.
			if (android.os.Build.VERSION.SDK_INT < 11 && mIsHWCodec){
				vPlayerHandler.sendEmptyMessage(HW_FAILED);
				vPlayerHandler.sendEmptyMessageDelayed(HW_FAILED, 200);
			}
		}
		
		@Override
        public void onSubChanged(String sub) {
            Message msg = new Message();
            Bundle b = new Bundle();
            // The bundle keys must match those read in mSubHandler.
            b.putString("sub_text", sub);
            msg.setData(b);
            msg.what = SUBTITLE_TEXT;
            mSubHandler.sendMessage(msg);
        }

		@Override
        public void onSubChanged(byte[] pixels, int width, int height) {
            Message msg = new Message();
            Bundle b = new Bundle();

            b.putByteArray("sub_pixels", pixels);
            b.putInt("sub_width", width);
            b.putInt("sub_height", height);
            msg.setData(b);
            msg.what = SUBTITLE_BITMAP;
            mSubHandler.sendMessage(msg);
        }
		
		@Override
        public void onOpenStart() {
			vPlayerHandler.sendEmptyMessage(OPEN_START);
        }

		@Override
        public void onOpenSuccess() {
			vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);
        }

        @Override
        public void onOpenFailed() {
        	Log.d("ddddd-----------------------------");
            vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
        }

        @Override
        public void onBufferStart() {
            vPlayerHandler.sendEmptyMessage(BUFFER_START);
            stopPlayer();
        }

        @Override
        public void onBufferComplete() {
        	Log.i("VideoActivity#onBufferComplete "+vPlayer.needResume());
        	vPlayerHandler.sendEmptyMessage(BUFFER_COMPLETE);
            // Restarts here only when the service does not report needResume.
            if (vPlayer != null && !vPlayer.needResume()){
            		startPlayer();
            }
        }
        

        @Override
        public void onPlaybackComplete() {
        	mEnd = true;
        	if(mAutoPlay && mBase.size() > 0){
        		int mSelect = 0;
    			for(int I = 0;I < mBase.size();++I){
    				if(mUrl.equals(mBase.get(I).mUrl)){
    					mSelect = I;
    					break;
    				}
    			}
    			
    			// Wraps past the last entry to 0; a URL not in the list leaves mSelect 0 and so
    			// moves to index 1.
    			++mSelect;
    			if (mSelect >= mBase.size()) mSelect = 0;
    			// With a single entry that already matches mUrl, onItemClick sees the same URL and
    			// nothing reopens.
    			onItemClick(null, null, mSelect, 0);
    			return;
			}
        	
            // Example: count 3 restarts after the first and second completions and stops after the
            // third; a count of 0 or less restarts forever.
            if (mLoopCount > 0) {
                if (mLoopCount-- <= 1) {
                    vPlayer.stop();
                    vPlayer.seekTo(0f);
                    // mEnd is still true here, so savePosition records 0 before the base count is
                    // restored.
                    savePosition();
                    mLoopCount = mLoopCountBase;
                    return;
                }
            }
            mEnd = false;
            vPlayer.start();
            vPlayer.seekTo(0);
        }
        
        
        @Override
		public void onCloseStart() {
        	vPlayerHandler.sendEmptyMessage(CLOSE_START);
		}
        @Override
		public void onCloseComplete() {
        	
			vPlayerHandler.sendEmptyMessage(CLOSE_COMPLETE);
	    }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        	
        	if(mVideoView != null){
        		Log.i("======>vPlayerListener onVideoSizeChanged setVideoLayout:width"+width+" height:"+height);
        		setVideoLayout();
        	}
        }

		@Override
        public void onDownloadRateChanged(int kbPerSec) {
			
            if (!MediaUtils.isNative(mUri.toString())) {
            	if (mMediaController != null)
            		mMediaController.setDownloadRate(String.format("%dKB/s", kbPerSec));
            }
        }
    };

    /**
     * Local if the external storage path appears anywhere in the URL or it starts with the asset
     * prefix; an http URL matches neither.
     */
    public boolean isLocUrl(String mUrl){
    	return mUrl.indexOf(Environment.getExternalStorageDirectory().getAbsolutePath()) != -1 || mUrl.toLowerCase().indexOf(ASSET_PATH) == 0;
    }
    /**
     * The configured directory is appended as is, so the default "/VideoBuffer/files/" supplies
     * its own separator.
     */
    public String getBufferDir(){
    	String bufferDir = Environment.getExternalStorageDirectory().getAbsolutePath()+mStyle.mVideoBufferDir;
    	return bufferDir;
    }
    /**
     * Once initialized, applies fixed service settings (a buffer of 1024 times 512, quality 1, no
     * deinterlace, full volume, automatic subtitle encoding), sets the subtitle margin and style
     * and re-layouts the video.
     */
    private void loadVPlayerPrefs() {
        if (isInitialized()) {
        	
        	vPlayer.setBuffer(1024 * 512);
            vPlayer.setVideoQuality(1);
            vPlayer.setDeinterlace(false);
            vPlayer.setVolume(1.0f, 1.0f);
            
            vPlayer.setSubEncoding("auto");
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSubtitleContainer.getLayoutParams();
            lp.bottomMargin =10;
            mSubtitleContainer.setLayoutParams(lp);
            vPlayer.setSubShown(mSubShown);
            setTextViewStyle(mSubtitleText);
            if (!TextUtils.isEmpty(mSubPath)) {
                vPlayer.setSubPath(mSubPath);
            }
            //set video 
	     	if(mVideoView != null) {
	            if (isInitialized()){
	            	Log.i("======>loadVPlayerPrefs setVideoLayout");
	            	setVideoLayout();
	            }
	        }
        }
    }
    
	/**
	 * White bold text with a black shadow of radius 2.
	 */
	private void setTextViewStyle(OutlineTextView v) {
        	v.setTextColor(Color.WHITE);
            v.setTypeface(VP.getTypeface(0), Typeface.BOLD);
            v.setShadowLayer(2, 0, 0, Color.BLACK);
    }
	
	/**
	 * True only after play ran, the service connected and the service reports itself initialized.
	 */
	private boolean isInitialized() {
		return mCreated && vPlayer != null && vPlayer.isInitialized();
	}
	private void setVideoLoadingLayoutVisibility(int visibility) {
        if (mVideoLoadingLayout != null) {
        	Log.i("setVideoLoadingLayoutVisibility:"+visibility);
        	mVideoLoadingLayout.setVisibility(visibility);
        }
    }

	/**
	 * Needs vPlayer bound; passes the current mode, a user ratio of 0 and the service's video
	 * width, height and aspect ratio.
	 */
	private void setVideoLayout(){
		mVideoView.setVideoLayout(mStyle.mVideoMode.value, 0, vPlayer.getVideoWidth(), vPlayer.getVideoHeight(),vPlayer.getVideoAspectRatio());                   
	}
	
	/**
	 * Skipped in autoplay and while the duration is 0 or less; after completion it records
	 * position 0 instead of the current one.
	 */
	private void savePosition() {
		
        if (vPlayer != null && mUri != null && mAutoPlay == false && vPlayer.getDuration() > 0) {
        	if(mEnd){
        		mService.updateFileCurPos(mUrl, 0, vPlayer.getDuration());
            	Log.i("======>"+mUrl+" 0"+" mEnd:"+vPlayer.getDuration());
        	}else{
        		mService.updateFileCurPos(mUrl, vPlayer.getCurrentPosition(), vPlayer.getDuration());
        		Log.i("======>"+mUrl+" "+vPlayer.getCurrentPosition()+" mEnd:"+vPlayer.getDuration());
        	}
        }
    }
	
	/**
	 * Chooses in order: a synced position from a channel switch, then mStartPos when strictly
	 * between 0 and 1, then the position saved in FileService. Autoplay and from-start both reach
	 * 1.1f. Example: mSynTime 45000 of mSynAllTime 90000 gives 0.5.
	 */
	private float getStartPosition() {
		Log.i("======>getStartPosition() mAutoPlay:"+mAutoPlay+" mFromStart:"+mFromStart);
        if(!mAutoPlay){
        	if(mIsSyn && mSynAllTime > 0){
        		return (float) ((double)mSynTime/(double)mSynAllTime);
        	}else if(!mFromStart){
                if (mStartPos <=0 || mStartPos >= 1){
                	Log.i("======>mService.getCurPos:"+mService.getCurPos(mUrl));
                	return mService.getCurPos(mUrl);
                }else
                	return mStartPos;
            }
        }

        return 1.1f;
    }

	private float mStartPos;
	private String mImageUrl = "";
	private boolean mFromStart = false;
	private boolean mAutoPlay;
	private boolean mReOpenPlay;
	private int mLoopCount, mLoopCountBase;
	private boolean mFrameShowMenu, mFrameShowPause;
	
	private VideoStyle mStyle = new VideoStyle();
	/**
	 * Values read from the style attributes; the buffer size and file count go to HttpGetProxy,
	 * and the directory is relative to external storage.
	 */
	public class VideoStyle{
		public int mVideoTimeOut = 3000;
		public int mVideoBuffer = 1024;
		public int mVideoBufferFileNum = 10;
		public String mVideoBufferDir = "/VideoBuffer/files/";
		public VideoMode mVideoMode;
	}
	
	/**
	 * Numeric layout modes passed to VideoView.setVideoLayout; fromValue returns null for a number
	 * outside 0 to 4.
	 */
	public enum VideoMode {
        Origin(0),Scale(1),Stretch(2),Zoom(3),ScaleZoom(4);
        VideoMode(int v){value = v;}
        public final int value;
        public static VideoMode fromValue(int v){
            for (VideoMode e : VideoMode.values()) {
                if (e.value == v) return e;
            }
            return null;
        }
    };
    
    
	private boolean mSubShown;
	private String mSubPath;
	
	public int getBufferPercentage() {
    	return (isInitialized()) ? vPlayer.getBufferProgress() : 0;
    }

    /**
     * Before initialization it converts the start fraction to ms using the service's duration,
     * e.g. 0.25 of 200000 gives 50000; updateImgaePlayDefault relies on this.
     */
    public long getCurrentPosition() {
        if(isInitialized()) {
        	Log.i("======>getCurrentPosition()"+vPlayer.getCurrentPosition());
        	return vPlayer.getCurrentPosition();
        }else {
        	Log.i("======>getStartPosition()"+getStartPosition());
        	return (long) (getStartPosition() * vPlayer.getDuration());
        }
    }

    public long getDuration() {
        return (isInitialized()) ? vPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return (isInitialized()) ? vPlayer.isPlaying() : false;
    }

    /**
     * Calls the service directly, so vPlayer must already be bound.
     */
    public void pause() {
        vPlayer.pause();
    }

    /**
     * Converts ms into a fraction of the duration, e.g. 30000 of 120000 becomes 0.25.
     */
    public void seekTo(long pos) {
        if (isInitialized()) {
            vPlayer.seekTo((float) ((double)pos / (double)vPlayer.getDuration()));
        }
    }

    /**
     * Clears mEnd so savePosition records the real position again, and hides the poster.
     */
    public void start() {
        if (isInitialized()){
            mEnd = false;
            vPlayer.start();
            if(mImage != null)	mImage.setVisibility(View.INVISIBLE);
        }
    }

    public void previous() {

    }

    public void next() {

    }

    /**
     * Adds scaleFactor minus 1 to the current height ratio, caps it so width and height stay
     * within 2048 px, keeps it at least 0.5, then stores the new height and re-layouts. Example:
     * 540 shown for a 720-high video is 0.75; factor 1.2 gives 0.95, height 684.
     */
    public float scale(float scaleFactor) {
    	float userRatio = 0;
        int videoWidth = vPlayer.getVideoWidth();
        int videoHeight = vPlayer.getVideoHeight();
        float videoRatio = vPlayer.getVideoAspectRatio();
        
        float currentRatio = (float)mVideoView.mVideoHeight/videoHeight;

        currentRatio += scaleFactor -1;
        
        if(videoWidth * (currentRatio) >= VIDEO_MAXIMUM_WIDTH) 
        	currentRatio = VIDEO_MAXIMUM_WIDTH/(float)videoWidth;
		if(videoHeight * (currentRatio) >= VIDEO_MAXIMUM_HEIGHT) 
			currentRatio = VIDEO_MAXIMUM_HEIGHT/(float)videoHeight;
			
		if(currentRatio < 0.5f) currentRatio = 0.5f;
		
        mVideoView.mVideoHeight = (int)((float)videoHeight*(currentRatio));

        Log.i("=======================>scale end width:"+videoWidth+" height:"+videoHeight);

		mVideoView.setVideoLayout(mStyle.mVideoMode.value, userRatio, videoWidth, videoHeight,videoRatio);                  
        
        return currentRatio;
    }

    /**
     * Saves the current frame as a JPEG under Pictures/Player named by the time to the second,
     * asks the media scanner to index it and shows the path or a failure message.
     */
    @SuppressLint("SimpleDateFormat") public void snapshot() {
    	
    	
        if (!FileUtils.sdAvailable())
        	MyLog.show(mActivity, R.string.video_file_explorer_sdcard_not_available);
        else {
            Uri imgUri = null;
            Bitmap bitmap = mVideoView.getCurrentFrame();
            if (bitmap != null) {
                
                File screenshotDestDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/Player");
                if (!screenshotDestDir.exists()) {
                    screenshotDestDir.mkdirs();
                }
                File savePath = new File(screenshotDestDir.getPath()
                        + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + ".jpg");
                if (ImageUtils.saveBitmap(savePath.getPath(), bitmap)) {
                    imgUri = Uri.fromFile(savePath);
                }
            } else {
                Log.e("bitmap is null");
            }

            if (imgUri != null) {
            	mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri));
            	MyLog.show(mActivity, mActivity.getString(R.string.video_screenshot_save_in, imgUri.getPath()));
            } else {
            	MyLog.show(mActivity, R.string.video_screenshot_failed);
            }
        }
    }

    /**
     * Takes a VideoMode value from 0 to 4 and re-layouts at once, so vPlayer must be bound.
     */
    public void toggleVideoMode(int mode) {
    	mStyle.mVideoMode = VideoMode.fromValue(mode);
		Log.i("======>toggleVideoMode setVideoLayout");
		setVideoLayout();
    }

    
    /**
     * Saves first, while the service still reports a position, then stops and unbinds; a later
     * play() rebinds.
     */
    public void stop(){
    	savePosition();
    	if (isInitialized())
    		vPlayer.stop();
        unbindService();
    }

    @Override
    public void showMenu() {
    }

	@Override
	public long goForward() {
		return 0;
	}

	@Override
	public long goBack() {
		return 0;
	}
	
	public void removeLoadingView(){
		mVideoLoadingLayout.setVisibility(View.GONE);
	}
    
    /**
     * If the service is already connected, this is the second readiness event and opens the video;
     * the holder is also handed to a bound service.
     */
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
    	Log.i("======>onSurfaceCreated");
    	mSurfaceCreated = true;
    	if(mServiceConnected)	doProXY();//初始化 ServiceConnection 之后才去打开视频
    	if(vPlayer != null){
    		vPlayer.setDisplay(holder);
    	}
    	
    }
    
    @Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	Log.i("=======================>width:"+width+" height:"+height);
    	if(vPlayer != null) {
    		Log.i("======>onSurfaceChanged setVideoLayout");
    		setVideoLayout();	
    	}
	}
    
    /**
     * Stops active playback and sets service state 1 before releasing the surface, then restarts
     * if the service reports needResume.
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
    	Log.i("onSurfaceDestroyed");
        if (vPlayer != null && vPlayer.isInitialized()){
        	 if (vPlayer.isPlaying()){
        		 vPlayer.stop();
        		 vPlayer.setState(1);
        	 }
        	 
        	vPlayer.releaseSurface();
        	if(vPlayer.needResume()) vPlayer.start();
        }
    }
    
    /**
     * Guarded by mServiceConnected, so repeated calls and calls before any connection do nothing.
     */
    public void unbindService(){
    	if(mServiceConnected){
    		mActivity.unbindService(vPlayerServiceConnection);
    		mServiceConnected = false;
    	}
    } 
    
  	/**
  	 * Switches to the channel at position; the current URL only hides the controller. With
  	 * synchronization on, the old position and duration are kept for getStartPosition, then the
  	 * Activity is restarted or REOPEN_FILE is posted. Autoplay calls this with null views.
  	 */
  	public void onItemClick(AdapterView<?> parent, View view, int position,
  			long id) {
  		if (mBase.size() <= 0) return;

  		ChannelBase mItem = mBase.get(position);
  		if (mMediaController != null) mMediaController.hide();
  		if (!mItem.mUrl.equals(mUrl)) {
  			if(mIsSyn){
  				mSynTime = vPlayer.getCurrentPosition();
  				mSynAllTime = vPlayer.getDuration();
			}
  			
  			mUrl = mItem.mUrl;
  			if(mReOpenPlay){
  				// The same Intent object, now carrying the new URL, launches the replacement after
  				// finish.
  				mActivity.finish();
  				Intent mIntent = mActivity.getIntent();
  				mIntent.putExtra(VideoPlayer.KEY_URL, mItem.mUrl);
  				mActivity.startActivity(mIntent);
  			}else
  				vPlayerHandler.sendEmptyMessage(REOPEN_FILE);
  		}
  	}
}
