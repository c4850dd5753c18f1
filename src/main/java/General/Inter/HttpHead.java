package General.Inter;

import General.Inter.Multipart.FilePart;
import General.Inter.Multipart.MultipartEntity;
import General.Inter.Multipart.Part;
import General.Inter.Multipart.StringPart;
import General.NetWork.MyNetworkInfo;
import General.System.MyLog;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHead {

	public static HttpResponse getConnection(Context mContext, String myurl) throws IOException {
		int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
		MyLog.d(HttpHead.class, "httpmode:" + httpmode);
		MyLog.d(HttpHead.class, "myurl_final:" + myurl);
		// Parsed only to get the host for X-Online-Host; a malformed URL throws
		// MalformedURLException, which is an IOException, before any client is built.
		URL url = new URL(myurl);
		HttpGet httpost = new HttpGet(myurl);
		httpost.setHeader("Accept-Encoding", "gzip,deflate,sdch");
		httpost.setHeader("Accept", "*/*");
		httpost.setHeader("X-Online-Host", url.getHost());
		HttpClient httpclient = null;
		if (myurl.toLowerCase().indexOf("https://") == -1) {
			// network modes 1 and 4 go through the system proxy
			if (httpmode == 1 || httpmode == 4) {
				// The proxy host and port are read from android.net.Proxy's default settings each
				// time a request is made.
				HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter("http.route.default-proxy", proxy);
				httpclient = new DefaultHttpClient(httpParams);
			} else {
				httpclient = new DefaultHttpClient();
			}
		} else {
			httpclient = HttpsHead.getNewHttpClient(mContext);
		}
		// Connect and socket timeouts are both 90000 ms, and redirects are not followed, so a 3xx
		// response is returned to the caller as is.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 90000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 90000);
		HttpClientParams.setRedirecting(httpclient.getParams(), false);
		// A new client is created on every call, and the response is returned without reading its
		// entity.
		HttpResponse response = httpclient.execute(httpost);
		return response;
	}

	public static HttpResponse postConnection(Context mContext, String myurl, Map<String, File> files) throws IOException {
		HttpResponse response = null;
		myurl = myurl.replace("?&", "?");
		if (files != null) {
			String[] data = null;
			int i = myurl.indexOf("?");
			if (i != -1) {
				String parm = myurl.substring(i + 1);
				myurl = myurl.substring(0, i);
				data = parm.split("&");
			}
			int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
			MyLog.d(HttpHead.class, "httpmode:" + httpmode);
			MyLog.d(HttpHead.class, "myurl_final:" + myurl);
			URL url = new URL(myurl);
			HttpPost post = new HttpPost(myurl);
			post.setHeader("Accept", "*/*");
			post.setHeader("X-Online-Host", url.getHost());
			int j = 0;
			Part[] parts = null;
			if (data != null) {
				// Sized for every query pair plus every file; j is the next free slot, shared by
				// both loops, so the file parts follow the string parts.
				parts = new Part[files.size() + data.length];
				for (int m = 0; m < data.length; m++) {
					i = data[m].indexOf("=");
					// A pair without "=" adds no part; the value is everything after the first
					// "=", so "k=a=b" gives key "k" and value "a=b".
					if (i != -1) {
						String key = data[m].substring(0, i);
						String value = data[m].substring(i + 1);
						MyLog.d(HttpHead.class, "key:" + key + " value:" + value);
						parts[j++] = new StringPart(key, value, "UTF-8");
					}
				}
			} else {
				parts = new Part[files.size()];
			}
			Iterator<Entry<String, File>> it = files.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, File> entry = it.next();
				MyLog.d(HttpHead.class, "key:" + entry.getKey() + " value:" + entry.getValue());
				// Each file becomes a part named by its map key, with the file's own name sent as
				// the filename.
				parts[j++] = new FilePart(entry.getKey(), entry.getValue().getName(), entry.getValue());
			}
			MultipartEntity empty = new MultipartEntity(parts, post.getParams());
			post.setEntity(empty);
			HttpClient httpclient = null;
			if (myurl.toLowerCase().indexOf("https://") == -1) {
				if (httpmode == 1 || httpmode == 4) {
					HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
					HttpParams httpParams = new BasicHttpParams();
					httpParams.setParameter("http.route.default-proxy", proxy);
					httpclient = new DefaultHttpClient(httpParams);
				} else {
					httpclient = new DefaultHttpClient();
				}
			} else {
				httpclient = HttpsHead.getNewHttpClient(mContext);
			}
			// HTTP/1.1 is set explicitly for the upload, and the timeouts match getConnection.
			httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 90000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 90000);
			response = httpclient.execute(post);
		} else {
			MyLog.d(HttpHead.class, "meth get");
			// With no files, the full URL, query included, is sent as a GET.
			response = HttpHead.getConnection(mContext, myurl);
		}
		return response;
	}

	public static HttpURLConnection getHttpURConnection(Context mContext, String myurl) throws IOException {
		int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
		URL url = new URL(myurl);
		HttpURLConnection connection = null;
		// Here the proxy is applied for modes 1 and 4 whatever the scheme, unlike the Apache
		// client paths, which skip it for https.
		if (httpmode == 1 || httpmode == 4) {
			java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
			connection = (HttpURLConnection) url.openConnection(p);
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		connection.setConnectTimeout(90000);
		connection.setReadTimeout(90000);
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The User-Agent comes from a system property; openConnection does not connect, so the
		// caller can still set the method and output before connecting.
		connection.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
		return connection;
	}

}
