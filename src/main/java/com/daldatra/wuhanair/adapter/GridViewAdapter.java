/*
 * Fills a grid from station names. Every cell except the last also shows the AQI and quality class
 * at the same index. The last cell shows an add icon with blank values.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加站点的格子: 站名, AQI和质量类别; 最后一项为"添加站点".
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> stationList;
	private List<String> aqiList, dengjiList;

	public GridViewAdapter(Context context, ArrayList<String> stationList, List<String> aqiList,
			List<String> dengjiList) {
		this.context = context;
		this.stationList = stationList;
		this.aqiList = aqiList;
		this.dengjiList = dengjiList;
	}

	@Override
	public int getCount() {
		// The count comes from stationList alone, so aqiList and dengjiList need an entry at every
		// position before the last.
		return stationList.size();
	}

	@Override
	public Object getItem(int position) {
		return stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.addgridviewitem, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		TextView value = (TextView) convertView.findViewById(R.id.value);
		TextView dengji = (TextView) convertView.findViewById(R.id.dengji);
		View addview = convertView.findViewById(R.id.addview);
		text.setText(stationList.get(position));
		// 添加项没有数据, 只显示添加图标
		boolean isAdd = position == stationList.size() - 1;
		// Visibility is set in both directions because a recycled view may come from either the
		// add cell or a data cell.
		addview.setVisibility(isAdd ? View.VISIBLE : View.GONE);
		// A null list shows a blank value instead of failing.
		value.setText(!isAdd && aqiList != null ? aqiList.get(position) : "");
		dengji.setText(!isAdd && dengjiList != null ? dengjiList.get(position) : "");
		return convertView;
	}
}
