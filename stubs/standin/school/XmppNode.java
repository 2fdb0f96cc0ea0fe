// School server stand-in, XMPP part: one element of a received stanza (read with the pull parser), written back with escaping.
package standin.school;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class XmppNode {
	final String name, ns;
	final Map<String, String> attrs = new LinkedHashMap<String, String>();
	final List<XmppNode> children = new ArrayList<XmppNode>();
	final StringBuilder text = new StringBuilder();

	private XmppNode(String name, String ns) {
		this.name = name;
		this.ns = ns == null ? "" : ns;
	}

	/** Reads the element the parser stands on (START_TAG) up to its END_TAG. */
	static XmppNode read(XmlPullParser p) throws XmlPullParserException, IOException {
		XmppNode n = new XmppNode(p.getName(), p.getNamespace());
		for (int i = 0; i < p.getAttributeCount(); i++) {
			String ans = p.getAttributeNamespace(i);
			// Attributes that carry a namespace, such as xml:lang, are dropped here, so they never
			// reach innerXML. An XMPP server passes the content of a stanza on with such
			// attributes kept.
			if (ans == null || ans.length() == 0) n.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
		}
		for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
			if (ev == XmlPullParser.START_TAG) n.children.add(read(p));
			else if (ev == XmlPullParser.TEXT) n.text.append(p.getText());
			else if (ev == XmlPullParser.END_DOCUMENT) throw new EOFException();
		}
		return n;
	}

	String attr(String key) {
		return attrs.get(key);
	}

	XmppNode child(String childName) {
		for (XmppNode c : children) if (c.name.equals(childName)) return c;
		return null;
	}

	/** Text of the named child, null when there is no such child. */
	String childText(String childName) {
		XmppNode c = child(childName);
		return c == null ? null : c.text.toString();
	}

	/** The children written back (the content of a stanza). */
	String innerXML() {
		StringBuilder b = new StringBuilder(esc(text.toString().trim()));
		for (XmppNode c : children) c.write(b, ns);
		return b.toString();
	}

	private void write(StringBuilder b, String parentNs) {
		b.append('<').append(name);
		if (!ns.equals(parentNs)) b.append(" xmlns=\"").append(esc(ns)).append('"');
		for (Map.Entry<String, String> a : attrs.entrySet())
			b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
		if (children.isEmpty() && text.length() == 0) {
			b.append("/>");
			return;
		}
		b.append('>').append(esc(text.toString()));
		for (XmppNode c : children) c.write(b, ns);
		b.append("</").append(name).append('>');
	}

	static String esc(String s) {
		if (s == null) return "";
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&apos;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
