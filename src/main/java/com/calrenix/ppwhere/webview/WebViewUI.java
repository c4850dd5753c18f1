/*
 * Hosts an in-app browser page that loads a URL passed in the launch intent and lets the user
 * share it. Link loads pass through doUrl, which uses isDoActivity and getUrlParameters to spot
 * links carrying _appInner=lailai and a known _appView type. It then hands them to doActivity,
 * which opens the matching native screen or loads the id into the web view instead of following
 * the link. The share button builds a ShareBase from the intent's title, content and image extras,
 * and the ShareResultListener callbacks report the outcome as toasts. Lifecycle and back-key
 * events are forwarded to the web view and the Share object.
 */
package com.calrenix.ppwhere.webview;

import General.Listener.WebUrlListener;
import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.MyLog;
import General.System.MyTextUtils;
import General.System.MyToast;
import General.View.WebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.coupon.UserCoupondetails;
import com.calrenix.ppwhere.coupon.order.MyCouponOrder;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.home.CityProgramDetailsNew;
import com.calrenix.ppwhere.homepage.CouponDetails;
import com.calrenix.ppwhere.homepage.ShopListActivity;

import java.util.HashMap;
import java.util.Map;

public class WebViewUI extends Activity implements WebUrlListener,ShareResultListener{

	private WebView mWebView;
	/**
	 * Page address read from KEY_URL in onCreate; it is loaded into the web view and also used as
	 * the shared link, and nothing here updates it when the user navigates inside the page.
	 */
	private String mUrl;
	private boolean mAddJs;
	public Context mContext;
	private ShareBase mShareBase;
	/**
	 * Static, so it is shared by all instances: each onCreate replaces it, and the pause, resume
	 * and destroy forwarders act on whichever instance was created last.
	 */
	private static Share mShare;
	private static final String KEY_URL="key_url";
	
