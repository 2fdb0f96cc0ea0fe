/*
 * Reports whether the active network is connected, and whether it is connected over WiFi. Both
 * checks query the ConnectivityManager through one shared lookup.
 */
package telnera.util.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MURP_Net_State {

	/** 有可用的网络连接时为 true */
	public static boolean checkNet(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** 当前连接的网络为 WiFi 时为 true */
	public static boolean isWifiActive(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no service or no active network this returns null, and both checks then report
		// false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
