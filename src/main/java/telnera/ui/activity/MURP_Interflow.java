/*
 * Shows the user's group and personal conversations and keeps them in sync with the chat
 * connection. init reads the locally stored list. If that list is empty it asks MURP_Interflow_Get
 * for server data, but only while the XMPP connection is up. refresh(Object...) is the single
 * entry point that turns a status code plus a list into screen changes, for both local and server
 * results. The screen shares static state with other classes through MURP_Task flags, errorCode,
 * groupnowpage and MURP_Main_Service.allActivity. The list view, adapter and pull view exist only
 * after the first non-empty list reaches refresh code 0.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.communication.Constants;
import telnera.communication.NotificationService;
import telnera.communication.ServiceManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Model_Group;
import telnera.util.custom.MURP_Net_State;
import telnera.util.local.MURP_Interflow_Get_List;
import telnera.util.network.MURP_Interflow_Get;

/**
 * 交流列表页面：群组和好友会话
 */
public class MURP_Interflow extends Activity implements
		IMurpActivity, MURP_Interflow_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener,Scroll_Over_List_View.LongListener {
	/**
	 * Status read by refresh for codes 0 and 1. 0 means success, and -1, -2 and -3 pick which
	 * message appears when no rows are shown.
	 */
	public static int errorCode;
	/**
	 * Stays null while the placeholder layout is showing. refresh uses that null to choose between
	 * rebuilding the empty page and only showing a toast.
	 */
	private MURP_Interflow_Pull Interflow_Pull_View;
	/**
	 * Created together with the pull view in refresh code 0. Before that it is null, which is why
	 * code 1 and onItemClick check it first.
	 */
	private MURP_Interflow_Adapter adapter;
	private ListView mListView;
	/**
	 * Page number sent with every group request. reList resets it to 1, and nothing in this class
	 * moves it forward.
	 */
	public static Integer groupnowpage = 1;
	/**
	 * Used to cancel notification id 1 when a group is opened and id 0 when a person is opened.
	 */
	private NotificationManager messageNotificationManager;
	/**
	 * Exists only after the list layout is built. onResume re-registers this activity as its
	 * listener.
	 */
	private Scroll_Over_List_View sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts on the placeholder layout, whose progress bar, text and refresh button are the
		// views refresh later changes.
		setContentView(R.layout.murp_school_connect_title);
		messageNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers in the shared activity list. onDestroy removes it again, so the two calls must
        // stay paired.
        MURP_Main_Service.allActivity.add(this);
        init();
	}

	@Override
	public void init() { // 初始化界面
		// -1 marks the download setting as not yet loaded, so the saved value is parsed only once
		// per process. A non-numeric saved value would make parseInt throw here.
		if(MURP_Task.ISDOWNLOAD == -1){
			MURP_Task.ISDOWNLOAD = Integer.parseInt(MURP_Save_Content.getisDownload(this));
		}
		if (MURP_Net_State.isWifiActive(this)) {
			MURP_Task.ISWIFI = 1;
		} else {
			MURP_Task.ISWIFI = 0;
		}
		// Local data comes first, so the screen can fill without any network traffic.
		List<HashMap<String, Object>> list = MURP_Interflow_Get_List.group_get_local( 1, this);
		if (list == null || list.isEmpty()) {
			// The server is queried only when the manager exists and the connection reports itself
			// connected. Otherwise any pending pull refresh is ended so its indicator stops.
			if (Constants.xmppManager != null && XmppConnection.getConnectionS() != null && XmppConnection.getConnectionS().isConnected()) { //请求网络进行更新
				MURP_Interflow_Get.GroupGet(MURP_Main_Service.umcid, groupnowpage,this);
			} else {
				if (Interflow_Pull_View != null) {
					Interflow_Pull_View.notifyDidRefresh();
				}
			}
			if(Interflow_Pull_View!=null){
				// On a first launch with an empty cache the pull view is still null, so this step
				// does nothing and the placeholder stays.
				Interflow_Pull_View.refresh();
			}
		} else {
			// Code 0 both builds the list layout on the first call and repopulates the rows on
			// later calls.
			refresh(0, list);
		}
	}

	/**
	 * Appends one adapter row per map. Any missing key other than "username" makes toString() throw. The catch then
	 * stops the loop, so rows added before the bad entry stay and the rest are skipped.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if (list != null) {
			// Declared outside the try so the catch can log the last name read before the failure.
			String name = "";
			try {
				for (int i = 0; i < list.size(); i++) {
					Object uname = list.get(i).get("username");
					// A missing "username" becomes an empty string instead of throwing, unlike
					// every other key.
					name = uname == null ? "" : uname.toString();
					if(name==null){
						name = "";
					}
					this.adapter.addItem(list.get(i).get("bid").toString(),
							list.get(i).get("bname").toString(), list.get(i)
									.get("intr").toString(), list.get(i)
									.get("btype").toString(), list.get(i).get(
									"counts").toString(), list.get(i).get(
									"type").toString(), list.get(i).get(
									"msgcount").toString(),
									MURP_Save_Login_Data.getUip(this) + "head/"+ list.get(i).get("bid").toString()+ ".jpg",
									name,
									list.get(i).get(
									"groupname").toString());
				}
			} catch (Exception e) {
					Custom_Test.Log("loadDate", name, -1);
			}
		}
	}

	/**
	 * Static, so it can be called without an instance. It restarts paging at 1 and queues task
	 * code 83 with the page number on the main service.
	 */
	public static void reList() { // 开始同步群组
		groupnowpage = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", groupnowpage);
		MURP_Task task = new MURP_Task(83, tparam);
		MURP_Main_Service.newTask(task);
	}
	public static void reIntList(Context con){
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the current one in shared state.
		MURP_Task.className = "MURP_Interflow";
		// NETWORKERROR ends up true when checkNet reports a connection and false otherwise. The
		// same pattern repeats in onRefresh, onItemClick and refresh.
		if (!MURP_Net_State.checkNet(this)) {
			MURP_Task.NETWORKERROR = false;
		} else {
			MURP_Task.NETWORKERROR = true;
		}
		// sv is null until the list layout has been built.
		if(sv !=null){
			sv.setOnPullDownListener(this);
		}
		// Runs on every resume, so coming back from a chat reloads the local list and its unread
		// state.
		init();
	}

	@Override
	protected void onDestroy() {
		// Drops this screen from the shared activity list before teardown.
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		if (!MURP_Net_State.checkNet(this)) {
			MURP_Task.NETWORKERROR = false;
		} else {
			MURP_Task.NETWORKERROR = true;
		}
		// With no network the user is sent to system settings. API levels above 10 get the general
		// settings page, and older ones get the wireless settings page.
		if (!MURP_Task.NETWORKERROR) {
			if (Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else {
			// The network is up but the chat connection is not. The notification service is
			// stopped, the auto-message service is started if it isn't already running, and a new
			// ServiceManager starts the connection again.
			if(!XmppConnection.isconnection || XmppConnection.getConnectionS()==null){
				Toast.makeText(
						MURP_Interflow.this,
						getResources().getString(
								R.string.murp_interflow_ljz), 5000)
						.show();
				this.stopService(NotificationService
						.getIntent());
				if (!MURP_Auto_Meg_Service.isrunmsg) {
					Intent itmsg = new Intent(
							"com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(this.getPackageName());
					this.startService(itmsg);
				}
				ServiceManager serviceManager = new ServiceManager(
						this);
				serviceManager.setNotificationIcon(R.drawable.icon);
				serviceManager.startService();
			}
		}
		// A sync is requested only while the connection flag is set and the network is reachable.
		// Otherwise the pull refresh is finished so it does not keep spinning.
		if(XmppConnection.isconnection && MURP_Net_State.checkNet(Constants.xmppManager.getContext())){ //判断 xmpp状态 是否可以 执行正常的同步
			//同步全部的关系
			MURP_Interflow_Get.GroupGet(
				MURP_Main_Service.umcid,
				groupnowpage, this);
		}else{
			if (Interflow_Pull_View != null) {
				Interflow_Pull_View.notifyDidRefresh();
			}		
		}

	}

	@Override
	public void onMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			// Position 0 is the pull view's header. A tap there runs the same reconnect check as a
			// pull-down, but it tests xmppManager.isConnected instead of the connection flag.
			if (position == 0) {
				if (!MURP_Net_State.checkNet(this)) {
					MURP_Task.NETWORKERROR = false;
				} else {
					MURP_Task.NETWORKERROR = true;
				}
				if (!MURP_Task.NETWORKERROR) {
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else {
					if(Constants.xmppManager == null || !Constants.xmppManager.isConnected()){
						Toast.makeText(
								MURP_Interflow.this,
								getResources().getString(
										R.string.murp_interflow_ljz), 5000)
								.show();
						this.stopService(NotificationService
								.getIntent());
						if (!MURP_Auto_Meg_Service.isrunmsg) {
							Intent itmsg = new Intent(
									"com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(this.getPackageName());
							this.startService(itmsg);
						}
						ServiceManager serviceManager = new ServiceManager(
								this);
						serviceManager.setNotificationIcon(R.drawable.icon);
						serviceManager.startService();
					}
				}
			} else {
				// List positions are offset by the header. For example, position 3 maps to adapter
				// item 2.
				MURP_Model_Group mModels = (MURP_Model_Group) adapter.getItem(position - 1);
				if (mModels.type.equals("group")) { // 是群进群
					MURP_Click_Sum.Insert_Click("s_interflow_to_group",this);
					messageNotificationManager.cancel(1);
					this.adapter.SetList(position - 1);
					try{
					// Marks every message of this group as read. A database failure is only logged
					// and does not stop the chat from opening.
					SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
					String sql1 = "update murp_messagecontent set isread=1 where groupid=?";
					db1.execSQL(sql1, new Object[] { mModels.bid.toString() });
					}catch(Exception e){
						Custom_Test.Log("当前页面群组回执报错 = ",e.toString());
					}
					MURP_Interflow_From_Group.isjoin = false;
					// A bid of zero or less opens the member screen instead of the group chat, and
					// no groupname extra is passed. A bid that is not an integer makes parseInt
					// throw here.
					if(Integer.parseInt(mModels.bid)<=0){
						MURP_Click_Sum.Insert_Click("s_interflow_School_group_member",this);
						Intent intent = new Intent();
						intent.putExtra("mbid", mModels.bid);
						intent.putExtra("bname", mModels.bname);
						intent.putExtra("username", mModels.username);
						intent.setClass(this, MURP_Interflow_From_Group_Member.class);
						this.startActivity(intent);
					}else{
					Intent intent = new Intent();
					intent.putExtra("mbid", mModels.bid);
					intent.putExtra("bname", mModels.bname);
					intent.putExtra("username", mModels.username);
					intent.putExtra("groupname", mModels.groupname);
					intent.setClass(this, MURP_Interflow_From_Group.class);
					this.startActivity(intent);
					}
				} else { // 是人进入人的聊天窗口
					MURP_Click_Sum.Insert_Click("s_interflow_to_personal",this);
					messageNotificationManager.cancel(0);
					try{
					SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
					// Only personal messages sent by this contact are marked read. Group messages
					// from the same sender are left unread.
					String sql1 = "update murp_messagecontent set isread=1 where messagetype='person' and sendumcid=?";
					db1.execSQL(sql1, new Object[] { mModels.bid.toString() });
					}catch(Exception e){
						Custom_Test.Log("当前页面群组回执报错 = ",e.toString());
					}
					this.adapter.SetList(position - 1);
					Intent intent = new Intent();
					intent.putExtra("mcid", mModels.bid.toString());
					intent.putExtra("cname", mModels.bname);
					intent.setClass(this, MURP_Interflow_From_Personal.class);
					this.startActivity(intent);
				}
				// After any row opens, task code 118 is queued with an empty parameter map.
				HashMap<String, Integer> tparam = new HashMap<String, Integer>();
				MURP_Task task = new MURP_Task(118,tparam);
				MURP_Main_Service.newTask(task);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the shared exit prompt, and the event is consumed so the activity does not
		// close on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			MURP_Main_Service.promptExit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void LongClick() {
	}
	
	@Override
	public void refresh(Object... param) {
		if (!MURP_Net_State.checkNet(this)) {
			MURP_Task.NETWORKERROR = false;
		} else {
			MURP_Task.NETWORKERROR = true;
		}
		// param[0] must be an Integer, or this cast throws. Codes -100, 0, 1 and 2 are handled,
		// and any other value does nothing apart from the network flag update.
		switch ((Integer) param[0]) {
		case -100: { // 获取失败
			// If no list has been shown yet, the placeholder is rebuilt with a failure text and a
			// refresh button. The button restores the layout and runs init again.
			if (Interflow_Pull_View == null) { // 空页面布局
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar mProgressbar = (ProgressBar) this
						.findViewById(R.id.murp_connect_title_content_progress);
				mProgressbar.setVisibility(View.GONE);
				TextView mTextView = (TextView) this
						.findViewById(R.id.murp_connect_title_content_text);
				mTextView.setText(getResources().getString(
						R.string.murp_school_schedule_hqsb));
				Button mbutton = (Button) this
						.findViewById(R.id.murp_connect_title_content_refresh);
				mbutton.setVisibility(View.VISIBLE);
				mbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_Interflow.this
								.setContentView(R.layout.murp_school_connect_title);
						init();
					}
				});
			} else { // 断开连接
				if (Interflow_Pull_View != null) {
					Interflow_Pull_View.notifyDidLoad();
				}
				Toast.makeText(
						MURP_Interflow.this,
						getResources().getString(
								R.string.murp_school_schedule_wlbgl), 5000)
						.show();
			}
			// This toast appears in both branches, so a failure with a list on screen shows two
			// toasts.
			Toast.makeText(MURP_Interflow.this,
					getResources().getString(R.string.murp_school_news_hqsb),
					2000).show();
			break;
		}
		case 0: {
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// A non-zero errorCode, a null list or an empty list all take the empty-state path.
			// Any errorCode other than -1, -2 or -3 leaves the layout's default text.
			if (!(errorCode == 0) || list == null || list.size() <= 0) {
				if (Interflow_Pull_View == null) { // 空页面布局
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar mProgressbar = (ProgressBar) this
							.findViewById(R.id.murp_connect_title_content_progress);
					mProgressbar.setVisibility(View.GONE);
					TextView mTextView = (TextView) this
							.findViewById(R.id.murp_connect_title_content_text);
					if (errorCode == -1) {
						mTextView.setText(getResources().getString(
								R.string.murp_school_schedule_zwsj));
					}
					if (errorCode == -2) {
						mTextView.setText(getResources().getString(
								R.string.murp_school_schedule_hqsb));
					}
					if (errorCode == -3) {
						mTextView.setText(getResources().getString(
								R.string.murp_school_news_wlbg));
					}

					Button mbutton = (Button) this
							.findViewById(R.id.murp_connect_title_content_refresh);
					mbutton.setVisibility(View.VISIBLE);
					mbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							MURP_Interflow.this
									.setContentView(R.layout.murp_school_connect_title);
							init();
						}
					});
				} else { // 断开连接
					if (Interflow_Pull_View != null) {
						Interflow_Pull_View.notifyDidLoad();
					}
					Toast.makeText(
							MURP_Interflow.this,
							getResources().getString(
									R.string.murp_school_schedule_wlbgl), 5000)
							.show();
				}
				break;
			}
			// The list layout, adapter and listeners are built once. Later calls with code 0 only
			// replace the rows.
			if (Interflow_Pull_View == null) { // 页面展示
				setContentView(R.layout.murp_interflow_layout);	
				Interflow_Pull_View = ((MURP_Interflow_Pull) findViewById(R.id.GroupInterflow_view));
				Interflow_Pull_View.setOnPullDownListener(this);
				mListView = this.Interflow_Pull_View.getListView();
				mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
				mListView.setDividerHeight(1);
				mListView.setCacheColorHint(Color.parseColor("#00000000"));
				adapter = new MURP_Interflow_Adapter(this, mListView);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(MURP_Interflow.this);
				sv = new Scroll_Over_List_View(this);
				sv.setOnPullDownListener(this);
				mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
						// The header row has no model, so long presses on it are ignored.
						if (position == 0) {
							return false;
						}
						final MURP_Model_Group mModels = (MURP_Model_Group) adapter.getItem(position - 1);
						if(mModels.type.equals("group")){ //群组
							final String[] itemStrings={"清空记录"};
							AlertDialog.Builder builder=new AlertDialog.Builder(MURP_Interflow.this);
							builder.setTitle(getResources().getString(R.string.murp_interflow_qxz)).setItems(itemStrings, new android.content.DialogInterface.OnClickListener(){
								@Override
							public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 清空数据
								SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);		
								// Finds the group's bid by its name. If several rows share the
								// name, the loop keeps the last row's bid.
								String sql= "select * from murp_groupbase where bname = ?";
								Cursor value = db.rawQuery(sql, new String[] { mModels.bname });
								if(value!=null && value.getCount()>0){

									String groupid = "";
									value.moveToFirst();
									while (!value.isAfterLast()) {	
										groupid = value.getString(value.getColumnIndex("bid"));
											value.moveToNext();
									}
									SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
									// Group messages are only flagged ifdelete=1, not removed, and
									// the stored summary is cleared. The in-memory model is
									// updated too, so the row matches before the reload.
									sql = "update murp_messagecontent set ifdelete=1 where groupid=?";
									db1.execSQL(sql, new Object[] { groupid });
									sql = "update murp_groupbase set intr ='' where bid = ?";
									db1.execSQL(sql, new Object[] { groupid });
									mModels.intr = "";
								}
								break;
							}
							// Reloads the list after the choice so the adapter shows the database
							// state.
							init();
							}}).create().show();	
						}else{ //人
						final String[] itemStrings={"清空记录","删除"};
						AlertDialog.Builder builder=new AlertDialog.Builder(MURP_Interflow.this);
						builder.setTitle(getResources().getString(R.string.murp_interflow_qxz)).setItems(itemStrings, new android.content.DialogInterface.OnClickListener(){
							@Override
						public void onClick(DialogInterface dialog, int which) {	
						String sql="";
							SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
							switch (which) {
							case 0:// 清空数据
								// groupid 0 selects personal messages, and both directions of the
								// conversation are removed. Unlike the group case, this is a hard
								// delete.
								sql = "delete from murp_messagecontent where groupid = 0 and (umcid = ? or  sendumcid = ?)";
								db.execSQL(sql, new Object[] { mModels.bid, mModels.bid });
								sql = "update murp_friend set intr =' ' where bid = ?";
								db.execSQL(sql, new Object[] { mModels.bid });
								mModels.intr = "";
									break;
							case 1://删除人
								// The friend row is removed only when both bid and bname match,
								// and its messages are deleted by bid alone.
								sql = "delete from murp_friend where bid = ? and bname = ?";
								db.execSQL(sql, new Object[] { mModels.bid, mModels.bname });
								sql = "delete from murp_messagecontent where groupid = 0 and (umcid = ? or sendumcid = ?)";
								db.execSQL(sql, new Object[] { mModels.bid, mModels.bid });
								break;
							}
							init();
							}}).create().show();
						}
					return false;
				}
			});
				}
				// Clears the old rows first so a reload does not append duplicates, then signals
				// that loading has ended.
				adapter.clean();
				loadDate(list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (Interflow_Pull_View != null) {
					Interflow_Pull_View.notifyDidLoad();
				}
				break;
			}
		case 1: {// 获取服务器数据
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// Server rows replace the current ones only on success. An empty or failed result
			// keeps the previous list on screen.
			if (errorCode == 0 && list != null && list.size() > 0) {
				if (adapter != null) {
					adapter.clean();
				}
				loadDate(list);
				if (mListView != null) {
					mListView.setAdapter(adapter);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (Interflow_Pull_View != null) {
					// Turns on automatic fetch-more once server data has arrived.
					Interflow_Pull_View.enableAutoFetchMore(true, 1);
				}
			} else if (errorCode == -2) {
				Toast.makeText(
						MURP_Interflow.this,
						getResources().getString(
								R.string.murp_school_schedule_wlbgl), 5000)
						.show();
			} else if (errorCode == -3) {
				Toast.makeText(
						MURP_Interflow.this,
						getResources().getString(
								R.string.murp_school_schedule_wlbgl), 5000)
						.show();
			}
			// The pull refresh is always finished, whatever the result, so its indicator stops.
			if (Interflow_Pull_View != null) {
				Interflow_Pull_View.notifyDidRefresh();
			}
			break;
		}
		case 2: {
			try {
				AlertDialog.Builder box = new AlertDialog.Builder(this);
				// param[1] holds the text shown ahead of the re-login question.
				box.setMessage(param[1] + "是否再次登录?");
				box.setNeutralButton(getResources().getString(R.string.murp_interflow_quedi),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Confirming marks the user online and restarts the notification,
								// auto-message and connection services, in the same order as the
								// reconnect path in onRefresh.
								Constants.isonline = true;
								Toast.makeText(
										MURP_Interflow.this,
										getResources().getString(
												R.string.murp_interflow_zcl),
										5000).show();
								MURP_Interflow.this.stopService(NotificationService.getIntent());
									if (!MURP_Auto_Meg_Service.isrunmsg) {
									Intent itmsg = new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(MURP_Interflow.this.getPackageName());
									MURP_Interflow.this.startService(itmsg);
								}
								ServiceManager serviceManager = new ServiceManager(MURP_Interflow.this);
								serviceManager.setNotificationIcon(R.drawable.icon);
								serviceManager.startService();
							}
						});
				box.setNegativeButton(getResources().getString(R.string.murp_interflow_quxiao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// Cancelling only closes the dialog and stops the notification
								// service.
								dialog.cancel();
								Intent intent = NotificationService.getIntent();
								MURP_Interflow.this.stopService(intent);
							}
						});
				box.create().show();
			} catch (Exception e) {
				Custom_Test.Log("AlertDialog异常", e.getMessage(), -1);
			}
			// Runs as soon as the dialog is shown, because show() does not wait for a choice. The
			// group sync is queued whichever button is pressed.
			reList();
			break;
		}
		}
	}

}
