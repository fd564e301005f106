/*
 * Stand-in for the Baidu Map SDK's MapView, which this build cannot have: a plain View that holds
 * a controller and the overlays. No tiles are fetched or drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty here, while the Baidu SDK pauses map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
