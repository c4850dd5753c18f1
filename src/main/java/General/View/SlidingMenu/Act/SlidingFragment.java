/*
 * Hosts a sliding-menu screen made of one content fragment from the subclass and optional left and
 * right menu fragments, configured from a style resource. startSliding launches it with index and
 * style extras. onCreate creates a LocalActivityManager before building the menus. Lifecycle
 * callbacks are forwarded to lam, to whichever menu fragment is showing, and to the content
 * fragment. getContentFragment is called again at each forwarded event, so the subclass's
 * implementation decides which instance receives those calls.
 */
package General.View.SlidingMenu.Act;

import General.System.MyActivity;
import General.System.MyLog;
import General.View.AlertDialog.ScreenWidth;
import General.View.DivAlertDialog;
import General.View.SlidingMenu.App.SlidingFragmentActivity;
import General.View.SlidingMenu.Listener.SlidingListener;
import General.View.SlidingMenu.SlidingMenu;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.animation.Interpolator;

import app.general.lib.R;

/* 默认实现一个滑动界面－包括可滑动基类和内容界面－side
 * -------------------------------------------
 *      |               |               |    
 *      |left           |  content（0）  |   
 *      |- - - - - - - -|- - - - - - - -|
 *      |right          |               |  
 * -------------------------------------------
 * */
public abstract class SlidingFragment extends SlidingFragmentActivity implements SlidingListener {
	public static final String INDEX = "index";
	public static final String STYLE = "style";
    public SlidingMenu.CanvasTransformer mTransformer ;
    public LocalActivityManager lam;
    /**
     * Screen width shared by all instances. It is computed whenever it is still nonpositive: in
     * onCreate, onResume, onRestart and onNewIntent.
     */
    public static int WIDTH=0;
    

	public static void startSliding(Context mContext, Class mClass) {
		startSliding(mContext, mClass, 0, R.style.DivSlidingMenu);
	}

	public static void startSliding(Context mContext, Class mClass, int index) {
		startSliding(mContext, mClass, index, R.style.DivSlidingMenu);
	}

	public static void startSliding(Context mContext, Class mClass, int index, int mStyleId) {
		Intent intent = new Intent();
		intent.setClass(mContext, mClass);
		intent.putExtra(INDEX, index);
		intent.putExtra(STYLE, mStyleId);
		// With REORDER_TO_FRONT, an instance already in the task is brought forward and gets the
		// intent through onNewIntent instead of being created again.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivity(intent);
	}
	public abstract Class<?> getActName();

	public int mDefaultIndex = 0;
	public int mStyleId = R.style.DivSlidingMenu;
    
