/*
 * Base fragment for tab pager pages. The constructors put the title, icon resource, nav flag and
 * extra string params into the fragment arguments. A separate private Bundle, filled by setters
 * before the view exists, holds the layout id and the reload key. onCreate captures the activity.
 * onCreateView inflates the layout once and reuses that view later. initArguments restores the
 * fields from the arguments, runs initFuntion and then initValue, and registers one reload
 * receiver under the tab key, which onDestroy unregisters.
 */
package General.View.TabPager.Base;

import General.Listener.FragmentListener;
import General.Listener.ReloadListener;
import General.Listener.TabViewListener;
import General.Listener.ViewClickListener;
import General.Receiver.ActReceiver;
import General.System.MyTextUtils;
import General.Umeng.Update.UmengFragmentPager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class FragmentItemBase extends UmengFragmentPager implements FragmentListener, TabViewListener, ReloadListener, ViewClickListener{
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_TITLE_ID = "key_title_id";
	private static final String KEY_RES_ID = "key_res_id";
	private static final String KEY_SHOWNAV = "key_shownav";
	private static final String KEY_ISTAB_RALOAD = "istab_reload";
	
	private static final String KEY_DIV_PARAMS = "key_div_params_";
	
	/**
	 * Null until onCreate, so the constructors cannot use it to resolve titles.
	 */
	public FragmentActivity mContext;
	public LayoutInflater mInflater;
	/*
	 * 目前只能有一个reload广播
	 * */
	private ActReceiver mReloadReceiver = null; 
	public View mItemView;
	/**
	 * True from onCreate or onResume until onDestroy.
	 */
	public boolean mVisable = true;
	public String mTitle;
	public String mKey = "";
	/**
	 * Icon resource read by the pager adapter; -1 means none.
	 */
	public int resID = -1;
	public boolean showNav = true;
	/**
	 * When true, initValue triggers reload, so the page loads its data without being asked.
	 */
	public boolean mIsDefault = false;
	
	public FragmentItemBase(){
	}
	
	public FragmentItemBase(int mTitleId, String... mParams){
		this(mTitleId, -1, true, mParams);
	}
	
	public FragmentItemBase(String mTitle, String... mParams){
		this(mTitle, -1, true, mParams);
	}
	
	public FragmentItemBase(int mTitleId, int mResId, String... mParams){
		this(mTitleId, mResId, true, mParams);
	}
	
	public FragmentItemBase(int mTitleId, boolean mShowNav, String... mParams){
		this(mTitleId, -1, mShowNav, mParams);
	}
	
	public FragmentItemBase(String mTitle, boolean mShowNav, String... mParams){
		this(mTitle, -1, mShowNav, mParams);
	}
	
	public FragmentItemBase(int mTitleId, int mResId, boolean mShowNav, String... mParams){
		titleID = mTitleId;
		// The title id is also stored in the arguments, and initArguments resolves it to mTitle
		// once mContext is set.
		if(mTitleId > 0 && mContext != null){
			mTitle = mContext.getString(mTitleId);
		}
		resID = mResId;
		showNav = mShowNav;
		
		Bundle mBundle = new Bundle();
		mBundle.putInt(KEY_TITLE_ID, mTitleId);
		mBundle.putInt(KEY_RES_ID, mResId);
		mBundle.putBoolean(KEY_SHOWNAV, mShowNav);
		
		// setArguments must run before addFragmentParams, which reads the bundle back through
		// getArguments.
		setArguments(mBundle);
		initBundle();
		addFragmentParams(mParams);
	}

	public FragmentItemBase(String mTitle, int mResId, boolean mShowNav, String... mParams){
		this.mTitle = mTitle;
		resID = mResId;
		showNav = mShowNav;
		
		Bundle mBundle = new Bundle();
		mBundle.putString(KEY_TITLE, mTitle);
		mBundle.putInt(KEY_RES_ID, mResId);
		mBundle.putBoolean(KEY_SHOWNAV, mShowNav);
		
		setArguments(mBundle);
		initBundle();
		addFragmentParams(mParams);
	}
	
	/**
	 * 不需要放数值；通过子类实现的类强制不想传值；直接写入调用；
	 * @param mParams
	 */
	public void addFragmentParams(String... mParams){
		// Each param goes under KEY_DIV_PARAMS plus its position, so ("a", "b") is stored as
		// key_div_params_0="a" and key_div_params_1="b". A null array stores nothing. The
		// arguments must already be set, as the title constructors arrange.
		if(mParams != null){
			int mIndex = 0;
			Bundle mBundle = getArguments();
			for(String i : mParams){
				mBundle.putString(KEY_DIV_PARAMS+mIndex, i);
				mIndex++;
			}
		}
	}
	
	public int getFragmentParamsForInt(){
		int mIndex = 0;
		String date = getFragmentParams(mIndex);
		
		// Integer.parseInt throws NumberFormatException when the param is missing (null) or is not
		// numeric.
		return Integer.parseInt(date);
	}
	
	public int getFragmentParamsForInt(int mIndex){
		String date = getFragmentParams(mIndex);
		
		return Integer.parseInt(date);
	}
	
	public String getFragmentParams(){
		int mIndex = 0;
		return getFragmentParams(mIndex);
	}
	
	public String getFragmentParams(int mIndex){
		// Returns null when no param was stored at this index.
		String date = getArguments().getString(KEY_DIV_PARAMS + mIndex);
		
		return date;
	}
	
	private static final String LAYOUT_ID = "layout_id";
	private static final String TITLE_ID = "title_id";
	/**
	 * Kept apart from the fragment arguments. The layout id and reload key set here live only in
	 * this instance.
	 */
	private Bundle mBundle;
	public int titleID;
	
	public void initBundle(){
		if(mBundle == null){
			mBundle = new Bundle();
		}
	}
	
	/**
	 * Must be called before the first onCreateView, which inflates whatever id is stored. An unset
	 * id reads as 0.
	 */
	public void setLayoutId(int mValue){
		initBundle();
			    
		mBundle.putInt(LAYOUT_ID, mValue);
	}
	
	public void setTitleId(int mValue){
		initBundle();
		
		mBundle.putInt(TITLE_ID, mValue);
	}

	/**
	 * Uses mTitle as it stands at call time as the reload key. It stays null unless a string title
	 * was given or mTitle was already set.
	 */
	public void openTabReload(){
		initBundle();
    
		mBundle.putString(KEY_ISTAB_RALOAD, mTitle);
	}
	
	public void setTabName(String mValue){
		initBundle();
		
		mBundle.putString(KEY_ISTAB_RALOAD, mValue);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		mVisable = true;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVisable = false;
		
		// Clearing the reference keeps a later pass from unregistering again and lets
		// initArguments register anew.
		if(mReloadReceiver != null){
			mContext.unregisterReceiver(mReloadReceiver);
			mReloadReceiver = null;							
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mVisable = true;
	}

	public void initArguments(){
		// With an int-title constructor KEY_TITLE is absent and mTitle starts null. With a string
		// constructor KEY_TITLE_ID is absent, getInt yields 0, and the string title is kept.
		mTitle = getArguments().getString(KEY_TITLE);
		titleID = getArguments().getInt(KEY_TITLE_ID);
		resID = getArguments().getInt(KEY_RES_ID);
		showNav = getArguments().getBoolean(KEY_SHOWNAV);
		
		// A positive title id overrides any string title, e.g. titleID 0x7f0a0001 yields that
		// resource's text.
		if(titleID > 0 && mContext != null){
			mTitle = mContext.getString(titleID);
		}
		
		// initFuntion runs before initValue so that subclass setup exists before any reload. This
		// method runs both at first view creation and in onActivityCreated.
		initFuntion();
		initValue();
		
		initBundle();
		mKey = mBundle.getString(KEY_ISTAB_RALOAD);
		// The null check allows only one receiver per fragment, even though initArguments runs
		// more than once.
		if(!MyTextUtils.isEmpty(mKey) && mReloadReceiver == null){
			mReloadReceiver = new ActReceiver(this, mKey);
			ActReceiver.registerReceiver(mContext, mReloadReceiver);							
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(inflater != null){
			mInflater = inflater;
		}else{
			mInflater = LayoutInflater.from(getActivity());
		}
		
		// A reused view may still be attached to the container from a previous view cycle. It is
		// detached because a view with a parent cannot be added again.
		if(mItemView != null){
			ViewParent parent = mItemView.getParent();
            if ((parent != null) && (parent instanceof ViewGroup)) {
               ((ViewGroup)parent).removeView(mItemView);
            }
		}else{
			initArguments();
			
			// getInt returns 0 when setLayoutId was never called.
			int layoutID = mBundle.getInt(LAYOUT_ID);
			mItemView = inflater.inflate(layoutID, container, false);
            
			//注入view
			initInjectedView(mItemView);
			initView();
		}
		
		return mItemView;
	}
	
	@Override
	public void initView() {
		
	}
	
	@Override
	public void initValue() {
		if(mIsDefault){
			reload();
		}
	}
	
	@Override
	public String getTabName() {
		// The reload key doubles as the tab name and as the pager name.
		return mKey;
	}

	@Override
	public boolean onDo(int id) {
		// The default handles no ids; returning false leaves the click unhandled.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
   public String getPagerName () {
       return getTabName ();
   }

	@Override
   public UmengFragmentPager getCurrentItem () {
       return this;
   }
	
	@Override
	public abstract void initFuntion();
	@Override
	public abstract boolean isCheckLog();
	@Override
	public abstract void reload();
	
}
