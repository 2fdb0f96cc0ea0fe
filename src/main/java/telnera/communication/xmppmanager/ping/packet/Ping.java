package telnera.communication.xmppmanager.ping.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * XEP-0199 ping：<iq type="get"><ping xmlns="urn:xmpp:ping"/></iq>，由 PingProvider 解析得到。
 */
public class Ping extends IQ {

	/**
	 * Only the child element is returned; the IQ superclass supplies the surrounding iq element.
	 */
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