	public static void start(Context context,String url,String mTitle){
		Intent mIntent=new Intent();
		mIntent.putExtra(KEY_URL, url);
		mIntent.putExtra("title", mTitle);
		// FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as an application
		// context.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setClass(context, WebViewUI.class);
		context.startActivity(mIntent);
	}
	/**
	 * Same as the three-argument start, plus the content and image extras that the share button
	 * reads; a null or empty value there makes the button fall back to a default text or the app
	 * icon.
	 */
	public static void start(Context context,String url,String mTitle,String mContent,String mImage){
		Intent mIntent=new Intent();
		mIntent.putExtra(KEY_URL, url);
		mIntent.putExtra("title", mTitle);
		mIntent.putExtra("content", mContent);// 分享的内容
		mIntent.putExtra("image", mImage);// 分享的图片
		mIntent.setClass(context, WebViewUI.class);
		context.startActivity(mIntent);
	}
	@Override
	public boolean doUrl(android.webkit.WebView view, String url) {
		// Returns true for any link isDoActivity accepts, even when dispatch throws, so such links
		// are claimed here; all other links return false.
		if (isDoActivity(url)) {
			try {
				doActivity(WebViewUI.this, mWebView, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Entry for callers without a web view; posterDetail and activityDetail links then do nothing,
	 * because those types need a web view to load into.
	 */
	public static void doActivity(Context mContext,String url){
		doActivity(mContext, null, url);
	}
	
	public static void doActivity(Context mContext,WebView mWebView,String url){
		doActivity(mContext, mWebView, url, mContext.getString(R.string.xiangqing));
	}
	/**
	 * Must appear verbatim, so both parameters have to come first after '?' and in this order;
	 * e.g. '...?id=5&_appInner=lailai&_appView=shopDetail' is rejected at this check.
	 */
	private static final String KEY_TYPE_URL="?_appInner=lailai&_appView=";
	/**
	 * Accepts a link only if it is non-empty, contains KEY_TYPE_URL, has non-empty id and _appView
	 * parameters, and has an _appView equal, case-sensitively, to one of the nine KEY_TYPE_
	 * values.
	 */
	public static boolean isDoActivity(String url){
		if(TextUtils.isEmpty(url)){
			return false;
		}
		if(url.indexOf(KEY_TYPE_URL)==-1){
			return false;
		}
		HashMap<String, String> map=getUrlParameters(url);
		if(map.size()<=0){
			return false;
		}
		if(TextUtils.isEmpty(map.get("id"))){
			return false;
		}
		if(TextUtils.isEmpty(map.get("_appView"))){
			return false;
		}
		final String mType=map.get("_appView");
		// These are exactly the types doActivity branches on; a new type has to be added both here
		// and there, or it is rejected here or ignored there.
		if (mType.equals(KEY_TYPE_POSTERDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_SHOPDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_PROGRAMDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_ACTIVITYDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_COUPON)) {return true;}
		else if (mType.equals(KEY_TYPE_SHOPLIST)) {return true;}
		else if (mType.equals(KEY_TYPE_USERCOUPONDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_USERORDERDETAIL)) {return true;}
		else if (mType.equals(KEY_TYPE_SHOPORDERDETAIL)) {return true;}
		
		return false;
	}

	private static final String KEY_TYPE_POSTERDETAIL="posterDetail";
	private static final String KEY_TYPE_SHOPDETAIL="shopDetail";
	private static final String KEY_TYPE_PROGRAMDETAIL="programDetail";
	private static final String KEY_TYPE_ACTIVITYDETAIL="activityDetail";
	private static final String KEY_TYPE_COUPON="couponDetail";
	private static final String KEY_TYPE_SHOPLIST="shopList";
	private static final String KEY_TYPE_SHOPORDERDETAIL="shopOrderDetail";
	private static final String KEY_TYPE_USERCOUPONDETAIL="userCouponDetail";
	private static final String KEY_TYPE_USERORDERDETAIL="userOrderDetail";
	/**
	 * Opens the target named by _appView and passes id under the extra name each screen reads.
	 * Callers should check isDoActivity first: a URL without _appView leaves mType null, and the
	 * equals call below then throws.
	 */
	public static void doActivity(Context mContext,WebView mWebView,String url,String mTitle){
		/****根据 _appView 打开对应页面***/
		HashMap<String, String> map=getUrlParameters(url);
		final String mType=map.get("_appView");
		final String mId=map.get("id");
		System.out.println(mType+"------");
		if (mType.equals(KEY_TYPE_POSTERDETAIL)) {
			// For these types the id is itself a page address; it is loaded only when a web view
			// was given and the id is an http or https URL, otherwise nothing happens.
			if(mWebView!=null&&isWebUrl(mId))mWebView.loadUrl(mId);
		}else if (mType.equals(KEY_TYPE_SHOPDETAIL)) {
			Intent intent = new Intent(mContext,ShopDetails.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sellerId", mId );
			mContext.startActivity(intent);
		}else if (mType.equals(KEY_TYPE_PROGRAMDETAIL)) {
			Intent intent = new Intent(mContext,CityProgramDetailsNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The program screen also needs a city, taken from the id that
			// CooperationCity.readCity returns.
			intent.putExtra("cityId", CooperationCity.readCity(mContext).getCityId() );
			intent.putExtra("programId", mId );
			mContext.startActivity(intent);
		}else if (mType.equals(KEY_TYPE_ACTIVITYDETAIL)) {
			if(mWebView!=null&&isWebUrl(mId))mWebView.loadUrl(mId);
		}else if (mType.equals(KEY_TYPE_SHOPLIST)) {
			Intent intent = new Intent(mContext,ShopListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", mId );
			mContext.startActivity(intent);
		}else if (mType.equals(KEY_TYPE_COUPON)) {
			Intent intent = new Intent(mContext,CouponDetails.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("couponId", mId );
			mContext.startActivity(intent);
		}else if (mType.equals(KEY_TYPE_USERCOUPONDETAIL)) {
			// These two screens are opened through their own start helpers rather than an Intent
			// built here.
			UserCoupondetails.start(mContext, mId);
		}else if (mType.equals(KEY_TYPE_USERORDERDETAIL)) {
			MyCouponOrder.start(mContext, mId);
			
		}else if (mType.equals(KEY_TYPE_SHOPORDERDETAIL)) {
		}
	}
	
	private static boolean isWebUrl(String url){
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}

	/**
	 * Takes the text after the first '?', splits it on '&', and splits each pair at its first '='.
	 * Pairs without '=' are skipped, a repeated key keeps its last value, and values stay
	 * URL-encoded. E.g. 'p?_appInner=lailai&_appView=shopDetail&id=42' gives {_appInner=lailai,
	 * _appView=shopDetail, id=42}; a URL without '?' gives an empty map.
	 */
	private static HashMap<String, String> getUrlParameters(String url){
		HashMap<String, String> map = new HashMap<String, String>();
		url = url.replace("?&", "?");

		String[] post = null;
		int urlIndex = url.indexOf("?");
		if (urlIndex != -1) {
			url = url.substring(urlIndex + 1);
			post = url.split("&");
		}

		if (post != null) {
			for (int i = 0; i < post.length; i++) {
				String temp = post[i];
				// Splitting at the first '=' keeps any later '=' in the value, e.g. 'id=a=b' maps
				// id to 'a=b'.
				int index = temp.indexOf("=");
				if (index != -1) {
					String key = temp.substring(0, index);
					String value = temp.substring(index + 1);
					MyLog.d(WebViewUI.class, "key:" + key+ " value:" +value);
					map.put(key, value);
				}
			}
		}else{
			return map;
		}

		return map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle mBundle=getIntent().getExtras();
		// With no extras mUrl stays unset; with extras but no KEY_URL entry, the built-in default
		// address is used.
		if(mBundle!=null)
		mUrl = mBundle.getString(KEY_URL,"http://www.baidu.com");
		setContentView(R.layout.test_webview);
		mContext=WebViewUI.this;
		mShare=new Share();
		mWebView = (WebView) findViewById(R.id.webview);
		// ClientJSServer is registered as the JavaScript bridge class, and JavaScript is enabled
		// before init and before the first loadUrl at the end of onCreate.
		mWebView.updateJSClass(ClientJSServer.class);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.init(this,WebViewUI.this);
		TitleBarViewWrapper mWrapper = new TitleBarViewWrapper(this,findViewById(R.id.title_bar));
		// The title bar falls back to the xiangqing string only when the title extra is absent;
		// the share title below also falls back when it is empty.
		mWrapper.setTitle(getIntent().getStringExtra("title")!=null?getIntent().getStringExtra("title"):mContext.getString(R.string.xiangqing));
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fresh ShareBase is built on each click from the intent extras, so every share
				// uses this page's starting URL rather than the page currently shown.
				mShareBase=new ShareBase(WebViewUI.this, R.style.MyDivShare, WebViewUI.this);
				mShareBase.mUrl=mUrl;
				mShareBase.mTitle=!MyTextUtils.isEmpty(getIntent().getStringExtra("title"))?getIntent().getStringExtra("title"):mContext.getString(R.string.xiangqing);// 标题
				mShareBase.mText=!MyTextUtils.isEmpty(getIntent().getStringExtra("content"))?getIntent().getStringExtra("content"):mContext.getString(R.string.default_sharetext);// 内容
				
				System.out.println("分享图片-----》"+getIntent().getStringExtra("image"));
				// mImage holds either the image string extra or, when that is empty, the app
				// icon's drawable id boxed as an Integer.
				mShareBase.mImage=!MyTextUtils.isEmpty(getIntent().getStringExtra("image"))?getIntent().getStringExtra("image"):Integer.valueOf(R.drawable.icon);// 图片
				mShareBase.closeSina();
				mShare.share(mShareBase, R.id.web_layout);
			}
		});
		// Loads the launch URL only after the web view, title bar and share button are set up.
		mWebView.loadUrl(mUrl);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mWebView!=null)mWebView.onDestroy();
		if (mShare!=null)mShare.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// While a web view exists, back is always consumed: the web view's onKeyDown gets it
		// first, and when that returns false the activity finishes; other keys get the default
		// handling.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null) {
				boolean onDo = mWebView.onKeyDown(keyCoder, event);
				if (!onDo) {
					finish();
				}
				return true;
			} 
		}
		return super.onKeyDown(keyCoder, event);
	}
	@Override
	public void onSucess(String msg,Map<String, Object> params) {
		
	}
	@Override
	public void onSucess(String msg) {
		// Each outcome becomes a toast: a fixed success or cancel text, or the error message as
		// given.
		MyToast.show(this, "分享成功");
	}
	
	@Override
	public void onError(String msg) {
		MyToast.show(this, msg);
	}
	
	@Override
	public void onCancel() {
	    MyToast.show(this, "取消分享");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go only to the web view.
		mWebView.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the static Share helper when one exists.
		if (mShare!=null)mShare.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mShare!=null)mShare.onResume();
	}
	
}
