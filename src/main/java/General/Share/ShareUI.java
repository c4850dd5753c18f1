/*
 * Shows the share panel either as a full-screen PopupWindow over a parent view or as a full-screen
 * DivDialog. Use initView to pick the container and apply the background, then call show and
 * dismiss. show does nothing before initView, and dismiss always broadcasts the WeChat share exit
 * action.
 */
package General.Share;

import General.Animation.Anim;
import General.View.DivDialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import app.general.lib.R;

/**分享界面UI相关*/
public class ShareUI {
	private Activity mContext;
	private int mParentId;
	private PopupWindow mWindow;
	private View mShareAnim;
	private DivDialog mDivDialog;

	private boolean mIsAnim;
	private ShareStyle mShareStyle;

	public ShareUI(Activity mContext,int mParentId,boolean mIsAnim,
			ShareStyle mShareStyle){
		this.mContext = mContext;
		this.mParentId = mParentId;
		this.mIsAnim = mIsAnim;
		this.mShareStyle = mShareStyle;
	}
	
	public boolean isDialog(){
		return mDivDialog != null;
	}

	public void initView(View mView) {
		// A parent view id greater than 0 selects the popup, which show later anchors to the view
		// with that id. An id of 0 or less selects the dialog.
		if (mParentId > 0) {
			mWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			mDivDialog = new DivDialog(mContext);
			mDivDialog.setContentView(mView);
			mDivDialog.setFullParams(mContext);// 设置桌面全屏
		}
		// The passed view must contain a view with id share_anim. It is animated on show and
		// receives the style background.
		mShareAnim = mView.findViewById(R.id.share_anim);
		if(mShareStyle.mDivBg>0){
			mShareAnim.setBackgroundResource(mShareStyle.mDivBg);
		}
	}

	public void show() {
		// The popup is focusable and does not close on outside touches, so it closes only through
		// dismiss.
		if ((mParentId > 0) && (mWindow != null)) {
			if(mIsAnim){
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}
			mWindow.setFocusable(true);
			mWindow.setTouchable(true);
			mWindow.setOutsideTouchable(false);
			mWindow.showAtLocation((View) mContext.findViewById(mParentId),
					Gravity.TOP, 0, 0);
		} else if (mDivDialog != null) {
			if(mIsAnim){
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}
			mDivDialog.show();
		}
	}

	public void dismiss() {
		if ((mWindow != null) && mWindow.isShowing()) {
			mWindow.dismiss();
		} else if ((mDivDialog != null) && mDivDialog.isShowing()) {
			mDivDialog.dismiss();
		}
		// Sent even when neither container was showing.
		WXShareReceiver.sendShareExitAction(mContext);
	}

	public boolean isShowing() {
		// When a popup was created, its state alone decides the result. With no container at all,
		// the result is false.
		return mWindow!=null?mWindow.isShowing():(mDivDialog!=null?mDivDialog.isShowing():
				false);
	}
}
