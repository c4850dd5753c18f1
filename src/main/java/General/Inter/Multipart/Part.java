/*
 * Defines the wire layout of one multipart section: the boundary line, the subclass's header
 * lines, an empty line, the data and a closing CRLF. length and send build identical head bytes,
 * so the length counted before sending matches what is written.
 */
package General.Inter.Multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * multipart/form-data 中的一段：边界行、头部、空行、内容
 */
public abstract class Part {

	static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] CRLF = { '\r', '\n' };

	protected String mName;

	public String getName() {
		return mName;
	}

	/** Header lines of the part, each ending in CRLF. */
	protected abstract String getHeader();

	protected abstract long getDataLength();

	protected abstract void sendData(OutputStream out) throws IOException;

	private byte[] getHead(String boundary) {
		return ("--" + boundary + "\r\n" + getHeader() + "\r\n").getBytes(UTF8);
	}

	long length(String boundary) {
		return getHead(boundary).length + getDataLength() + CRLF.length;
	}

	void send(OutputStream out, String boundary) throws IOException {
		out.write(getHead(boundary));
		sendData(out);
		out.write(CRLF);
	}
}
