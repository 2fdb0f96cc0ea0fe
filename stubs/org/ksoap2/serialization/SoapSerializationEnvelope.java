// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1 request
// (.NET style when dotNet is set) and reads the reply: bodyIn is the response element, named by its element name;
// nested records are named anyType, empty elements read back as anyType{}, leaves with text as SoapPrimitive.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	/**
	 * The version argument is ignored, so the request always uses SOAP 1.1 envelope namespaces. In
	 * ksoap2, the version picks the SOAP 1.0, 1.1 or 1.2 namespaces.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	/** getResponse() is the first child of the response element, or null when it has none. */
	public Object getResponse() {
		SoapObject o = (SoapObject) bodyIn;
		return o == null || o.getPropertyCount() == 0 ? null : o.getProperty(0);
	}

	@Override
	public String writeRequest() {
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.name : "n0:" + o.name;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
				.append("<v:Header /><v:Body><").append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(esc(o.namespace)).append("\">");
		for (int i = 0; i < o.values.size(); i++) {
			String n = o.names.get(i);
			Object v = o.values.get(i);
			sb.append('<').append(n);
			if (v == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			if (!dotNet) {
				sb.append(" i:type=\"d:").append(v instanceof Integer ? "int" : v instanceof Long ? "long"
						: v instanceof Boolean ? "boolean" : v instanceof Double ? "double" : "string").append('"');
			}
			sb.append('>').append(esc(v.toString())).append("</").append(n).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	@Override
	public void parseResponse(InputStream in) throws IOException {
		Element env;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			env = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e.getMessage(), e);
		}
		Element body = child(env, "Body");
		Element resp = body == null ? null : child(body, null);
		if (resp == null) {
			throw new IOException("SOAP reply without a body element");
		}
		// A fault ends parsing here with a plain IOException. ksoap2's SoapSerializationEnvelope
		// instead keeps the fault in bodyIn as a SoapFault, and getResponse() throws it.
		if ("Fault".equals(local(resp)) && ENV.equals(resp.getNamespaceURI())) {
			throw new IOException("SOAP fault " + text(child(resp, "faultcode")) + ": " + text(child(resp, "faultstring")));
		}
		bodyIn = read(resp, local(resp));
	}

	private static SoapObject read(Element e, String name) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), name);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				String t = c.getTextContent();
				o.addProperty(local(c), child(c, null) != null ? read(c, "anyType")
						: t.trim().length() == 0 ? new SoapObject(c.getNamespaceURI(), "anyType") : new SoapPrimitive(t));
			}
		}
		return o;
	}

	/** The first element child with that local name (any name when null). */
	private static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(local(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String text(Element e) {
		return e == null ? "" : e.getTextContent();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
