// Stand-in for the Baidu map SDK's LocationData: a location overlay's position. Double.MIN_VALUE marks
// "no fix yet" (the roll-call screen tests for it).
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude = Double.MIN_VALUE;
	public double longitude = Double.MIN_VALUE;
	public float accuracy;
	public float direction;
}
