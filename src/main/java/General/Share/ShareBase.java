/*
 * Carries the content of one share and the ordered list of platform entries that the share panel
 * shows, and turns Umeng's post result into listener calls. The constructor builds the list from
 * the style's divShare array. It matches each id against parallel resource arrays of names,
 * package names, icons and not-installed icons, and asks ShareInit for each entry's handler class.
 * Callers then bind, insert or remove entries with updateNewClass, insertNewClass and the close
 * methods before the panel reads getShareList, which prunes unbound entries. onComplete records
 * the platform as a ShareType name and reports success, cancel or error to mListener.
 */
package General.Share;

import General.Share.View.ShareItemBase;
import General.System.MyLog;
import General.System.MyTextUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import app.general.lib.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareBase 
 implements SocializeListeners.SnsPostListener {

    public static final int TYPE_IMAGE = 0;

    public static final int TYPE_URL = 1;
    
    /**
     * These status codes are checked in onComplete: 200 is success, 40000 is cancel, and any other
     * value is reported as an error.
     */
    public static final int SHARE_CODE_SUCESS = 200;
    
    public static final int SHARE_CODE_CANCEL = 40000;
    
    public static final int SHARE_CODE_ERROR = 404;

    // --------------- Type -----------------
    /**
     * 发送TYPE_IMAGE、TYPE_URL
     */
    public int mType = TYPE_URL;

    public Activity mContext;

    /**
     * 你的事业ID
     */
    public String mId = "";

    /**
     * 分享标题
     */
    public String mTitle = "";

    /**
     * 分享文本、内容
     */
    public String mText = "";

    /**
     * TYPE_URL 且目前只支持TYPE_URL
     */
    public String mUrl = "";

    /**
     * Per-type title and text overrides keyed by ShareDivContext.mType; putting a second context
     * with the same type replaces the first.
     */
    private HashMap<String, ShareDivContext> mDivContext = new HashMap<String, ShareDivContext>();;

    /**
     * 图片 参照 UMImage 文档
     */
    public Object mImage = null;

    public ShareResultListener mListener = null;

    /**
     * Platform entries in display order; getShareList edits this list in place and returns it.
     */
    private ArrayList<ShareItemBase> mBase = new ArrayList<ShareItemBase>();

    /**
     * Used only after a successful post, to fetch platform info; when it is null, the second
     * success call is skipped.
     */
    public UMSocialService mController;

    /**
     * 当前分享的类型
     */
    public String mSharetype = ShareType.LAIWANG.name();
    
    public ShareStyle mShareStyle;

    public ShareBase(Activity mContext) {
        this(mContext,TYPE_URL);
    }

    public ShareBase(Activity mContext,int mType) {
        this(mContext,mType,R.style.DivShare,null);
    }
    
    public ShareBase(Activity mContext,ShareResultListener mListener) {
        this(mContext,TYPE_URL,R.style.DivShare,mListener);
    }

    /**
     * Every TypedArray obtained here is recycled before the constructor returns, so none of them
     * may be kept beyond it.
     */
    public ShareBase(Activity mContext, int mType, int mStyleId,
            ShareResultListener mListener) {
        this.mContext = mContext;
        this.mType = mType;
        this.mListener = mListener;
        mShareStyle = new ShareStyle(mContext, mStyleId);
        TypedArray mDiv = mContext.getResources().obtainTypedArray(
                mShareStyle.mDivShare);
        TypedArray mName = mContext.getResources().obtainTypedArray(
                R.array.umeng_div_share_name);
        String[] mPackName = mContext.getResources().getStringArray(
                R.array.umeng_div_share_packname);
        TypedArray mIcon = mContext.getResources().obtainTypedArray(
                R.array.umeng_div_share_icon);
        TypedArray mIconExit = mContext.getResources().obtainTypedArray(
                R.array.umeng_div_share_exit_icon);
        // When true, platforms whose app is not installed are left out rather than shown with the
        // not-installed icon.
        boolean mRemove = mShareStyle.mIsDivRemoveExit;
        for (int i = 0; i < mDiv.length(); i++) {
            boolean add = true;
            // An entry that is not a resource id reads as -1 and is skipped.
            int mItemKey = mDiv.getResourceId(i, -1);
            if (mItemKey != -1) {
                String mItemName = mContext.getString(mItemKey);
                // 做匹配操作
                for (int x = 0; x < mName.length(); x++) {
                    int mKey = mName.getResourceId(x, -1);
                    String mPackNameItem = mPackName[x];
                    if (mItemKey != mKey) {
                        continue;
                    }
                    // 匹配道了
                    ShareItemBase base = new ShareItemBase();
                    base.mIcon = mIcon.getResourceId(x, -1);
                    // For example, with mRemove true and the platform's package missing, the entry
                    // is dropped; with mRemove false it stays, with its not-installed icon.
                    boolean isExit = isAppExit(mContext, mPackNameItem);
                    if (!isExit) {// 如果不存在 取未找到的图标
                        base.mIcon = mIconExit.getResourceId(x, -1);
                    }
                    base.mName = mItemName;
                    base.mKey = mItemKey;
                    // ShareInit may return null; such an entry lasts only until getShareList,
                    // unless updateNewClass binds a class to its key first.
                    base.mClass = ShareInit.getShareClass(base.mKey);
                    if (isExit || !mRemove) {// 如果存在 或者不容许移除的
                        mBase.add(base);
                    }
                    add = false;
                    break;
                }
                // An id that is not in the name array still becomes an entry, with only a name and
                // key; unless a class is bound to it later, getShareList drops it.
                if (add) {
                    ShareItemBase base = new ShareItemBase();
                    base.mName = mItemName;
                    base.mKey = mItemKey;
                    mBase.add(base);
                }
            }
        }
        mDiv.recycle();
        mName.recycle();
        mIcon.recycle();
        mIconExit.recycle();
    }

    public ShareBase(Activity mContext, int mStyleId,
            ShareResultListener mListener) {
       this(mContext,TYPE_URL,mStyleId,mListener);
    }

    /**
     * Returns null for an empty type or for a type that was never stored.
     */
    public ShareDivContext getDivShareContext(String mType) {
        if (MyTextUtils.isEmpty(mType)) {
            return null;
        }
        if (mDivContext.containsKey(mType)) {
            return mDivContext.get(mType);
        }
        return null;
    }

    public void putDivShareContext(ShareDivContext mShareDivContext) {
        // Contexts that are null or have an empty type are ignored, because they could not be
        // looked up.
        if (mShareDivContext == null
                || MyTextUtils.isEmpty(mShareDivContext.mType)) {
            return;
        }
        mDivContext.put(mShareDivContext.mType, mShareDivContext);
    }

    public void setListener(ShareResultListener mListener) {
        this.mListener = mListener;
    }

    public ArrayList<ShareItemBase> getShareList() {
        // Walks from the end so that each removal leaves the indices still to be visited
        // unchanged.
        for (int x = mBase.size() - 1; x >= 0; x--) {
            ShareItemBase mShareItemBase = mBase.get(x);
            if (mShareItemBase.mClass == null) {
                mBase.remove(x);
            }else {
                // An icon of -1 falls back to the style's default icon.
                if (mShareItemBase.mIcon == -1) {
                    mBase.get(x).mIcon = mShareStyle.mDivIconDefault;
                }
            }
        }
        return mBase;
    }

    /**
     * 在javabean上面有注解，直接传递进来，不建议按照顺序。
     * 
     * @param mClass
     */
    public void updateNewClass(Class mClass) {
        // The key comes from ShareInit's mapping of the class; a class with no key (-1) changes
        // nothing.
        int mKey = ShareInit.getShareClassKey(mClass);
        if (mKey != -1) {
            updateNewClass(mKey, mClass);
        }
    }

    public void updateNewClass(int mKey, Class mClass) {
        // An icon of -1 keeps the icon of an existing entry, or gives a new entry the default
        // icon.
        updateNewClass(-1, mKey, mClass);
    }

    public void updateNewClass(int mIcon, int mKey, Class mClass) {
        ShareItemBase mShareDiv = new ShareItemBase(mIcon, mKey, mClass);
        updateNewClass(mShareDiv);
    }

    /**
     * Nothing happens for a null or empty argument list.
     */
    public void updateNewClass(ShareItemBase... values) {
        List<ShareItemBase> mBase = new ArrayList<ShareItemBase>();
        if (values != null) {
            for (ShareItemBase i : values) {
                mBase.add(i);
            }
        }
        if (mBase.size() > 0) {
            updateNewClass(mBase);
        }
    }

    /**
     * For each value, an entry with the same key gets its class replaced, and its icon too unless
     * the new icon is -1. Otherwise the value is appended at the end, but only if it has a class.
     * So passing a null class for an existing key removes that entry at the next getShareList.
     */
    public void updateNewClass(List<ShareItemBase> values) {
        for (int i = 0; i < values.size(); i++) {
            ShareItemBase mShareDiv = values.get(i);
            boolean add = true;
            for (int x = 0; x < mBase.size(); x++) {
                ShareItemBase mShareItemBase = mBase.get(x);
                if (mShareItemBase.mKey != mShareDiv.mKey) {
                    continue;
                }
                mBase.get(x).mClass = mShareDiv.mClass;
                if (mShareDiv.mIcon != -1) {
                    mBase.get(x).mIcon = mShareDiv.mIcon;
                }
                add = false;
                break;
            }
            if (!add || mShareDiv.mClass == null) {
                continue;
            }
            if (mShareDiv.mName == null || mShareDiv.mName.length() <= 0) {
                // The key also serves as a string resource id, so a missing name is read from it.
                mShareDiv.mName = mContext.getString(mShareDiv.mKey);
            }
            if (mShareDiv.mIcon == -1) {
                mShareDiv.mIcon = mShareStyle.mDivIconDefault;
            }
            mBase.add(mShareDiv);
        }
    }

    /**
     * Unlike updateNewClass, an entry whose key already exists is left untouched rather than
     * updated, and values with key -1 or no class are ignored. index must lie between 0 and the
     * list size, or List.add throws IndexOutOfBoundsException.
     */
    public void insertNewClass(int index, ShareItemBase mShareDiv) {
        if (mShareDiv.mKey == -1 || mShareDiv.mClass == null) {
            return;
        }
        boolean add = true;
        for (int x = 0; x < mBase.size(); x++) {
            ShareItemBase mShareItemBase = mBase.get(x);
            if (mShareItemBase.mKey != mShareDiv.mKey) {
                continue;
            }
            add = false;
            break;
        }
        if (add) {
            if (mShareDiv.mName == null || mShareDiv.mName.length() <= 0) {
                mShareDiv.mName = mContext.getString(mShareDiv.mKey);
            }
            if (mShareDiv.mIcon == -1) {
                mShareDiv.mIcon = mShareStyle.mDivIconDefault;
            }
            mBase.add(index,mShareDiv);
        }
    }

    /**
     * 关闭短信
     */
    public void closeSms() {
        closeSeverClass(R.string.umeng_div_sms);
    }

    /**
     * 关闭邮件
     */
    public void closeEmail() {
        closeSeverClass(R.string.umeng_div_email);
    }

    /**
     * 关闭腾讯微博
     */
    public void closeTencent() {
        closeSeverClass(R.string.umeng_div_tencent);
    }

    /**
     * 关闭新浪微博
     */
    public void closeSina() {
        closeSeverClass(R.string.umeng_div_sina);
    }

    /**
     * 关闭QQ
     */
    public void closeQQ() {
        closeSeverClass(R.string.umeng_div_qq);
    }

    /**
     * 关闭QQ空间
     */
    public void closeQzone() {
        closeSeverClass(R.string.umeng_div_qq_zone);
    }

    /**
     * 关闭人人
     */
    public void closeRenRen() {
        closeSeverClass(R.string.umeng_div_renren);
    }

    /**
     * 关闭豆瓣
     */
    public void closeDouBan() {
        closeSeverClass(R.string.umeng_div_douban);
    }

    /**
     * 关闭微信好友
     */
    public void closeWeiXin() {
        closeSeverClass(R.string.umeng_div_weixin);
    }

    /**
     * 关闭微信朋友圈
     */
    public void closeWeiXinCircle() {
        closeSeverClass(R.string.umeng_div_weixin_circle);
    }
    
    /**
     * 关闭易信好友
     */
    public void closeYx() {
        closeSeverClass(R.string.umeng_div_yx);
    }

    /**
     * 关闭易信朋友圈
     */
    public void closeYxCircle() {
        closeSeverClass(R.string.umeng_div_yx_circle);
    }

    
    /**
     * 关闭来往好友
     */
    public void closeLw() {
        closeSeverClass(R.string.umeng_div_lw);
    }
    
    /**
     * 关闭来往动态
     */
    public void closeLwCircle() {
        closeSeverClass(R.string.umeng_div_lw_circle);
    }

    /**
     * 其他
     */
    public void closeOther() {
        closeSeverClass(R.string.umeng_div_other);
    }

    /**
     * 取消
     */
    public void closeCancel() {
        closeSeverClass(R.string.umeng_div_cancel);
    }

    /**
     * Scans from the end and removes only the last entry with this key, which is a string resource
     * id such as R.string.umeng_div_sms; a key that is not in the list changes nothing.
     */
    public void closeSeverClass(int mKey) {
        for (int x = mBase.size() - 1; x >= 0; x--) {
            ShareItemBase mShareItemBase = mBase.get(x);
            if (mShareItemBase.mKey == mKey) {
                mBase.remove(x);
                break;
            }
        }
    }

    /**
     * 通过包找寻应用是否存在
     * 
     * @param context
     * @param packName
     * @return
     */
    public boolean isAppExit(Context context, String packName) {
        // com.android.phone is always reported as present; any other package counts as missing
        // only when PackageManager throws NameNotFoundException.
        boolean exit = true;
        if (!packName.equals("com.android.phone")) {// 电话除外
            try {
                context.getPackageManager().getPackageInfo(packName,
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                exit = false;
            }
        }
        return exit;
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status,
            SocializeEntity entity) {
        // A null platform and any platform not listed below both map to OTHER.
        if (platform == null) {
            mSharetype = ShareType.OTHER.name();
        } else if (platform.equals(SHARE_MEDIA.LAIWANG)) {
            mSharetype = ShareType.LAIWANG.name();
        }else if (platform.equals(SHARE_MEDIA.LAIWANG_DYNAMIC)) {
            mSharetype = ShareType.LAIWANG_DYNAMIC.name();
        }else if (platform.equals(SHARE_MEDIA.DOUBAN)) {
            mSharetype = ShareType.DOUBAN.name();
        } else if (platform.equals(SHARE_MEDIA.EMAIL)) {
            mSharetype = ShareType.EMAIL.name();
        } else if (platform.equals(SHARE_MEDIA.QZONE)) {
            mSharetype = ShareType.QZONE.name();
        } else if (platform.equals(SHARE_MEDIA.SINA)) {
            mSharetype = ShareType.SINA.name();
        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            mSharetype = ShareType.QQ.name();
        } else if (platform.equals(SHARE_MEDIA.RENREN)) {
            mSharetype = ShareType.RENREN.name();
        } else if (platform.equals(SHARE_MEDIA.SMS)) {
            mSharetype = ShareType.SMS.name();
        } else if (platform.equals(SHARE_MEDIA.TENCENT)) {
            mSharetype = ShareType.TENCENT.name();
        } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            mSharetype = ShareType.WEIXIN.name();
        } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            mSharetype = ShareType.WEIXIN_CIRCLE.name();
        } else if (platform.equals(SHARE_MEDIA.YIXIN)) {
            mSharetype = ShareType.YIXIN.name();
        } else if (platform.equals(SHARE_MEDIA.YIXIN_CIRCLE)) {
            mSharetype = ShareType.YIXIN_CIRCLE.name();
        } else if (platform.equals(SHARE_MEDIA.TWITTER)) {
            mSharetype = ShareType.TWITTER.name();
        } else if (platform.equals(SHARE_MEDIA.FACEBOOK)) {
            mSharetype = ShareType.FACEBOOK.name();
        } else {
            mSharetype = ShareType.OTHER.name();
        }
        MyLog.d(ShareBase.class, "onComplete:"+status);
        if (mListener != null) {
            // On success with mController set, the listener gets onSucess twice: first with the
            // type alone, then with the platform info map.
            if (status == SHARE_CODE_SUCESS) {
                mListener.onSucess(mSharetype);
                if (mController != null) {
                    mController.getPlatformInfo(mContext, platform, new SocializeListeners.UMDataListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(int code, Map<String, Object> info) {
                            // The info map is passed on exactly as it arrives, possibly null, and
                            // the code is not checked.
                            mListener.onSucess(mSharetype, info);
                        }

                    });
                }
            }else if (status == SHARE_CODE_CANCEL) {
                mListener.onCancel();// 取消分享
            }else {
                mListener.onError("error:"+status);
            }
        }
    }

}
