/*
 * Stand-in for the Baidu Map SDK's MapController: it keeps the map's centre and zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;

	public void enableClick(boolean enable) {
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getZoom() {
		return zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	/**
	 * Sets the centre at once, unlike the Baidu SDK, which animates the move.
	 */
	public void animateTo(GeoPoint center) {
		this.center = center;
	}
}
