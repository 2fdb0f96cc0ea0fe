// Stand-in for the Baidu map SDK's BMapManager. The stand-in map engine is local (see search.MKSearch), so
// there is no server to check the key with: init accepts any non-empty key and never calls the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private boolean inited;
	private boolean started;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		inited = key != null && key.length() > 0;
		return inited;
	}

	public boolean start() {
		started = inited;
		return started;
	}

	public boolean stop() {
		boolean was = started;
		started = false;
		return was;
	}

	public void destroy() {
		inited = started = false;
	}
}
