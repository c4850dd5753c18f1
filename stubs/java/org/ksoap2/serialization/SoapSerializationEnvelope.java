// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2-android is not served): writes bodyOut
// as a SOAP 1.1 envelope and reads the reply, whose response is the text of the first property
// of the response element.
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	/** If true the properties are written in the method's namespace (as .Net services expect). */
	public boolean dotNet;
	private Object response;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return response;
	}

	/** The request document. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		sb.append(dotNet ? "<" + o.name + " xmlns=\"" : "<n0:" + o.name + " xmlns:n0=\"").append(escape(o.namespace)).append("\">");
		for (Object[] p : o.properties)
			sb.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
		return sb.append(dotNet ? "</" + o.name : "</n0:" + o.name).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a reply: the response is the text of the first child of the Body's first element, or null. */
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Node body = f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		Element prop = firstElement(firstElement(body));
		response = prop == null ? null : prop.getTextContent();
	}

	private static Element firstElement(Node n) {
		for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private static String escape(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
