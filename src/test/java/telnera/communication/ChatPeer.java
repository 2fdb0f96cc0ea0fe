package telnera.communication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

import standin.school.SchoolServer;
import telnera.communication.xmppmanager.XmppConnection;

/** Another account on the stand-in's XMPP service, as its own app would be: it acks each chat message it gets. */
public final class ChatPeer {
	/**
	 * Smack's listener thread adds to this list while the test thread reads it in await; a
	 * CopyOnWriteArrayList lets that loop run while packets arrive.
	 */
	public final List<Message> got = new CopyOnWriteArrayList<>();
	private final XMPPConnection conn;
	private final String name;

	public ChatPeer(String umcid, String name) throws XMPPException {
		this.name = name;
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", SchoolServer.XMPP_PORT, XmppConnection.SERVER_NAME);
		cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		cc.setSASLAuthenticationEnabled(false);
		cc.setReconnectionAllowed(false);
		conn = new XMPPConnection(cc);
		conn.connect();
		// The umcid passed in is the user name, and "peer" is the resource.
		conn.login(umcid, "admin", "peer");
		conn.addPacketListener(p -> {
			Message m = (Message) p;
			got.add(m);
			if (m.getType() == Message.Type.chat || m.getType() == Message.Type.expansion9) {
				Message ack = new Message();
				ack.setType(Message.Type.expansion3);
				ack.setBody(m.getPacketID());
				// A new thread for each ack lets the listener return at once; the ack is built
				// beforehand, and an interrupt during the sleep drops it unsent.
				new Thread(() -> { // a phone far away: its receipt takes a moment
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
					conn.sendPacket(ack);
				}).start();
			}
		}, new PacketTypeFilter(Message.class));
	}

	/** Sends a message the way the app does (subject "name/id"); returns its id. */
	public String send(String to, Message.Type type, String body) {
		Message m = new Message(to, type);
		// The subject is the peer's name, a slash, then this message's own packet id, for example
		// "王五/" followed by that id.
		m.setSubject(name + "/" + m.getPacketID());
		m.setBody(body);
		conn.sendPacket(m);
		return m.getPacketID();
	}

	public void join(String room) throws XMPPException {
		// Joins using the peer's name as nickname; room "r1" becomes "r1@group." plus SERVER_NAME.
		new MultiUserChat(conn, room + "@group." + XmppConnection.SERVER_NAME).join(name);
	}

	public Message await(Predicate<Message> p, long ms) throws InterruptedException {
		// Polls got every 20 ms and returns the first match in arrival order, including messages
		// that came before the call; it returns null once ms has passed, and at once when ms is 0
		// or less.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
			for (Message m : got)
				if (p.test(m))
					return m;
		return null;
	}

	public boolean connected() {
		return conn.isConnected();
	}

	public void close() {
		conn.disconnect();
	}
}
