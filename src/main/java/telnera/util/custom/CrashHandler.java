/*
 * Process-wide uncaught-exception handler kept as a singleton. init stores the context and
 * installs the handler, remembering the one installed before it. On a crash it writes the app
 * version, device model, SDK level, thread name and stack trace to the crash log through
 * Custom_Test.writeFile. It then passes the exception to the saved handler, if there is one.
 */
package telnera.util.custom;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import telnera.Custom_Test;

/**
 * 崩溃异常捕获：未捕获的异常写入 murp/crash/crash.log（意见反馈时附带），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		this.context = context;
		// Without this check, a second init would save this object as its own previous handler,
		// and the handoff below would call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If the version lookup fails, the exception text is logged in place of the version.
			version = e.toString();
		}
		Custom_Test.writeFile("murp/crash/", "crash.log", "version=" + version + " model=" + Build.MODEL + " sdk="
				+ Build.VERSION.SDK_INT + " thread=" + thread.getName() + "\n" + sw);
		// The previous handler still runs after the log is written.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
