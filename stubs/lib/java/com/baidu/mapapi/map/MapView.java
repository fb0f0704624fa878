// Stand-in for the Baidu map SDK's MapView, which can't be had here: a plain background with the overlays drawn on it by a linear projection; no map tiles.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

public class MapView extends FrameLayout {

	/** The app clears and fills this list from worker threads as well. */
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	private ZoomControls zoomControls;
	private float downX;
	private float downY;

	/** 256 pixels span 360 degrees at zoom 0, doubling with each level; the centre is in the middle of the view. */
	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint point, Point out) {
			double scale = 256 * Math.pow(2, zoom) / 360e6;
			out.x = (int) Math.round(getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale);
			out.y = (int) Math.round(getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale);
			return out;
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
		// Children 0 and 1 stand where the SDK keeps its map surface and logo, so that the
		// built-in zoom controls are child 2 as the app expects.
		addView(new View(context));
		addView(new View(context));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void refresh() {
		invalidate();
	}

	/** The centre or zoom changed: popups are placed again and everything redrawn. */
	void moved() {
		requestLayout();
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoom - 1);
				}
			});
			addView(zoomControls, 2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.RIGHT));
		}
		if (zoomControls != null) {
			zoomControls.setVisibility(on ? VISIBLE : GONE);
		}
	}

	public void destroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** The activities set the centre and zoom again in onCreate, so there is no state to keep. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Point p = new Point();
		for (PopupOverlay popup : popups) {
			projection.toPixels(popup.point, p);
			int x = p.x - popup.view.getMeasuredWidth() / 2;
			int y = p.y - popup.yOffset - popup.view.getMeasuredHeight();
			popup.view.layout(x, y, x + popup.view.getMeasuredWidth(), y + popup.view.getMeasuredHeight());
		}
	}

	/** A tap (up close to where the finger went down) goes to the topmost item marker under it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				List<Overlay> list = new ArrayList<Overlay>(overlays);
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i) instanceof ItemizedOverlay
							&& ((ItemizedOverlay<?>) list.get(i)).tap((int) event.getX(), (int) event.getY(), slop)) {
						break;
					}
				}
			}
		}
		return true;
	}
}
