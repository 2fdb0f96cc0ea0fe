// School server stand-in, XMPP part: one client connection (stream header, features, jabber:iq:auth login), read on its own thread.
package standin.school;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

final class XmppSession implements Runnable {
	/**
	 * Every student logs in with this one fixed password, while an XMPP server checks each
	 * account's own credentials.
	 */
	static final String PASSWORD = "admin";
	private final XmppService service;
	private final Socket socket;
	private Writer out;
	String domain = "127.0.0.1", streamId, umcid, resource;
	boolean available;

	XmppSession(XmppService service, Socket socket) {
		this.service = service;
		this.socket = socket;
	}

	public void run() {
		try {
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			XmlPullParser p = new MXParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG && p.getDepth() == 1) open(p);
				else if (ev == XmlPullParser.START_TAG && p.getDepth() == 2) stanza(XmppNode.read(p));
				else if (ev == XmlPullParser.END_TAG && p.getDepth() == 1) {
					send("</stream:stream>");
					break;
				}
			}
		} catch (Exception e) {
			// stream closed or broken: the session ends
		} finally {
			service.closed(this);
			close();
		}
	}

	private void open(XmlPullParser p) {
		String to = p.getAttributeValue(null, "to");
		if (to != null && to.length() > 0) domain = to;
		streamId = Long.toHexString(service.nextId() * 7919 + System.nanoTime());
		// Only the old jabber:iq:auth login is offered, with no STARTTLS or SASL features, which
		// RFC 6120 makes mandatory for servers.
		send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" from=\""
				+ XmppNode.esc(domain) + "\" id=\"" + streamId + "\" version=\"1.0\">"
				+ "<stream:features><auth xmlns=\"http://jabber.org/features/iq-auth\"/></stream:features>");
	}

	private void stanza(XmppNode n) {
		if (umcid != null) {
			service.stanza(this, n);
			return;
		}
		if (!n.name.equals("iq") || "result".equals(n.attr("type")) || "error".equals(n.attr("type"))) return;
		XmppNode q = n.child("query");
		String id = XmppNode.esc(n.attr("id"));
		if (q == null || !q.ns.equals("jabber:iq:auth")) {
			send("<iq type=\"error\" id=\"" + id + "\">" + XmppService.error("401", "auth", "not-authorized") + "</iq>");
		} else if ("get".equals(n.attr("type"))) {
			send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:auth\"><username>" + XmppNode.esc(q.childText("username"))
					+ "</username><password/><digest/><resource/></query></iq>");
		} else {
			String user = q.childText("username"), pw = q.childText("password"), digest = q.childText("digest"), res = q.childText("resource");
			if (user == null || service.student(user.trim()) == null
					|| !(PASSWORD.equals(pw) || digest != null && digest.equalsIgnoreCase(sha1(streamId + PASSWORD)))) {
				send("<iq type=\"error\" id=\"" + id + "\">" + XmppService.error("401", "auth", "not-authorized") + "</iq>");
				return;
			}
			resource = res == null || res.trim().length() == 0 ? "standin" : res.trim();
			umcid = user.trim();
			service.login(this);
			send("<iq type=\"result\" id=\"" + id + "\" to=\"" + XmppNode.esc(jid()) + "\"/>");
		}
	}

	String bare() {
		return umcid + "@" + domain;
	}

	String jid() {
		return bare() + "/" + resource;
	}

	synchronized void send(String xml) {
		try {
			out.write(xml);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	/** Ends the stream because the account logged in again elsewhere (conflict is the only child). */
	void kick() {
		end("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error></stream:stream>");
	}

	/** Ends the stream from this side, so that the client's reader stops even when its writer never sends its own end. */
	void end() {
		end("</stream:stream>");
	}

	/** Sends the stream's last data, closes the writing half and the socket 2 s later. */
	private void end(String last) {
		send(last);
		try {
			socket.shutdownOutput();
		} catch (IOException e) {
			close();
		}
		service.timer.schedule(this::close, 2, TimeUnit.SECONDS);
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static String sha1(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
