/*
 * Round trip from page script to a native activity and back. startJSActivity launches
 * getActivity() for a result and tags the intent with the activity's simple name and the JSON
 * params. Inside that activity, getParams decodes the params, and finish returns the data together
 * with the echoed name. onActivityCallback accepts a result only when the request code, result
 * code and name all match; onResult then hands the data to the page as on<ClassName>Result.
 * mIsRunActivity stays true from the launch until a callback with the request code arrives.
 */
package XWebView.Object.JS;

import General.System.MyTextUtils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class JSBasicActivity extends JSBasic implements JSActivityListener{
	/**
	 * Request code 66 and result code 88 mark this round trip; onActivityCallback ignores any
	 * other code pair.
	 */
	private static final int REQUESTCODE=66;
	private static final int RESULTCODE=88;
	private static final String KEY_PARAMS="key_params";
	private static final String KEY_DATA="key_data";
	private static final String KEY_ACTIVITY_NAME="key_activity_name";
	public boolean mIsRunActivity=false; // 是否正在执行
	
	/**
	 * Returns null when the launching intent has no params extra or it is empty; otherwise Gson
	 * decodes it as classOfT.
	 */
	public static Object getParams(Activity context,Class<?> classOfT){
		String mParams=context.getIntent().getStringExtra(KEY_PARAMS);
		Object object=null;
		if(!MyTextUtils.isEmpty(mParams)){
			Gson gson=new Gson();
			object=gson.fromJson(mParams,classOfT);
		}
		return object;
	}
	/**
	 * Only objects implementing JSONListener finish the activity; a null toJson result sends null
	 * data, which onResult later ignores.
	 */
	public static void finish(Activity mContext,Object obj){
		if(obj!=null&&obj instanceof JSONListener){
			JSONListener mJSONListener=(JSONListener)obj;
			JSONObject mJson=mJSONListener.toJson();
			finish(mContext,mJson!=null?mJson.toString():null);
		}
	}
	public static void finish(Activity mContext,String params){
		Intent data=new Intent();
		// Echoing the name lets onActivityCallback confirm that the result came from the activity
		// it launched.
		data.putExtra(KEY_ACTIVITY_NAME,mContext.getIntent().getStringExtra(KEY_ACTIVITY_NAME));
		data.putExtra(KEY_DATA,params);
		mContext.setResult(RESULTCODE,data);
		mContext.finish();
	}
	@Override
	public boolean isRunActivity() {
		return mIsRunActivity;
	}
	public void startJSActivity(){ // 执行Activity
		startJSActivity("");
	}
	@Override
	public void startJSActivity(String mParams) {
		startJSActivity(mParams,null);
	}
	
	@Override
	public void startJSActivity(String mParams, HashMap<String,String> mParamsDiv) { // 执行Activity
		if(getActivity()!=null){
			mIsRunActivity=true;
			Intent mResultData=new Intent();
			mResultData.setClass(mContext, getActivity());
			mResultData.putExtra(KEY_ACTIVITY_NAME,getActivity().getSimpleName());
			if(!MyTextUtils.isEmpty(mParams)){
				mResultData.putExtra(KEY_PARAMS,mParams);
			}
			if(mParamsDiv!=null){
				for (Map.Entry<String, String> entry : mParamsDiv.entrySet()) {
					mResultData.putExtra(entry.getKey(), entry.getValue());
				}
			}
			// Clear-top plus single-top reuses an existing instance of the activity instead of
			// stacking another.
			mResultData.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivityForResult(mResultData, REQUESTCODE);
		}
	}
	@Override
	public void onActivityCallback(int requestCode, int resultCode, Intent data) {
		// The running flag is cleared for any result with this request code, including
		// cancellations that carry no data.
		if(requestCode==REQUESTCODE){
			mIsRunActivity=false;
		}
		if(data!=null){ // 当前的Activity是否正确
			if(requestCode==REQUESTCODE){
				if ( resultCode == RESULTCODE) {
					mIsRunActivity=false;
					String mActivityName=data.getStringExtra(KEY_ACTIVITY_NAME);
					if(!MyTextUtils.isEmpty(mActivityName)){	
						String mClassName=getActivity().getSimpleName();
						if(mClassName.equals(mActivityName)){
							String mParams=data.getStringExtra(KEY_DATA);
							onResult(mParams);
						}
					}
				}
			}
		}
	}
	
	@Override
	@JavascriptInterface
	public void onResult(String params) {
		if(!MyTextUtils.isEmpty(params)){
			// The callback name comes from the bridge class, not the activity, e.g. JSServer
			// yields onJSServerResult.
			String mClassName=getClass().getSimpleName(); // 设置JS默认返回数据函数
			super.onCallback("on"+mClassName+"Result", params);
		}
	}

	@Override
	public abstract Class<?> getActivity(); // 提供Activity类
}
