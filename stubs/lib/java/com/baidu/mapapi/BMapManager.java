// Stand-in for the Baidu map SDK's BMapManager, which can't be had here: the plain stand-in map needs no engine, so init only succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
