/*
 * Feeds a grid with the entries of the nationcontrol string array: one text cell per entry, with
 * the position as the item id.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

/**
 * 可选站点的格子, 顺序与数组nationcontrol相同.
 */
public class AlertGridAdapter extends BaseAdapter {
	private Context context;
	private String[] stations;

	public AlertGridAdapter(Context context) {
		this.context = context;
		// Read once at construction, so later resource changes are not picked up by this adapter.
		stations = context.getResources().getStringArray(R.array.nationcontrol);
	}

	@Override
	public int getCount() {
		return stations.length;
	}

	@Override
	public Object getItem(int position) {
		return stations[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The gridview_item layout is inflated only when no recycled view is given; a recycled
		// cell just receives new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(stations[position]);
		return convertView;
	}
}
