/*
 * Runs end-to-end tests of the chat tab against the local school server. Each test signs in
 * through TestHost and drives the real screens by clicks. Results are checked in three places: the
 * rendered list rows, the murp SQLite tables, and what ChatPeer clients on the other side receive
 * or send. Message bodies carry a per-instance tag, so SQL counts and row lookups match only this
 * test's messages. Most waits poll host.waitFor for up to 30 s, because packets arrive on other
 * threads, and tearDown closes every peer before shutting the host down.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.pull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolServer;
import telnera.TestHost;
import telnera.communication.ChatPeer;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.logic.MURP_Notification;
import telnera.ui.view.MURP_Pull_Down_View;
import telnera.ui.view.SideBar;
import telnera.util.custom.MURP_Model_Group;
import telnera.util.custom.MURP_Model_Member;

@RunWith(RobolectricTestRunner.class)
public class MURP_InterflowTest {
	private final TestHost host = new TestHost();
	private final List<ChatPeer> peers = new ArrayList<>();
	/**
	 * The tag is nanoTime modulo 100000, so at most five digits; for example, 1234567891 gives
	 * "67891".
	 */
	private final String tag = Long.toString(System.nanoTime() % 100000);

	@After
	public void tearDown() {
		// Peers are closed before the host shuts down, so their sessions end first.
		for (ChatPeer p : peers)
			p.close();
		host.shutdown();
	}

	@Test
	public void groupAndPersonalMessagesBothWays() throws Exception {
		MURP_Main main = signIn();
		ChatPeer lisi = peer("2002", "李四");
		lisi.join("g3001");
		MURP_Interflow list = interflow(main);
		MURP_Interflow_From_Group group = (MURP_Interflow_From_Group) open(list, "3001");
		// packets() reads the screen's private counter by reflection; a nonzero value means the
		// room has answered since the join.
		assertTrue(host.waitFor(() -> packets(group) > 0, 30000)); // joined, and the room answered the history command

		// Peer 2002 posts to room g3001; the group screen shows remote lines as the sender's name,
		// a full-width colon, then the body.
		lisi.send("g3001@group.murp", Message.Type.groupchat, "早上好" + tag);
		ListView rows = list(group, R.id.murp_interflow_view);
		assertTrue(host.waitFor(() -> texts(rows).contains("李四：早上好" + tag), 30000));
		// The message is stored once, even though it is also shown as a row.
		assertEquals(1, count("select count(*) from murp_messagecontent where messagecontent=?", "早上好" + tag));

		group.findViewById(R.id.murp_interflow_from_personal_expression).performClick();
		// The expression button opens a dialog whose content view's first child is the face grid.
		GridView faces = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Clicking face item 3 puts the code f003 in the input box; the tag is appended after it,
		// so the body is "f003" plus the tag.
		faces.performItemClick(null, 3, 3);
		EditText box = (EditText) group.findViewById(R.id.murp_interflow_from_personal_content);
		box.append(tag);
		group.findViewById(R.id.murp_interflow_from_personal_send).performClick();
		// bstate=1 together with a positive dataid marks the outgoing row as confirmed and
		// numbered; the peer must also get the same body.
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where bstate=1 and dataid>0 and messagecontent=?", "f003" + tag) == 1, 30000));
		assertNotNull(lisi.await(m -> ("f003" + tag).equals(m.getBody()), 30000));
		assertTrue(host.waitFor(() -> texts(rows).contains("f003" + tag), 30000));
		Spanned own = (Spanned) content(rows, texts(rows).indexOf("f003" + tag));
		// In the student's own row, the face code renders as exactly one ImageSpan.
		assertEquals(1, own.getSpans(0, own.length(), ImageSpan.class).length);

		// The refresh button opens the member list screen, which is then taken from
		// host.current().
		group.findViewById(R.id.murp_interflow_from_personal_refresh).performClick();
		host.step();
		Activity members = host.current();
		assertTrue(host.waitFor(() -> members.findViewById(R.id.MURP_Interflow_From_Group_Member_listview) != null, 30000));
		View loaded = members.findViewById(R.id.MURP_Interflow_From_Group_Member_listview);
		pull(host, loaded); // asks the room again (task 11)
		// A pull replaces the list view, so the wait looks for a different instance from the one
		// loaded before.
		assertTrue(host.waitFor(() -> members.findViewById(R.id.MURP_Interflow_From_Group_Member_listview) != loaded, 30000));
		ListView people = list(members, R.id.MURP_Interflow_From_Group_Member_listview);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < people.getCount(); i++)
			ids.add(((MURP_Model_Member) people.getAdapter().getItem(i)).umcid);
		assertEquals(List.of("9001", "2002", "2003"), ids); // 陈明, 李四, 王五 by pinyin; not the student
		SideBar bar = (SideBar) members.findViewById(R.id.sideBar);
		// A y of 23.5/28 of the bar height is the middle of slot 24 of 28 equal slots, which is
		// the letter the next line expects to select row 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 23.5f / 28, 0));
		assertEquals(2, people.getSelectedItemPosition()); // W
		// Row 1 is member 2002; the personal chat opens with that name in the title, and newchat
		// is set once the chat object exists.
		people.performItemClick(null, 1, 1);
		host.step();
		MURP_Interflow_From_Personal chat = (MURP_Interflow_From_Personal) host.current();
		assertEquals("李四", ((TextView) chat.findViewById(R.id.murp_interflow_from_personal_title)).getText().toString());
		assertTrue(host.waitFor(() -> chat.newchat != null, 30000));

		// The peer sends a one-to-one chat to the signed-in student's address, 2001@murp.
		lisi.send("2001@murp", Message.Type.chat, "你好" + tag);
		ListView talk = list(chat, R.id.murp_interflow_view);
		assertTrue(host.waitFor(() -> texts(talk).contains("你好" + tag), 30000));
		send(chat, "再见" + tag);
		assertNotNull(lisi.await(m -> ("再见" + tag).equals(m.getBody()) && m.getType() == Message.Type.chat, 30000));
		// umcid=2002 ties the stored outgoing row to the peer it was sent to.
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where bstate=1 and umcid=2002 and messagecontent=?", "再见" + tag) == 1, 30000));
	}

	@Test
	public void listAsksForGroupsAndClosedChatsRaiseNotificationsAndTheRedDot() throws Exception {
		MURP_Main main = signIn();
		// Emptying murp_groupbase makes the tab ask for the groups again, so row 3001 appearing
		// shows that the groups were fetched.
		exec("delete from murp_groupbase");
		MURP_Interflow list = interflow(main);
		assertTrue(host.waitFor(() -> find(list, "3001") > 0, 30000));

		ChatPeer lisi = peer("2002", "李四");
		lisi.send("2001@murp", Message.Type.chat, "在吗" + tag);
		// A chat from 2002 with no chat screen open raises notification 0, adds a conversation
		// row, and changes the tab's background to the red dot.
		assertTrue(host.waitFor(() -> notified(0) && find(list, "2002") > 0 && redDot(main), 30000));
		ListView rows = list(list, R.id.GroupInterflow_view);
		View row = rows.getAdapter().getView(find(list, "2002"), null, rows);
		// The row for 2002 shows an unread count of 1.
		assertEquals("1", ((TextView) row.findViewById(R.id.noread)).getText().toString());
		lisi.send("g3002@group.murp", Message.Type.groupchat, "作业" + tag);
		// A room message raises notification 1.
		assertTrue(host.waitFor(() -> notified(1), 30000));

		Activity chat = open(list, "2002");
		assertTrue(chat instanceof MURP_Interflow_From_Personal);
		// Opening the conversation cancels notification 0 at once; the red dot clears later, so
		// that check waits.
		assertFalse(notified(0));
		assertTrue(host.waitFor(() -> !redDot(main), 30000));
	}

	@Test
	public void connectionRowShowsTheStateAndReconnectsOnTap() {
		MURP_Interflow list = interflow(signIn());
		// After the close, isconnection is false.
		XmppConnection.closeConnection(); // the link drops
		ListView rows = list(list, R.id.GroupInterflow_view);
		View state = rows.getAdapter().getView(0, null, rows);
		// Row 0 of the list is the connection state row, and it now shows the disconnected text.
		assertEquals(list.getString(R.string.murp_interflow_wflj), ((TextView) state.findViewById(R.id.tv_1)).getText().toString());
		// a long press on the state row offers nothing
		assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, state, 0, 0));

		rows.performItemClick(state, 0, 0);
		// A tap on the state row shows the connecting toast, then the connection comes back and
		// the state text is hidden.
		assertEquals(list.getString(R.string.murp_interflow_ljz), ShadowToast.getTextOfLatestToast());
		assertTrue(host.waitFor(() -> XmppConnection.isconnection, 30000));
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_1).getVisibility());
	}

	@Test
	public void loggedInElsewhereAsksToLogInAgain() throws Exception {
		interflow(signIn());
		// The dialog from sign-in is kept so the wait can tell when a newer dialog appears.
		AlertDialog signingIn = ShadowAlertDialog.getLatestAlertDialog();
		// A second client logs in as the same account 2001 and pushes this one off the server.
		ChatPeer elsewhere = peer("2001", "张三");
		assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != signingIn, 30000));
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账号重复登录，您已下线。是否再次登录?", shadowOf(box).getMessage().toString());
		// The neutral button logs in again; this client must come back connected and the other
		// client must be dropped.
		box.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		host.step();
		assertTrue(host.waitFor(() -> XmppConnection.isconnection && !elsewhere.connected(), 30000));
	}

	@Test
	public void groupHistoryLoadsTheLatestOnEntryAndOlderOnPull() throws Exception {
		MURP_Main main = signIn();
		ChatPeer lisi = peer("2002", "李四");
		// Twelve numbered messages go to room 3002; once the last is stored, the wait ends.
		for (int i = 1; i <= 12; i++)
			lisi.send("g3002@group.murp", Message.Type.groupchat, "第" + i + "条" + tag);
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where messagecontent=?", "第12条" + tag) == 1, 30000));
		exec("delete from murp_messagecontent where messagetype='group'"); // a phone that has none of the room's messages

		MURP_Interflow_From_Group group = (MURP_Interflow_From_Group) open(interflow(main), "3002");
		ListView rows = list(group, R.id.murp_interflow_view);
		// On entry the screen shows the latest ten messages, oldest first: messages 3 to 12, so
		// row 0 is message 3 and row 9 is message 12.
		assertTrue(host.waitFor(() -> rows.getCount() == 10 && texts(rows).get(9).equals("李四：第12条" + tag), 30000));
		assertEquals("李四：第3条" + tag, texts(rows).get(0));
		// another group's stored message, numbered just below this room's oldest one here
		int oldest = count("select min(dataid) from murp_messagecontent where groupid=3002");
		// The row uses dataid oldest - 1 with groupid 3003, so a load that ignored the group would
		// place it just above message 3.
		exec("insert into murp_messagecontent(umcid,messagetype,messagecontent,groupid,dataid) values(2001,'group',?,3003,?)", "别的群" + tag, oldest - 1);

		pull(host, group.findViewById(R.id.murp_interflow_view));
		assertTrue(host.waitFor(() -> texts(rows).contains("李四：第1条" + tag), 30000));
		// Message 2 sits directly above message 3, so the pull loaded only rows of this room.
		assertEquals("李四：第2条" + tag, texts(rows).get(texts(rows).indexOf("李四：第3条" + tag) - 1));
	}

	@Test
	public void offlineMessagesComeWithTheHeartbeat() {
		signIn();
		XmppConnection.closeConnection(); // the phone is offline
		// The school server sends a chat from 2003 while the student is offline.
		SchoolServer.start().xmpp.sendChat("2003", "2001", "离线" + tag);
		host.broadcast(new MURP_Notification(), new Intent()); // the 2-minute alarm: reconnects
		assertTrue(host.waitFor(() -> XmppConnection.isconnection, 30000));
		host.broadcast(new MURP_Notification(), new Intent()); // and next time sends the expansion5 heartbeat
		long t = System.currentTimeMillis();
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where sendumcid=2003 and messagecontent=?", "离线" + tag) == 1, 30000));
		// The message has to arrive within 1.5 s of the second heartbeat.
		assertTrue("before the stand-in's own hand-over at presence", System.currentTimeMillis() - t < 1500);
	}

	@Test
	public void sentMessagesFailAfterTenMinutesWithoutReceipt() {
		signIn();
		MURP_Interflow_From_Personal chat = personal("2003", "王五"); // not online: no receipt comes
		send(chat, "在吗" + tag);
		// With no receipt, the sent row stays at bstate=-1.
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where bstate=-1 and messagecontent=?", "在吗" + tag) == 1, 30000));
		// Moving sendtime back 11 minutes puts the message past the 10-minute limit, so the next
		// heartbeat sets bstate=-2.
		exec("update murp_messagecontent set sendtime=datetime('now','localtime','-11 minutes') where messagecontent=?", "在吗" + tag);
		host.broadcast(new MURP_Notification(), new Intent());
		assertEquals(1, count("select count(*) from murp_messagecontent where bstate=-2 and messagecontent=?", "在吗" + tag));
		host.waitFor(() -> false, 1000); // the heartbeat's answer, or its 10 s timer closes a later test's connection
	}

	@Test
	public void personalChatToAnIdOfZeroGoesAsExpansion9() throws Exception {
		signIn();
		ChatPeer office = peer("0", "教务处");
		// A chat addressed to id "0" goes out with message type expansion9 rather than chat, and
		// is still stored as confirmed.
		MURP_Interflow_From_Personal chat = personal("0", "教务处");
		send(chat, "请假" + tag);
		assertEquals(Message.Type.expansion9, office.await(m -> ("请假" + tag).equals(m.getBody()), 30000).getType());
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where bstate=1 and messagecontent=?", "请假" + tag) == 1, 30000));
	}

	@Test
	public void personalChatChecksVoiceAndDisconnectedSend() {
		signIn();
		MURP_Interflow_From_Personal chat = personal("2002", "李四");
		// A body of only spaces is refused with a toast.
		send(chat, "  ");
		assertEquals(chat.getString(R.string.murp_interflow_from_qtx), ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) chat.findViewById(R.id.murp_interflow_from_personal_content);
		box.setText("");
		// This system property gives the text that the mic button's recognition fills into the
		// input box; the finally block clears it so later tests don't see it.
		System.setProperty("iflytek.text", "明天见");
		try {
			chat.findViewById(R.id.murp_interflow_from_personal_mic).performClick();
			host.step();
		} finally {
			System.clearProperty("iflytek.text");
		}
		assertEquals("明天见", box.getText().toString());

		XmppConnection.closeConnection();
		// Sending while disconnected shows the failure toast and stores the message with
		// bstate=-2.
		chat.findViewById(R.id.murp_interflow_from_personal_send).performClick();
		assertEquals(chat.getString(R.string.murp_interflow_from_ljsb), ShadowToast.getTextOfLatestToast());
		assertTrue(host.waitFor(() -> count("select count(*) from murp_messagecontent where bstate=-2 and messagecontent='明天见'") == 1, 30000));
	}

	private MURP_Main signIn() {
		Activity main = host.signIn("zhangsan", "123456");
		// Sign-in is complete only when the chat link is up and the group table has rows.
		assertTrue(host.waitFor(() -> XmppConnection.isconnection && count("select count(*) from murp_groupbase") > 0, 30000));
		return (MURP_Main) main;
	}

	/** The Interflow tab, as the user opens it. */
	private MURP_Interflow interflow(MURP_Main main) {
		// radio_button3 is the chat tab; the tab's screen runs inside MURP_Main's
		// LocalActivityManager.
		main.findViewById(R.id.radio_button3).performClick();
		host.step();
		return (MURP_Interflow) main.getLocalActivityManager().getCurrentActivity();
	}

	private ChatPeer peer(String umcid, String name) throws Exception {
		// Each peer is recorded so tearDown closes it even when an assertion fails.
		ChatPeer p = new ChatPeer(umcid, name);
		peers.add(p);
		return p;
	}

	private MURP_Interflow_From_Personal personal(String mcid, String name) {
		// The chat is started directly with the extras mcid and cname; the wait for newchat ends
		// when the chat object is ready.
		MURP_Interflow_From_Personal chat = host.start(MURP_Interflow_From_Personal.class, new Intent().putExtra("mcid", mcid).putExtra("cname", name));
		host.waitFor(() -> chat.newchat != null, 30000);
		return chat;
	}

	private Activity open(MURP_Interflow list, String bid) {
		int pos = find(list, bid);
		list(list, R.id.GroupInterflow_view).performItemClick(null, pos, pos);
		host.step();
		return host.current();
	}

	private void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.murp_interflow_from_personal_content)).setText(text);
		chat.findViewById(R.id.murp_interflow_from_personal_send).performClick();
		host.step();
	}

	private static ListView list(Activity a, int id) {
		// MURP_Pull_Down_View wraps the ListView that holds the rows.
		return ((MURP_Pull_Down_View) a.findViewById(id)).getListView();
	}

	/** The list position of the conversation with this group or person (row 0 is the connection state). */
	private static int find(MURP_Interflow list, String bid) {
		View v = list.findViewById(R.id.GroupInterflow_view);
		if (v == null)
			return -1;
		ListView rows = ((MURP_Pull_Down_View) v).getListView();
		// The loop starts at 1 and reads adapter item i - 1, because list position 0 is the state
		// row; the first conversation, item 0, is at position 1.
		for (int i = 1; i < rows.getCount(); i++)
			if (bid.equals(((MURP_Model_Group) rows.getAdapter().getItem(i - 1)).bid))
				return i;
		return -1;
	}

	/** The room's packets the group screen has seen since it joined. */
	private static int packets(MURP_Interflow_From_Group group) {
		try {
			// The field is private, so it is read by reflection; a missing field becomes an
			// AssertionError and fails the test.
			Field count = MURP_Interflow_From_Group.class.getDeclaredField("count");
			count.setAccessible(true);
			return count.getInt(group);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static CharSequence content(ListView rows, int i) {
		View v = rows.getAdapter().getView(i, null, rows);
		TextView t = v.findViewById(R.id.murp_interflow_conversation_send_own_content);
		// A row holds either the own-content text or the other-content text; the own text is tried
		// first.
		return (t != null ? t : (TextView) v.findViewById(R.id.murp_interflow_conversation_send_other_content)).getText();
	}

	private static List<String> texts(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			out.add(content(rows, i).toString());
		return out;
	}

	private static boolean notified(int id) {
		// Notification id 0 is used for personal chats and id 1 for group chats in the tests
		// above.
		return shadowOf((NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id) != null;
	}

	private static boolean redDot(MURP_Main main) {
		View interflowTab = main.findViewById(R.id.radio_button3);
		// The tab background is compared with the default drawable; any other resource counts as
		// the red dot.
		return shadowOf(interflowTab.getBackground()).getCreatedFromResId() != R.drawable.default_avatarnull;
	}

	private static int count(String sql, String... args) {
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(TestHost.app()).rawQuery(sql, args);
		try {
			// An empty result counts as 0; args fill the ? placeholders in order.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static void exec(String sql, Object... args) {
		// Writes go through the helper's readable database handle.
		MURP_SQLite_Helper.getMURPSQLiteReadableDb(TestHost.app()).execSQL(sql, args);
	}
}
