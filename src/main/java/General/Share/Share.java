/*
 * Builds and shows a share panel from a ShareBase and relays the host Activity's callbacks to it.
 * makePopupWindow validates the ShareBase, inflates umeng_div and wraps it in a new ShareUI and
 * ShareViewPager. It wires cancel to the share_ll view and to the Back key, then shows the panel
 * unless told not to. Each build replaces mShareUI and mShareViewPager, so onActivityResult and
 * the click relays reach only the latest panel. login, getUserInfo and logOut are separate helpers
 * over Umeng's social service; they handle OAuth and profile lookup and report through Toasts.
 */
package General.Share;

import General.Share.View.ShareViewPager;
import General.System.MyLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.general.lib.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 要匹配分享，唤起Activity中 
 * 一：如果不使用share中内置的分享，在onActivityResult()中回调该方法。
 * 二：匹配[onSingleShareChick,onShareChick]方法，在Activity中需要回调。
 * 
 */
public class Share {

    private boolean IsFree = false;

    /**
     * Stays null until a build gets past the ViewPager check; the relay methods below test for
     * null before forwarding.
     */
    public ShareViewPager mShareViewPager;

    // ------------------------ 分享部分 -------------------------

    protected UMSocialService umAuthService;

    /**
     * Assigned before the ViewPager check, so after a failed build it can point to a new ShareUI
     * while mShareViewPager still holds the previous panel.
     */
    private ShareUI mShareUI;

    /**
     * 初始化mShareViewPager.mViewPager、mShareUI.notifyDataSetChanged()的调用。
     * 
     * 如果 父布局View.setVisibility(View.GONE) 这个方法。需要要先调用 share(ShareBase mShareBase,
     * int layoutId) 或者调用前必需要再调用一次mShareUI.notifyDataSetChanged()方法。
     * 
     * 另：在分享后的结果中应该要再调用一次。
     * mShareViewPager.mViewPager.setVisibility(View.VISIBLE) 的方法。
     * 
     * @param mShareBase
     */
    public void initDivXml(ShareBase mShareBase) {
        // Passing false builds and fills the panel without showing it, so the caller decides when
        // it appears.
        makePopupWindow(mShareBase, -1, false);// 构建分享布局
    }

    /**
     * 分享页面
     * 
     * @param mShareBase
     *            分享的标题、内容、链接等
     */
    public void share(ShareBase mShareBase) {
        makePopupWindow(mShareBase, -1);// 构建分享布局
    }

    public void share(ShareBase mShareBase, int layoutId) {
        makePopupWindow(mShareBase, layoutId);// 构建分享布局
    }

    /**
     * 分享显示
     */
    private void makePopupWindow(ShareBase mShareBase, int layoutId) {
        // Share calls always show the panel once it is built.
        makePopupWindow(mShareBase, layoutId, true);
    }

