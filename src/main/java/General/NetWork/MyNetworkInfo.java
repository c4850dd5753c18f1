package General.NetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class MyNetworkInfo {

	private static final int NET_NONE = 0;
	private static final int NET_WAP = 1;
	private static final int NET_MOBILE = 2;
	private static final int NET_WIFI = 3;
	private static final int NET_CTWAP = 4;

	/**
	 * 0 no connection, 3 wifi; on mobile, 1 (wap) or 4 (ctwap) when a wap APN goes through the
	 * system proxy, else 2. Callers route 1 and 4 through android.net.Proxy's default host.
	 */
	public static int getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		String apn = String.valueOf(info.getExtraInfo()).toLowerCase();
		if (android.net.Proxy.getDefaultHost() != null && apn.contains("wap")) {
			return apn.contains("ctwap") ? NET_CTWAP : NET_WAP;
		}
		return NET_MOBILE;
	}
}
