// Stand-in for the Baidu map SDK's ItemizedOverlay, which can't be had here: draws size() items from createItem(i) and reports taps to onTap.
package com.baidu.mapapi.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final MapView mapView;
	/** The app adds and removes items from worker threads as well. */
	private final List<Item> items = new CopyOnWriteArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	protected Item createItem(int i) {
		return items.get(i);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** The item at index as drawn (through createItem), for code outside this package. */
	public Item getItem(int index) {
		return createItem(index);
	}

	public void addItem(Item item) {
		items.add(item);
		mapView.postInvalidate();
	}

	public void removeAll() {
		items.clear();
		mapView.postInvalidate();
	}

	/** Items are drawn as they are at drawing time, so this only redraws. */
	public void updateItem(Item item) {
		mapView.postInvalidate();
	}

	/** The item's marker (or the default one), anchored bottom centre on the point when it has no bounds. */
	private Drawable marker(OverlayItem item) {
		Drawable marker = item.marker != null ? item.marker : defaultMarker;
		if (marker.getBounds().isEmpty()) {
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
		}
		return marker;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Point p = new Point();
		for (int i = 0; i < size(); i++) {
			OverlayItem item = createItem(i);
			if (item == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker(item).draw(canvas);
			canvas.restore();
		}
	}

	/** Calls onTap for the topmost item whose marker (widened by slop) holds (x, y); false if none. */
	boolean tap(int x, int y, int slop) {
		Point p = new Point();
		for (int i = size() - 1; i >= 0; i--) {
			OverlayItem item = createItem(i);
			if (item == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), p);
			Rect r = new Rect(marker(item).getBounds());
			r.offset(p.x, p.y);
			r.inset(-slop, -slop);
			if (r.contains(x, y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
