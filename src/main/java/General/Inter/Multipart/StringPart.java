/*
 * A text field whose value is encoded once in the constructor, so the counted length and the sent
 * bytes come from the same array.
 */
package General.Inter.Multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文本字段
 */
public class StringPart extends Part {

	private String mValue;
	private String mCharset;
	private byte[] mData;

	public StringPart(String name, String value, String charset) {
		mName = name;
		mValue = value;
		mCharset = charset;
		// An unknown charset name or a null value throws here, when the part is built.
		mData = value.getBytes(Charset.forName(charset));
	}

	public String getValue() {
		return mValue;
	}

	@Override
	protected String getHeader() {
		return "Content-Disposition: form-data; name=\"" + mName + "\"\r\nContent-Type: text/plain; charset="
				+ mCharset + "\r\n";
	}

	@Override
	protected long getDataLength() {
		return mData.length;
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		out.write(mData);
	}
}
