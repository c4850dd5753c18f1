/*
 * Provides the header, length and body of one file field for Part. The file is streamed from disk
 * when sent, not held in memory.
 */
package General.Inter.Multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * 文件字段，内容类型按文件名推断
 */
public class FilePart extends Part {

	private String mFileName;
	private File mFile;

	public FilePart(String name, String fileName, File file) {
		mName = name;
		mFileName = fileName;
		mFile = file;
	}

	@Override
	protected String getHeader() {
		// The type is guessed from the file name alone; unknown names fall back to
		// application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(mFileName);
		return "Content-Disposition: form-data; name=\"" + mName + "\"; filename=\"" + mFileName
				+ "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n";
	}

	@Override
	protected long getDataLength() {
		// Must equal the bytes sendData writes, because the entity adds this value into its
		// Content-Length before anything is sent.
		return mFile.length();
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(mFile);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
