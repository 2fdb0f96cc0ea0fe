package telnera;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具：级别 -1 为错误，同时写入本地日志文件 murp/log/murp.log；0 为信息；1 为跟踪
 */
public class Custom_Test {

	public static void Log(String tag, String msg) {
		Log(tag, msg, 0);
	}

	/**
	 * Level -1 logs as an error and also appends to murp/log/murp.log, 0 logs as info, and any
	 * other value (for example 1 or -2) logs as debug.
	 */
	public static void Log(String tag, String msg, int level) {
		// String.valueOf turns a null tag or message into "null", so neither the log calls nor the
		// file line ever receive null.
		String t = String.valueOf(tag);
		String m = String.valueOf(msg);
		if (level == -1) {
			android.util.Log.e(t, m);
			// 写入本地日志文件
			writeFile("murp/log/", "murp.log", t + " " + m);
		} else if (level == 0) {
			android.util.Log.i(t, m);
		} else {
			android.util.Log.d(t, m);
		}
	}

	/**
	 * Appends one time-stamped line to a file under external storage; nothing is written when the
	 * card is not mounted.
	 */
	public static synchronized boolean writeFile(String dir, String name, String text) {
		// Returns false without creating any directory when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return false;
		try {
			File d = new File(Environment.getExternalStorageDirectory(), dir);
			d.mkdirs();
			// Append mode, so each call adds one line and earlier lines are kept.
			FileWriter w = new FileWriter(new File(d, name), true);
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n");
			w.close();
			return true;
		} catch (Exception e) {
			android.util.Log.e("Custom_Test", String.valueOf(e));
			return false;
		}
	}
}
