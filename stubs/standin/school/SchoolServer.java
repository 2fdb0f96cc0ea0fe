// Stand-in for the school's web services and XMPP service: starts the school server stand-in on
// 127.0.0.1 (SOAP over HTTP on 18088, XMPP on 5222) from one store loaded from school-data.json.
// Tests call SchoolServer.start() (once per JVM); the start command runs main until killed.
package standin.school;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class SchoolServer {
	public static final int PORT = 18088, XMPP_PORT = 5222;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	private static SchoolServer running;

	public final SchoolStore store;
	private final HttpServer http;

	private SchoolServer(SchoolStore store) throws Exception {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		http.createContext("/", new SoapService(store, BASE));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "school-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		// XMPP part (h-xmppserver), to be enabled once standin.school.XmppService has landed:
		// new XmppService(store, XMPP_PORT).start();
	}

	public static synchronized SchoolServer start() {
		if (running == null) {
			try {
				running = new SchoolServer(SchoolStore.load());
			} catch (Exception e) {
				throw new IllegalStateException("school server stand-in did not start", e);
			}
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("school server stand-in: SOAP on " + BASE + ", XMPP on 127.0.0.1:" + XMPP_PORT);
		Thread.currentThread().join();
	}
}
