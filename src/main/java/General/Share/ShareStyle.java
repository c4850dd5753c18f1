/*
 * Reads the share panel's settings from a style resource into public fields, once, in the
 * constructor. It covers the platform app ids and secrets, whether each UMeng platform opens an
 * edit screen, and the grid, button, colour, spacing and behaviour options. Attributes the style
 * does not set fall back to the library's own string, bool, integer, dimen, colour and array
 * resources. The share classes and ShareUI read the fields directly and never write them back.
 */
package General.Share;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import app.general.lib.R;

/**
 * 自定义分享界面样式(R.style.DivShare)
 */
public class ShareStyle {

	/** UMeng 各平台AppId ****/
	public String mQQId;// QQ AppId
	public String mQQsecret;// QQ AppSecret
	public String mYXId;// YiXin AppId
	public String mYXSecret;// YiXin AppSecret
	public String mLWId;// Laiwang AppId
	public String mLWSecret;// Laiwang AppSecret
	public String mWXId;// WeiXin AppId

	/** UMeng Div ****/
	public boolean mIsDivTencentEdite;// UMeng腾讯分享，true=编辑后分享,false=直接分享
	public boolean mIsDivSinaEdite;// UMeng新浪分享，true=编辑后分享,false=直接分享
	public boolean mIsDivRenRenEdite;// UMeng人人分享，true=编辑后分享,false=直接分享
	public boolean mIsDivDouBanEdite;// UMeng豆瓣分享，true=编辑后分享,false=直接分享
/****  分享专属 *******/
	public int mStyleId;//StyleID
	public int mDivNumColumns;// 设置显示的列数
	public int mDivPageRows;// 设置显示的行数
	public String mDivUrl,mDivOther;// 默认的URL,自定义的分享文本
	public int mDivIconDefault;// 设置ICON图片
	/**
	 * Holds a resolved colour value from getColor, not a resource id.
	 */
	public int mDivThumb;// 设置下一个按钮的背景Color
	public boolean mIsDivShowTitle;// 是否显示标题
	public int mDivExitStyle;// 退出按钮的Style
	public boolean mIsDivShowExit;// 是否显示退出按钮
	public boolean mIsDivRemoveExit;// true=暂分享后退出，false=暂不退出
	/**
	 * Holds a resource id. ShareUI applies it only when it is greater than 0.
	 */
	public int mDivBg;// 背景色R.color
	public int mDivShare;// 自定义显示哪些分享 资源ID
	public int mDivXSplace,mDivYSplace;// 主轴与纵轴的间隔(像素)
	/**
	 * Read with getInt as a plain mode number, not a dimension.
	 */
	public int mDivIconSize;// 图片的大小模式值
	public boolean mIsKeyCodeBack;// 分享框关闭与KeyCodeBack事件(true=可关闭,false=不可关闭)
	public boolean mIsAnim;//是否使用动画效果
	
