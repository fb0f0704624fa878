// Stand-in for the Baidu map SDK's MKGeneralListener, which can't be had here: the listener BMapManager.init takes.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
