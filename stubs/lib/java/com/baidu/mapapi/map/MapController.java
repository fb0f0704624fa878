// Stand-in for the Baidu map SDK's MapController, which can't be had here: moves and zooms the stand-in MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint center) {
		mapView.center = center;
		mapView.moved();
	}

	/** Moves at once; there is no animation. */
	public void animateTo(GeoPoint center) {
		setCenter(center);
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.moved();
	}
}
