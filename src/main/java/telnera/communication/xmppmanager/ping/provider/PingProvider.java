/*
 * Smack IQ provider whose parseIQ never reads from the parser and returns a new Ping for each
 * parse, so any element content is dropped.
 */
package telnera.communication.xmppmanager.ping.provider;

import telnera.communication.xmppmanager.ping.packet.Ping;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        return new Ping();
    }
}
