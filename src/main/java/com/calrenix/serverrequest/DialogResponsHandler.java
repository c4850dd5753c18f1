/*
 * Runs one HTTP reply through a fixed path. onStart shows a progress indicator. onSuccess or
 * onFailure either records an error text in mErrMessage or parses the JSON body into E and hands
 * it to onRequestSuccess. onFinish hides the indicator and then calls onRequestFailed if an error
 * was recorded. The indicator is, in order of preference, a caller's RequestProgressInterface, a
 * given ProgressBar, or the owner's reference-counted progress dialog. The JSON target class comes
 * from the subclass's generic type argument, so the concrete handler must directly extend this
 * class with a concrete E, as an anonymous subclass does.
 */
package com.calrenix.serverrequest;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.calrenix.serverrequest.item.BaseResult;
import com.calrenix.uibase.ExternActivityInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 
 * DialogResponsHandler 自动显示一个waiting progress，并且收到回复后进行自动错误判断，如果出现系统级错误，可以重载 onFailure()，进行派生类相应处理
 * 
 * @param <E> 从http回复中获取的json消息对应的class类型，需要从BaseResult类派生
 */
public abstract class DialogResponsHandler<E extends BaseResult> extends AsyncHttpResponseHandler {
    protected ExternActivityInterface mExternInterface;
    private boolean visiable;
    Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private ProgressBar mProgressbar;
    private String mErrMessage = null;  // 此处理过程是否有错误，如果有的话，保存错误信息，随后由 onRequestFailed() 回调中的 errmsg 送出来
    private String mNormalServerErr = null; // 正常的服务器错误提示
    private String mCurUrl = null;  // 为了方便查询使用当前的url
    private RequestProgressInterface mUserProgress = null; //用户的进度接口

    public DialogResponsHandler(ExternActivityInterface externInterface) {
        init(externInterface, null, true);
    }

    public DialogResponsHandler(ExternActivityInterface externInterface, ProgressBar pb) {
        init(externInterface, pb, true);
    }

  //使用用户自己的进度界面
    public DialogResponsHandler(ExternActivityInterface externInterface, RequestProgressInterface userProgress) {
        // visiable stays true here, but onStart and onFinish go to mUserProgress instead of
        // showProgress and hideProgress.
        init(externInterface, null, true);
        mUserProgress = userProgress;
    }

    public DialogResponsHandler(ExternActivityInterface externInterface, boolean visiable) {
        init(externInterface, null, visiable);
    }

    private void init(ExternActivityInterface externInterface, ProgressBar pb, boolean visiable) {
        mExternInterface = externInterface;
        // getCurActivity() must return a live Activity when the handler is built; for a
        // BaseFragment that holds only after its onCreate, and before that it returns null.
        mNormalServerErr = mExternInterface.getCurActivity().getString(R.string.server_error);
        mProgressbar = pb;
        this.visiable = visiable;
    }

    // 在调用get/post/head等函数前可以调用此函数，防止并行时返回后不能读到 curUrl
    public void setCurUrl(String curUrl){
        mCurUrl = curUrl;
    }
    @Override
    public void onStart() {
        if(mUserProgress != null){
            mUserProgress.onRequestStart();
        } else {
            showProgress();
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if(mUserProgress != null){
            mUserProgress.onProgress((int) bytesWritten, (int) totalSize);
        } else {
            super.onProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onFinish() {
        if(mUserProgress != null){
            mUserProgress.onRequestFinish();
        }else{
            hideProgress();
        }
        // This runs after the indicator is hidden, and only when onSuccess or onFailure recorded
        // an error; a successful parse leaves mErrMessage null, so nothing is reported here.
        if(mErrMessage != null) {
            onRequestFailed(mErrMessage);
        }
    }

    protected void showProgress() {
        // When built with visiable false, neither the bar nor the dialog is touched. Each show is
        // matched by one hide, so the dialog's reference count goes back to zero.
        if (visiable == false) {
            return;
        }
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        } else {
            mExternInterface.showProgressDialog();
        }
    }

    protected void hideProgress() {
        if (visiable == false) {
            return;
        }
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        } else {
            mExternInterface.closeProgressDailog();
        }
    }

    /*
     * 进度后自动进行错误处理，如果出现错误，保存错误信息到 mErrMessage，在 onFinish 回调中把最终的错误信息送出来
     * 0. 先判断 statusCode，如果不是 200，直接把回复内容作为错误信息
     * 1. 将 responseBody 转成 string
     * 2. 将 string 转成 Json<E> passed
     * 3. 判断 passed.isSuccess() 是否出现错误，如果是，直接退出，后续的回调再判断 mErrMessage 的错误信息即可
     * 4. 送出消息给用户的派生类处理，调用 onRequestSuccess(E passed);
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String reason = new String(responseBody);
        Log.d("reason", reason);
        // Any status other than 200, for example 201, makes the raw body the error text and skips
        // parsing.
        if(statusCode != 200) {
        	mErrMessage = reason;
        	return;
        }
        try {
            E passed = createClassFromJson(reason);
            if (!passed.isSuccess()) {
                mErrMessage = passed.getError();
                return;
            }
            try { // 捕捉用户回调中的异常，防止影响消息线程
                onRequestSuccess(passed);
            } catch (Exception t) {
                t.printStackTrace();
            }
        } catch (Exception t) {
            t.printStackTrace();
            mErrMessage = mNormalServerErr;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        boolean isActivity = mExternInterface instanceof Activity;
        // A null body (no connection) reports the generic server_error text.
        mErrMessage = mNormalServerErr;
        if (responseBody != null) {
            String reason = new String(responseBody);
            System.out.println("reason" + reason);
            // A non-null body, such as an error page, replaces the generic text as the message
            // later passed to onRequestFailed.
            mErrMessage = reason;
            Log.d("DialogResponsHandler", "onFailure, err msg=" + mErrMessage);
        }
    }

    public abstract void onRequestSuccess(E json);
    public abstract void onRequestFailed(String errMsg); //失败后的回调函数

    private E createClassFromJson(String jsonString) {
        Type cls = getEType();
        return mGson.fromJson(jsonString, cls);
    }
    private Type getEType() {
        // Throws ClassCastException when the direct superclass is not parameterized, for example
        // for a subclass declared with the raw type.
        ParameterizedType pType = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = pType.getActualTypeArguments();
        // With two or more type arguments on the direct superclass the second is taken, so Sub<A,
        // MyResult> yields MyResult; with one argument, that one is E.
        return types.length > 1 ? types[1] : types[0];
    }
}
