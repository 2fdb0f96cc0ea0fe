// Stand-in for the Baidu map SDK's MKPoiInfo: one place (a line of stubs/com/baidu/places.txt).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public GeoPoint pt;
}
