// Stand-in for the Baidu map SDK's MyLocationOverlay, which can't be had here: the app only declares a field of this type.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
}
