package telnera.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.garrotec.student.u10697.R;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.school.SchoolServer;
import telnera.TestHost;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.ui.activity.MURP_Interflow_From_Personal;

@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {
	private final TestHost host = new TestHost();
	private ChatPeer peer;

	@After
	public void tearDown() {
		// peer stays null if the test fails before the ChatPeer is made.
		if (peer != null)
			peer.close();
		host.shutdown();
	}

	@Test
	public void signedInStudentStoresChatsAndSeesOwnDelivered() throws Exception {
		// A suffix from System.nanoTime() % 100000 keeps these bodies apart from rows of earlier
		// runs; for example, 123456789 gives "56789".
		String tag = Long.toString(System.nanoTime() % 100000);
		host.signIn("zhangsan", "123456");
		assertTrue(host.waitFor(() -> XmppConnection.isconnection, 30000));
		// a login on the connection that is already logged in keeps it
		XMPPConnection live = XmppConnection.getConnectionS();
		// isconnection is cleared only around this one connect() call and set back afterwards, so
		// the waits and the send below see the connection as up.
		XmppConnection.isconnection = false;
		Constants.xmppManager.connect();
		// A condition that is never true just steps the host for one second of real time.
		host.waitFor(() -> false, 1000);
		assertTrue(live == XmppConnection.getConnectionS() && live.isAuthenticated());
		XmppConnection.isconnection = true;

		SchoolServer.start().xmpp.sendChat("2003", "2001", "问候" + tag);
		// Polls until the app has written 2003 into the friend table, which shows the pushed chat
		// has been handled.
		assertTrue(host.waitFor(() -> row("select bname from murp_friend where bid=2003") != null, 30000));
		assertEquals("王五", row("select sendname from murp_messagecontent where messagetype='person' and sendumcid=2003 and messagecontent=?", "问候" + tag));
		assertEquals("王五", row("select bname from murp_friend where bid=2003"));

		// Logged in as 2003, the peer receives the reply and sends the ack that the last assertion
		// waits for.
		peer = new ChatPeer("2003", "王五");
		MURP_Interflow_From_Personal chat = host.start(MURP_Interflow_From_Personal.class, new Intent().putExtra("mcid", "2003").putExtra("cname", "王五"));
		// The send button is clicked only once the screen's newchat is set.
		assertTrue(host.waitFor(() -> chat.newchat != null, 30000));
		((EditText) chat.findViewById(R.id.murp_interflow_from_personal_content)).setText("回复" + tag);
		chat.findViewById(R.id.murp_interflow_from_personal_send).performClick();
		assertNotNull(peer.await(m -> ("回复" + tag).equals(m.getBody()), 30000));
		// bstate reads "1" only after the peer's ack, which the peer sends 300 ms after the
		// message arrives.
		assertTrue(host.waitFor(() -> "1".equals(row("select bstate from murp_messagecontent where umcid=2003 and messagecontent=?", "回复" + tag)), 30000));
	}

	/**
	 * Returns the first column of the first row, or null when the query finds no row; the finally
	 * block closes the cursor even if getString throws.
	 */
	private static String row(String sql, String... args) {
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(TestHost.app()).rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
