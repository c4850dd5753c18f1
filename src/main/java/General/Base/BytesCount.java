package General.Base;

import android.content.Context;

/**
 * 累计网络下载的数据字节数
 */
public class BytesCount {

	private static final String RMS_NAME = "_BytesCount";
	private static final String KEY_XML = "xml";

	/** Adds the bytes of one downloaded response to the stored total. */
	public static synchronized void addXml(Context context, int length) {
		Rms rms = new Rms(context, context.getPackageName() + RMS_NAME);
		rms.saveLong(KEY_XML, rms.readLong(KEY_XML, 0) + length);
	}
}
