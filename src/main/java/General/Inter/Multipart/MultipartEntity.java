/*
 * Assembles a multipart/form-data body from Part objects separated by one random boundary. It
 * computes the length by summing each part's length plus the closing line, and writes the same
 * bytes in the same order.
 */
package General.Inter.Multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/**
 * multipart/form-data 请求体；空位(null)的段被跳过
 */
public class MultipartEntity extends AbstractHttpEntity {

	private Part[] mParts;
	/**
	 * The boundary joins a random long and the current time in hex, which makes it unlikely to
	 * appear inside any part's data.
	 */
	private String mBoundary = "----" + Long.toHexString(new Random().nextLong()) + Long.toHexString(System.currentTimeMillis());

	public MultipartEntity(Part[] parts, HttpParams params) {
		mParts = parts;
		setContentType("multipart/form-data; boundary=" + mBoundary);
	}

	private byte[] getTail() {
		return ("--" + mBoundary + "--\r\n").getBytes(Part.UTF8);
	}

	@Override
	public boolean isRepeatable() {
		// Each write walks the parts again and FilePart reopens its file, so the body can be sent
		// more than once.
		return true;
	}

	@Override
	public long getContentLength() {
		long length = getTail().length;
		for (Part part : mParts) {
			if (part != null) {
				length += part.length(mBoundary);
			}
		}
		return length;
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Buffers the whole body in memory, file parts included.
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (Part part : mParts) {
			if (part != null) {
				part.send(out, mBoundary);
			}
		}
		out.write(getTail());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
