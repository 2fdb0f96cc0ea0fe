/*
 * Main tabbed screen that hosts five child activities and drives them from a bottom radio group,
 * with each click counted through MURP_Click_Sum before the tab switches. onCreate closes every
 * activity tracked in MURP_Main_Service.allActivity and then registers itself there. It also fills
 * shared static fields in MURP_Task: screen size, today's date and time, and later the bar
 * heights. It shows the avatar from external storage, or downloads it once from the server. A
 * background thread starts the two services and runs the version check, whose result reaches
 * refresh(1, ...) through the handler; refresh is a numeric-code dispatcher shared with other
 * callers.
 */
package telnera.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.CrashHandler;
import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.MURP_Net_State;
import telnera.util.network.MURP_Ver_Check;

public class MURP_Main extends TabActivity implements IMurpActivity {
	/**
	 * Each constant is both the tab's tag and its indicator text, so setCurrentTabByTag must be
	 * given these exact strings.
	 */
	private final String TAB_SCHEDULE = "TabSCHEDULE";
	private final String TAB_NEWS = "TabNEWS";
	private final String TAB_MESSAGE = "TabMESSAGE";
	private final String TAB_WDMS= "TabINTERFLOW";
	private final String TAB_COLLEGE = "TabCOLLEGE";
	//control
	private TabHost mth;
	private Button buttonSet;
	/**
	 * Radio button id to check at start-up; onCreate sets it from MURP_Task.MAININDEX before it is
	 * applied to the group.
	 */
	private Integer checkid = R.id.radio_button0;
	private RadioGroup mainbtGroup;
	
	/**
	 * Latest avatar bitmap; it is passed to MURP_Set under the "bitmap" key and replaced by the
	 * one MURP_Set returns.
	 */
	private Bitmap headSculpture;

