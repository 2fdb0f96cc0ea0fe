/*
 * Runs a one-to-one chat screen with one party, whose id comes from the "mcid" intent extra.
 * Stored messages are read page by page from the local database through init. Outgoing text is
 * written to the friend summary row, stored as a message row and then sent over XMPP by
 * sendMessage. Results come back through refresh, whose first argument picks the case. The refresh
 * button and pull-down queue MURP_Task jobs that carry nowpage and partyMcid. A background thread
 * sets newchat and isjoin, which sendMessage reads to decide whether a message goes out now.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.garrotec.student.u10697.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnera.Custom_Test;
import telnera.communication.XmppManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_Content_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_ExpressionUtil;
import telnera.util.custom.MURP_Model_Interflow;
import telnera.util.custom.MURP_Progress_Dialog;
import telnera.util.network.MURP_Interflow_Content_Submit;
import telnera.util.network.MURP_Send_Data;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * Acts as the pull-down listener for both the list wrapper and the Scroll_Over_List_View, and as
 * the list's item-click target. Its IMurpActivity methods init and refresh are where list data is
 * loaded and redrawn.
 */
public class MURP_Interflow_From_Personal extends Activity implements  IMurpActivity,MURP_Interflow_Pull.OnPullDownListener, AdapterView.OnItemClickListener,Scroll_Over_List_View.LongListener {


	private MURP_Interflow_Pull interflow_view;// ListView外嵌控件
	private ListView mListView;// 消息列表

	private Scroll_Over_List_View sv;

	private MURP_Interflow_Content_Adapter adapter;
	private EditText murp_interflow_from_personal_content;// 编辑框

	/**
	 * Static and never assigned in this class; init and refresh only read it. 0 lets data be
	 * shown, and in case 1 of refresh, -2 and -3 each pick their own toast.
	 */
	public static int errorCode;
	/**
	 * Static so other code can read the open party. A value above 0 is sent as a chat message to
	 * the bare id; 0 or below is sent as an expansion9 packet to id@SERVER_NAME.
	 */
	public static int partyMcid = 0;// 对话人id
	private String cname;//对话人名称
	private Button btback;// 返回键
	private Button btrefurbish;
	/**
	 * Page of the conversation to load. The refresh button and onDestroy reset it to 1 and
	 * onRefresh increments it. loadDate and insertDate tag each row with its current value.
	 */
	private int nowpage = 1;// 当前页数

	private NotificationManager messageNotificationManager;
	/**
	 * Written from the background thread started in onCreate and from case -1 of refresh.
	 * sendMessage sends over the chat only while this, newchat and XmppConnection.isconnection are
	 * all set.
	 */
	private boolean isjoin;// 是否已创建聊天
	public Chat newchat;//点对点聊天
	private RecognizerDialog isrDialog;// 语音

	private MURP_Progress_Dialog pd;
	

	private TextView murp_interflow_from_personal_title;

