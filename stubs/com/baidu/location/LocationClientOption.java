// Stand-in for the Baidu location SDK's LocationClientOption: the options the app sets.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// The stand-in's positions are bd09ll already, the only type the app asks for.
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes while the client runs; under 1000 gives one fix per request only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
