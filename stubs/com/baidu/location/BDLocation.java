// Stand-in for the Baidu location SDK's BDLocation: one fix reported by the LocationClient stand-in.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

	BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres: the stand-in device reports a fixed 30 m. */
	public float getRadius() {
		return 30f;
	}

	/** Heading in degrees: the stand-in device does not move. */
	public float getDerect() {
		return 0f;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	/** No address: the app does not ask the location service for one. */
	public String getAddrStr() {
		return null;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