	private Button murp_interflow_from_personal_send;
	private Button murp_interflow_from_personal_mic;// 语音
	private Button murp_interflow_from_personal_expression;// 表情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Connectionclose only drops the chat reference, so each opening of the screen starts with
		// no chat until joinConnection builds one.
		Connectionclose();
		messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = getIntent();
		cname = intent.getStringExtra("cname");
		// The extra must be present and hold a decimal integer string, otherwise this throws and
		// the screen does not open.
		partyMcid = Integer.parseInt(intent.getStringExtra("mcid").toString());
		newchat = null;
		this.setContentView(R.layout.murp_interflow_from_personal_layout);
		murp_interflow_from_personal_title = (TextView) this.findViewById(R.id.murp_interflow_from_personal_title);
		murp_interflow_from_personal_title.setText(cname);
		btback = (Button) findViewById(R.id.murp_interflow_from_personal_back);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Connectionclose();
				MURP_Main_Service.allActivity.remove(this);
				MURP_Interflow_From_Personal.this.finish();
			}

		});

		murp_interflow_from_personal_content = (EditText) findViewById(R.id.murp_interflow_from_personal_content);
		murp_interflow_from_personal_send = (Button) findViewById(R.id.murp_interflow_from_personal_send);
		murp_interflow_from_personal_send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (adapter != null) {
					String box = murp_interflow_from_personal_content.getText().toString();
					// Only the emptiness test trims; the text actually stored and sent is the
					// untrimmed box content.
					if (box.trim().length() == 0) {
						Toast.makeText(MURP_Interflow_From_Personal.this,
								getResources().getString(R.string.murp_interflow_from_qtx), 2000).show();
					} else {
						MURP_Click_Sum.Insert_Click("s_interflow_personal_send", MURP_Interflow_From_Personal.this);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(murp_interflow_from_personal_content.getWindowToken(), 0);
						String etcontentBox = murp_interflow_from_personal_content.getText().toString();
						// The box is cleared before storing and sending, so the text is held only
						// in etcontentBox from here on.
						murp_interflow_from_personal_content.setText("");
						// Order matters: the friend summary row gets this text and the current
						// time first, then sendMessage stores the message row and sends it.
						CheckByToumcid(partyMcid, cname, etcontentBox, MURP_Interflow_From_Personal.this);
						sendMessage(etcontentBox);
					}
				} else {
					Toast.makeText(MURP_Interflow_From_Personal.this,
							getResources().getString(R.string.murp_interflow_from_jzz), 2000).show();
				}

			}
		});

		btrefurbish = (Button) findViewById(R.id.murp_interflow_from_personal_refresh);
		
		btrefurbish.setBackgroundResource(R.drawable.murp_interflow_from_personal_refresh);

		btrefurbish.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Created once and reused; refresh cancels it on every call, which is how it
				// disappears when results arrive.
				if (pd == null)
					pd = new MURP_Progress_Dialog(MURP_Interflow_From_Personal.this);

				MURP_Click_Sum.Insert_Click("s_interflow_personal_refresh", MURP_Interflow_From_Personal.this);

				pd.setMessage("正在获取交流内容");
				pd.show();

				HashMap<String, Integer> tparam = new HashMap<String, Integer>();
				// A manual refresh always goes back to the first page, whatever pull-down had
				// reached.
				nowpage = 1;
				tparam.put("nowpage", nowpage);

				tparam.put("tomcid", partyMcid);
				MURP_Task task = new MURP_Task(13, tparam);
				MURP_Main_Service.newTask(task);
				HashMap<String, String> tparam1 = new HashMap<String, String>();
				// For a party id of 25 this queues task 103 with imageUrl "<uip>head/25.jpg",
				// filename "25.jpg" and type "1".
				tparam1.put("imageUrl", MURP_Save_Login_Data.getUip(MURP_Interflow_From_Personal.this) + "head/"
						+ partyMcid + ".jpg");
				tparam1.put("filename", partyMcid + ".jpg");
				tparam1.put("type", "1");
				MURP_Task task1 = new MURP_Task(103, tparam1);
				MURP_Main_Service.newTask(task1);

			}
		});

		murp_interflow_from_personal_mic = (Button) findViewById(R.id.murp_interflow_from_personal_mic);
		murp_interflow_from_personal_mic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_interflow_personal_mic", MURP_Interflow_From_Personal.this);	
				// A new recognizer dialog is built on every click; the old one is replaced, and
				// only the latest is cancelled in onDestroy.
				isrDialog = new RecognizerDialog(MURP_Interflow_From_Personal.this, "appid=YOUR_APP_ID");
				isrDialog.setEngine("sms", null, null);
				isrDialog.setSampleRate(SpeechConfig.RATE.rate8k);
				RecognizerDialogListener recoListener = new RecognizerDialogListener() {

					public void onResults(ArrayList<RecognizerResult> results, boolean arg1) {
						String etbox = murp_interflow_from_personal_content.getText().toString();
						// Appends the first result to whatever is already typed, so "hi " plus a
						// result of "there" gives "hi there". This expects at least one result in
						// the list.
						murp_interflow_from_personal_content.setText(etbox + results.get(0).text);

					}

					public void onEnd(SpeechError error) {

					}

				};
				isrDialog.setListener(recoListener);
				isrDialog.show();
			}
		});
		murp_interflow_from_personal_expression = (Button) findViewById(R.id.murp_interflow_from_personal_expression);
		murp_interflow_from_personal_expression.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("i_interflow_personal_expression", MURP_Interflow_From_Personal.this);
				createExpressionDialog();

			}
		});

		this.interflow_view = (MURP_Interflow_Pull) this.findViewById(R.id.murp_interflow_view);
		this.interflow_view.setOnPullDownListener(this);
		mListView = this.interflow_view.getListView();
		mListView.setDivider(null);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		mListView.setCacheColorHint(0);
		adapter = new MURP_Interflow_Content_Adapter(this, mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		sv = new Scroll_Over_List_View(this);
		sv.setOnPullDownListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Captured as final so the delete branch can still use this row's conid after the
				// adapter has changed.
				final MURP_Model_Interflow mModels = (MURP_Model_Interflow) adapter.getItem(position);
				final String[] itemStrings = { "复制", "删除", "重发" };
				AlertDialog.Builder builder = new AlertDialog.Builder(MURP_Interflow_From_Personal.this);
				builder.setTitle(cname).setItems(itemStrings, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
							case 0 :
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setText(adapter.getindexContext(position));
								break;
							case 1 :
								// Delete removes the stored row by conid and drops it from the
								// adapter. It then writes the adapter's getContext value as the
								// friend's summary text and reloads page nowpage through init.
								SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow_From_Personal.this);
								String sql = "delete from murp_messagecontent where id=" + mModels.conid;
								db.execSQL(sql);
								adapter.delMoreData(position);
								String content = adapter.getContext();
								sql = "update murp_friend set intr = ? where bid = ?";
								db.execSQL(sql, new Object[]{content, partyMcid});
								init();

								break;

							case 2 :
								// Resend builds a brand new packet, so it gets a new packet ID and
								// is stored as a separate message row.
								String etcontentBox = adapter.getindexContext(position);
								sendMessage(etcontentBox);
								break;
						}
					}
				}).create().show();
				return false;
			}
		});
		// Registered here and removed again in onDestroy.
		MURP_Main_Service.allActivity.add(this);
		// Runs joinConnection off the UI thread. Until it finishes, isjoin is still false, so any
		// send stores the message with state "-2" and shows the failure toast.
		new Thread(){

			@Override
			public void run() {
				isjoin = joinConnection();
				

			}
			
		}.start();
		

	}

	// 创建与对话人的点对点聊天
	public boolean joinConnection() {
		// Reuses an existing chat and only creates one while XmppConnection.isconnection is true,
		// addressed to partyMcid@SERVER_NAME. It returns true exactly when newchat ends up
		// non-null. The inner catch only logs, while the outer one also clears isjoin.
		boolean flag = false;
		try {
			if (newchat == null) {
				if (XmppConnection.isconnection) {
					try {
					newchat = XmppConnection.getConnection().getChatManager().createChat(partyMcid + "@" + XmppConnection.SERVER_NAME, null);
					}catch (Exception e) {
						Custom_Test.Log("getConnection 创建点对点聊天异常","yichang = "+e.getMessage(), -1);
					}
				}
			}
			if (newchat != null) {
				flag = true;
			}
		} catch (Exception e) {
			Custom_Test.Log("加入聊天室失败Exception ",e+"");
			flag = false;
			isjoin = false;
		}
		return flag;
	}

	/**
	 * Only drops the chat reference; the shared XMPP connection is left untouched.
	 */
	public void Connectionclose() {
		// 断开连接
		newchat = null;
	}

	// 发送消息
	public void sendMessage(String etcontentBox) {
		// 创建一条待发送的消息
		Message pakce = new Message();
		// The packet ID is read several times below. The same ID goes into the subject, the stored
		// row and the sent packet, so all three refer to one message.
		XmppManager.isSendMessage = true;
		try {
			// The sender is this user's own numeric id, sent as a bare string.
			pakce.setFrom(Integer.toString(MURP_Main_Service.umcid));
			// For example, party 25 is sent to "25" as type chat, while party 0 is sent to "0@"
			// plus SERVER_NAME as type expansion9.
			if (partyMcid > 0) {
				pakce.setTo(Integer.toString(partyMcid));
				pakce.setType(Message.Type.chat);
			} else {
				pakce.setTo(Integer.toString(partyMcid) + "@" + XmppConnection.SERVER_NAME);
				pakce.setType(Message.Type.expansion9);
			}
			pakce.setBody(etcontentBox);
			// If the in-memory login name is blank, it is reloaded from saved login data before
			// use, because the subject is built as username/packetID.
			if (MURP_Main_Service.username == null || MURP_Main_Service.username.equals("")) {
				String[] us = MURP_Save_Login_Data.getData(this);
				MURP_Main_Service.username = us[0];
				MURP_Main_Service.password = us[1];
			}
			pakce.setSubject(MURP_Main_Service.username + "/" + pakce.getPacketID());
			String bstate;

			// bstate "-1" records that the message is about to go out over a live chat. "-2"
			// records that it could not be sent now. The message is stored with this state
			// either way, so the local copy exists even when sending fails.
			if (isjoin && newchat != null &&XmppConnection.isconnection ) {
				bstate = "-1";
			} else {
				bstate = "-2";
			}
		
			// Stored here, before the send, so the local record is made even if sendMessage throws
			// and the receipt finds it; the list is shown as task 12's reply would show it.
			refresh(0, MURP_Interflow_Content_Submit.SecContentSubmit(etcontentBox, MURP_Main_Service.umcid, partyMcid, pakce.getPacketID(), bstate, this));
			
			// The same split as when addressing: positive ids go through the chat object, and the
			// rest go as a raw packet on the connection. Each path shows the same failure toast
			// when it cannot send.
			if (partyMcid > 0) {

				if (isjoin && newchat != null && XmppConnection.isconnection ) {
					newchat.sendMessage(pakce);
				} else {
					
					Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_ljsb), 5000).show();
				}
			} else {
				XMPPConnection xmpp = XmppConnection.getConnection();
				if(xmpp!=null){
					xmpp.sendPacket(pakce);
				} else {
					Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_ljsb), 5000).show();
				}
			}

		} catch (XMPPException e) {

			Custom_Test.Log("发\ufffd?点对点消息错误XMPPException", e.getMessage(), -1);
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_ljsb), 5000).show();
		} catch (Exception e) {
			Custom_Test.Log("发\ufffd?点对点消息错误Exception", e.getMessage(), -1);
			e.printStackTrace();
		}

	}


	/**
	 * Appends rows in list order. Every field is converted with toString, so a missing key throws.
	 * That is caught and logged, and the rows added before it stay in the adapter.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if (list != null) {
			try {
				for (int i = 0; i < list.size(); i++) {
					adapter.addItem(list.get(i).get("sendtime").toString(), list.get(i).get("conid").toString(), list
							.get(i).get("type").toString(), list.get(i).get("state").toString(), list.get(i).get(
									"content").toString(), list.get(i).get("tSendTime").toString(), list.get(i).get(
											"path").toString(), list.get(i).get("media").toString(), Integer.toString(nowpage),
											MURP_Save_Login_Data.getUip(this) + "head/", list.get(i).get("sendumcid").toString(),
											list.get(i).get("toumcid").toString(), "");
				}
			} catch (Exception e) {
				Custom_Test.Log("MURP_Interflow_From_Personal loadDate", e.getMessage(), -1);
			}
		}
	}

	/**
	 * Walks the list from its last entry to its first and hands each to insertItem. There is no
	 * catch here, so a missing key throws out to the caller.
	 */
	public void insertDate(List<HashMap<String, Object>> list) {

		if (list != null) {

			int i;
			for (i = list.size() - 1; i >= 0; i--) {
				adapter.insertItem(list.get(i).get("sendtime").toString(), list.get(i).get("conid").toString(), list
						.get(i).get("type").toString(), list.get(i).get("state").toString(), list.get(i).get("content")
						.toString(), list.get(i).get("tSendTime").toString(), list.get(i).get("path").toString(), list
						.get(i).get("media").toString(), Integer.toString(nowpage),
						MURP_Save_Login_Data.getUip(this) + "head/", list.get(i).get("sendumcid").toString(), list.get(i).get(
								"toumcid").toString(), "");
			}
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	public void onRefresh() {
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		// Incremented before the task is queued, so pulling down on page 1 asks task 14 for page
		// 2.
		nowpage++;
		tparam.put("nowpage", nowpage);
		tparam.put("tomcid", partyMcid);
		MURP_Task task = new MURP_Task(14, tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void onMore() {

	}

	/**
	 * Keeps one summary row per party in murp_friend. If a row with this bid exists, its text and
	 * time are updated; otherwise a row is inserted with msgcount 0. The time is local, formatted
	 * as yyyy-MM-dd HH:mm:ss.
	 */
	public void CheckByToumcid(int umcid, String bname, String content, Context con) {
		String sql = "select * from murp_friend where bid = " + umcid;
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
		Cursor cursor = db.rawQuery(sql, null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date());
		if (cursor.getCount() > 0) {
			sql = "update murp_friend set intr =? , Stime = ? where bid = ?";
			db.execSQL(sql, new Object[]{content,dateString,umcid});

		} else {
			ContentValues values1 = new ContentValues();
			// 设置添加数据
			values1.put("bid", umcid);
			values1.put("bname", bname);
			values1.put("intr", content);
			values1.put("Stime", dateString);
			values1.put("msgcount", 0);
			// 调用方法添加
			db.insert("murp_friend", null, values1);
			values1.clear();
		}
		cursor.close();

	}

	/**
	 * Counts stored person messages from this party whose bstate is -1, writes that count into the
	 * friend row's msgcount, then asks MURP_Interflow to rebuild its list.
	 */
	private void SelectMsg() {
		String sql = "select * from murp_messagecontent where bstate=-1 and messagetype ='person' and sendumcid = "
				+ partyMcid;
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
		Cursor cursor = db.rawQuery(sql, null);
		sql = "update murp_friend set msgcount = " + cursor.getCount() + " where bid = " + partyMcid;
		db.execSQL(sql);
		cursor.close();
		MURP_Interflow.reList();

	}

	public class Msg {
		String userid;
		String msg;
		String date;
		String from;

		public Msg(String userid, String msg, String date, String from) {
			super();
			this.userid = userid;
			this.msg = msg;
			this.date = date;
			this.from = from;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The recognizer dialog exists only if the mic was used, hence the null check.
		if (isrDialog != null) {
			isrDialog.cancel();
		}

		// The unread count is recomputed on the way out so the conversation list shows the current
		// number.
		SelectMsg();
		nowpage = 1;
		Connectionclose();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	@Override
	public void init() {
		List<HashMap<String, Object>> list = MURP_Send_Data.SecContentViewLocal(MURP_Main_Service.umcid, partyMcid,
				nowpage, this);
		if (errorCode == 0) {
			if (list != null && list.size() > 0) {
				if (adapter != null) {
					adapter.clean();
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}

			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
		}

		if (interflow_view != null)
			interflow_view.notifyDidLoad();

	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		// Marks this screen as the current one in MURP_Task each time it comes to the front, after
		// reloading the stored page.
		MURP_Task.className = "MURP_Interflow_From_Personal";
		if (sv != null) {
			sv.setOnPullDownListener(this);
		}
	
		 
	}

	public void refresh(Object... param) {
		if (pd != null)
			pd.cancel();
		// Every call, whatever its index, first closes the progress dialog and cancels
		// notification id 0.
		messageNotificationManager.cancel(0);
		// param[0] picks the case: -100 means no data, -1 rejoins the chat, 0 replaces the rows
		// with the list in param[1], 1 inserts the older page from param[1], and 3 only redraws.
		// Any other value does nothing beyond the cancels above.
		int index = (Integer) param[0];
		switch (index) {
			case -100 :
				Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
				if (interflow_view != null) {
					interflow_view.notifyDidLoad();
					interflow_view.notifyDidRefresh();
				}
				break;
			case -1 :
				// Retries building the chat, for example once the connection has come up after
				// onCreate's attempt.
				isjoin = joinConnection();
				break;
			case 0 : {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> listdata = (List<HashMap<String, Object>>) param[1];
				if (errorCode == 0) {
					if (listdata != null) {
						if (listdata != null && listdata.size() > 0) {
							if (adapter != null) {
								adapter.clean();
								loadDate(listdata);
								mListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getBottom());
							}
						}

					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
				}

				if (interflow_view != null)
					interflow_view.notifyDidLoad();

				break;
			}
			case 1 : {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
				if (errorCode == 0) {
					if (list != null && list.size() > 0) {

						if (list != null) {
							if (list != null && list.size() > 0) {
								insertDate(list);
							}
							adapter.notifyDataSetChanged();

						} else {
							Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_xxsj), 5000)
									.show();
						}
					}
				}

				// These error toasts are checked separately from the success branch, and the
				// wrapper's refresh state is cleared afterwards either way.
				if (errorCode == -2) {
					Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_hqsb), 5000).show();
				}

				if (errorCode == -3) {
					Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlgl), 5000).show();
				}
				if (interflow_view != null) {
					interflow_view.notifyDidRefresh();
				}
				break;
			}
			case 3 :
				if (adapter != null)
					adapter.notifyDataSetChanged();
		}
	}

	public void LongClick() {

	}

	/**
	 * Kept as a field so the grid's click handler can dismiss the same dialog it was opened in.
	 */
	Dialog builder;

	private void createExpressionDialog() {
		builder = new Dialog(this);
		GridView gridView = createGridView();
		builder.setContentView(gridView);
		builder.setTitle(getResources().getString(R.string.murp_interflow_from_mrbq));
		builder.show();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bitmap bitmap = BitmapFactory.decodeResource(MURP_Interflow_From_Personal.this.getResources(),
						Custom_ExpressionUtil.imageIds[arg2 % Custom_ExpressionUtil.imageIds.length]);
				ImageSpan imageSpan = new ImageSpan(MURP_Interflow_From_Personal.this, bitmap);
				String str = null;
				// The text token is "f" plus the index padded to three digits, so 7 gives "f007",
				// 42 gives "f042" and 123 gives "f123". The span covers the whole token, so the
				// box shows the image while its text holds the token.
				if (arg2 < 10) {
					str = "f00" + arg2;
				} else if (arg2 < 100) {
					str = "f0" + arg2;
				} else {
					str = "f" + arg2;
				}
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				murp_interflow_from_personal_content.append(spannableString);

				MURP_Interflow_From_Personal.this.builder.dismiss();

			}
		});

	}

	private GridView createGridView() {
		final GridView view = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// The table is created with 18 slots only when it is still null, and later builds reuse
		// it.
		if (Custom_ExpressionUtil.imageIds == null) {
			Custom_ExpressionUtil.imageIds = new int[18];
		}
		for (int i = 0; i < Custom_ExpressionUtil.imageIds.length; i++) {
			// 按名称 f000、f001… 反射取得表情图片的资源 id
			try {
				if (i < 10) {
					// Looks up the static int field of that name in R.drawable; a slot whose field
					// is missing keeps its previous value, which is 0 in a fresh table.
					int temp = Integer.parseInt(R.drawable.class.getDeclaredField("f00" + i).get(null).toString());
					Custom_ExpressionUtil.imageIds[i] = temp;
				} else if (i < 100) {
					int temp = Integer.parseInt(R.drawable.class.getDeclaredField("f0" + i).get(null).toString());
					Custom_ExpressionUtil.imageIds[i] = temp;
				} else {
					int temp = Integer.parseInt(R.drawable.class.getDeclaredField("f" + i).get(null).toString());
					Custom_ExpressionUtil.imageIds[i] = temp;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", Custom_ExpressionUtil.imageIds[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell,
				new String[]{"image"}, new int[]{R.id.image});
		view.setAdapter(simpleAdapter);
		// Six columns, so the 18 slots fill three rows.
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);

		return view;
	}

}
