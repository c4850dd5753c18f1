/*
 * Builds an Apache HttpClient whose parameters set HTTP/1.1 and a UTF-8 content charset; each call
 * returns a new client.
 */
package General.Inter;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Https请求使用的HttpClient
 */
public class HttpsHead {

	/** An HTTP/1.1, UTF-8 client; https certificates are checked against the system's trusted ones. */
	public static HttpClient getNewHttpClient(Context mContext) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// The DefaultHttpClient keeps its default scheme registry, so no custom socket factory is
		// set.
		return new DefaultHttpClient(params);
	}
}
