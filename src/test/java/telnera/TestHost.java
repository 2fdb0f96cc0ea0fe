package telnera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.garrotec.student.u10697.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import standin.school.SchoolServer;
import telnera.communication.Constants;
import telnera.communication.XmppManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Notification;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_Logo;

/**
 * The host's part that Android would do for the app under Robolectric: it creates the services and
 * activities the app starts, stops the ones it stops, destroys finished screens and lets time pass.
 * Used by the tests and by the start (telnera.MURP_Start).
 */
public final class TestHost {
	/**
	 * Keyed by class name, in start order: one controller per service, as Android keeps one
	 * instance.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/** Every screen the host has started, in order. */
	public final List<Activity> reached = new ArrayList<>();
	/** What the app asked other apps to show or do (camera, crop, browser, dialer...), in order; none is started. */
	public final List<Intent> outside = new ArrayList<>();
	/** A screen or outside request started for a result -> the screen that asked for it. */
	private final Map<Object, Activity> askedBy = new IdentityHashMap<>();
	/**
	 * Identity keys: the lookup needs the very Intent Robolectric logged, not an equal one.
	 */
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();

	/**
	 * A fresh host: the school server stand-in running (in this JVM, unless -Dschool.external=true says
	 * it runs as its own process) and the app's process-wide state as at a cold start.
	 */
	public TestHost() {
		if (!Boolean.getBoolean("school.external"))
			SchoolServer.start();
		coldStart();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts a screen as the launcher or another app would. */
	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		Intent it = intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls);
		Activity below = current();
		// The screen below is only paused, as Android does before a new one shows; it stays in
		// activities.
		for (ActivityController<? extends Activity> b : activities)
			if (b.get() == below)
				b.pause();
		ActivityController<T> c = Robolectric.buildActivity(cls, it);
		activities.add(c);
		// setup() runs the screen through create, start and resume, so it is in front when
		// returned.
		T a = c.setup().get();
		reached.add(a);
		return a;
	}

	/**
	 * Signs in through the login screen as the user would, from a cold start (MURP_Logo, then
	 * MURP_Login), and waits for the screen that follows (MURP_Main, or the profile form).
	 */
	public Activity signIn(String user, String pass) {
		start(MURP_Logo.class, null);
		// App clock time for the logo screen to give way; the screen after it is taken to be the
		// login one.
		idleFor(3100);
		Activity login = current();
		((EditText) login.findViewById(R.id.murp_login_name)).setText(user);
		((EditText) login.findViewById(R.id.login_pass_text)).setText(pass);
		login.findViewById(R.id.login_login_go).performClick();
		if (!waitFor(() -> current() != login, 30000))
			throw new AssertionError("sign-in of " + user + " did not leave the login screen");
		return current();
	}

	/** Delivers a broadcast to a receiver as the platform would. */
	public void broadcast(android.content.BroadcastReceiver receiver, Intent intent) {
		receiver.onReceive(app(), intent);
		step();
	}

	/** Runs what is due on the main thread and does the host's part for what the app asked for. */
	public void step() {
		ShadowApplication sa = shadowOf(app());
		// Each round can start or finish what needs another; the loop stops after a round with
		// nothing to do, or after 20 rounds.
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean any = false;
			Intent i;
			// Stops come before starts, so a service stopped and started in the same round is
			// destroyed and built again.
			while ((i = sa.getNextStoppedService()) != null) {
				any = true;
				ServiceController<? extends Service> c = services.remove(component(i));
				if (c != null)
					c.destroy();
			}
			while ((i = sa.getNextStartedService()) != null) {
				any = true;
				startService(i);
			}
			while ((i = sa.getNextStartedActivity()) != null) {
				any = true;
				// Taken before the start, so it is the screen that asked.
				Activity caller = current();
				Integer code = requestCode(i);
				ComponentName cn = i.getComponent();
				Object started = i;
				// Only the app's own screens are built; any other request just goes to outside.
				if (cn != null && cn.getPackageName().equals(app().getPackageName()))
					started = start(classOf(cn.getClassName()).asSubclass(Activity.class), i);
				else
					outside.add(i);
				// A negative code is a plain start, so no result goes back, as in Android.
				if (code != null && code >= 0 && caller != null)
					askedBy.put(started, caller);
			}
			// A copy, as finished screens leave activities inside the loop.
			for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
				if (c.get().isFinishing()) {
					any = true;
					// Decided before the removal: only a screen that was in front lets the one
					// beneath resume.
					boolean top = activities.indexOf(c) == activities.size() - 1;
					activities.remove(c);
					Activity caller = askedBy.remove(c.get());
					// The result goes back only to a caller still open.
					if (caller != null && !caller.isFinishing())
						shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					c.pause().stop().destroy();
					// the screen beneath comes back to the front, as Android resumes it
					if (top && !activities.isEmpty())
						activities.get(activities.size() - 1).resume();
				}
			}
			if (!any)
				break;
		}
		publishRunning();
	}

	/** What the platform tells the app about itself: its top screen (running tasks) and its running services. */
	private void publishRunning() {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (current() != null) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			t.topActivity = current().getComponentName();
			tasks.add(t);
		}
		shadowOf(am).setTasks(tasks);
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
			r.service = new ComponentName(app(), name);
			running.add(r);
		}
		shadowOf(am).setServices(running);
	}

	/** The request code an activity was started with (Robolectric logs each start in two lists, one with it). */
	private Integer requestCode(Intent started) {
		ShadowActivity.IntentForResult r;
		// Every pending for-result start is moved into requestCodes; with no screen reached yet
		// nothing is read and null comes back.
		while (!reached.isEmpty() && (r = shadowOf(reached.get(0)).getNextStartedActivityForResult()) != null)
			requestCodes.put(r.intent, r.requestCode);
		return requestCodes.remove(started);
	}

	/** Answers a request the app made to another app for a result (see outside), as that app finishing would. */
	public void answer(Intent request, int resultCode, Intent data) {
		// request must be one in outside that was started for a result; it can be answered once,
		// as its entry is removed.
		shadowOf(askedBy.remove(request)).receiveResult(request, resultCode, data);
		step();
	}

	/** Fires the app's scheduled alarm whose intent has this action, as the platform does when it falls due (sends its PendingIntent); false if none is set. */
	public boolean fireAlarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				try {
					a.operation.send();
				} catch (PendingIntent.CanceledException e) {
					throw new IllegalStateException(e);
				}
				step();
				return true;
			}
		return false;
	}

	/** Lets the app's clock run on by ms, running what falls due. */
	public void idleFor(long ms) {
		// Runs what falls due on the main looper up to ms later; step then does the host's part
		// for what that asked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		step();
	}

	/** Steps until cond holds (the app's worker threads and the stand-in run in real time). */
	public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Steps before each check, so even a cond that already holds costs one step; an
			// interrupt ends the wait with false.
			step();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The screen shown last, still open. */
	public Activity current() {
		// A finishing screen no longer counts, even before step() destroys it.
		for (int k = activities.size() - 1; k >= 0; k--)
			if (!activities.get(k).get().isFinishing())
				return activities.get(k).get();
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = services.get(cls.getName());
		return c == null ? null : (T) c.get();
	}

	/** Ends the app's services and screens, as the process going away would. */
	public void shutdown() {
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities))
			c.pause().stop().destroy();
		activities.clear();
		for (ServiceController<? extends Service> c : new ArrayList<>(services.values()))
			c.destroy();
		services.clear();
		coldStart();
	}

	private void startService(Intent i) {
		String name = component(i);
		if (name == null)
			return;
		ServiceController<? extends Service> c = services.get(name);
		if (c == null) {
			// Built once per class name; a later start of a running service only delivers the
			// intent.
			c = Robolectric.buildService(classOf(name).asSubclass(Service.class), i).create();
			services.put(name, c);
		}
		c.withIntent(i).startCommand(0, 1);
	}

	private String component(Intent i) {
		if (i.getComponent() != null)
			return i.getComponent().getClassName();
		// An implicit intent is resolved through the manifest; one that matches no service gives
		// null and is ignored.
		ResolveInfo ri = app().getPackageManager().resolveService(i, 0);
		return ri == null ? null : ri.serviceInfo.name;
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app keeps state in static fields across screens: a new process would start with these, and
	 * without the old one's threads and timers.
	 */
	private static void coldStart() {
		// Cleared before the wait, so the worker sees it and ends.
		MURP_Main_Service.isrun = false;
		awaitWorker();
		MURP_Main_Service.allActivity.clear();
		MURP_Main_Service.allTask.clear();
		MURP_Main_Service.mcid = -2;
		MURP_Main_Service.umcid = -2;
		MURP_Main_Service.username = null;
		MURP_Main_Service.password = null;
		MURP_Auto_Meg_Service.isrunmsg = false;
		MURP_Task.ISSOUND = MURP_Task.ISDOWNLOAD = MURP_Task.ISTIXING = -1;
		MURP_Task.MAININDEX = 0;
		setStatic(MURP_Notification.class, "index", 0);
		XmppConnection.closeConnection();
		if (Constants.xmppManager != null)// its last heartbeat's 10 s check (a Timer) would close the next start's chat connection
			set(XmppManager.class, Constants.xmppManager, "isreturn", true);
		Constants.xmppManager = null;
		Constants.isonline = true;
		// Dropped so the next use opens them afresh.
		setStatic(MURP_SQLite_Helper.class, "MURP", null);
		setStatic(MURP_SQLite_Helper.class, "db", null);
	}

	/**
	 * A stopped MURP_Main_Service's worker ends at its next look at isrun, after the task in hand (a call
	 * to the server, say). Left running, it would go on when the next start sets isrun again and take that
	 * start's tasks (the login too) with the old context.
	 */
	private static void awaitWorker() {
		// Each thread with a frame in MURP_Main_Service's run is joined once, for up to 40 s; the
		// break leaves the rest of its frames.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().equals(MURP_Main_Service.class.getName()) && e.getMethodName().equals("run")) {
					try {
						t.getKey().join(40000);
					} catch (InterruptedException x) {
						throw new IllegalStateException(x);
					}
					if (t.getKey().isAlive())
						throw new IllegalStateException("a stopped MURP_Main_Service's worker still runs after 40 s");
					break;
				}
	}

	static void setStatic(Class<?> cls, String field, Object value) {
		set(cls, null, field, value);
	}

	private static void set(Class<?> cls, Object target, String field, Object value) {
		try {
			Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
