// Stand-in for the Baidu map SDK's GraphicsOverlay, which can't be had here: draws its graphics as polylines.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class GraphicsOverlay extends Overlay {

	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
	}

	/**
	 * Each call adds one more polyline to draw, and nothing is returned here, unlike the Baidu
	 * SDK, whose setData returns an id for the added graphic.
	 */
	public void setData(Graphic graphic) {
		graphics.add(graphic);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		Point p = new Point();
		for (Graphic graphic : graphics) {
			Symbol.Color c = graphic.symbol.lineColor;
			paint.setColor(android.graphics.Color.argb(c.alpha, c.red, c.green, c.blue));
			paint.setStrokeWidth(graphic.symbol.lineWidth);
			Path path = new Path();
			for (int i = 0; i < graphic.geometry.points.length; i++) {
				mapView.getProjection().toPixels(graphic.geometry.points[i], p);
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			canvas.drawPath(path, paint);
		}
	}
}
