// Stand-in for the Baidu location SDK's LocationClient (the positioning device and service). It reports
// the position set by the Java system properties baidu.lat and baidu.lon (degrees, bd09ll; default
// 30.5050, 114.3900, near the places in stubs/com/baidu/places.txt), on the main thread: 500 ms (FIX_DELAY)
// after each requestLocation() while started (a fix takes a device that long; the screens rely on it
// coming after their first layout), and every scan span (when 1000 ms or more) from start() to stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	static final int FIX_DELAY = 500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable scan = new Runnable() {
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		if (option.scanSpan >= 1000)
			handler.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: a fix follows; 1: the client is not started; 2: no listener. */
	public int requestLocation() {
		if (!started)
			return 1;
		if (listeners.isEmpty())
			return 2;
		handler.postDelayed(new Runnable() {
			public void run() {
				deliver();
			}
		}, FIX_DELAY);
		return 0;
	}

	private void deliver() {
		if (!started)
			return;
		BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("baidu.lat", "30.5050")),
				Double.parseDouble(System.getProperty("baidu.lon", "114.3900")),
				option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}
}
