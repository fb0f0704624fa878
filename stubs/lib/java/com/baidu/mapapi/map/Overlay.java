// Stand-in for the Baidu map SDK's Overlay, which can't be had here: base of what a MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

	/** Draws this overlay over the map; called by MapView.onDraw. */
	void draw(Canvas canvas, MapView mapView) {
	}
}
