// Stand-in for the Baidu map SDK's route plans (walking and transit): the length in metres and the way
// in words, one step a line.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final int distance;
	private final String content;

	MKRoutePlan(int distance, String content) {
		this.distance = distance;
		this.content = content;
	}

	public int getDistance() {
		return distance;
	}

	public String getContent() {
		return content;
	}
}
