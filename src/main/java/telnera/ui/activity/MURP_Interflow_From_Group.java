/*
 * Shows one group chat room. onCreate reads the group from the intent and fills the list from the
 * local message table. On a background thread it then joins the XMPP multi-user room, attaches
 * ChatPacketListener and calls changeSubject with a string built from the group id and the highest
 * stored message id. sendMessage stores a pending row before sending; ChatPacketListener stores
 * messages from others and turns the room's echo of our own messages into a receipt on that row.
 * Queued MURP_Task results come back through refresh, keyed by params[0]. The room handle,
 * listener, group identity and page counter are static, so Connectionclose runs before a new
 * group's values are used and again on leaving.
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
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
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

import java.io.IOException;
import java.lang.reflect.Field;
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
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_Content_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_ExpressionUtil;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Model_Interflow;
import telnera.util.custom.MURP_Progress_Dialog;
import telnera.util.local.MURP_InterflowContent_View;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;

public class MURP_Interflow_From_Group extends Activity implements IMurpActivity,MURP_Interflow_Pull.OnPullDownListener,AdapterView.OnItemClickListener,Scroll_Over_List_View.LongListener{
	/** 此页面无数据错误代码 */
	public static int errorCode = 0;
	
	private Scroll_Over_List_View sv;
	/**
	 * Page of history shown; static, so it outlives the activity and is reset to 1 in onDestroy.
	 * onRefresh raises it by one per pull-down.
	 */
	public static int nowpage=1;
	private MURP_SQLite_Tools murpSQLiteTools=new MURP_SQLite_Tools();
	public static String username;
	 Dialog builder;
	public static  String groupname;
	/**
	 * Result of the last join attempt; sendMessage only sends when this is true, and a failed send
	 * sets it back to false.
	 */
	public static  boolean isjoin = false;
	public static  int mbid = 1;				//群组ID
	/**
	 * Smallest message id shown; onRefresh asks for history just below it, e.g. mindataid 100
	 * gives a request starting at 99.
	 */
	public static int mindataid = 0;
	private String bname ;
	private MURP_Progress_Dialog pd;
	private TextView murp_interflow_from_personal_title; 
	private Button murp_interflow_from_personal_mic;
	private Button murp_interflow_from_personal_send;
	private Button murp_interflow_from_personal_expression;
	private EditText murp_interflow_from_personal_content;
	private Button btback;
	private TextView btrefurbish;
	
	private NotificationManager messageNotificationManager;			
	
	/**
	 * Shared room handle, built lazily by getConnection from groupname and cleared by
	 * Connectionclose; static so the static helpers and every instance use the same room.
	 */
	private  static MultiUserChat muc = null;  
	
	/**
	 * Counts every packet the listener has seen, with or without a body. processPacket uses it to
	 * treat the first packet differently from later ones.
	 */
	private int count = 0;
	/**
	 * Listener on the current room; Connectionclose removes it before leaving, so it is replaced
	 * each time the room is rejoined.
	 */
	public static ChatPacketListener chatListener ;
	private RecognizerDialog isrDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves any room still held from an earlier screen before this group's values overwrite
		// the shared statics, so getConnection builds a fresh handle for the new groupname.
		Connectionclose();
		chatListener  = null;
		muc = null;

		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = this.getIntent();
		bname = intent.getStringExtra("bname"); 
		// The group id arrives as a string extra; a missing or non-numeric value throws
		// NumberFormatException here.
		mbid = Integer.parseInt(intent.getStringExtra("mbid"));
		username = intent.getStringExtra("username"); 
		groupname = intent.getStringExtra("groupname");
		
		setContentView(R.layout.murp_interflow_from_personal_layout);
		murp_interflow_from_personal_title = (TextView) findViewById(R.id.murp_interflow_from_personal_title);
		murp_interflow_from_personal_title.setText(bname);

		btback=(Button)findViewById(R.id.murp_interflow_from_personal_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  Connectionclose();
				  MURP_Main_Service.allActivity.remove(MURP_Interflow_From_Group.this);
				  finish();	
			}
		});	
		
		btrefurbish = (TextView) findViewById(R.id.murp_interflow_from_personal_refresh);
		btrefurbish.setBackgroundResource(R.drawable.murp_interflow_from_personal_member);
		btrefurbish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the member list only when a group id and name are known; mbid goes back
				// out as a string, the same form onCreate parses.
				if(mbid == 0 || bname.equals("")){
					return;
				}
				MURP_Click_Sum.Insert_Click("s_interflow_group_member", MURP_Interflow_From_Group.this);
				Intent intent = new Intent();
				intent.putExtra("mbid", Integer.toString(mbid));
				intent.putExtra("bname",bname);
				intent.putExtra("username", username);
				intent.setClass(MURP_Interflow_From_Group.this, MURP_Interflow_From_Group_Member.class);
				startActivity(intent);
			}
		});
		
		murp_interflow_from_personal_mic = (Button) findViewById(R.id.murp_interflow_from_personal_mic);	
		murp_interflow_from_personal_mic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_interflow_group_mic", MURP_Interflow_From_Group.this);
				isrDialog = new RecognizerDialog(MURP_Interflow_From_Group.this,"appid=YOUR_APP_ID");
				isrDialog.setEngine("sms", null, null);
				isrDialog.setSampleRate(SpeechConfig.RATE.rate8k);
				RecognizerDialogListener recoListener	= new RecognizerDialogListener(){

					@Override
					public void onEnd(SpeechError arg0) {
						
					}

					@Override
					public void onResults(ArrayList<RecognizerResult> results,boolean isLast) {
						String etbox = murp_interflow_from_personal_content.getText().toString();
						// Appends the first recognised text to whatever is already typed, once per
						// result callback.
						murp_interflow_from_personal_content.setText(etbox + results.get(0).text);
					}
				};
				isrDialog.setListener(recoListener);
				isrDialog.show();
			}
		});

		interflow_view=(MURP_Interflow_Pull)findViewById(R.id.murp_interflow_view);
		interflow_view.setOnPullDownListener(this);	
		mListView=interflow_view.getListView();	
		mListView.setDivider(null);
		mListView.setCacheColorHint(0);
		adapter=new MURP_Interflow_Content_Adapter(this,mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		
		sv=new Scroll_Over_List_View(this);
		sv.setOnPullDownListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {	
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final int pt = position;
				final MURP_Model_Interflow mModels=(MURP_Model_Interflow)adapter.getItem(pt);
				// Menu indices 0, 1 and 2 are copy, delete and resend; the switch below relies on
				// this order.
				String[] itemStrings = {"复制", "删除", "重发"};
				AlertDialog.Builder builder = new AlertDialog.Builder(MURP_Interflow_From_Group.this);

				builder.setTitle(bname)
				       .setItems(itemStrings, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int which) {
				               // The 'which' argument contains the index position
				               // of the selected item
				        	   SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow_From_Group.this);
				        	   String sql = "";
				        	   switch(which){
				        	   case 0:  
				        		   ClipboardManager clipboard = (ClipboardManager)  
				        	                getSystemService(Context.CLIPBOARD_SERVICE);   
				        	            //  复制文本  
				        		   clipboard.setText(adapter.getindexContext(pt));  
				        		   break;
				        	   case 1:
				        		   // Delete is a soft flag on the row, not a removal; the group
				        		   // summary then takes the adapter's remaining text, and init
				        		   // reloads the list from the table.
				        		   sql = "update murp_messagecontent set ifdelete=1 where id=" + mModels.conid;
				        		   db.execSQL(sql);
				        		   adapter.delMoreData(pt);
				        		   String content = adapter.getContext();
								   sql = "update murp_groupbase set intr = ? where bid = ?";
								   db.execSQL(sql,new Object[]{content,mbid});
								   init();
				        		   break;
				        	   case 2:
				        		   // Resend sends the text as a new message with a new packet id,
				        		   // then removes the old row so only the new copy remains.
				        		   String etcontentBox = adapter.getindexContext(pt);
					        		sendMessage(etcontentBox);
									sql = "delete from murp_messagecontent where id=" + mModels.conid;
									db.execSQL(sql);
									adapter.delMoreData(pt);
									init(); 
				        		   break;
				        	   }
				        	   
				           }
				    }).create().show();
				return false;
			}	
		});

		murp_interflow_from_personal_content = (EditText) findViewById(R.id.murp_interflow_from_personal_content);
		murp_interflow_from_personal_send = (Button) findViewById(R.id.murp_interflow_from_personal_send);
		murp_interflow_from_personal_send.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				if(adapter != null){
					String box = murp_interflow_from_personal_content.getText().toString();
					// Text made only of whitespace is refused with a toast and nothing is stored
					// or sent.
					if(box.trim().length()== 0){
						Toast.makeText(MURP_Interflow_From_Group.this, getResources().getString(R.string.murp_interflow_from_qtx), 2000).show();
					}else{
						MURP_Click_Sum.Insert_Click("s_interflow_group_send", MURP_Interflow_From_Group.this);
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);     
						//隐藏键盘 
						imm.hideSoftInputFromWindow(murp_interflow_from_personal_content.getWindowToken(),0); 
						String etcontentBox = murp_interflow_from_personal_content.getText().toString();
							// The box is cleared before sending; sendMessage clears it again,
							// which is harmless.
							murp_interflow_from_personal_content.setText("");
							sendMessage(etcontentBox); 
					}
				}
				else{
					Toast.makeText(MURP_Interflow_From_Group.this, getResources().getString(R.string.murp_interflow_from_jzz), 2000).show();
					return ;
				}			
			}
		});
		
		murp_interflow_from_personal_expression = (Button) findViewById(R.id.murp_interflow_from_personal_expression);
		murp_interflow_from_personal_expression.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("i_interflow_personal_expression", MURP_Interflow_From_Group.this);
				createExpressionDialog();
			}
		});
		// Registered in the service's list of open activities; every exit path here removes it
		// again.
		MURP_Main_Service.allActivity.add(this);
		init();

		new Thread(){
			public void run(){
				// Join runs off the main thread because it waits on the network; groupname and
				// username are already set, which getConnection and join depend on.
				isjoin = joinConnection();
				if(muc!=null){
					chatListener = new ChatPacketListener(getConnection());
					getConnection().addMessageListener(chatListener);
					int maxid;
					try {
						maxid = murpSQLiteTools.MessageGroup_GetMaxId(MURP_Interflow_From_Group.this, mbid);
						// A max id of -2 or below ends the screen. Otherwise the request carries
						// group id, max id and a count of 10, e.g. group 5 and max id 40 give
						// "5/40/10/" followed by the type name.
						if(maxid > -2){
							Custom_Test.Log("获取聊天室最新消息",mbid+"/"+maxid+"/"+10+"/"+Message.Type.expansion7, -1);
							muc.changeSubject(mbid+"/"+maxid+"/"+10+"/"+Message.Type.expansion7);
						}else{
							Connectionclose();
							MURP_Main_Service.allActivity.remove(MURP_Interflow_From_Group.this);
							finish();
							return;
						}

					} catch (XMPPException e) {
						e.printStackTrace();
					}
					
				}else{
					Custom_Test.Log("GroupGet", "与服务端断开连接", -1);
					HashMap<String, Integer> tparam = new HashMap<String, Integer>();
					// With no room handle, the group list task is queued instead, using the group
					// list's page rather than this screen's page.
					tparam.put("nowpage",MURP_Interflow.groupnowpage);
					MURP_Task task = new MURP_Task(83,tparam);
					MURP_Main_Service.newTask(task);					
				}
			}
		}.start();
		
	}
	
	/*
	 * 解除监听，离开群组
	 */
	public static void Connectionclose(){
		try {
			if(muc != null){
				if(muc.isJoined()){
					muc.removeMessageListener(chatListener);
					muc.leave();
				}
			}
		} catch (Exception e) {
			Custom_Test.Log("离开聊天室失败", "异常 = " + e);
		}
		muc = null;
	}
	/**
	 * 建立连接
	 */
	public static MultiUserChat getConnection(){
		try{
			if(muc == null){
				   muc = new MultiUserChat(XmppConnection.getConnection(), groupname+ "@group."+XmppConnection.SERVER_NAME); 
			}
		}
		catch (Exception xee) {
			Custom_Test.Log("加入聊天室失败", "异常 = " + xee);
			return null;
		}		
		return muc;
	}
	/**
	 * Attempts a join only while the XMPP connection flag is set, so it returns false at once when
	 * offline. Errors from join, including a null handle, are caught and logged.
	 */
	public static boolean joinConnection(){
	   boolean joined = false;
	   if(XmppConnection.isconnection == true){
			try {	
					getConnection().join(username);
					Custom_Test.Log("加入聊天室", "聊天室["+mbid +"group."+XmppConnection.SERVER_NAME+"]成功 name = "+username);
					joined = true;
			} catch (XMPPException xxee) {
				Custom_Test.Log("加入聊天室失败XMPPException", xxee.getMessage());
				isjoin = false;
			}catch (Exception xxee) {
				Custom_Test.Log("加入聊天室失败Exception ", ""+xxee);
				isjoin = false;
			}  
			
	   }
		return joined;
	}
	/**
	 * Stores the message locally, then sends it to the room only if joined and connected. It
	 * updates the group's summary line and queues a server task with the text and packet id. It
	 * returns false only when the shared room handle is null.
	 */
	public boolean sendMessage(String message) {
		Message pakce=new Message();
		XmppManager.isSendMessage = true;
		try {
			pakce.setFrom(MURP_Main_Service.umcid.intValue()+"@group."+XmppConnection.SERVER_NAME);
			pakce.setTo(groupname+"@group."+XmppConnection.SERVER_NAME);
			pakce.setType(Message.Type.groupchat);
			pakce.setBody(message);	
			
			// The sender name in the subject comes from saved login data when the service has none
			// in memory.
			if(MURP_Main_Service.username == null || MURP_Main_Service.username.equals("") ){
				String[] us = MURP_Save_Login_Data.getData(MURP_Interflow_From_Group.this);
				MURP_Main_Service.username = us[0];
				MURP_Main_Service.password = us[1];
			}	
			// The subject ties the packet to its sender and packet id; processPacket later matches
			// an echo's subject part against bmsgID to find this row.
			pakce.setSubject(MURP_Main_Service.username+"/"+pakce.getPacketID());			
			Custom_Test.Log("发送群组消息 pakce.getPacketID()",pakce.getPacketID(),0);
			murp_interflow_from_personal_content.setText("");
			SQLiteDatabase db=MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString=sdf.format(new Date());					
			ContentValues values1=new ContentValues();
			values1.put("umcid", MURP_Main_Service.umcid);
			values1.put("messagetype","group");
			values1.put("messagecontent", message);
			values1.put("sendtime", dateString);
			values1.put("sendumcid", MURP_Main_Service.umcid);		
			values1.put("groupid", mbid);			
			values1.put("btype", 1);	
			MultiUserChat muc = getConnection();
			// Offline messages are kept with bstate -2 and never sent. Connected ones start at -1
			// and wait for the room's echo, which processPacket turns into 1.
			if(muc == null || isjoin != true || !XmppConnection.isconnection){
				Toast.makeText(this, "连接服务器失败!", 5000).show();
				values1.put("bstate", -2);
			}else{
				values1.put("bstate", -1);
			}
			values1.put("bmsgID",pakce.getPacketID());
			values1.put("isread",1);
			values1.put("sendname",MURP_Main_Service.username);
			// stored before it goes out, so that the room's echo, its receipt, finds the row
			db.insert("murp_messagecontent", null, values1);
			if (values1.getAsInteger("bstate") == -1) {
				muc.sendMessage(pakce);
				Custom_Test.Log("发送群组消息", "pakce = "+pakce.toXML());
			}
			values1.clear();
			
			String sql = "update murp_groupbase set Stime = ? ,intr = ?  where bid = ?";
			db.execSQL(sql,new Object[]{dateString,message,mbid});
			
			HashMap<String ,String> param = new HashMap<String, String>();
			param.put("tobid",String.valueOf(mbid));
			param.put("box",message);
			param.put("packetID",pakce.getPacketID());
			param.put("sendname",MURP_Main_Service.username );
			MURP_Task task = new MURP_Task(19, param);
			MURP_Main_Service.newTask(task);
		} catch (XMPPException xee) {			
			Custom_Test.Log("聊天室发送消息失败", "");
			isjoin = false;
			Toast.makeText(this, "连接服务器失败!", 5000).show();
		}
		
		if(muc == null)
			return false;

		return true;
		
	}
	
	/**
	 * Appends each row to the adapter in list order. A null sendname shows as a single space. Any
	 * other missing field throws, ending the loop with the rows added so far kept.
	 */
	public void loadDate(List<HashMap<String, Object>> array){
		if(array!=null){
			String name = "";
			try{
				for(int i=0; i<array.size(); i++){  
					if(array.get(i).get("sendname") == null){
						name = " ";
					}else{
						name = array.get(i).get("sendname").toString();
					}
					adapter.addItem(
						array.get(i).get("sendtime").toString(), 
						array.get(i).get("conid").toString(), 
						array.get(i).get("type").toString(), 
						array.get(i).get("state").toString(), 
						array.get(i).get("content").toString(),
						array.get(i).get("tSendTime").toString(),
						array.get(i).get("path").toString(),
						array.get(i).get("media").toString(),
						Integer.toString(nowpage),				
						MURP_Save_Login_Data.getUip(this)+"head/",
						array.get(i).get("sendumcid").toString(),
						array.get(i).get("toumcid").toString(),
					    name); 
				}
			}catch (Exception e) {
				Custom_Test.Log("loadDate = null ", name, -1);
			}
		}
	}
	
	/**
	 * Walks the rows from last to first, the opposite of loadDate, handing each to insertItem.
	 * Unlike loadDate, a missing field here propagates to the caller.
	 */
	public void insertDate(List<HashMap<String, Object>> array){
		if(array!=null){
			String name = "";
			for(int i=array.size()-1; i>=0; i--){ 
				if(array.get(i).get("sendname") == null){
					name = " ";
				}else{
					name = array.get(i).get("sendname").toString();
				}
				adapter.insertItem(
					array.get(i).get("sendtime").toString(), 
					array.get(i).get("conid").toString(), 
					array.get(i).get("type").toString(), 
					array.get(i).get("state").toString(), 
					array.get(i).get("content").toString(),
					array.get(i).get("tSendTime").toString(),
					array.get(i).get("path").toString(),
					array.get(i).get("media").toString(),	
					Integer.toString(nowpage),					
					MURP_Save_Login_Data.getUip(this)+"head/",
					array.get(i).get("sendumcid").toString(),
					array.get(i).get("toumcid").toString(),
				    name); 
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
	}

	@Override
	public void onRefresh() {
		Custom_Test.Log("消息下拉刷新", "MURP_InterflowContent_View.ifstate = " + MURP_InterflowContent_View.ifstate+" 最小ID mindataid = " + mindataid, 1);
		// Loading is allowed only while the shared view state is above -2; otherwise the pull
		// indicator is reset and the user is told to wait.
		if(MURP_InterflowContent_View.ifstate > -2 ){
			if(muc!=null){
				nowpage++;
				int groupcontentid = mindataid - 1;
				int step = 0;
				try {
					// A negative step asks the room for older history through the subject. A step
					// of 0 or more queues a server page request in finally, which also runs when
					// changeSubject fails, since step is still negative then.
					step = murpSQLiteTools.MessageGroup_GetStep(this,mindataid,mbid);
					if(step < 0){
						Custom_Test.Log("测试","mindataid = "+mindataid+ "下拉:"+ mbid+"/"+groupcontentid+"/"+step+"/"+Message.Type.expansion7, 1);
						muc.changeSubject(mbid+"/"+groupcontentid+"/"+step+"/"+Message.Type.expansion7);
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}finally{
					if(step >= 0){
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						tparam.put("nowpage",nowpage);
						tparam.put("tobid",mbid);
						MURP_Task task = new MURP_Task(18,tparam);
						MURP_Main_Service.newTask(task);
					}
				}
			}else{
				Custom_Test.Log("GroupGet", "与服务端断开连接", -1);
				HashMap<String, Integer> tparam = new HashMap<String, Integer>();
				tparam.put("nowpage",MURP_Interflow.groupnowpage);
				MURP_Task task = new MURP_Task(83,tparam);
				MURP_Main_Service.newTask(task);					
			}
		}
		else{
			if(interflow_view!=null){
				interflow_view.notifyDidRefresh();
			}
			Toast.makeText(MURP_Interflow_From_Group.this, "手机太忙了,请稍等片刻再拉", 5000).show();
		}

		
	}

	@Override
	public void onMore() {
	}

	private MURP_Interflow_Pull interflow_view;
	private ListView mListView;
	private MURP_Interflow_Content_Adapter adapter;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records the unread count and queues the group list reload before the room is left.
		SelectMsg();
		// Reset because nowpage is static and would otherwise carry into the next group opened.
		nowpage = 1;
		MURP_Main_Service.allActivity.remove(MURP_Interflow_From_Group.this);
		Connectionclose();
		finish();
	}
	
	private void SelectMsg(){
		// Counts this group's rows still at bstate -1 and stores that number as the group's
		// msgcount.
		String sql = "select * from murp_messagecontent where bstate = -1 and messagetype = 'group' and groupid = "+mbid;
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
		Cursor cur = db.rawQuery(sql, null);
		sql = "update murp_groupbase set msgcount = "+cur.getCount()+" where bid = "+mbid;
		db.execSQL(sql);
		cur.close();
		reList();
	}

	private void reList(){
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage",MURP_Interflow.groupnowpage);
		MURP_Task task = new MURP_Task(83,tparam);
		MURP_Main_Service.newTask(task);	
	}

	@Override
	public void init() {
		// errorCode is static and is read right after this query; only a zero value lets the rows
		// replace the adapter's contents.
		List<HashMap<String, Object>> list=MURP_InterflowContent_View.SecGroupContentView(MURP_Main_Service.umcid,mbid,nowpage,1,this);		
		if(errorCode == 0){
			if(list!=null&&list.size()>0&&adapter!=null){
				adapter.clean();
				loadDate(list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// Scrolls to the last row, the newest message, even when no rows were loaded.
			mListView.setSelection(mListView.getCount() - 1);
		}else{			
			Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
		}
		if(interflow_view!=null){
				interflow_view.notifyDidLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Marks this screen as current in MURP_Task's shared className.
		MURP_Task.className = "MURP_Interflow_From_Group";
		
		if(sv!=null){
			sv.setOnPullDownListener(this);
		}
		
	}
	
	@Override
	public void refresh(Object... params) {
		if(pd != null){
			pd.cancel();
		}
		messageNotificationManager.cancel(0);
		int what =(Integer)params[0];
		List<HashMap<String,Object>> list=(List<HashMap<String,Object>>)params[1];
			
		switch (what) {
		case 0:
			if(errorCode == 0){
				if(list!=null&&list.size()>0&&adapter!=null){
					adapter.clean();
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				// Case 0 passes getBottom, a pixel position, as the list position, unlike init
				// which uses the last row index.
				mListView.setSelection(mListView.getBottom());
			}else{
				Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
			}
			if(interflow_view!=null){
					interflow_view.notifyDidLoad();
			}
			break;				
		case 1:
			if(errorCode == 0){
				if(list!=null&&list.size()>0&&adapter!=null){					
					insertDate(list);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_zwxj), 5000).show();
				}
			}
			
			if(errorCode == -2){
				Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_hqsb), 5000).show();
			}
			if(errorCode == -3){
				Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlgl), 5000).show();
			}
			if(interflow_view!=null){
				interflow_view.notifyDidRefresh();
			}
			break;			
		case 3: 
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			break;
		case -1 :
			Toast.makeText(this, getResources().getString(R.string.murp_interflow_from_cxlj), 5000).show();
			// Rejoins and attaches a new listener. getConnection returns the same handle here, so
			// the listener goes on the joined room.
			isjoin = joinConnection();
			chatListener = new ChatPacketListener(getConnection());
			getConnection().addMessageListener(chatListener);
			break;
		case -100 :
			Toast.makeText(MURP_Interflow_From_Group.this, getResources().getString(R.string.murp_interflow_from_zwsj), 5000).show();
			if(interflow_view !=null){
				interflow_view.notifyDidLoad();
				interflow_view.notifyDidRefresh();
			}
			break;
		}		
	}
	
	
	class ChatPacketListener implements PacketListener{		
		/**
		 * Takes the room but keeps no reference; the outer class's static muc is used elsewhere.
		 */
		public ChatPacketListener(MultiUserChat muc){
			
		}
		public void processPacket(Packet packet) {			
				Message message =(Message) packet;
				if(message.getBody()!=null){
					DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
					// Only packets with a delay stamp, or the first packet seen, go to the table;
					// later undelayed packets are just logged. The stored time is the delay stamp
					// or, failing that, now.
					if(inf==null&&count>=1){
						Custom_Test.Log("新消息来了", packet.toXML());
					}else{
						Custom_Test.Log("这是旧的消息", packet.toXML());		
						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow_From_Group.this);
						String[] f = Custom_String.splitgroupsname(message.getFrom());
						
						Date date =null;
						if(inf!=null){
							date=inf.getStamp();
						}else{
							date=new Date();
						}
						Custom_Test.Log("群组消息入库 时间", "date = "+date.toString());
					    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			
					    String dateString=sdf.format(date);
					    Custom_Test.Log("dateString= ",""+dateString);
						String[] from = Custom_String.splitsname(message.getFrom());
						String f1[] = null;
						// A message with no subject gets a fixed placeholder sender name and an
						// empty second part.
						if(message.getSubject() == null){
							f1 = new String[]{"神秘的来访者",""};
						}else{
							f1 = Custom_String.splitsname(message.getSubject());
						}
						
						if(from.length > 1){
							String[] sendumcid = Custom_String.splitgroupsname(from[2]);
							// Our own message echoed back is a receipt. The row whose bmsgID
							// equals the subject's second part gets bstate 1 and the server id
							// from the sender string.
							if(sendumcid[0].equals(Integer.toString(MURP_Main_Service.umcid))){
								try{
									//修改本地群组聊天室消息，状态信息
									String sql = "update murp_messagecontent set bstate=1,dataid=? where bmsgID=?";
									db.execSQL(sql,new Object[]{Custom_String.NullToNumber(from[3]),f1[1]});
								}catch(Exception exception){
									Custom_Test.Log("当前页面群组回执报错 = ",exception.toString());
								}
							}else{

								ContentValues values1=new ContentValues();
								values1.put("umcid", MURP_Main_Service.umcid);
								values1.put("messagetype","group");
								values1.put("messagecontent", message.getBody());
								values1.put("sendtime", dateString);
								// A message from someone else is stored as received (btype 0, sent
								// rows use 1). A non-numeric sendumcid throws, and nothing in
								// processPacket catches it.
								values1.put("sendumcid", Integer.parseInt(sendumcid[0]));
								try{
									// When the group part of the sender is not a number, it is
									// looked up as a group name; if no row matches, the group id
									// stored is "0".
									values1.put("groupid", Integer.parseInt(f[0]));
								}catch(Exception eee){
									String sq = "select bid from murp_groupbase where groupname=?" ;
									Cursor cur = db.rawQuery(sq, new String[]{String.valueOf(f[0])});
									String idbox ="0";
									if(cur.getCount() > 0){
										cur.moveToFirst();
										idbox = cur.getString(0);
									}
									values1.put("groupid", idbox);
								}			
								values1.put("btype", 0);						
								values1.put("dataid", Custom_String.NullToNumber(from[3]));
								values1.put("isread",1);
								values1.put("sendname",f1[0]);
								db.insert("murp_messagecontent", null, values1);									
								values1.clear();
								Custom_Test.Log("群组消息入库 ", "conid = "+from[2]);
								// -1 means the sound setting is not loaded yet; it is read once
								// from saved settings, and 0 plays the system notification sound.
								if(MURP_Task.ISSOUND == -1){
									MURP_Task.ISSOUND = Integer.parseInt(MURP_Save_Content.getisSound(MURP_Interflow_From_Group.this));
								}
								if(MURP_Task.ISSOUND == 0){
									String curMusic  = Settings.System.getString(getContentResolver(), Settings.System.NOTIFICATION_SOUND);		
									MediaPlayer player = new MediaPlayer();
									try {
										player.setDataSource(curMusic);
										player.prepare();
										player.start();
									} catch (IOException ie) {
										ie.printStackTrace();
										Custom_Test.Log("播放系统提示音错误", ie.getMessage(),-1);
									}
								}
							}
							try{
								//更新最新的群组消息
								String sql = "update murp_groupbase set Stime = ? ,intr = ?  where bid = ?";
								db.execSQL(sql,new Object[]{dateString,message.getBody(),f[0]});
							}catch(Exception exception){
								Custom_Test.Log("当前页面群组回执报错 = ",exception.toString(),-1);
							}
							// Runs for every stored message, own or others', queuing a reload of
							// the current page for this group.
							HashMap<String ,Integer> tparam=new HashMap<String, Integer>();
							tparam.put("nowpage",nowpage);
							tparam.put("tobid",mbid);
							MURP_Main_Service.newTask(new MURP_Task(17,tparam));
						}
					}
					
				}
				
				count++;
		};
	}
	@Override
	public void LongClick() {
	}
	
	/**
	 * Opens a grid of expression images in a dialog. A tap appends that image's code to the input
	 * box as an image span and closes the dialog.
	 */
	private void createExpressionDialog() {
		builder = new Dialog(this);
		GridView gridView = createGridView();
		builder.setContentView(gridView);
		builder.setTitle(getResources().getString(R.string.murp_interflow_from_mrbq));
		builder.show();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Bitmap b = BitmapFactory.decodeResource(getResources(),
						Custom_ExpressionUtil.imageIds[arg2 % Custom_ExpressionUtil.imageIds.length]);
				ImageSpan imageSpan = new ImageSpan(MURP_Interflow_From_Group.this, b);
				String str = "";
				// Codes are zero-padded to three digits after "f", e.g. 7 gives "f007", 12 gives
				// "f012" and 123 gives "f123"; the text sent carries the code, not the image.
				if (arg2<10) {
					str = "f00" + arg2;
				}else if (arg2<100) {
					str = "f0" + arg2;
				}else {
					str = "f" + arg2;
				}
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				murp_interflow_from_personal_content.append(spannableString);
				builder.dismiss();
			}
		});
	}
	
	/**
	 * Fills the shared image id table by looking up drawables named with the same "f" plus three
	 * digits scheme. A name that fails to resolve leaves 0 in its slot and only prints the error.
	 */
	private GridView createGridView() {
		final GridView view = new GridView(this);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		{
			if (Custom_ExpressionUtil.imageIds == null)
				Custom_ExpressionUtil.imageIds = new int[18];
			for (int i = 0; i < Custom_ExpressionUtil.imageIds.length; i++) {
				try {
					if (i<10) {
						Field field = R.drawable.class.getDeclaredField("f00"+i);
						Custom_ExpressionUtil.imageIds[i] = Integer.parseInt(field.get(null).toString());
					}else {
						if (i<100) {
							Field field = R.drawable.class.getDeclaredField("f0"+i);
							Custom_ExpressionUtil.imageIds[i] = Integer.parseInt(field.get(null).toString());
						}else {
							Field field = R.drawable.class.getDeclaredField("f"+i);
							Custom_ExpressionUtil.imageIds[i] = Integer.parseInt(field.get(null).toString());
						}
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
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("image", Custom_ExpressionUtil.imageIds[i]);
				data.add(map);
			}
		}
		SimpleAdapter simple = new SimpleAdapter(this, data,
				R.layout.team_layout_single_expression_cell, new String[] {
						"image"}, new int[] {
						R.id.image });
		view.setAdapter(simple);
		// With 18 images, six columns give three rows.
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}

}
