// Stand-in for the Baidu map SDK's MKPlanNode: a route's start or end, given by its point or, without one,
// by a place name or address that MKSearch looks up in its place list.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
