package General.FileManager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets与存储卡上的文本文件
 */
public class FileHandle {

	private static final String ASSET_FILE_FORMAT = "file:///android_asset/";

	/** Text of an asset given as "file:///android_asset/path" or "path"; "" when it cannot be read. */
	public static String getAssetsFile(Context context, String url) {
		try {
			return read(context.getAssets().open(url.replace(ASSET_FILE_FORMAT, "")));
		} catch (IOException e) {
			return "";
		}
	}

	/** Text of the file at the path; "" when it cannot be read. */
	public static String getSDCardFile(Context context, String path) {
		try {
			return read(new FileInputStream(path));
		} catch (IOException e) {
			return "";
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
