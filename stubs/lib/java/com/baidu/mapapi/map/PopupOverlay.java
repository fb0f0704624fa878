// Stand-in for the Baidu map SDK's PopupOverlay, which can't be had here: shows one View as a MapView child above a GeoPoint.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	View view;
	GeoPoint point;
	int yOffset;

	/** The listener is always null in the app; the SDK's click listener is not needed. */
	public PopupOverlay(MapView mapView, Object listener) {
		this.mapView = mapView;
	}

	/** Shows view with its bottom centre yOffset pixels above point, replacing the popup shown before. */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		this.view = view;
		this.point = point;
		this.yOffset = yOffset;
		mapView.popups.add(this);
		mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hidePop() {
		if (view != null) {
			mapView.popups.remove(this);
			mapView.removeView(view);
			view = null;
		}
	}
}
