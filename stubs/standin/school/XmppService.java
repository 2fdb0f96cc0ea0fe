// School server stand-in, XMPP part: the chat and push server the app's Smack client talks to (TCP on 127.0.0.1),
// with the students, groups and notices of the SchoolStore: jabber:iq:auth login, one-to-one chat with expansion3
// receipts, offline queues (expansion5), group rooms at group.<domain> with numbered history (expansion7),
// group lists (expansion6), expansion8 to members outside the room and school notices as webchat.
package standin.school;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class XmppService {
	/** Wait before the first pushes of a new session, so that the client has added its packet listener after login. */
	static final long LISTENER_DELAY_MS = 2000;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final SchoolStore store;
	private final int port;
	private ServerSocket server;
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "xmpp-standin-timer");
		t.setDaemon(true);
		return t;
	});
	private final AtomicLong ids = new AtomicLong();
	private final Set<XmppSession> sessions = Collections.synchronizedSet(new HashSet<XmppSession>());
	private final Map<String, XmppSession> online = new HashMap<String, XmppSession>();
	/** room node (lower case) -> occupant session -> nick */
	private final Map<String, Map<XmppSession, String>> rooms = new HashMap<String, Map<XmppSession, String>>();
	/** room node (lower case) -> stored groupchat stanzas, index = dataid - 1 */
	private final Map<String, List<String>> history = new HashMap<String, List<String>>();
	/** umcid -> message id -> stanza meant for that student, kept until acked (chat) or handed over (receipts, expansion8) */
	private final Map<String, LinkedHashMap<String, Pending>> pending = new HashMap<String, LinkedHashMap<String, Pending>>();

	private static final class Pending {
		final String sender, xml;
		final boolean offline;
		long handed;

		Pending(String sender, String xml, boolean offline) {
			this.sender = sender;
			this.xml = xml;
			this.offline = offline;
		}
	}

	/** For tests: the students whose stanzas go unanswered, as from a server that has stalled. */
	public final Set<String> stalled = Collections.synchronizedSet(new HashSet<String>());

	public XmppService(SchoolStore store, int port) {
		this.store = store;
		this.port = port;
	}

	public XmppService start() {
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					XmppSession session = new XmppSession(this, s);
					sessions.add(session);
					Thread st = new Thread(session, "xmpp-standin-" + s.getPort());
					st.setDaemon(true);
					st.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "xmpp-standin-accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (sessions) {
			for (XmppSession s : sessions) s.close();
		}
		timer.shutdownNow();
	}

	/** For tests: adds a notice to the store and pushes it to those of its students who are online. */
	public void pushNotice(SchoolStore.Notice n) {
		synchronized (store) {
			if (n.delivered == null) n.delivered = new HashSet<String>();
			if (n.replies == null) n.replies = new HashMap<String, String>();
			store.notices.add(n);
		}
		List<XmppSession> to = new ArrayList<XmppSession>();
		synchronized (this) {
			for (XmppSession s : online.values()) if (n.to != null && n.to.contains(s.umcid)) to.add(s);
		}
		for (XmppSession s : to) pushNotices(s, n);
	}

	/** For tests: sends a one-to-one chat message as the student fromUmcid (as its app would); returns the message id. */
	public synchronized String sendChat(String fromUmcid, String toUmcid, String body) {
		SchoolStore.Student st = student(fromUmcid);
		String id = "standin" + nextId();
		String inner = "<subject>" + XmppNode.esc((st == null ? fromUmcid : st.name) + "/" + id) + "</subject><body>" + XmppNode.esc(body) + "</body>";
		XmppSession r = online.get(toUmcid);
		String domain = r == null ? "127.0.0.1" : r.domain;
		deliver(toUmcid, domain, "chat", id, fromUmcid + "@" + domain + "/standin", inner, fromUmcid);
		return id;
	}

	long nextId() {
		return ids.incrementAndGet();
	}

	SchoolStore.Student student(String umcid) {
		synchronized (store) {
			return store.student(umcid);
		}
	}

	synchronized void login(XmppSession s) {
		XmppSession old = online.put(s.umcid, s);
		if (old != null && old != s) {
			leaveRooms(old);
			old.kick();
		}
	}

	synchronized void closed(XmppSession s) {
		sessions.remove(s);
		if (s.umcid == null) return;
		if (online.get(s.umcid) == s) online.remove(s.umcid);
		leaveRooms(s);
	}

	synchronized void stanza(XmppSession s, XmppNode n) {
		if (stalled.contains(s.umcid)) return;
		if (n.name.equals("iq")) iq(s, n);
		else if (n.name.equals("presence")) presence(s, n);
		else if (n.name.equals("message")) message(s, n);
	}

	static String error(String code, String type, String condition) {
		return "<error code=\"" + code + "\" type=\"" + type + "\"><" + condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error>";
	}

	private static String node(String jid) {
		int at = jid == null ? -1 : jid.indexOf('@');
		return at < 0 ? null : jid.substring(0, at);
	}

	private static String domainOf(String jid) {
		String d = jid.substring(jid.indexOf('@') + 1);
		return d.indexOf('/') < 0 ? d : d.substring(0, d.indexOf('/'));
	}

	private static String resourceOf(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? null : jid.substring(slash + 1);
	}

	private static boolean isMuc(String jid) {
		return jid != null && domainOf(jid).startsWith("group.");
	}

	private SchoolStore.Group group(String roomNode) {
		synchronized (store) {
			for (SchoolStore.Group g : store.groups) if (g.name != null && g.name.equalsIgnoreCase(roomNode)) return g;
		}
		return null;
	}

	private static boolean member(SchoolStore.Group g, String umcid) {
		return g.members != null && g.members.contains(umcid);
	}

	private static String stamps(Date d) {
		SimpleDateFormat x = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss"), delay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		x.setTimeZone(TimeZone.getTimeZone("UTC"));
		delay.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "<x xmlns=\"jabber:x:delay\" stamp=\"" + x.format(d) + "\"/><delay xmlns=\"urn:xmpp:delay\" stamp=\"" + delay.format(d) + "\"/>";
	}

	private static String message(String id, String to, String from, String type, String inner) {
		return "<message id=\"" + XmppNode.esc(id) + "\" to=\"" + XmppNode.esc(to) + "\" from=\"" + XmppNode.esc(from) + "\" type=\"" + type + "\">" + inner + "</message>";
	}

	private static String body(String text) {
		return "<body>" + XmppNode.esc(text) + "</body>";
	}

	private LinkedHashMap<String, Pending> pendingOf(String umcid) {
		LinkedHashMap<String, Pending> q = pending.get(umcid);
		if (q == null) pending.put(umcid, q = new LinkedHashMap<String, Pending>());
		return q;
	}

	/**
	 * Sends a message to the student's session, or keeps it (with its time) for the student's next expansion5 when the
	 * student is not connected. A message with a sender waits for the recipient's expansion3 receipt, which goes back to it.
	 */
	private void deliver(String umcid, String domain, String type, String id, String from, String inner, String sender) {
		XmppSession r = online.get(umcid);
		String xml = message(id, r != null ? r.jid() : umcid + "@" + domain, from, type, r != null ? inner : inner + stamps(new Date()));
		if (r != null) r.send(xml);
		if (r == null || sender != null) pendingOf(umcid).put(id, new Pending(sender, xml, r == null));
	}

	/** The stanzas kept while the student was away, except those handed over in the last minute and not acked yet. */
	private List<Pending> handOver(String umcid) {
		List<Pending> out = new ArrayList<Pending>();
		long now = System.currentTimeMillis();
		for (Iterator<Pending> it = pendingOf(umcid).values().iterator(); it.hasNext();) {
			Pending p = it.next();
			if (!p.offline || now - p.handed < 60000) continue;
			p.handed = now;
			out.add(p);
			if (p.sender == null) it.remove();
		}
		return out;
	}

	// ---------------------------------------------------------------- iq

	private void iq(XmppSession s, XmppNode n) {
		String type = n.attr("type"), to = n.attr("to");
		if (!"get".equals(type) && !"set".equals(type)) return;
		XmppNode q = n.children.isEmpty() ? null : n.children.get(0);
		String ns = q == null ? "" : q.ns, muc = "group." + s.domain;
		String head = "<iq type=\"result\" id=\"" + XmppNode.esc(n.attr("id")) + "\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\""
				+ XmppNode.esc(to == null ? s.domain : to) + "\"";
		String reply = null;
		if (to != null && node(to) != null && isMuc(to)) {
			SchoolStore.Group g = group(node(to));
			if (g != null && ns.equals("http://jabber.org/protocol/muc#admin") && "get".equals(type)) {
				if (!member(g, s.umcid)) reply = "forbidden";
				else {
					StringBuilder b = new StringBuilder(head).append("><query xmlns=\"http://jabber.org/protocol/muc#admin\">");
					XmppNode item = q.child("item");
					if (item != null && "member".equals(item.attr("affiliation"))) memberItems(b, g, s.domain);
					reply = b.append("</query></iq>").toString();
				}
			} else if (g != null && ns.equals("http://jabber.org/protocol/disco#info")) {
				reply = head + "><query xmlns=\"http://jabber.org/protocol/disco#info\"><identity category=\"conference\" type=\"text\" name=\""
						+ XmppNode.esc(g.roomName) + "\"/><feature var=\"http://jabber.org/protocol/muc\"/><feature var=\"muc_membersonly\"/>"
						+ "<feature var=\"muc_persistent\"/></query></iq>";
			} else if (g != null && ns.equals("http://jabber.org/protocol/disco#items")) {
				reply = head + "><query xmlns=\"http://jabber.org/protocol/disco#items\"/></iq>";
			}
		} else if (to != null && !to.equals(s.domain) && !to.equals(muc) && !to.startsWith(s.bare())) {
			// An XMPP server as in RFC 6121 routes an iq addressed to another user's JID on to
			// that user; this stub answers every such iq itself with a 503 service-unavailable
			// error instead.
			reply = null; // another user's address: not served
		} else if (ns.equals("jabber:iq:roster")) {
			// The roster is never stored: a get always receives an empty roster and a set is only
			// acknowledged, whereas an RFC 6121 server keeps roster items and pushes changes to
			// the client.
			reply = "get".equals(type) ? head + "><query xmlns=\"jabber:iq:roster\"/></iq>" : head + "/>";
		} else if (ns.equals("urn:xmpp:ping") || ns.equals("urn:ietf:params:xml:ns:xmpp-session")) {
			reply = head + "/>";
		} else if (ns.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
			reply = head + "><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>" + XmppNode.esc(s.jid()) + "</jid></bind></iq>";
		} else if (ns.equals("http://jabber.org/protocol/disco#info")) {
			reply = head + "><query xmlns=\"http://jabber.org/protocol/disco#info\">" + (muc.equals(to)
					? "<identity category=\"conference\" type=\"text\" name=\"group\"/><feature var=\"http://jabber.org/protocol/muc\"/>"
					: "<identity category=\"server\" type=\"im\" name=\"school\"/><feature var=\"jabber:iq:auth\"/><feature var=\"urn:xmpp:ping\"/>"
							+ "<feature var=\"jabber:iq:roster\"/><feature var=\"http://jabber.org/protocol/disco#items\"/>")
					+ "<feature var=\"http://jabber.org/protocol/disco#info\"/></query></iq>";
		} else if (ns.equals("http://jabber.org/protocol/disco#items")) {
			StringBuilder b = new StringBuilder(head).append("><query xmlns=\"http://jabber.org/protocol/disco#items\">");
			if (muc.equals(to)) {
				synchronized (store) {
					for (SchoolStore.Group g : store.groups)
						if (member(g, s.umcid)) b.append("<item jid=\"").append(XmppNode.esc(g.name + "@" + muc)).append("\" name=\"").append(XmppNode.esc(g.roomName)).append("\"/>");
				}
			} else if (to == null || to.equals(s.domain)) {
				b.append("<item jid=\"").append(XmppNode.esc(muc)).append("\"/>");
			}
			reply = b.append("</query></iq>").toString();
		}
		if (reply == null || reply.equals("forbidden")) {
			String err = reply == null ? error("503", "cancel", "service-unavailable") : error("403", "auth", "forbidden");
			reply = "<iq type=\"error\" id=\"" + XmppNode.esc(n.attr("id")) + "\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\""
					+ XmppNode.esc(to == null ? s.domain : to) + "\">" + err + "</iq>";
		}
		s.send(reply);
	}

	private void memberItems(StringBuilder b, SchoolStore.Group g, String domain) {
		Set<String> inRoom = new HashSet<String>();
		Map<XmppSession, String> occ = rooms.get(g.name.toLowerCase());
		if (occ != null) for (XmppSession o : occ.keySet()) inRoom.add(o.umcid);
		for (String m : g.members) {
			SchoolStore.Student st = student(m);
			b.append("<item affiliation=\"member\" jid=\"").append(XmppNode.esc(m + "@" + domain)).append("\" nick=\"")
					.append(XmppNode.esc(st == null ? m : st.name)).append("\" role=\"").append(inRoom.contains(m) ? "participant" : "none").append("\"/>");
		}
	}

	// ---------------------------------------------------------------- presence

	private void presence(XmppSession s, XmppNode n) {
		String to = n.attr("to"), type = n.attr("type");
		if (to != null && node(to) != null && isMuc(to)) {
			roomPresence(s, to, type);
		} else if (to == null && type == null && !s.available) {
			s.available = true;
			timer.schedule(() -> firstPush(s), LISTENER_DELAY_MS, TimeUnit.MILLISECONDS);
		} else if (to == null && "unavailable".equals(type)) {
			// the client signs off (Smack sends this as it disconnects): gone at once, and its stream is ended from here too
			s.available = false;
			closed(s);
			s.end();
		}
	}

	/** After login: what waited while the student was away (as XEP-0160 offline delivery) and the undelivered notices. */
	private void firstPush(XmppSession s) {
		synchronized (this) {
			if (online.get(s.umcid) != s) return;
			for (Pending p : handOver(s.umcid)) s.send(p.xml);
		}
		pushNotices(s, null);
	}

	private static String occupantX(XmppSession o, boolean self) {
		return "<x xmlns=\"http://jabber.org/protocol/muc#user\"><item affiliation=\"member\" role=\"participant\" jid=\"" + XmppNode.esc(o.jid()) + "\"/>" + (self ? "<status code=\"110\"/>" : "") + "</x>";
	}

	private void roomPresence(XmppSession s, String to, String type) {
		String roomJid = to.indexOf('/') < 0 ? to : to.substring(0, to.indexOf('/')), nick = resourceOf(to);
		SchoolStore.Group g = group(node(to));
		String err = g == null ? error("404", "cancel", "item-not-found") : !member(g, s.umcid) ? error("407", "auth", "registration-required")
				: nick == null || nick.trim().length() == 0 ? error("400", "modify", "jid-malformed") : null;
		if (err != null) {
			if (type == null) s.send("<presence type=\"error\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(to) + "\">" + err + "</presence>");
			return;
		}
		Map<XmppSession, String> occ = rooms.get(g.name.toLowerCase());
		if (occ == null) rooms.put(g.name.toLowerCase(), occ = new LinkedHashMap<XmppSession, String>());
		if ("unavailable".equals(type)) {
			if (occ.containsKey(s)) leave(s, roomJid, occ);
			return;
		}
		if (type != null) return;
		String old = occ.get(s);
		if (old == null) {
			for (Map.Entry<XmppSession, String> o : occ.entrySet())
				s.send("<presence to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(roomJid + "/" + o.getValue()) + "\">" + occupantX(o.getKey(), false) + "</presence>");
		}
		// A nick already held by another occupant is not refused, whereas XEP-0045 requires the
		// room to deny such a join with a 409 conflict error.
		occ.put(s, nick);
		if (old == null) {
			for (XmppSession o : occ.keySet())
				if (o != s) o.send("<presence to=\"" + XmppNode.esc(o.jid()) + "\" from=\"" + XmppNode.esc(roomJid + "/" + nick) + "\">" + occupantX(s, false) + "</presence>");
		}
		s.send("<presence to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(to) + "\">" + occupantX(s, true) + "</presence>");
	}

	private void leave(XmppSession s, String roomJid, Map<XmppSession, String> occ) {
		String nick = occ.remove(s);
		String x = "<x xmlns=\"http://jabber.org/protocol/muc#user\"><item affiliation=\"member\" role=\"none\" jid=\"" + XmppNode.esc(s.jid()) + "\"/>";
		s.send("<presence type=\"unavailable\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(roomJid + "/" + nick) + "\">" + x + "<status code=\"110\"/></x></presence>");
		for (XmppSession o : occ.keySet())
			o.send("<presence type=\"unavailable\" to=\"" + XmppNode.esc(o.jid()) + "\" from=\"" + XmppNode.esc(roomJid + "/" + nick) + "\">" + x + "</x></presence>");
	}

	private void leaveRooms(XmppSession s) {
		for (Map.Entry<String, Map<XmppSession, String>> r : rooms.entrySet()) {
			Map<XmppSession, String> occ = r.getValue();
			String nick = occ.remove(s);
			if (nick == null) continue;
			SchoolStore.Group g = group(r.getKey());
			String from = (g == null ? r.getKey() : g.name) + "@group." + s.domain + "/" + nick;
			for (XmppSession o : occ.keySet())
				o.send("<presence type=\"unavailable\" to=\"" + XmppNode.esc(o.jid()) + "\" from=\"" + XmppNode.esc(from)
						+ "\"><x xmlns=\"http://jabber.org/protocol/muc#user\"><item affiliation=\"member\" role=\"none\" jid=\"" + XmppNode.esc(s.jid()) + "\"/></x></presence>");
		}
	}

	// ---------------------------------------------------------------- message

	private void message(XmppSession s, XmppNode n) {
		String type = n.attr("type") == null ? "normal" : n.attr("type"), to = n.attr("to");
		if (type.equals("expansion3")) {
			ack(s, n.childText("body"));
		} else if (type.equals("webreply")) {
			delivered(s, n.childText("body"));
		} else if (type.equals("expansion5")) {
			undelivered(s);
		} else if (type.equals("expansion6")) {
			groups(s);
		} else if (to != null && node(to) != null && isMuc(to)) {
			if (type.equals("groupchat")) groupchat(s, n, to);
		} else if (to != null && (type.equals("chat") || type.equals("expansion9") || type.equals("normal"))) {
			chat(s, n, to, type);
		}
	}

	private void chat(XmppSession s, XmppNode n, String to, String type) {
		// Only the node of the address picks the recipient; its domain and resource are ignored,
		// unlike RFC 6120 routing, which goes by the full JID.
		String rcpt = node(to) == null ? to : node(to);
		String id = n.attr("id") == null ? "standin" + nextId() : n.attr("id");
		if (student(rcpt) == null) {
			s.send("<message type=\"error\" id=\"" + XmppNode.esc(id) + "\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(to) + "\">"
					+ n.innerXML() + error("503", "cancel", "service-unavailable") + "</message>");
			return;
		}
		deliver(rcpt, s.domain, type, id, s.jid(), n.innerXML(), s.umcid);
	}

	/** expansion3 from a client: the message with this id reached it; the sender gets an expansion3 receipt from it. */
	private void ack(XmppSession s, String id) {
		Pending p = id == null ? null : pendingOf(s.umcid).remove(id);
		if (p == null || p.sender == null || student(p.sender) == null) return;
		deliver(p.sender, s.domain, "expansion3", "receipt" + nextId(), s.bare(), body(id), null);
	}

	private void undelivered(XmppSession s) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Pending p : handOver(s.umcid)) list.add(Collections.singletonMap("stanza", p.xml));
		s.send(message("standin" + nextId(), s.jid(), s.bare(), "expansion5", body(GSON.toJson(list))));
	}

	private void groups(XmppSession s) {
		SchoolStore.Student st = student(s.umcid);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		synchronized (store) {
			for (SchoolStore.Group g : store.groups) {
				if (!member(g, s.umcid)) continue;
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("roomId", g.roomId);
				m.put("roomName", g.roomName);
				m.put("btype", g.btype);
				m.put("username", st.name);
				m.put("name", g.name);
				list.add(m);
			}
		}
		String xml = message("standin" + nextId(), s.jid(), s.bare(), "expansion6", body(GSON.toJson(list)));
		// the app asks for its groups during login, before it adds its packet listener
		timer.schedule(() -> s.send(xml), 200, TimeUnit.MILLISECONDS);
	}

	private void groupchat(XmppSession s, XmppNode n, String to) {
		SchoolStore.Group g = group(node(to));
		if (g == null || !member(g, s.umcid)) {
			s.send("<message type=\"error\" to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(to) + "\">"
					+ (g == null ? error("404", "cancel", "item-not-found") : error("403", "auth", "forbidden")) + "</message>");
			return;
		}
		String key = g.name.toLowerCase(), roomJid = g.name + "@group." + s.domain;
		String subject = n.childText("subject"), text = n.childText("body");
		List<String> hist = history.get(key);
		if (hist == null) history.put(key, hist = new ArrayList<String>());
		if (text == null) {
			if (subject != null) historyRequest(s, roomJid, g, hist, subject);
			return;
		}
		Map<XmppSession, String> occ = rooms.get(key);
		if (occ == null) occ = Collections.emptyMap();
		String nick = occ.get(s);
		if (nick == null) nick = student(s.umcid).name;
		String id = n.attr("id") == null ? "standin" + nextId() : n.attr("id");
		String res = "/" + nick + "/" + s.bare() + "/" + (hist.size() + 1);
		String inner = (subject == null ? "" : "<subject>" + XmppNode.esc(subject) + "</subject>") + body(text);
		hist.add(message(id, roomJid, g.roomId + "@group." + s.domain + res, "groupchat", inner + stamps(new Date())));
		Set<String> inRoom = new HashSet<String>();
		for (XmppSession o : occ.keySet()) {
			inRoom.add(o.umcid);
			o.send(message(id, o.jid(), roomJid + res, "groupchat", inner));
		}
		for (String m : g.members)
			if (!inRoom.contains(m)) deliver(m, s.domain, "expansion8", id, g.roomId + "@group." + s.domain + res, inner, null);
	}

	/**
	 * The subject command "bid/anchor/step/expansion7": step > 0 asks for the newest step messages after anchor (dataid),
	 * step < 0 for the -step messages up to anchor. Answered by an expansion7 message holding them, and the subject echoed
	 * back from the room (with a body, as a room announces a subject change), which is what MultiUserChat.changeSubject
	 * waits for; the group screen counts that echo as the first packet of the room.
	 */
	private void historyRequest(XmppSession s, String roomJid, SchoolStore.Group g, List<String> hist, String subject) {
		String[] c = subject.split("/");
		if (c.length != 4 || !c[3].equals("expansion7")) return;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			int anchor = Integer.parseInt(c[1].trim()), step = Integer.parseInt(c[2].trim()), last = hist.size();
			int lo = step > 0 ? Math.max(anchor + 1, last - step + 1) : Math.max(1, anchor + step + 1);
			int hi = step > 0 ? last : Math.min(anchor, last);
			for (int i = Math.max(lo, 1); i <= hi && step != 0; i++) list.add(Collections.singletonMap("stanza", hist.get(i - 1)));
		} catch (NumberFormatException e) {
			// not a number: nothing to page
		}
		s.send(message("standin" + nextId(), s.jid(), roomJid, "expansion7", body(GSON.toJson(list))));
		s.send("<message to=\"" + XmppNode.esc(s.jid()) + "\" from=\"" + XmppNode.esc(roomJid) + "\" type=\"groupchat\"><subject>" + XmppNode.esc(subject) + "</subject>" + body(subject) + "</message>");
	}

	// ---------------------------------------------------------------- notices

	/** Sends the student's undelivered notices (only the given one when not null) as webchat, the body being its JSON. */
	private void pushNotices(XmppSession s, SchoolStore.Notice only) {
		List<String> out = new ArrayList<String>();
		synchronized (store) {
			for (SchoolStore.Notice n : store.notices) {
				if (only != null && n != only || n.to == null || !n.to.contains(s.umcid) || n.delivered != null && n.delivered.contains(s.umcid)) continue;
				JsonObject json = GSON.toJsonTree(n).getAsJsonObject();
				json.remove("to");
				out.add(message("notice" + n.conid + "-" + nextId(), s.jid(), s.domain, "webchat", body(GSON.toJson(json))));
			}
		}
		for (String xml : out) s.send(xml);
	}

	private void delivered(XmppSession s, String conid) {
		synchronized (store) {
			for (SchoolStore.Notice n : store.notices) {
				if (!String.valueOf(n.conid).equals(conid == null ? null : conid.trim()) || n.to == null || !n.to.contains(s.umcid)) continue;
				if (n.delivered == null) n.delivered = new HashSet<String>();
				n.delivered.add(s.umcid);
			}
		}
	}
}