	private ImageView main_title_avatar;
	private TextView main_title_username,main_title_date;
	
	
	/**
	 * Order matters here: screen metrics go into MURP_Task before any child tab is built, and the
	 * other activities are finished before this one adds itself to allActivity at the end. That
	 * way the list holds only this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//屏幕信息
		final DisplayMetrics dm = new DisplayMetrics();  
		  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		MURP_Task.screenWidth =  dm.widthPixels;
		MURP_Task.screenHeight = dm.heightPixels;
		
		NotificationManager nm = (NotificationManager) MURP_Main.this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(10001);
		//关掉其它所有Activity
		if (MURP_Main_Service.allActivity != null && MURP_Main_Service.allActivity.size() > 0) {  
	          // Always finishes and removes index 0 until the list is empty, so no index is
	          // skipped while the list shrinks.
	          while (MURP_Main_Service.allActivity.size() > 0) { 	
	        	  MURP_Main_Service.allActivity.get(0).finish(); 
	        	  MURP_Main_Service.allActivity.remove(0);
	            } 	        
	       } 
		setContentView(R.layout.murp_main);
		mth = getTabHost();
		TabHost.TabSpec ts0 = mth.newTabSpec(this.TAB_SCHEDULE).setIndicator(this.TAB_SCHEDULE);
		ts0.setContent(new Intent(this, MURP_School_Schedule.class));
		mth.addTab(ts0);
		TabHost.TabSpec ts1 = mth.newTabSpec(this.TAB_NEWS).setIndicator(this.TAB_NEWS);
		ts1.setContent(new Intent(this, MURP_School_News.class));
		mth.addTab(ts1);
		TabHost.TabSpec ts2 = mth.newTabSpec(this.TAB_MESSAGE).setIndicator(this.TAB_MESSAGE);
		ts2.setContent(new Intent(this, MURP_School_Notice.class));
		mth.addTab(ts2);
		TabHost.TabSpec ts3 = mth.newTabSpec(this.TAB_WDMS).setIndicator(this.TAB_WDMS);
		ts3.setContent(new Intent(this, MURP_Interflow.class));
		mth.addTab(ts3);
		TabHost.TabSpec ts4 = mth.newTabSpec(this.TAB_COLLEGE).setIndicator(this.TAB_COLLEGE);
		ts4.setContent(new Intent(this, MURP_School_My_College.class));
		mth.addTab(ts4);
		//根据MAININDEX选择初始标签
		switch (MURP_Task.MAININDEX){
			case R.id.radio_button0:
			    checkid =R.id.radio_button0;
			    mth.setCurrentTabByTag(this.TAB_SCHEDULE);
				break;
			case R.id.radio_button1:
			    checkid =R.id.radio_button1;
			    mth.setCurrentTabByTag(this.TAB_NEWS);
				break;
			case R.id.radio_button2:
			    checkid =R.id.radio_button2;
			    mth.setCurrentTabByTag(this.TAB_MESSAGE);
				break;
			case R.id.radio_button3:
				checkid =R.id.radio_button3;
				mth.setCurrentTabByTag(this.TAB_WDMS);
				break;
			case R.id.radio_button4:
				checkid =R.id.radio_button4;
				mth.setCurrentTabByTag(this.TAB_COLLEGE);
				break;
			default:
			    checkid =R.id.radio_button0;
			    mth.setCurrentTabByTag(this.TAB_SCHEDULE);
				break;
		}	
		// Reset so the requested start tab applies only to this creation.
		MURP_Task.MAININDEX = 0;
		//设置
		buttonSet = (Button)findViewById(R.id.main_title_set);
		// The settings button and the avatar image both open MURP_Set with request code 0; the
		// result comes back in onActivityResult.
		buttonSet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MURP_Main.this,MURP_Set.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("bitmap", headSculpture);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		//底部标签切换
		mainbtGroup = (RadioGroup)findViewById(R.id.main_radio);
		mainbtGroup.check(checkid);//默认选定
		mainbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button0:
					MURP_Click_Sum.Insert_Click("s_school_schedule",MURP_Main.this);//点击统计
					mth.setCurrentTabByTag(TAB_SCHEDULE);
					break;
				case R.id.radio_button1:
					MURP_Click_Sum.Insert_Click("s_school_news",MURP_Main.this);//点击统计
					mth.setCurrentTabByTag(TAB_NEWS);
					break;
				case R.id.radio_button2:
					MURP_Click_Sum.Insert_Click("s_school_notice",MURP_Main.this);//点击统计
					mth.setCurrentTabByTag(TAB_MESSAGE);
					break;
				case R.id.radio_button3:
					MURP_Click_Sum.Insert_Click("s_interflow",MURP_Main.this);//点击统计
					mth.setCurrentTabByTag(TAB_WDMS);
					break;
				case R.id.radio_button4:
					MURP_Click_Sum.Insert_Click("s_school_mycollege",MURP_Main.this);//点击统计
					mth.setCurrentTabByTag(TAB_COLLEGE);
					break;
				default:
					break;
				}
			}

		});
		//设置头像
		main_title_avatar  = (ImageView)findViewById(R.id.main_title_avatar);
		main_title_avatar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MURP_Main.this,MURP_Set.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("bitmap", headSculpture);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				
			}
		});
		// A stored head state of 0 or less means the server avatar has not been fetched yet; it is
		// parsed with Integer.parseInt, so the stored text must be numeric.
		if(Integer.parseInt(MURP_Save_Content.getServersaveHeadState(this))<=0)
		{
			// Network and file I/O run off the UI thread; this thread never touches the view and
			// instead queues MURP_Task code 102 after a successful download.
			new Thread() {
				public void run() {
					URL url = null;
					try {
						 url = new URL(MURP_Save_Login_Data.getUip(MURP_Main.this)+"head/"+MURP_Main_Service.umcid+".jpg");	
						 // Both parent directories are created one level at a time with mkdir,
						 // since the avatar directory sits under the external storage root.
						 File file = new File(Environment.getExternalStorageDirectory()+"/murp/");
						 if(!file.exists())
						 {
							 file.mkdir();
						 } 
						 File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.AvatarPath)+"/");
						 if(!file1.exists())
						 {
							 file1.mkdir();
						 } 
						 // The file name is the MD5 of the user id plus ".jpg", the same key get()
						 // uses to find the avatar later.
						 File	myFile =new File(file1,Custom_MD5.getMD5(MURP_Main_Service.umcid+".jpg"));
						 URLConnection conn = url.openConnection();                         
						 conn.connect();                       
						 InputStream is=conn.getInputStream();     
						 DataInputStream in =new DataInputStream(is);
						 FileOutputStream out=new FileOutputStream(myFile);
						 int byteread=0;
						 byte[] buffer=new byte[1024];;
						 // Copies in 1024-byte chunks until read returns -1 at end of stream.
						 while((byteread=in.read(buffer))!=-1){ 
							 out.write(buffer,0,byteread);
						 }
						 in.close();
						 out.close();
						 // Marks the avatar as fetched so the next onCreate takes the local-file
						 // branch.
						 MURP_Save_Content.saveServerHeadState(MURP_Main.this,"1");
						 HashMap<String,String> tparam = new HashMap<String,String>();
						 MURP_Task task = new MURP_Task(102, tparam);
					     MURP_Main_Service.newTask(task);
					} catch (Exception e) {
						   Custom_Test.Log("加载服务器头像出错", "url = " + url +"异常 = "+e.toString() , -1);
						   // A missing file on the server also marks the state as 1, so a user
						   // without a server avatar is not asked again; any other error leaves
						   // the state unchanged and the download is retried on the next creation.
						   if(e.toString().contains("FileNotFoundException"))
						   {
							   MURP_Save_Content.saveServerHeadState(MURP_Main.this,"1");
						   }
					}
				}
			}.start();
		}
		else
		{
			// The local file may be absent; then the bundled default avatar is shown, also with
			// corners rounded by 5.
			headSculpture=get();
			if(headSculpture != null)
			{
				main_title_avatar.setImageBitmap(Custom_Bitmap.toRoundCorner(headSculpture, 5));	
			}
			else
			{
				Bitmap headSculpture = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				main_title_avatar.setImageBitmap(Custom_Bitmap.toRoundCorner(headSculpture, 5));
			}
		}
		//当前日期
		Calendar  calendar=Calendar.getInstance(); //新建一个实例
		MURP_Task.mYear=calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0 and is stored as 1.
		MURP_Task.mMonth=calendar.get(Calendar.MONTH)+1;
		MURP_Task.mDay=calendar.get(Calendar.DAY_OF_MONTH);
		
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		MURP_Task.mHour = calendar.get(Calendar.HOUR_OF_DAY);
		MURP_Task.mMinute = calendar.get(Calendar.MINUTE);
		
		// Calendar counts Sunday as 1 through Saturday as 7; this shifts it to Monday 1 through
		// Sunday 7, for example Tuesday 3 becomes 2 and Sunday 1 becomes 7.
		if(week==Calendar.SUNDAY){  
			week=7;
        }else{  
            week=week-1;  
        }  
		if(week==1)
		{
			MURP_Task.mWeek = "周一";
		}
		else if(week==2)
		{
			MURP_Task.mWeek = "周二";
		}
		else if(week==3)
		{
			MURP_Task.mWeek = "周三";
		}
		else if(week==4)
		{
			MURP_Task.mWeek = "周四";
		}
		else if(week==5)
		{
			MURP_Task.mWeek = "周五";
		}
		else if(week==6)
		{
			MURP_Task.mWeek = "周六";
		}
		else if(week==7)
		{
			MURP_Task.mWeek = "周日";
		}
		// The parts are not zero-padded, so 9:05 on 3 March is stored as a date of year-3-3 and a
		// time of "9:5".
		MURP_Task.MURP_DATE = MURP_Task.mYear+"-"+MURP_Task.mMonth+"-"+MURP_Task.mDay;
		MURP_Task.MURP_TIME = MURP_Task.mHour+":"+MURP_Task.mMinute;
		// The name and the status-bar date are filled only when a user name is known; otherwise
		// those views keep their layout text.
		if(MURP_Main_Service.username==null||MURP_Main_Service.username.equals("")){}
		else
		{
			main_title_username  = (TextView)findViewById(R.id.main_title_username);
			main_title_username.setText(MURP_Main_Service.username);
			main_title_date = (TextView)findViewById(R.id.main_title_date);
			MURP_SQLite_Tools msqt = new MURP_SQLite_Tools();
			main_title_date.setText(msqt.XlStateBar_Get(this));
		}
		MURP_Main_Service.allActivity.add(this);
		//注册全局崩溃捕获并启动服务
		new Thread() {
			public void run() {
				//崩溃异常捕获
		         final CrashHandler crashHandler = CrashHandler.getInstance();
		         // 注册crashHandler  
		         crashHandler.init(getApplicationContext()); 
		         //开启轮询服务
			     if(!MURP_Main_Service.isrun){
					 Intent it = new Intent("com.garrotec.student.u10697.MURP_Main_Service").setPackage(MURP_Main.this.getPackageName());
					 startService(it);}
			     //开启消息服务
			     if(!MURP_Auto_Meg_Service.isrunmsg){
			         Intent itmsg = new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(MURP_Main.this.getPackageName());
			         startService(itmsg);}
			     //检查更新
			     if(MURP_Net_State.checkNet(MURP_Main.this)){
					Message message = new Message();
					message.obj =  MURP_Ver_Check.VerCheck(MURP_Main.this,
							MURP_Main_Service.mcid);
					handler.sendMessage(message);
			     }
			}//end of run方法
		}.start();
	}//end of onCreate
	
	/**
	 * The heights are read on focus change, because the views have been laid out by then. Title
	 * bar height, bottom bar height and the status bar's top offset are stored in MURP_Task for
	 * other screens to use.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		RelativeLayout View1=(RelativeLayout)findViewById(R.id.rlwidget36);
		RadioGroup View2=(RadioGroup)findViewById(R.id.main_radio);
		Rect globeRect1 = new Rect();
		View1.getLocalVisibleRect(globeRect1);
		Rect globeRect2 = new Rect();
		View2.getLocalVisibleRect(globeRect2);
		MURP_Task.maintitletab = globeRect1.height();
		MURP_Task.mainfloortab = globeRect2.height();
		Rect frame = new Rect();    
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
		MURP_Task.maintabstatusbar = frame.top;    
	}

	@Override
	protected void onResume() {
		// The network state is checked again each time the screen returns to the front.
		super.onResume();
		init();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Dispatch on param[0]: 0 reloads the avatar from disk, 1 handles a version check result in
	 * param[1], and 2 redraws the title date. -1 and -3 put a red dot on radio child 3 or 2, and
	 * -2 and -4 restore it.
	 */
	@Override
	public void refresh(Object... param) {
		switch ((Integer) param[0]) {
		case 0:// 头像切换
			headSculpture=get();
			if(headSculpture != null)
			{
				main_title_avatar  = (ImageView)findViewById(R.id.main_title_avatar);
				main_title_avatar.setImageBitmap(Custom_Bitmap.toRoundCorner(headSculpture, 5));
			}
			break;
		case 1:// 版本更新
			if ((Integer) param[0] > 0) {
				int Ver =  Integer.parseInt(param[1].toString());
				// Only a check result of 1 shows the update dialog; other values do nothing.
				if(Ver==1)
				{
				      LayoutInflater LI = LayoutInflater.from(getApplicationContext());
					  View v = LI.inflate(android.R.layout.expandable_list_content, null);
				    
					 // The dialog is built on the application context and shown as a system alert
					 // window type. It cannot be cancelled, and its key listener consumes only the
					 // search key.
					 AlertDialog.Builder ab = new AlertDialog.Builder(getApplicationContext());
					 ab.setTitle(getResources().getString(R.string.murp_main_zxbb) + MURP_Task.verNum);
					 String str;
					 // A verForce of exactly "True" adds the forced-update text and turns the
					 // negative button into an exit that closes the app.
					 if(MURP_Task.verForce.equals("True"))
					 {
						 str = getResources().getString(R.string.murp_main_xbdx)+MURP_Task.verSize+"k" + getResources().getString(R.string.murp_main_gxnr) + MURP_Task.verInfo + getResources().getString(R.string.murp_main_bbgx);
					 }
					 else
					 {
						 str = getResources().getString(R.string.murp_main_xbdx)+MURP_Task.verSize+"k" + getResources().getString(R.string.murp_main_gxnr) + MURP_Task.verInfo;
					 }
					 ab.setMessage(str);
					 ab.setView(v);
					 ab.setCancelable(false);
					 ab.setOnKeyListener(new DialogInterface.OnKeyListener(){
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							return keyCode==KeyEvent.KEYCODE_SEARCH;}
						});
						
				        if(!MURP_Task.verForce.equals("True")){
				        	ab.setNegativeButton(R.string.ver_updatecancelbtn,new DialogInterface.OnClickListener()
					        {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									dialog.dismiss();
								}
					        });
				        } else{
				        	ab.setNegativeButton(R.string.ver_updateexit,new DialogInterface.OnClickListener()
					        {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									dialog.dismiss();
									MURP_Main_Service.exitApp(MURP_Main.this);
								}
					        });
				        }
				        ab.setPositiveButton(R.string.ver_updatebtn,new DialogInterface.OnClickListener()
				        {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// When verPath is non-empty, the download address is opened with a
								// VIEW intent and the app exits; when verPath is empty, this
								// handler does nothing.
								if(!MURP_Task.verPath.equals("")){
									Intent intent= new Intent();      
			                     	intent.setAction("android.intent.action.VIEW");    
			                     	Uri content_url = Uri.parse(MURP_Task.verPath);   
			                     	intent.setData(content_url);  
			                     	MURP_Main.this.startActivity(intent);  
			                     	dialog.dismiss();
			                     	MURP_Main_Service.exitApp(MURP_Main.this);
								}
							}
				        });
				       AlertDialog d = ab.create();
				       d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				    	d.show();
				}
			}
			break;
		case 2://刷新标题日期栏
			main_title_date = (TextView)findViewById(R.id.main_title_date);
			MURP_SQLite_Tools msqt = new MURP_SQLite_Tools();
			main_title_date.setText(msqt.XlStateBar_Get(this));
			break;
		case -1://标注班级
			setTabHostBJ(3);
			break;
		case -2://窗口恢复原样
			setTabHostnull(3);
			break;
		case -3://标注班级
			setTabHostBJ(2);
			break;
		case -4://取消标注
			setTabHostnull(2);
			break;
		}
	}
	/**
	 * Sets MURP_Task.NETWORKERROR to false when there is no network, after showing the network
	 * alert, and to true when a network is present.
	 */
	@Override
	public void init() {
		if (!MURP_Net_State.checkNet(this)) {// 无网络
			MURP_Main_Service.AlertNetError(this);
			MURP_Task.NETWORKERROR = false;// 设定网络错误
		} else {
			MURP_Task.NETWORKERROR = true;// 设定网络正常
		}
	}
	/**
     * 获取图片
     */
	private Bitmap get(){
		// Returns null when the avatar file does not exist or cannot be decoded; callers then keep
		// or show the default image.
		Bitmap bitmap=null;
		String imgFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.AvatarPath)+Custom_MD5.getMD5(MURP_Main_Service.umcid+".jpg");
		File mfile = new File(imgFilePath);
		if (mfile.exists()) {
				bitmap = BitmapFactory.decodeFile(imgFilePath);	
		}
		return bitmap;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; on RESULT_OK the "bitmap" extra from MURP_Set becomes the
		// new avatar, and a null bitmap leaves the view unchanged.
		switch( resultCode )
		{
			case RESULT_OK:
				headSculpture = (Bitmap)data.getExtras().getParcelable("bitmap");
				if(headSculpture != null)
				{
					main_title_avatar  = (ImageView)findViewById(R.id.main_title_avatar);
					main_title_avatar.setImageBitmap(Custom_Bitmap.toRoundCorner(headSculpture, 5));	
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Runs refresh(1, ...) on the thread that created this handler, which is the activity's main
	 * thread, with the version check result as its payload.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg); 
			 MURP_Main.this.refresh(1, msg.obj);
	      }
	  };
	  
	  //设置班级信息
		private void setTabHostBJ(int index) {
			// Both badge methods use the same default_avatarnull image, so marking and restoring
			// differ only by the red dot drawn on top.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.default_avatarnull);
			Drawable d1 = new BitmapDrawable(generatorContactCountIcon(bmp));
			mainbtGroup.getChildAt(index).setBackgroundDrawable(d1);
		}
		
		//取消班级信息
		private void setTabHostnull(int index) {
			mainbtGroup.getChildAt(index).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_avatarnull));
		}
		/**
		  *  在图标右上角绘制红点标记
		  *  @param icon  ：原图标
		  *  @return  Bitmap：带红点的图标
		  */
		 private Bitmap generatorContactCountIcon(Bitmap icon){
		  // Copies the icon onto a new ARGB_8888 bitmap of the same size, then draws a filled
		  // white circle in the top-right corner and a red circle inset by 2 pixels inside it.
		  int iconw = icon.getWidth();
		  int iconh = icon.getHeight();
		  Bitmap contactIcon = Bitmap.createBitmap(iconw, iconh, Bitmap.Config.ARGB_8888);
		  Canvas canvas = new Canvas(contactIcon);
		  Paint iconPaint =new Paint();
		  iconPaint.setDither(true);
		  iconPaint.setFilterBitmap(true);
		  Rect src =new Rect(0, 0, iconw, iconh); 
		  Rect dst =new Rect(0, 0, iconw, iconh); 
		  canvas.drawBitmap(icon, src, dst, iconPaint);  
		  Paint countPaint =new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		  countPaint.setAntiAlias(true);
		  // Integer division gives steps of 10 pixels: a 480-wide screen gives 480/320 = 1, so 10,
		  // and a 720-wide screen gives 2, so 20. With an icon 60 wide and a size of 10, the white
		  // circle spans x 50 to 60 and y 0 to 10, and the red one spans x 52 to 58 and y 2 to 8.
		  int SWidth =  MURP_Task.screenWidth/320*10;
		  countPaint.setColor(Color.WHITE);
		  RectF rect = new RectF();
		  rect.left = iconw-SWidth;
		  rect.right = iconw;
		  rect.top = 0;
		  rect.bottom = SWidth;
		  canvas.drawArc(rect, 0, 360, false, countPaint);
		  countPaint.setColor(Color.parseColor("#CD0000"));
		  rect.left = iconw-SWidth+2;
		  rect.right = iconw-2;
		  rect.top = 2;
		  rect.bottom = SWidth-2;
		  canvas.drawArc(rect, 0, 360, false, countPaint);
		  return contactIcon;
		 }
		
}
