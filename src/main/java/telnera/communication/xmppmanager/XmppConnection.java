/*
 * Keeps the app's single XMPP connection in static fields. Callers set the host and port first.
 * getConnection builds, connects and publishes the connection on first use, and closeConnection
 * detaches it and then disconnects it. The class lock covers both building and detaching, so two
 * threads never build two connections at once.
 */
package telnera.communication.xmppmanager;

import android.util.Log;

import telnera.communication.Constants;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 即时通讯唯一连接的静态持有者：XmppManager.sethost 填主机和端口，getConnection 按需建立并连接，
 * closeConnection 断开并丢弃。服务器提供TLS时加密连接，非SASL登录（jabber:iq:auth）。
 */
public class XmppConnection {

	public static String SERVER_HOST;
	public static int SERVER_PORT;
	// XMPP域名：用户为 <umcid>@SERVER_NAME，群组服务为 group.SERVER_NAME
	public static String SERVER_NAME = "murp";
	// 登录资源名
	public static String CLIENT_NAME = "android";
	// 已登录且可用
	public static volatile boolean isconnection = false;

	private static XMPPConnection connection;

	/** 返回当前连接，没有则建立并连接；失败返回null */
	public static synchronized XMPPConnection getConnection() {
		// Nothing is tried until a host and a nonzero port are set; until then the current value
		// is returned, which may be null.
		if (connection == null && SERVER_HOST != null && SERVER_PORT != 0) {
			try {
				ConnectionConfiguration config = new ConnectionConfiguration(SERVER_HOST, SERVER_PORT, SERVER_NAME);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				config.setSASLAuthenticationEnabled(false);
				// 重连由程序自己负责（ReconnectionThread、MURP_Notification心跳）
				config.setReconnectionAllowed(false);
				XMPPConnection conn = new XMPPConnection(config);
				conn.connect();
				// The field is set only after connect returns, so a failed attempt leaves it null
				// and the next call tries again.
				connection = conn;
				if (Constants.xmppManager != null) {
					Constants.xmppManager.setConnection(conn);
				}
			} catch (Exception e) {
				Log.e("XmppConnection", "连接 " + SERVER_HOST + ":" + SERVER_PORT + " 失败: " + e);
			}
		}
		return connection;
	}

	/** 返回当前连接，不建立新连接 */
	public static XMPPConnection getConnectionS() {
		return connection;
	}

	/** 先丢弃引用再断开：disconnect 同步回调 connectionClosed，监听器会再次调用本方法 */
	public static void closeConnection() {
		XMPPConnection conn;
		synchronized (XmppConnection.class) {
			conn = connection;
			connection = null;
			isconnection = false;
		}
		// The disconnect runs outside the lock, so a listener that re-enters closeConnection does
		// not wait on it, and that second call finds null and returns.
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				Log.e("XmppConnection", "断开失败: " + e);
			}
		}
	}
}
