package telnera;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for screens shown inside other screens (TabActivity tabs, LocalActivityManager pages):
 * Robolectric's shadows of TabHost/TabSpec/TabActivity never start a tab's activity and its
 * ActivityThread can't run LocalActivityManager, so the platform's TabHost runs as it is and
 * LocalActivityManager creates its screens with Robolectric's controllers, taking them through the
 * lifecycle states the platform's would. Named in robolectric.properties.
 */
public final class EmbeddedScreens {
	@Implements(TabHost.class)
	public static class Tabs extends ShadowViewGroup {
		@RealObject
		private TabHost real;

		@Implementation
		protected void __constructor__(Context c, AttributeSet a, int style, int res) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c),
					ClassParameter.from(AttributeSet.class, a), ClassParameter.from(int.class, style), ClassParameter.from(int.class, res));
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tab extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		private static final int CREATED = 2, STARTED = 3, RESUMED = 4, DESTROYED = 5;
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
		private final Map<String, Integer> states = new LinkedHashMap<>();
		private int state = 1;
		private String resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			boolean single = ReflectionHelpers.getField(real, "mSingleMode");
			if (single && resumed != null && !resumed.equals(id) && state == RESUMED)
				move(resumed, STARTED);
			ActivityController<? extends Activity> c = screens.get(id);
			if (c != null && c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
					c.newIntent(intent);
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || c.getIntent().filterEquals(intent)
						&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
					move(id, state);
					resumed = single ? id : resumed;
					return c.get().getWindow();
				}
			}
			if (c != null)
				move(id, DESTROYED);
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			try {
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			screens.put(id, c);
			c.create();
			ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
			ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
			c.start().postCreate(null);
			states.put(id, STARTED);
			move(id, state);
			resumed = single ? id : resumed;
			return c.get().getWindow();
		}

		/** Takes one screen to the state asked for, as the platform's moveToState does. */
		private void move(String id, int to) {
			ActivityController<? extends Activity> c = screens.get(id);
			int at = states.get(id);
			if (to == RESUMED && at == CREATED)
				c.restart();
			if (to == RESUMED && at != RESUMED)
				c.resume().postResume();
			if (to == STARTED && at == CREATED)
				c.restart();
			if (to >= CREATED && to < RESUMED && at == RESUMED || to == DESTROYED && at == RESUMED)
				c.pause();
			if ((to == CREATED || to == DESTROYED) && at >= STARTED && at <= RESUMED)
				c.stop();
			if (to == DESTROYED) {
				c.destroy();
				screens.remove(id);
				states.remove(id);
				if (id.equals(resumed))
					resumed = null;
			} else
				states.put(id, to);
		}

		private void moveAll(int to, boolean single) {
			boolean one = single && (boolean) ReflectionHelpers.getField(real, "mSingleMode");
			state = to;
			for (String id : screens.keySet().toArray(new String[0]))
				if (!one || id.equals(resumed))
					move(id, to);
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
			this.state = CREATED;
		}

		@Implementation
		protected void dispatchResume() {
			moveAll(RESUMED, true);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			moveAll(STARTED, true);
		}

		@Implementation
		protected void dispatchStop() {
			moveAll(CREATED, false);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			moveAll(DESTROYED, false);
		}

		@Implementation
		protected void removeAllActivities() {
			dispatchDestroy(true);
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<? extends Activity> c = screens.get(id);
			if (c == null)
				return null;
			move(id, DESTROYED);
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = screens.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return resumed == null ? null : getActivity(resumed);
		}

		@Implementation
		protected String getCurrentId() {
			return resumed;
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected java.util.HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
			return null;
		}
	}
}
