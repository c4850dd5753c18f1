/*
 * Keeps a fixed table from share-option string resource IDs to the share classes that handle them,
 * and looks it up in both directions. getShareClass goes from a resource ID to its class, and
 * getShareClassKey goes from a class back to its resource ID.
 */
package General.Share;

import app.general.lib.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 分享统一初始化
 */
public class ShareInit {
	/**
	 * 字符串资源ID与分享类的对应关系
	 */
	public static final Map<Integer, Class> FORMAT = new HashMap<Integer, Class>() {

		// The map is an anonymous HashMap subclass filled by an instance initializer, so it
		// declares its own serial version ID.
		private static final long serialVersionUID = 1L;

		{
			put(R.string.umeng_div_sms, ShareSms.class);
			put(R.string.umeng_div_email, ShareEmail.class);
			put(R.string.umeng_div_tencent, ShareTencent.class);
			put(R.string.umeng_div_sina, ShareSina.class);

			put(R.string.umeng_div_qq, ShareQQ.class);
			put(R.string.umeng_div_qq_zone, ShareQZone.class);

			put(R.string.umeng_div_renren, ShareRenRen.class);
			put(R.string.umeng_div_douban, ShareDouBan.class);

			put(R.string.umeng_div_weixin, ShareWX.class);
			put(R.string.umeng_div_weixin_circle, ShareWXCircle.class);

			put(R.string.umeng_div_yx, ShareYX.class);
			put(R.string.umeng_div_yx_circle, ShareYXCircle.class);

			put(R.string.umeng_div_lw, ShareLW.class);
			put(R.string.umeng_div_lw_circle, ShareLWCircle.class);

			put(R.string.umeng_div_other, ShareOther.class);
			put(R.string.umeng_div_cancel, ShareCancel.class);
		}
	};

	/**
	 * 获取对应类
	 * 
	 * @param mKey
	 * @return
	 */
	public static Class getShareClass(int mKey) {
		// An ID that is not in the table gives null.
		if (!FORMAT.isEmpty() && FORMAT.containsKey(mKey)) {
			return FORMAT.get(mKey);
		}
		return null;
	}

	/**
	 * 获取对应类的Key
	 * 
	 * @param mClass
	 * @return
	 */
	public static int getShareClassKey(Class mClass) {
		Class mParten;
		int key = -1;
		Iterator<Integer> iterator = FORMAT.keySet().iterator();
		while (iterator.hasNext()) {
			int keyItem = iterator.next();
			mParten = FORMAT.get(keyItem);
			// Matches when the mapped class is mClass itself or a supertype of it, so
			// ShareSina.class gives R.string.umeng_div_sina. HashMap order is unspecified, so if
			// two entries matched, which one is returned is not fixed. No match leaves -1, and a
			// null mClass throws NullPointerException here.
			if (mParten.isAssignableFrom(mClass)) {
				key = keyItem;
				break;
			}
		}
		return key;
	}
}
