// Stand-in for the Baidu map SDK's MKWalkingRouteResult: the plans of MKSearch.walkingSearch.
package com.baidu.mapapi.search;

import java.util.List;

public class MKWalkingRouteResult {
	private final List<MKRoutePlan> plans;

	MKWalkingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
