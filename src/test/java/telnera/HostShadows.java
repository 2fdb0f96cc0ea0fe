package telnera;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for screens that host other screens (TabActivity tabs, LocalActivityManager pages), listed in
 * robolectric.properties: the platform's own TabHost/TabActivity code runs instead of Robolectric's recording shadows,
 * and ActivityThread.startActivityNow is not asked about SDK sandbox activities (its package manager call is not served).
 */
public final class HostShadows {
	private HostShadows() {}

	/**
	 * The class is looked up by name, not as SDK API; answering false for every intent keeps
	 * startActivityNow off the package manager call.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {}
}
