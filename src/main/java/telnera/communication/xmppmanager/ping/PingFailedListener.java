/*
 * Single-method callback interface; implementers get a no-argument pingFailed notification.
 */
package telnera.communication.xmppmanager.ping;

public interface PingFailedListener {

    void pingFailed();
}
