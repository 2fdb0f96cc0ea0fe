package telnera.util.custom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 后台工作线程：post 到 getHandler() 的任务按顺序逐个执行
 */
public class Custom_Sync_Runinother_Thread extends HandlerThread {

	private Handler handler;

	public Custom_Sync_Runinother_Thread() {
		super("Custom_Sync_Runinother_Thread");
		setDaemon(true);
	}

	/** null until the thread has been started */
	public synchronized Handler getHandler() {
		if (handler == null) {
			// getLooper blocks until the looper exists, or returns null if the thread is not
			// alive.
			Looper looper = getLooper();
			if (looper != null)
				handler = new Handler(looper);
		}
		return handler;
	}
}
