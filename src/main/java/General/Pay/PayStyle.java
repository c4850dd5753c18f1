/*
 * Reads the picker's layout, look and behaviour settings from a style resource into public fields,
 * once, in the constructor. Each value comes from the R.styleable.Pay attribute at a fixed index
 * and falls back to a library resource or a constant when the style leaves it unset. PayBase and
 * PayUI read the fields afterwards.
 */
package General.Pay;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import app.general.lib.R;

/**
 * 支付样式
 *
 */
public class PayStyle {
	
	public int mStyleId;
	/** 每页显示列数 */
	public int mDivNumColumns;
	/** 每页显示行数 */
	public int mDivPageRows;
	/** 滑块颜色 */
	public int mDivThumb;
	/** 共享列表项ICON大小 */
	public int mDivIconSize;
	/** 共享列表项ICON 无扩展图用此图片 */
	public int mDivIconDefault;
	/** 垂直间隔 */
	public int mDivYSplace;
	/** 水平间隔 */
	public int mDivXSplace;
	/** 共享更多项设置 */
	public String mDivOther;
	public String mDivUrl;
	/** 是否显示退出按钮 ，共享列表后退一个按钮 */
	public boolean mIsDivShowExitBtn;
	/** 是否显示退出ICON ，共享列表最后一个按钮(退出按钮) */
	public boolean mIsDivShowExit;
	/** 退出按钮STYLE 共享列表 */
	public int mDivExitStyle;
	/** 应用未安装时移除该项 */
	public boolean mIsDivRemoveExit;
	/** 共享列表框背景 */
	public int mDivBg;
	/** 共享列表数据 */
	public int mDivPay;
	/** 是否显示页标题 */
	public boolean mIsDivShowTitle;
	/** 是否显示列表项标题 */
	public boolean mIsDivShowItemTitle;
	/** 返回键监听，为true启动 */
	public boolean mIsKeyCodeBack;

	/** 启动动画 */
	public boolean mIsAnim;
	
	public PayStyle(Context mContext) {
		this(mContext, R.style.DivPay);
	}
	
	public PayStyle(Context mContext, int mStyleId) {
		this.mStyleId = mStyleId;
		
		Resources res = mContext.getResources();
		// 特有属性
		int[] mStyles = R.styleable.Pay;
		// 特有属性，如果styleable中没有指明属性，那么从此主题获取默认的属性设置
		int mDefStyle = R.style.DivPay;
		// 统一获取属性集合
		TypedArray attrs = mContext.obtainStyledAttributes(null, mStyles, mDefStyle, mStyleId);
		
		// The second argument is used when the style leaves that attribute unset; for example, the
		// column count falls back to the pay_div_numcolumns integer.
		mDivNumColumns = attrs.getInt(11, res.getInteger(R.integer.pay_div_numcolumns));
		mDivPageRows = attrs.getInt(12, res.getInteger(R.integer.pay_div_page_rows));
		mDivThumb = attrs.getColor(17, res.getColor(R.color.pay_div_thumb));
		mIsDivShowTitle = attrs.getBoolean(18, res.getBoolean(R.bool.pay_div_show_title));// 是否显示页标题
		mIsDivShowItemTitle = attrs.getBoolean(19, res.getBoolean(R.bool.pay_div_show_item_title));
		mIsDivShowExitBtn = attrs.getBoolean(20, res.getBoolean(R.bool.pay_div_show_exit_btn));
		mIsDivShowExit = attrs.getBoolean(21, res.getBoolean(R.bool.pay_div_show_exit));
		
		// The exit style, background and method array fall back to fixed resource ids rather than
		// resource values, and callers use them as ids.
		mDivExitStyle = attrs.getResourceId(13, R.style.Widget_Button_PayDiv);
		
		mIsDivRemoveExit = attrs.getBoolean(24, res.getBoolean(R.bool.pay_div_remove_exit));// 应用未安装时移除该项
		mDivBg = attrs.getResourceId(14, R.color.pay_div_bg);// 共享列表视图背景
		
		mDivXSplace = attrs.getDimensionPixelSize(25, res.getDimensionPixelSize(R.dimen.pay_div_x_splace));
		mDivYSplace = attrs.getDimensionPixelSize(26, res.getDimensionPixelSize(R.dimen.pay_div_y_splace));
		mDivIconSize = attrs.getInt(15, res.getInteger(R.integer.pay_div_icon_size));
		mDivPay = attrs.getResourceId(16, R.array.pay_div);
		
		// Back-key handling and the show animation are on unless the style turns them off.
		mIsKeyCodeBack = attrs.getBoolean(22, true);// 默认允许ＢＡＣＫ键拦截
		mIsAnim = attrs.getBoolean(23, true);
		
		// 最后请记得将TypedArray对象回收
		attrs.recycle();
	}
	
}
