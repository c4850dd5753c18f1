/*
 * Builds a content fragment's view once from settings stored in a Bundle before inflation, then
 * optionally sets up a TabHost and a ViewPager with two page indicators over mFragmentItemList.
 * The setters must run before onCreateView, which reads them, asks the subclass for nav and title
 * listeners, inflates the layout and caches it in mView. Later onCreateView calls only detach and
 * return the cached view. The hosting SlidingFragment forwards restart, new-intent and destroy
 * events here, and page changes drive nav visibility, the title, and where clicks and activity
 * results are routed.
 */
package General.View.SlidingMenu.Act;

import General.Listener.FragmentListener;
import General.Listener.NavListener;
import General.Listener.PagerListener;
import General.Listener.PagerMarginListener;
import General.Listener.TabViewListener;
import General.Listener.TouchMoveListener;
import General.Listener.ViewClickListener;
import General.Receiver.ActReceiver;
import General.System.MyLayout;
import General.System.MyLog;
import General.Umeng.Update.UmengFragmentPager;
import General.View.SlidingMenu.Listener.SlidingFragmentListener;
import General.View.SlidingMenu.Listener.SlidingTitleListener;
import General.View.TabPager.Base.FragmentItemBase;
import General.View.TabPager.ContentFrameAdapter;
import General.View.TabPager.TabPageIndicator;
import General.View.TabPager.UnderlinePageIndicatorEx;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TabHost;

