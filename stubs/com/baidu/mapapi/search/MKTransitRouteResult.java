// Stand-in for the Baidu map SDK's MKTransitRouteResult: the plans of MKSearch.transitSearch (bus plans, shortest first).
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {
	private final List<MKRoutePlan> plans;

	MKTransitRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
