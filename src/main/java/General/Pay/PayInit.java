/*
 * Maps each payment key, a string resource id, to the class that handles it, and looks the mapping
 * up in both directions.
 */
package General.Pay;

import General.Pay.Alipay.AlixPay;
import General.Pay.WeiXin.WeiXin;

import app.general.lib.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 共支付包初始化
 *
 */
public class PayInit {
	
	/**
	 * Three of the four keys share AlixPay, so a class does not identify a single key.
	 */
	public static final Map<Integer, Class> FORMAT = new HashMap<Integer, Class>() {
		
		private static final long serialVersionUID = 1L;
		
		{
			put(R.string.pay_div_sms, AlixPay.class); // 短信支付
			put(R.string.pay_div_alipay, AlixPay.class); // 支付宝支付
			put(R.string.pay_div_weixin, WeiXin.class); // 微信支付
			put(R.string.pay_div_yinlian, AlixPay.class); // 银联支付
		}
	};
	
	/**
	 * 获取支持支付类 [未定义，返回null]
	 * @param mKey 资源位置
	 * @return
	 */
	public static Class getShareClass(int mKey) {
		if (!FORMAT.isEmpty() && FORMAT.containsKey(mKey)) {
			return FORMAT.get(mKey);
		} else {
			return null;
		}
	}
	
	/**
	 * 获取支持支付类的键 [未定义，返回-1]
	 * 
	 * @return
	 */
	public static int getShareClassKey(Class mClass) {
		int key = -1;
		// HashMap order is unspecified, so for AlixPay or a subclass the result is whichever of
		// its keys the iteration reaches first; -1 when no mapped class is assignable from mClass.
		Iterator<Integer> keys = FORMAT.keySet().iterator();
		while (keys.hasNext()) {
			int keyItem = keys.next();
			Class mParten = FORMAT.get(keyItem);
			if (mParten.isAssignableFrom(mClass)) {
				key = keyItem;
				break;
			}
		}
		return key;
	}
	
}
