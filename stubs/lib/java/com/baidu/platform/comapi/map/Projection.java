// Stand-in for the Baidu map SDK's Projection, which can't be had here: maps a GeoPoint to a pixel of the MapView.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

	/** Fills out with the pixel of point inside the MapView and returns it. */
	Point toPixels(GeoPoint point, Point out);
}
