// Stand-in for the Baidu map SDK's MKSearch (Baidu's place and route search service). It answers from the
// place list and bus lines in stubs/com/baidu/places.txt (another file with the Java system property
// baidu.places; the class path resource /com/baidu/places.txt when neither file is there) and the points
// given: distances are great-circle distances, walks go straight. Answers reach the listener on the main
// thread; error 0 is success, 4 a start or end not found, 100 nothing found.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
	public static final int TYPE_POI_LIST = 0;
	static final int ERROR_ROUTE_ADDR = 4;
	static final int ERROR_RESULT_NOT_FOUND = 100;
	/** Farthest walk to or from a bus stop, metres. */
	static final int MAX_WALK = 1000;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private static int poiPageCapacity = 10;
	private static List<Place> places;
	private static List<Line> lines;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	static class Place {
		String[] categories;
		MKPoiInfo info;
	}

	static class Line {
		String name;
		List<MKPoiInfo> stops = new ArrayList<MKPoiInfo>();
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public static void setPoiPageCapacity(int capacity) {
		poiPageCapacity = capacity;
	}

	/** Places within radius metres of centre whose category is keyword or whose name holds it, nearest first. */
	public int poiSearchNearBy(String keyword, final GeoPoint centre, int radius) {
		if (listener == null || keyword == null || centre == null)
			return -1;
		load();
		ArrayList<Place> found = new ArrayList<Place>();
		for (Place p : places)
			if (matches(p, keyword) && distance(centre, p.info.pt) <= radius)
				found.add(p);
		Collections.sort(found, new Comparator<Place>() {
			public int compare(Place a, Place b) {
				return Double.compare(distance(centre, a.info.pt), distance(centre, b.info.pt));
			}
		});
		final ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>();
		for (int i = 0; i < found.size() && i < poiPageCapacity; i++)
			page.add(found.get(i).info);
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				if (page.isEmpty())
					l.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				else
					l.onGetPoiResult(new MKPoiResult(page), TYPE_POI_LIST, 0);
			}
		});
		return 0;
	}

	/** The straight walk from start to end. */
	public int walkingSearch(MKPlanNode start, MKPlanNode end) {
		if (listener == null)
			return -1;
		load();
		GeoPoint a = resolve(start), b = resolve(end);
		MKWalkingRouteResult result = null;
		if (a != null && b != null) {
			int d = (int) Math.round(distance(a, b));
			result = new MKWalkingRouteResult(Collections.singletonList(
					new MKRoutePlan(d, "向" + direction(a, b) + "步行约" + d + "米到达终点")));
		}
		final MKWalkingRouteResult r = result;
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetWalkingRouteResult(r, r == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
		return 0;
	}

	/**
	 * Bus plans from start to end, one for each line that has a stop within MAX_WALK of both (no changes),
	 * using the two stops that leave the least walking; lines run both ways. A line is no plan when walking
	 * to and from its stops is as long as walking straight there. Shortest plan first.
	 */
	public int transitSearch(MKPlanNode start, MKPlanNode end) {
		if (listener == null)
			return -1;
		load();
		GeoPoint a = resolve(start), b = resolve(end);
		int error = a == null || b == null ? ERROR_ROUTE_ADDR : 0;
		final ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
		if (error == 0) {
			double direct = distance(a, b);
			for (Line line : lines) {
				int on = -1, off = -1;
				double best = Double.MAX_VALUE;
				for (int i = 0; i < line.stops.size(); i++)
					for (int j = 0; j < line.stops.size(); j++) {
						double w1 = distance(a, line.stops.get(i).pt), w2 = distance(line.stops.get(j).pt, b);
						if (i != j && w1 <= MAX_WALK && w2 <= MAX_WALK && w1 + w2 < best) {
							best = w1 + w2;
							on = i;
							off = j;
						}
					}
				if (on < 0 || best >= direct)
					continue;
				double ride = 0;
				for (int k = Math.min(on, off); k < Math.max(on, off); k++)
					ride += distance(line.stops.get(k).pt, line.stops.get(k + 1).pt);
				MKPoiInfo getOn = line.stops.get(on), getOff = line.stops.get(off);
				int w1 = (int) Math.round(distance(a, getOn.pt)), w2 = (int) Math.round(distance(getOff.pt, b));
				plans.add(new MKRoutePlan((int) Math.round(w1 + ride + w2), (w1 > 0 ? "步行约" + w1 + "米到" + getOn.name + "\n" : "")
						+ "乘坐" + line.name + "，经过" + Math.abs(off - on) + "站，到" + getOff.name + "下车"
						+ (w2 > 0 ? "\n步行约" + w2 + "米到达终点" : "")));
			}
			Collections.sort(plans, new Comparator<MKRoutePlan>() {
				public int compare(MKRoutePlan x, MKRoutePlan y) {
					return x.getDistance() - y.getDistance();
				}
			});
			if (plans.isEmpty())
				error = ERROR_RESULT_NOT_FOUND;
		}
		final int e = error;
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetTransitRouteResult(e == 0 ? new MKTransitRouteResult(plans) : null, e);
			}
		});
		return 0;
	}

	/** The address of the listed place nearest to pt, when one lies within MAX_WALK. */
	public int reverseGeocode(GeoPoint pt) {
		if (listener == null || pt == null)
			return -1;
		load();
		MKPoiInfo nearest = null;
		for (Place p : places)
			if (nearest == null || distance(pt, p.info.pt) < distance(pt, nearest.pt))
				nearest = p.info;
		MKAddrInfo info = null;
		if (nearest != null && distance(pt, nearest.pt) <= MAX_WALK) {
			info = new MKAddrInfo();
			info.strAddr = nearest.city + nearest.address;
			info.geoPt = pt;
		}
		final MKAddrInfo r = info;
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetAddrResult(r, r == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static boolean matches(Place p, String keyword) {
		for (String c : p.categories)
			if (c.equalsIgnoreCase(keyword))
				return true;
		return p.info.name.toLowerCase().contains(keyword.toLowerCase());
	}

	/** The node's point, else the place whose name is, or whose name or address holds, the node's name. */
	private static GeoPoint resolve(MKPlanNode node) {
		if (node == null)
			return null;
		if (node.pt != null)
			return node.pt;
		if (node.name == null || node.name.trim().length() == 0)
			return null;
		String name = node.name.trim();
		for (Place p : places)
			if (p.info.name.equals(name))
				return p.info.pt;
		for (Place p : places)
			if (p.info.name.contains(name) || p.info.address.contains(name))
				return p.info.pt;
		return null;
	}

	static double distance(GeoPoint a, GeoPoint b) {
		double la1 = Math.toRadians(a.getLatitudeE6() / 1E6), la2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dla = la2 - la1, dlo = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String direction(GeoPoint a, GeoPoint b) {
		double dy = b.getLatitudeE6() - a.getLatitudeE6();
		double dx = (b.getLongitudeE6() - a.getLongitudeE6()) * Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
		double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
		return DIRECTIONS[(int) Math.round(deg / 45) % 8];
	}

	/**
	 * Reads the place list once. Lines: "place|categories (comma separated)|name|address|city|phone|post
	 * code|latitude|longitude" and "line|name|stop,stop,..." (stops are place names, in the order the bus
	 * passes them); '#' starts a comment line.
	 */
	private static synchronized void load() {
		if (places != null)
			return;
		List<Place> ps = new ArrayList<Place>();
		List<Line> ls = new ArrayList<Line>();
		try {
			File f = new File(System.getProperty("baidu.places", "stubs/com/baidu/places.txt"));
			InputStream in = f.isFile() ? new FileInputStream(f) : MKSearch.class.getResourceAsStream("/com/baidu/places.txt");
			if (in == null)
				throw new IllegalStateException("no place list: " + f.getAbsolutePath());
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			List<String[]> lineRows = new ArrayList<String[]>();
			for (String s; (s = r.readLine()) != null;) {
				s = s.trim();
				if (s.length() == 0 || s.startsWith("#"))
					continue;
				String[] fields = s.split("\\|", -1);
				if (fields[0].equals("place")) {
					Place p = new Place();
					p.categories = fields[1].split(",");
					p.info = new MKPoiInfo();
					p.info.name = fields[2];
					p.info.address = fields[3];
					p.info.city = fields[4];
					p.info.phoneNum = fields[5];
					p.info.postCode = fields[6];
					p.info.pt = new GeoPoint((int) Math.round(Double.parseDouble(fields[7]) * 1E6),
							(int) Math.round(Double.parseDouble(fields[8]) * 1E6));
					ps.add(p);
				} else if (fields[0].equals("line"))
					lineRows.add(fields);
			}
			r.close();
			for (String[] row : lineRows) {
				Line line = new Line();
				line.name = row[1];
				for (String stop : row[2].split(",")) {
					int n = line.stops.size();
					for (Place p : ps)
						if (p.info.name.equals(stop))
							line.stops.add(p.info);
					if (line.stops.size() == n)
						throw new IllegalStateException("bus line " + line.name + ": no place " + stop);
				}
				ls.add(line);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		lines = ls;
		places = ps;
	}
}