	private Fragment mLeftFragment;
	private Fragment mRightFragment;
	
	
	private boolean mIsLeft = true;
	private boolean mIsRight = true;
	private boolean mIsKeyBackQuit=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Class<?> mClass = getActName();
		// A fresh start, or a null getActName, reads the extras and builds everything. When state
		// is being restored and a class is given, the activity instead launches that class anew
		// and finishes, so the menus are never rebuilt from saved state.
		if (mClass == null || savedInstanceState == null) {
			// reset init
			mDefaultIndex = getIntent().getIntExtra(INDEX, 0);
			mStyleId = getIntent().getIntExtra(STYLE, R.style.DivSlidingMenu);

			// add activity
			MyActivity.getInstance().addActivity(this);

			// screenWidth
			if (WIDTH <= 0) {
				WIDTH = ScreenWidth.getScreenWidth(this);
			}
			// init Shared
			if (lam == null) {
				// The null check ensures lam and the menus are created only once per instance; lam
				// must exist before getContentFragment receives it.
				lam = new LocalActivityManager(this, false);// 当前fragment必须调用LocalActivityManager对象
				lam.dispatchCreate(savedInstanceState);
				initAnimation();
				initSlidingMenu();
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(SlidingFragment.this, mClass);
			startActivity(intent);
			finish();
		}
	}

	
    private void initSlidingMenu() {
      
        // set the Above View
        setContentView(R.layout.sliding_content);
        // The content fragment goes through the fragment manager. The menus below only have
        // onCreateView called directly, with no container and the intent extras as the bundle, so
        // their lifecycle methods are invoked by hand in onPause, onResume and onDestroy.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, getContentFragment(this,lam)).commit();
        
        // set the LeftMenu Fragment
        LayoutInflater inflater = LayoutInflater.from(this);
		mLeftFragment = getLeftFragment(this);
        if(mLeftFragment!=null){
        	setBehindContentView(mLeftFragment.onCreateView(inflater, null, getIntent().getExtras()));
        	if(mLeftFragment instanceof SlidingMenu.OnOpenListener){
    			SlidingMenu.OnOpenListener onListener = (SlidingMenu.OnOpenListener) mLeftFragment;
    			if (onListener != null) {
    				getSlidingMenu().setOnOpenListener(onListener);
    			}
    		}
        }else{
        	// Recorded so that init can collapse the missing side after applying the style.
        	mIsLeft=false;
        }
		
		// set the RightMenu Fragment
		mRightFragment = getRightFragment(this);
		if(mRightFragment!=null){
			getSlidingMenu().setSecondaryMenu(mRightFragment.onCreateView(inflater, null, getIntent().getExtras()));
			if(mRightFragment instanceof SlidingMenu.OnOpenListener){
				SlidingMenu.OnOpenListener onListener = (SlidingMenu.OnOpenListener) mRightFragment;
				if (onListener != null) {
					getSlidingMenu().setSecondaryOnOpenListner(onListener);
				}
			}
		}else{
			mIsRight=false;
		}
		
		init();
		
    }
    public void init(){
    	// Attributes come from mStyleId layered over DivSlidingMenu. They are read by position, so
    	// each index must match the order of R.styleable.SlidingMenu.
    	TypedArray a = obtainStyledAttributes(null, R.styleable.SlidingMenu, R.style.DivSlidingMenu, mStyleId);
    	
    	SlidingMenu sm =  getSlidingMenu();

    	int mMode = a.getInt(0, 2);
    	sm.setMode(mMode);

    	int mShadowWidth = a.getDimensionPixelSize(11, 0);
    	sm.setShadowWidth(mShadowWidth);
    	
    	int shadowRes = a.getResourceId(9, -1);
    	if (shadowRes != -1) {
    		sm.setShadowDrawable(shadowRes);
    	}
    	
    	int shadowSecondaryRes = a.getResourceId(10, -1);
    	if (shadowSecondaryRes != -1) {
    		sm.setSecondaryShadowDrawable(shadowSecondaryRes);
    	}
      
    	int mBehindLeftWidth = a.getInt(4, 70);
    	// The width is a percentage of the screen width. On a 1080-pixel screen, the default 70
    	// gives a 756-pixel left menu, and the right default of 30 gives 324.
    	sm.setBehindWidth(ScreenWidth.getScreenWidth(this)*mBehindLeftWidth/100);
    	
    	int mBehindRightWidth = a.getInt(5, 30);
      	sm.setRightBehindWidth(ScreenWidth.getScreenWidth(this)*mBehindRightWidth/100);
    	
    	sm.setWidthPercent(mBehindLeftWidth,mBehindRightWidth);
      
    	float mFadeDegree = a.getFloat(13, 0.35f);
    	 sm.setFadeDegree(mFadeDegree);

    	boolean mFadeEnable = a.getBoolean(12, true);
    	sm.setFadeEnabled(mFadeEnable);
      
    	int mBackgroundColor = a.getColor(16, getResources().getColor(R.color.sliding_menu_frame_color));
        sm.setBackgroundColor(mBackgroundColor);
      
    	int mTouchModeAbove = a.getInt(7, 2);
    	sm.setTouchModeAbove(mTouchModeAbove);
    	
    	int mTouchModeBehind = a.getInt(8, 0);
    	sm.setTouchModeBehind(mTouchModeBehind);
      
    	int mDuration = a.getInt(18, 400);
    	sm.setDuration(mDuration);
    	
    	mIsKeyBackQuit=a.getBoolean(17, true);

        a.recycle();
        
        // A missing menu overrides the style: the mode becomes 1 with no left menu and 0 with no
        // right. With neither, the last block sets mode 3, sets both touch modes to 2, and removes
        // shadow and fade.
        if(!mIsLeft){
	   		 sm.setBehindWidth(0);
	   		 sm.setMode(1);
   		}
        if(!mIsRight){
	   		 sm.setRightBehindWidth(0);
	   		 sm.setMode(0);
   		}
        if(!mIsLeft&&!mIsRight){
	   		 sm.setTouchModeAbove(2);
	   		 sm.setTouchModeBehind(2);
	   		 sm.setMode(3);
	   		 sm.setShadowWidth(0);
	   		 sm.setFadeEnabled(false);
	         sm.setFadeDegree(0.0f);
		 }
        setSlidingActionBarEnabled(false);
    }
	private void initAnimation() {
		// Shifts the canvas down by its height times one minus the eased open fraction. At 0 open
		// it is a full height below; fully open, it is not shifted.
		mTransformer = new SlidingMenu.CanvasTransformer() {
           @Override
           public void transformCanvas(Canvas canvas, float percentOpen) {
               canvas.translate(0, canvas.getHeight()*(1-interp.getInterpolation(percentOpen)));
           }
      };
	}
    public Fragment getLeftFragment(SlidingFragment context){
    	return null;
    }
    public Fragment getRightFragment(SlidingFragment context){
    	return null;
    }
    public abstract FragmentBase getContentFragment(SlidingFragment context,LocalActivityManager lam);
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			flag=true;
			break;
		default:
			flag= super.onOptionsItemSelected(item);
		}
		

		return flag;
		
	}
	/**
	 * Cubic ease-out, (t-1)^3+1. For example, t=0.5 gives -0.125+1 = 0.875, so motion is fast at
	 * first and slows near the end.
	 */
	private static Interpolator interp = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
	};
	
	
	public abstract boolean isCheckUpdate();// 基础程序判断
	public abstract boolean isCheckLog();
	@Override
	public void onPause() {
		// lam is paused first. Then only the menu that is showing is paused, with the left menu
		// checked before the right.
		lam.dispatchPause(isFinishing());
		
		if (mLeftFragment != null&&getSlidingMenu().isOneMenuShowing()){
			mLeftFragment.onPause();
		}
	    else if(mRightFragment != null&&getSlidingMenu().isSecondaryMenuShowing())
	    	mRightFragment.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		if(WIDTH<=0){
			WIDTH = ScreenWidth.getScreenWidth(this);
		}
		lam.dispatchResume();
		
		if (mLeftFragment != null&&getSlidingMenu().isOneMenuShowing()){
			mLeftFragment.onResume();
		}
	    else if(mRightFragment != null&&getSlidingMenu().isSecondaryMenuShowing())
	    	mRightFragment.onResume();
		super.onResume();
	}

	@Override
	public void onRestart() {
		// screenWidth 
		if (WIDTH <= 0) {
			WIDTH = ScreenWidth.getScreenWidth(this);
		}
		
		// Passes the restart on so the content fragment can notify its nav listener.
		getContentFragment(SlidingFragment.this, lam).onSlidingRestart();
		super.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// screenWidth 
		if (WIDTH <= 0) {
			WIDTH = ScreenWidth.getScreenWidth(this);
		}
		
		getContentFragment(SlidingFragment.this, lam).onSlidingNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		// release
		getContentFragment(SlidingFragment.this, lam).onSlidingDestroy();
		if (lam != null) {
			lam.dispatchDestroy(isFinishing());
		}
		try {
			if (mLeftFragment != null) {
				mLeftFragment.onDestroy();
			}
		} catch (Exception e) {
			MyLog.d(SlidingFragment.class, "left menu onDestroy: " + e);
		}
		try {
			if (mRightFragment != null) {
				mRightFragment.onDestroy();
			}
		} catch (Exception e) {
			MyLog.d(SlidingFragment.class, "right menu onDestroy: " + e);
		}

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		
		// When the style enables back-to-quit, Back shows the quit dialog and consumes the key;
		// any other key, or Back with that option off, gets default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& mIsKeyBackQuit) {
			DivAlertDialog.showQuit(this);
			flag=true;
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	@Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        super.onActivityResult(requestCode, resultCode, data); 
        
        Class c = SlidingFragment.class;
        
        SlidingMenu sm = getSlidingMenu();
		MyLog.d(c, "isLeftContent()"+sm.isLeftContent()+"isRightContent()"+sm.isRightContent()+"isContent()"+sm.isContent());
		
        // The result goes only to the part now shown, with left checked first, then right, then
        // content. The menu getters are called afresh here instead of using the stored menu
        // fragments.
        if(sm.isLeftContent()&&getLeftFragment(this)!=null){
        	getLeftFragment(this).onActivityResult(requestCode, resultCode, data);
        }else if(sm.isRightContent()&&getRightFragment(this)!=null){
        	getRightFragment(this).onActivityResult(requestCode, resultCode, data);
        }else if(sm.isContent()&&getContentFragment(this,lam)!=null){
        	getContentFragment(this,lam).onActivityResult(requestCode, resultCode, data);
        }
    }   
}
