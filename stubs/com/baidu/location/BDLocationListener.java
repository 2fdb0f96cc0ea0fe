// Stand-in for the Baidu location SDK's BDLocationListener (LocSDK 3.x form, with onReceivePoi).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
