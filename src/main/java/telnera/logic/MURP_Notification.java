/*
 * Handles each 2-minute heartbeat broadcast under a short wake lock. It reloads the saved user ids
 * if needed, then stops the services, wakes the live XMPP connection, or restarts the connection
 * service and the alarm service, depending on those ids and the connection state. It does this
 * only when the network check passes. On every 45th broadcast, and only when mcid is at least 0,
 * it starts a thread on run() that uploads the click counts and a pending avatar. The static index
 * links the calls: releaseWakeLock adds one to it after each broadcast.
 */
package telnera.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;

import com.garrotec.student.u10697.R;

import java.io.File;
import java.util.Date;

import telnera.Custom_Test;
import telnera.communication.Constants;
import telnera.communication.ServiceManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.MURP_Net_State;
import telnera.util.network.MURP_Avatar_Save;
import telnera.util.network.MURP_Click_Set;

public class MURP_Notification extends BroadcastReceiver implements Runnable {
	private ServiceManager serviceManager;

	private Context con;

	private PowerManager.WakeLock murpWakeLock;

	/**
	 * A new thread is made for each upload; run() reads con, which the latest onReceive set.
	 */
	private Thread tNoti = null;

	private Object[] timeinfo;

	private long LongTime;

	private Date time;

	/**
	 * Static, so it counts broadcasts across receiver instances until the process restarts.
	 */
	private static int index = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		con = context;
		// The lock covers only this method's own work; the upload thread may still run after it is
		// released.
		acquireWakeLock();
		try {

			if (MURP_Net_State.checkNet(con)) {
				
				// -2 in either id causes both ids to be reloaded from saved login data.
				if (MURP_Main_Service.umcid == -2
						|| MURP_Main_Service.mcid == -2) {
					MURP_Main_Service.umcid = MURP_Save_Login_Data
							.getDataUMcid(con);
					MURP_Main_Service.mcid = MURP_Save_Login_Data
							.getDataMcid(con);
				}

				// If an id is still -2 after the reload, the connection service is stopped, and so
				// is the alarm service if it is running.
				if (MURP_Main_Service.umcid == -2
						|| MURP_Main_Service.mcid == -2) {
					serviceManager = new ServiceManager(con);
					serviceManager.stopService();

					if(MURP_Auto_Meg_Service.isrunmsg == true)
					{
						Intent service = new Intent(
								"com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(con.getPackageName());
						con.stopService(service);	
					}
										
				} 
				else if (MURP_Main_Service.umcid != -2
						&& XmppConnection.getConnection() != null
						&& XmppConnection.getConnection().isConnected()
						&& XmppConnection.isconnection == true) {
					// The connection is up, so only its wake-lock task is run.
					Constants.xmppManager.wakeLockTask();
				} else if (MURP_Main_Service.umcid != -2
						&& XmppConnection.isconnection == false) {

					// The connection flag is false, so the connection service is started again,
					// and the alarm service as well if isrunmsg shows it stopped.
					Custom_Test.Log(
							"MURP_Main_Service.umcid = "
									+ MURP_Main_Service.umcid,
							"Constants.xmppManager = "
									+ Constants.xmppManager, 0);

					serviceManager = new ServiceManager(con);
					serviceManager.setNotificationIcon(R.drawable.icon);
					serviceManager.startService();

					if (MURP_Auto_Meg_Service.isrunmsg == false) {
						Intent service = new Intent(
								"com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(con.getPackageName());
						con.startService(service);
					}
				}
				Custom_Test.Log("心跳 index", new StringBuilder(String.valueOf(
						index)).toString(), 0);

				// 每90分钟上传一次
				
				int MinTime = 45;
				// Index 0 triggers at once; after that, with 2-minute alarms, 45 ticks come to 90
				// minutes between uploads.
				if ((index % MinTime) == 0 && MURP_Main_Service.mcid >= 0) {

					tNoti = new Thread(this);
					tNoti.start();

				}
			}
		} catch (Exception e) {
			Custom_Test
					.Log("MURP_Notification",
							"------------------------------------------------------异常 = "
									+ e.toString(), 0);
		}

		releaseWakeLock();
	}

	@Override
	public void run() {
		timeinfo = MURP_Save_Content.getSetTime(con);

		LongTime = Long.parseLong(timeinfo[0].toString());

		time = new Date();

		Custom_Test.Log("LongTime", new StringBuilder(String.valueOf(LongTime))
				.toString());
		Custom_Test.Log("(time.getTime())", new StringBuilder(String
				.valueOf(time.getTime())).toString());
		// Integer division gives whole days, for example 36 hours gives 1 and 48 hours gives 2, so
		// the check below needs at least two full days.
		Custom_Test.Log("上传超过一天", new StringBuilder(String
				.valueOf((time.getTime() - LongTime) / 1000 / 24 / 60 / 60))
				.toString());

		// 从未上传或距上次上传超过一天
		if (LongTime == 0
				|| ((time.getTime() - LongTime) / 1000 / 24 / 60 / 60) > 1) {

			Custom_Test.Log("开始上传点击次数", MURP_Click_Sum.Count_Click(con));
			boolean Isclear = MURP_Click_Set.ClickSet(con,
					MURP_Save_Login_Data.getDataMcid(con),
					MURP_Click_Sum.Count_Click(con));

			// The time is saved and the counts cleared only when ClickSet reports success;
			// otherwise the next 45th tick tries again.
			if (Isclear) {
				MURP_Save_Content.saveSetTime(con, time.getTime());
				MURP_Click_Sum.Clear_Click(con);
			}
		}

		// A head state above 0 marks a pending avatar upload; the file name on disk is the MD5 of
		// "<umcid>.jpg" under AvatarPath.
		if (Integer.parseInt(MURP_Save_Content.getsaveHeadState(con)) > 0) {

			String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + con.getString(R.string.AvatarPath)
					+ Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg");
			String filename = MURP_Main_Service.umcid + ".jpg";

			File file = new File(filepath);
			if (file.exists()) {
				boolean isok = MURP_Avatar_Save.CustomDataSavePic(con,
						filepath, filename, MURP_Main_Service.umcid);

				// After a successful upload the state is set back to "0", so the same file is not
				// sent again.
				if (isok) {
					MURP_Save_Content.saveHeadState(con, "0");
				}
			}

		}
	}

	private void acquireWakeLock() {

		// A new lock is taken only if this instance holds none.
		if (murpWakeLock == null && con != null) {
			Custom_Test.Log("线程锁",
					"启动线程锁--------------------------------------------",
					1);
			PowerManager pm = (PowerManager) (con
					.getSystemService(Context.POWER_SERVICE));
			murpWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this
					.getClass().getCanonicalName());
			murpWakeLock.acquire();
		}

	}

	private void releaseWakeLock() {
		if (murpWakeLock != null && murpWakeLock.isHeld()) {

			Custom_Test.Log("线程锁",
					"释放线程锁++++++++++++++++++++++++++++++++++++++++++++",
					1);
			murpWakeLock.release();
			murpWakeLock = null;
		}

		// Runs even when no lock was held, so every call to onReceive advances the counter.
		index++;

	}

}
