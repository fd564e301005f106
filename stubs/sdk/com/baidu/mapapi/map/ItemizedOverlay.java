/*
 * Stand-in for the Baidu Map SDK's ItemizedOverlay: it keeps its items in order; the SDK calls
 * onTap(index) when a marker is tapped.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private List<Item> items = new ArrayList<Item>();

	/**
	 * Both arguments are ignored here, while the Baidu SDK draws defaultMarker.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
