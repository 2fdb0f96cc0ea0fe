/*
 * Runs the background push-messaging service. On creation it builds one single-thread executor, a
 * task submitter and task tracker over that executor, and an XmppManager, which it publishes in
 * Constants.xmppManager. It also registers a receiver for three notification actions. Each start
 * command connects only while XmppConnection.isconnection is false, and START_STICKY asks the
 * system to recreate the service after it is killed. Work submitted through getTaskSubmitter runs
 * one task at a time, in the order it was submitted. Destruction unregisters the receiver, asks
 * the manager to disconnect, then shuts the executor down and waits up to five seconds.
 */
package telnera.communication;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.garrotec.student.u10697.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import telnera.communication.xmppmanager.XmppConnection;

/**
 * 即时通讯推送服务：建立 XmppManager，在单线程池中执行登录、断开等任务。
 * 启动时（以及连接断开后再次被启动时）连接服务器，销毁时断开。
 */
public class NotificationService extends Service {

	private ExecutorService executorService;
	private TaskSubmitter taskSubmitter;
	private TaskTracker taskTracker;
	private SharedPreferences sharedPrefs;
	private XmppManager xmppManager;
	private final NotificationReceiver notificationReceiver = new NotificationReceiver();

	/** 本服务的显式Intent（动作 Constants.NotificationService） */
	public static Intent getIntent() {
		// setClassName pins the component to the package of the generated R class and to this
		// class, so the intent is explicit; ServiceManager uses it to both start and stop the
		// service.
		return new Intent(Constants.NotificationService).setClassName(R.class.getPackage().getName(),
				NotificationService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPrefs = getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE);
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter();
		taskTracker = new TaskTracker();
		xmppManager = new XmppManager(this);
		Constants.xmppManager = xmppManager;

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_SHOW_NOTIFICATION_CONTENT);
		filter.addAction(Constants.ACTION_NOTIFICATION_CLICKED_CONTENT);
		filter.addAction(Constants.ACTION_NOTIFICATION_CLEARED_CONTENT);
		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app can reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(notificationReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 首次启动及断线后再次被启动（MURP_Notification 每2分钟）时连接
		if (!XmppConnection.isconnection) {
			xmppManager.connect();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceiver);
		xmppManager.disconnect();
		// shutdown comes after disconnect so that work already queued still runs; any submit after
		// this point gets null from TaskSubmitter.
		executorService.shutdown();
		// 等断开任务做完：连接是静态的，随后再启动的服务不能拿到旧连接，旧任务也不能关掉新连接
		try {
			executorService.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up the call chain can still see it.
			Thread.currentThread().interrupt();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPrefs;
	}

	/** 向服务的线程池提交任务；线程池已关闭时返回null */
	public class TaskSubmitter {
		public Future<?> submit(Runnable task) {
			// A null task is rejected the same way as a closed pool, so callers must handle a null
			// Future.
			if (executorService.isTerminated() || executorService.isShutdown() || task == null) {
				return null;
			}
			return executorService.submit(task);
		}
	}

	/** 未完成任务计数 */
	public class TaskTracker {
		public int count;

		public synchronized void increase() {
			count++;
		}

		public synchronized void decrease() {
			count--;
		}
	}
}
