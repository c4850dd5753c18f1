package General.Base;

import General.FileManager.FileHandle;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 请求结果的缓存文件，存放在应用缓存目录
 */
public class CacheFile {

	private Context mContext;

	public CacheFile(Context context) {
		mContext = context;
	}

	/**
	 * Mode 0 returns the saved text, so it is used instead of a request; any other mode returns ""
	 * so the request is made and its result saved again. "" also when nothing is saved.
	 */
	public String read(String name, int mode) {
		if (mode != 0) {
			return "";
		}
		return FileHandle.getSDCardFile(mContext, new File(mContext.getCacheDir(), name).getPath());
	}

	public void save(String name, String data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(mContext.getCacheDir(), name));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
