// Stand-in for ksoap2's HttpTransportSE (ksoap2-android is not served): POSTs the envelope to the
// URL with HttpURLConnection and reads the reply into it.
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the request headers given (may be null); returns the reply's headers. */
	public List call(String soapAction, SoapSerializationEnvelope envelope, List headers) throws Exception {
		byte[] body = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		if (headers != null)
			for (Object h : headers)
				con.setRequestProperty(((HeaderProperty) h).getKey(), ((HeaderProperty) h).getValue());
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		List<HeaderProperty> reply = new ArrayList<HeaderProperty>();
		for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet())
			for (String v : e.getValue())
				reply.add(new HeaderProperty(e.getKey(), v));
		InputStream in = con.getInputStream();
		try {
			envelope.parse(in);
		} finally {
			in.close();
			con.disconnect();
		}
		return reply;
	}
}