import app.general.lib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentBase extends UmengFragmentPager implements
		TabHost.OnTabChangeListener, SlidingFragmentListener, TabViewListener,
		FragmentListener, PagerListener,PagerMarginListener,ViewClickListener,TouchMoveListener {
	// tab indicator
	private UnderlinePageIndicatorEx mUnderlinePageIndicator;
	private TabPageIndicator mTabPageIndicator;

	private ContentFrameAdapter mContentAdapter;
	public ViewPager mPager;

	public TabHost myTabhost;
	/**
	 * Index of the tab to select; -1 means no TabHost. onCreateView overwrites it from the bundle,
	 * so the constructor's value is replaced by the TAB_DEFAULT setting, or by -1 when none was
	 * set.
	 */
	public int defaultIndex = 0;
	/**
	 * Marks a tab or pager default that was not configured.
	 */
	private static final int TAB_NULL = -1;

	public LocalActivityManager lam;
	public SlidingFragment mContext;
	public View mView;
	public Activity mActivity;

	// bundle: TabHost default
	private static final String TAB_DEFAULT = "tab_default";
	// bundle: reset TabHost default
	private static final String TAB_RESET = "tab_reset";
	// bundle: Layout id
	private static final String LAYOUT_ID = "layout_id";
	// bundle: Nav id
	private static final String BTN_ID = "btn_id";
	// bundle: Title id
	private static final String TITLE_ID = "title_id";
	// bundle: Bar setOnclickListen
	private static final String BAR_LISTEN = "bar_listen";
		
	// bundle: Pager default
	private static final String PAGER_DEFAULT = "pager_default";
	/**
	 * Starting pager page. It stays 0 until onCreateView reads PAGER_DEFAULT, and -1 from there
	 * means no pager is built.
	 */
	private int pagerIndex = 0;

	/*
	 * before inflater
	 */
	private Bundle mBundle;
	//------Listener
	private NavListener mNavListener;
	private SlidingTitleListener mTitleListener;

	public FragmentBase(int defaultIndex) {
		this.defaultIndex = defaultIndex;
		initBundle();
	}

	public FragmentBase() {
		initBundle();
	}

	public void setLocalActivityManager(LocalActivityManager lam) {
		this.lam = lam;
	}

	public abstract NavListener getNavListener();
	public abstract SlidingTitleListener getSlidingTitleListener();

	/**
	 * Both constructors and every setter call this, so the bundle exists whichever runs first; it
	 * is created once and then reused.
	 */
	public void initBundle() {
		if (mBundle == null) {
			mBundle = new Bundle();
		}
	}

	/*
	 * before inflater
	 */
	public void setLayoutId(int mLayoutId) {
		initBundle();
		mBundle.putInt(LAYOUT_ID, mLayoutId);
	}

	public void setNavId(int mNavId) {
		initBundle();
		mBundle.putInt(BTN_ID, mNavId);
	}
	public void setTitleId(int mTitleId) {
		initBundle();
		mBundle.putInt(TITLE_ID, mTitleId);
	}
	
	public void openTitleListen(){
		initBundle();
		mBundle.putBoolean(BAR_LISTEN, true);
	}

	/**
	 * Any value other than -1, including 0, makes onCreateView look up android.R.id.tabhost and
	 * call setup with lam, so lam is read at that moment.
	 */
	public void setTabDefault(int mTabIndex) {
		initBundle();
		mBundle.putInt(TAB_DEFAULT, mTabIndex);
	}

	/**
	 * Any value other than -1 enables the pager. It must be a valid index into mFragmentItemList,
	 * because onCreateView calls get(pagerIndex).
	 */
	public void setPagerDefault(int mPagerIndex) {
		initBundle();
		mBundle.putInt(PAGER_DEFAULT, mPagerIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once. On later calls the else branch detaches the cached view
		// from its old parent so the new container can add it again.
		if (mView == null) {
			initFuntion();
			// Keys that were never set read as 0 for the ids and as false for the bar flag.
			int layoutID = mBundle.getInt(LAYOUT_ID);
			int btnID = mBundle.getInt(BTN_ID);
			int titleID = mBundle.getInt(TITLE_ID);
			boolean barState = mBundle.getBoolean(BAR_LISTEN,false);
			
			defaultIndex = mBundle.getInt(TAB_DEFAULT, TAB_NULL);
			pagerIndex = mBundle.getInt(PAGER_DEFAULT, TAB_NULL);

			mNavListener = getNavListener();
			mTitleListener = getSlidingTitleListener();
			
			// inflate
			mView = inflater.inflate(layoutID, container, false);
			initInjectedView(mView);
			// mContext stays null unless the activity is a SlidingFragment, and the listener init
			// calls below receive it as it is.
			mActivity = getActivity();// define mContext before init lam
			if(mActivity instanceof SlidingFragment){
				mContext = (SlidingFragment) mActivity;
			}

			if (mNavListener != null) {
				mNavListener.init(btnID, mContext, mView);
			}
			if(mTitleListener!=null){
				mTitleListener.init(mContext, mView, titleID);
				
				// Title bar clicks reach onDo only when openTitleListen was called before
				// inflation.
				if(barState){
					mTitleListener.setViewClickListener(this);
				}
			}
			
			if (defaultIndex != TAB_NULL) {
				myTabhost = (TabHost) mView.findViewById(android.R.id.tabhost);
				myTabhost.setup(lam);
			}
			MyLog.d(FragmentBase.class,"pagerIndex:" + pagerIndex);
						
			// mFragmentItemList must be filled at this point. initValue is called here for that,
			// and again in onActivityCreated.
			if (pagerIndex != TAB_NULL) {// 需要viewpager，在页面设置的时候请先设置mFragmentItemList
				initValue();
				mContentAdapter = new ContentFrameAdapter(
						mContext.getSupportFragmentManager(), mContext);
				mContentAdapter.setContentList(mFragmentItemList);
				mPager = (ViewPager) mView.findViewById(R.id.pager);
				// Keeps one page on each side of the current page alive.
				mPager.setOffscreenPageLimit(1);
				mPager.setAdapter(mContentAdapter);

				mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.tab_indicator);
				mTabPageIndicator.setScreenWidth(MyLayout.getScreenWidth(mContext));
				mTabPageIndicator.setViewPager(mPager, this);
				mTabPageIndicator.setCurrentItem(pagerIndex);
				
				mUnderlinePageIndicator = (UnderlinePageIndicatorEx) mView
						.findViewById(R.id.underline_indicator);
				mUnderlinePageIndicator.setOnPagerMarginListener(this);
				mUnderlinePageIndicator.setViewPager(mPager, this);
				mUnderlinePageIndicator.setFades(false);
				mUnderlinePageIndicator.setCurrentItem(pagerIndex);
				mUnderlinePageIndicator.setTabPageIndicator(mTabPageIndicator);
				
				// The tab indicator passes page changes on to the underline indicator, which keeps
				// the two in step.
				mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
				// Flags the starting item; for example, pagerIndex 2 marks the third entry.
				mFragmentItemList.get(pagerIndex).mIsDefault = true;
				
				if(mTitleListener!=null){
					mTitleListener.setTitle(mFragmentItemList.get(pagerIndex).titleID);
				}
				// With a single page, both indicators are hidden.
				if(mFragmentItemList.size()<=1){
					mTabPageIndicator.setVisibility(View.GONE);
					mUnderlinePageIndicator.setVisibility(View.GONE);
				}
			}
						
			initView();
		} else {
			if (mView != null) {
				ViewParent parent = mView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(mView);
				}
			}
		}
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initValue();
	}

	@Override
	public void onTabChanged(String tabId) {

		if (myTabhost != null) {
			// Broadcasts a reload carrying the new tab id, but only when a TabHost was set up.
			ActReceiver.sendReloadChange(mContext, tabId);
		}

	}

	@Override
	public void onSlidingRestart() {
		if (mNavListener != null) {
			mNavListener.onRestart();
		}
	}

	@Override
	public void onSlidingDestroy() {
		if (mNavListener != null) {
			mNavListener.onDestroy();
		}
		if (mTitleListener != null) {
			mTitleListener.onDestroy();
		}
	}

	private static final String TAB_NAME = "tab_name";

	@Override
	public void onSlidingNewIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Only the first matching branch applies. TAB_RESET returns the TabHost to
			// defaultIndex, and otherwise a nonzero TAB_DEFAULT selects that tab; the pager
			// branches follow the same pattern. Because missing keys read as 0, an extra that asks
			// for index 0 is ignored.
			if (myTabhost != null && extras != null
					&& extras.getBoolean(TAB_RESET)) {
				myTabhost.setCurrentTab(defaultIndex);
			} else if (myTabhost != null && extras != null
					&& extras.getInt(TAB_DEFAULT, 0) != 0) {
				myTabhost.setCurrentTab(extras.getInt(TAB_DEFAULT, 0));
			} else if (mPager != null && extras != null
					&& extras.getBoolean(TAB_RESET)) {
				// a pager reset leaves the current page as it is
			} else if (mPager != null && extras != null
					&& extras.getInt(PAGER_DEFAULT, 0) != 0) {
				mPager.setCurrentItem(extras.getInt(PAGER_DEFAULT, 0));
			}
		}
	}

	/**
	 * Pager pages indexed by position. The subclass fills the list before onCreateView builds the
	 * pager from it.
	 */
	public List<FragmentItemBase> mFragmentItemList = new ArrayList<FragmentItemBase>();

	@Override
	public void initValue(){} // 重新初始化数据的时候调用

	@Override
	public abstract void initFuntion(); // 功能初始化

	@Override
	public void initView(){}
	@Override
	public abstract boolean isCheckLog();

	@Override
	public void onPageSelected(int position) {
		MyLog.d(FragmentBase.class,"page index:"+position);
		
		// Nothing happens without a pager. Nav visibility follows the selected item's showNav, and
		// the title follows its titleID; the title is updated only when a nav listener also
		// exists.
		if(mPager==null){
			return;
		}
		
		if(mNavListener!=null){
			FragmentItemBase mItem = mFragmentItemList.get(position);
			if(mItem.showNav){
				mNavListener.show();
			}else{
				mNavListener.hide();
			}
			if(mTitleListener!=null){
				mTitleListener.setTitle(mItem.titleID);
			}
			
		}
	}

	@Override
	public boolean onDo(int mViewId) {
		if(mPager==null){
			return false;
		}else{
			// The click is delegated to the page now shown. Without a pager, false reports it as
			// unhandled.
			FragmentItemBase mItem= mFragmentItemList.get(mPager.getCurrentItem());
			return mItem.onDo(mViewId);
		}
	}

	@Override
	public String getTabName() {
		return null;
	}

	@Override
	public void onLeftMargin() {
		// Swiping past the left edge toggles the main menu; the right edge toggles the secondary
		// menu.
		if (mContext != null) {
			mContext.toggle();
		}
	}

	@Override
	public void onRightMargin() {
		if (mContext != null) {
			mContext.toggleSecondary();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the inner fragment of the page now shown, and only when a pager
		// exists.
		if (mPager != null) {
			getCurrentItem().onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public String getPagerName() {
		return getTabName();
	}
	@Override
	public UmengFragmentPager getCurrentItem() {
		// mPager must be non-null. The method returns the fragment held by the current page item.
		return mFragmentItemList.get(mPager.getCurrentItem())
			.getCurrentItem();
	}
	@Override
	public boolean isTouchToLeft() {
		if(mContext==null){
			return false;
		}else{
			// Asks the host's sliding menu, and returns false when there is no SlidingFragment
			// host.
			return mContext.getSlidingMenu().isTouchToLeft();
		}
	}
	
}
