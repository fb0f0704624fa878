// Stand-in for the Baidu map SDK's OverlayItem, which can't be had here: a marker at a GeoPoint.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private GeoPoint point;
	private final String title;
	/** null: the overlay's default marker is drawn. */
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