	/**
	 * Uses the library's default share style R.style.DivShare.
	 */
	public ShareStyle(Context mContext){
		this(mContext, R.style.DivShare);
	}
/**	 * @param mContext
	 * @param mStyleId 样式ID,如R.style.DivShare
	 */
	public ShareStyle(Context mContext,int mStyleId){
		this.mStyleId = mStyleId;
	    final Resources res = mContext.getResources();

	    // The style given by mStyleId supplies the attribute values. Every field below uses the
	    // value from this array when present and a resource default otherwise.
	    TypedArray mPrefer = mContext.obtainStyledAttributes(null, R.styleable.Share,
	            R.style.DivShare, mStyleId);
		mQQId = mPrefer.getString(R.styleable.Share_qqAppId);//QQ AppId
		// A missing attribute (null) and an empty string are treated the same and replaced by the
		// string resource. The same check is repeated for each id and secret below.
		if(mQQId == null||mQQId.length()<=0){
			mQQId = res.getString(R.string.qq_appid);
		}
		mQQsecret = mPrefer.getString(R.styleable.Share_qqSecret);//QQ AppSecret
		if(mQQsecret==null||mQQsecret.length()<=0){
			mQQsecret = res.getString(R.string.qq_appsecret);
		}
		mYXId = mPrefer.getString(R.styleable.Share_yxAppId);//YiXin AppId
		if(mYXId == null||mYXId.length()<=0){
			mYXId = res.getString(R.string.yx_appid);
		}
		mYXSecret = mPrefer.getString(R.styleable.Share_yxSecret);//YiXin AppSecret
		if(mYXSecret==null||mYXSecret.length()<=0){
			mYXSecret = res.getString(R.string.yx_appsecret);
		}
		mLWId = mPrefer.getString(R.styleable.Share_lwAppId);//Laiwang AppId
		if(mLWId == null||mLWId.length()<=0){
			mLWId = res.getString(R.string.lw_appid);
		}
		mLWSecret = mPrefer.getString(R.styleable.Share_lwSecret);//Laiwang AppSecret
		if(mLWSecret==null||mLWSecret.length()<=0){
			mLWSecret = res.getString(R.string.lw_appsecret);
		}
		mWXId = mPrefer.getString(R.styleable.Share_wxAppId);//WeiXin AppId
		if(mWXId == null||mWXId.length()<=0){
			mWXId = res.getString(R.string.wx_appid);
		}
/*****************  Share var **********************************************************/

		mIsDivTencentEdite = mPrefer.getBoolean(R.styleable.Share_div_tencent_edite,
		            res.getBoolean(R.bool.umeng_div_tencent_edite));//腾讯编辑模式

		mIsDivSinaEdite =  mPrefer.getBoolean(R.styleable.Share_div_sina_edite,
		            res.getBoolean(R.bool.umeng_div_sina_edite));//新浪编辑模式
		mIsDivRenRenEdite =  mPrefer.getBoolean(R.styleable.Share_div_renren_edite,
		            res.getBoolean(R.bool.umeng_div_renren_edite));//人人编辑模式
		mIsDivDouBanEdite =  mPrefer.getBoolean(R.styleable.Share_div_douban_edite,
		            res.getBoolean(R.bool.umeng_div_douban_edite));//豆瓣编辑模式
/*************** Share Details *******************************************************/
		mDivNumColumns = mPrefer.getInt(R.styleable.Share_div_column_num,res.getInteger(R.integer.umeng_div_numcolumns));//分享列表的列数量
		mDivPageRows =  mPrefer.getInt(R.styleable.Share_div_page_rows,res.getInteger(R.integer.umeng_div_page_rows));//分享页的分享行数
	// Custom share text, with the same null-or-empty fallback to a string resource as the app ids.
	mDivOther = mPrefer.getString(R.styleable.Share_div_sharetext);//设置Other中自定义的分享文本
		if(mDivOther==null||mDivOther.length()<=0){
			mDivOther = res.getString(R.string.umeng_div_other);
		}
// Read by ShareUMImage.getContentUrl whenever a share is given no URL.
mDivUrl =  mPrefer.getString(R.styleable.Share_div_share_url);//分享默认的链接URL
		if(mDivUrl==null||mDivUrl.length()<=0){
			mDivUrl = res.getString(R.string.umeng_div_url);
		}
		// A drawable resource id. ShareUMImage.getUMImage uses it when no image is passed or the
		// image type is not recognised.
		mDivIconDefault=mPrefer.getResourceId(R.styleable.Share_div_icon_default, R.drawable.umeng_socialize_tx_on);
// getColor resolves to an ARGB value here, unlike mDivBg below, which keeps the resource id.
mDivThumb = mPrefer.getColor(R.styleable.Share_div_thumb, res.getColor(R.color.umeng_div_thumb));//下一页按钮的前景色

mIsDivShowTitle =   mPrefer.getBoolean(R.styleable.Share_div_show_title,
		            res.getBoolean(R.bool.umeng_div_show_title));//是否显示标题
mIsDivShowExit = mPrefer.getBoolean(R.styleable.Share_div_show_exit, res.getBoolean(R.bool.umeng_div_show_exit));//是否显示退出按钮
mDivExitStyle = mPrefer.getResourceId(R.styleable.Share_div_exit_style, R.style.Widget_Button_UmengDiv);//退出按钮的Style
mIsDivRemoveExit = mPrefer.getBoolean(R.styleable.Share_div_remove_exit, res.getBoolean(R.bool.umeng_div_remove_exit));//分享微信或朋友圈后退出界面

mDivBg =mPrefer.getResourceId(R.styleable.Share_div_backColor, R.color.umeng_div_bg);//背景色
// getDimensionPixelSize converts the dimension to whole pixels, rounding, so for example 10dp at
// density 1.5 becomes 15.
mDivXSplace = mPrefer.getDimensionPixelSize(R.styleable.Share_div_x_splace, 
		            res.getDimensionPixelSize(R.dimen.umeng_div_x_splace));//每行的主轴之间的间隔
mDivYSplace =  mPrefer.getDimensionPixelSize(R.styleable.Share_div_y_splace, 
		            res.getDimensionPixelSize(R.dimen.umeng_div_y_splace));//每行的纵轴之间的间隔
mDivIconSize =  mPrefer.getInt(R.styleable.Share_div_icon_size, res.getInteger(R.integer.umeng_div_icon_size));//图片的大小模式值
// Holds the id of an array resource listing which share entries to show, not the array itself.
mDivShare  = mPrefer.getResourceId(R.styleable.Share_div_sharelist,
		            R.array.umeng_div_share);// 自定义显示哪些分享
    // These two have no resource default and are hard-coded to true when the style omits them.
    mIsKeyCodeBack =  mPrefer.getBoolean(R.styleable.Share_div_back_pressed, true);//分享框关闭与KeyCodeBack事件
    mIsAnim =  mPrefer.getBoolean(R.styleable.Share_div_anim, true);//分享框使用动画效果
		// Must come after the last read. The TypedArray cannot be used once it is recycled.
		mPrefer.recycle();
	}

}