    private void makePopupWindow(final ShareBase mShareBase, int layoutId,
            boolean mShow) {
        final Activity mContext = mShareBase.mContext;
        // Rejects zero or negative grid sizes and an empty list. getShareList first drops entries
        // that have no handler class, so a ShareBase whose platforms are all unbound also ends up
        // here.
        if (mShareBase == null || mShareBase.mShareStyle.mDivNumColumns <= 0
                || mShareBase.mShareStyle.mDivPageRows <= 0
                || mShareBase.getShareList().size() <= 0) {// 如果分享的参数不对...
            MyLog.show(mContext, R.string.umeng_div_msg_null);
            return;
        }
        // Image shares carry no link, so any URL set earlier is cleared on the ShareBase itself.
        if (mShareBase.mType == ShareBase.TYPE_IMAGE) {// 图片分享则URL是空的
            mShareBase.mUrl = "";
        }
        // infate一个分享的View
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.umeng_div, null);
        boolean mIsAnim = mShareBase.mShareStyle.mIsAnim;
        mShareUI = new ShareUI(mContext, layoutId, mIsAnim, mShareBase.mShareStyle);
        mShareUI.initView(contentView);
        View mItemView = contentView.findViewById(R.id.share_view);
        // A missing view also fails this test, because instanceof is false for null; in that case
        // the panel is never shown.
        if (!(mItemView instanceof ViewPager)) {
            MyLog.show(mContext, R.string.umeng_div_msg_null);
            return;
        }
        mShareViewPager = new ShareViewPager(mShareUI, mContext, contentView,
                mShareBase);
        // Pages are filled before the panel is shown, so it first appears with its items.
        mShareViewPager.notifyDataSetChanged();
        final boolean mKeyCodeBack = mShareBase.mShareStyle.mIsKeyCodeBack;
        // 返回键的监听，
        contentView.setFocusableInTouchMode(true);
        // share_ll is optional; when it is present, tapping it cancels the same way as Back.
        View mLL = contentView.findViewById(R.id.share_ll);
        if (mLL != null) {
            mLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mShareBase.mListener != null) {
                        mShareBase.mListener.onCancel();// 设置取消,把操作权返回给你
                    }
                    mShareUI.dismiss();// 关闭分享中心
                }
            });
        }
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a Back press is handled, so one press calls onCancel
                // once, and only when the style enables Back.
                if (mKeyCodeBack && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下、设置了支持返回
                    if (mShareBase.mListener != null) {
                        mShareBase.mListener.onCancel();// 设置取消，并且把操作权交给你
                    }
                    mShareUI.dismiss();// 关闭分享中心
                }
                // Returns false even after handling the key, so the event still reaches other
                // handlers.
                return false;
            }
        });
        if (mShow) {
            mShareUI.show();
        }
    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * 如果要使用当前分享中的，不然不用回调。唯一的好处是使用。
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Forwards the result to the current pager; does nothing if no panel has been built.
        if (mShareViewPager != null) {
            mShareViewPager.onDoResult(requestCode, resultCode, data);
        }
    }

    /**
     * 用于单独分享界面的回调。
     * 
     * @param mKey
     */
    public void onSingleShareChick(final int mKey) {
        // Closes the panel first if it is showing, then relays the key.
        if (mShareUI.isShowing()) {
            mShareUI.dismiss();// 关闭分享中心
        }
        if (mShareViewPager != null) {
            mShareViewPager.onShareChick(mKey);
        }
    }

    /**
     * 只能回调当前页的。
     * 
     * @param mKey
     */
    public void onShareChick(final int mKey) {
        // Relays the key without changing whether the panel is visible.
        if (mShareViewPager != null) {
            mShareViewPager.onShareChick(mKey);
        }
    }

    public void logOut(final SHARE_MEDIA plat, final Context mContext) {
        // Each helper fetches the service for the descriptor com.umeng.share and stores it in
        // umAuthService, replacing any earlier one.
        umAuthService = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.ANALYTICS);
        boolean isAuth = OauthHelper.isAuthenticatedAndTokenNotExpired(mContext, plat);
        // Authorization is deleted only when a token exists and has not expired. On status 200 the
        // stored expiry is removed as well; any other status leaves it in place.
        if (isAuth) {
            umAuthService.deleteOauth(mContext, plat, new SocializeListeners.SocializeClientListener() {

                @Override
                public void onStart() {
                    Toast.makeText(mContext, "start", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(int status, SocializeEntity entity) {
                    if (200 == status) {
                        OauthHelper.removeTokenExpiresIn(mContext, plat);
                    }
                }
            });
        }
    }

    /**
     * 直接登录，不完美。一切以友盟的为标准。
     * 
     * @param platform
     * @param mContext
     */
    public void login(final SHARE_MEDIA platform, final Activity mContext) {
        umAuthService = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.ANALYTICS);
        // A completed verify with a non-empty uid goes on to getUserInfo; an empty uid shows a
        // failure Toast instead.
        umAuthService.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "start", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(mContext, "onComplete", Toast.LENGTH_SHORT)
                        .show();
                String uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform, mContext);
                } else {
                    Toast.makeText(mContext, "授权失败...", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
    }

    /**
     * 获取用户的多平台信息
     * 
     * @param platform
     * @param mContext
     */
    public void getUserInfo(SHARE_MEDIA platform, final Activity mContext) {
        umAuthService = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.ANALYTICS);
        umAuthService.getPlatformInfo(mContext, platform,
                new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // The result map is shown as a Toast when it is non-null; the status code
                        // is not checked.
                        if (info != null) {
                            Toast.makeText(mContext, info.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
