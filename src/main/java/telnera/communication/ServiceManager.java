/*
 * Stores the messaging server's host and port in the shared preferences that NotificationService
 * reads, and starts or stops that service through its explicit intent. Every construction rewrites
 * both values.
 */
package telnera.communication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garrotec.student.u10697.R;

/**
 * 推送服务的启停；把即时通讯服务器的地址和端口写入 client_preferences。
 */
public final class ServiceManager {

	private final Context context;
	private final SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		this.context = context;
		// Only the host part of the R.string.MIP URL is kept, and the port always comes from
		// Constants.xmpp_port; commit writes synchronously, so the values are stored before
		// startService can run.
		sharedPrefs = context.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE);
		// 即时通讯服务器与学校Web服务同一主机（R.string.MIP）
		sharedPrefs.edit()
				.putString(Constants.XMPP_HOST, Uri.parse(context.getString(R.string.MIP)).getHost())
				.putInt(Constants.XMPP_PORT, Constants.xmpp_port)
				.commit();
	}

	public void setNotificationIcon(int iconId) {
		sharedPrefs.edit().putInt(Constants.NOTIFICATION_ICON, iconId).commit();
	}

	public void startService() {
		context.startService(NotificationService.getIntent());
	}

	public void stopService() {
		context.stopService(NotificationService.getIntent());
	}
}
