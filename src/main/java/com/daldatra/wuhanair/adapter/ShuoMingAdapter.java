/*
 * Builds a six-band legend table. Each row shows five columns drawn from five parallel string
 * arrays. The first three columns are tinted by row position and the last two are always white.
 * The row count follows the first array. Row views are recycled through a holder kept as the tag,
 * so every colour a row needs is set again on each getView call.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

public class ShuoMingAdapter extends BaseAdapter {

	String[] data1;
	String[] data2;
	String[] data3;
	String[] data4;
	String[] data5;
	private Context context;

	public ShuoMingAdapter(Context context, String[] data1, String[] data2,
			String[] data3, String[] data4, String[] data5) {
		this.context = context;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
		this.data5 = data5;

	}

	@Override
	public int getCount() {
		// The other four arrays must hold at least as many entries as data1, because getView reads
		// all five at the same position.
		return data1.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView mLiv;
		if (convertView == null) {
			mLiv = new ListItemView();
			// A row is inflated only when no recycled view is offered; its five text views are
			// looked up once and cached.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shuoming, null);
			mLiv.mTv1 = (TextView) convertView.findViewById(R.id.mTxtView01);
			mLiv.mTv2 = (TextView) convertView.findViewById(R.id.mTxtView02);
			mLiv.mTv3 = (TextView) convertView.findViewById(R.id.mTxtView03);
			mLiv.mTv4 = (TextView) convertView.findViewById(R.id.mTxtView04);
			mLiv.mTv5 = (TextView) convertView.findViewById(R.id.mTxtView05);
			convertView.setTag(mLiv);
		} else {
			mLiv = (ListItemView) convertView.getTag();
		}

		// Positions 0 to 5 each give the first three columns one opaque colour: green, yellow,
		// orange, red, purple and maroon. Position 6 or later sets no colour, so a recycled row
		// keeps the colours of the position it last showed.
		if (position == 0) {
			mLiv.mTv1.setTextColor(Color.rgb(0, 228, 0));
			mLiv.mTv2.setTextColor(Color.rgb(0, 228, 0));
			mLiv.mTv3.setTextColor(Color.rgb(0, 228, 0));
		} else if (position == 1) {
			mLiv.mTv1.setTextColor(Color.rgb(255, 255, 0));
			mLiv.mTv2.setTextColor(Color.rgb(255, 255, 0));
			mLiv.mTv3.setTextColor(Color.rgb(255, 255, 0));

		} else if (position == 2) {
			mLiv.mTv1.setTextColor(Color.rgb(255, 126, 0));
			mLiv.mTv2.setTextColor(Color.rgb(255, 126, 0));
			mLiv.mTv3.setTextColor(Color.rgb(255, 126, 0));

		} else if (position == 3) {
			mLiv.mTv1.setTextColor(Color.rgb(255, 0, 0));
			mLiv.mTv2.setTextColor(Color.rgb(255, 0, 0));
			mLiv.mTv3.setTextColor(Color.rgb(255, 0, 0));
		} else if (position == 4) {
			mLiv.mTv1.setTextColor(Color.rgb(153, 0, 76));
			mLiv.mTv2.setTextColor(Color.rgb(153, 0, 76));
			mLiv.mTv3.setTextColor(Color.rgb(153, 0, 76));

		} else if (position == 5) {
			mLiv.mTv1.setTextColor(Color.rgb(126, 0, 35));
			mLiv.mTv2.setTextColor(Color.rgb(126, 0, 35));
			mLiv.mTv3.setTextColor(Color.rgb(126, 0, 35));

		}
		// White is set on every call so columns four and five stay white whatever row the view
		// came from.
		mLiv.mTv4.setTextColor(Color.WHITE);
		mLiv.mTv5.setTextColor(Color.WHITE);
		// All five texts are replaced on every call, so a recycled row never shows values from its
		// earlier position.
		mLiv.mTv1.setText(data1[position]);
		mLiv.mTv2.setText(data2[position]);
		mLiv.mTv3.setText(data3[position]);
		mLiv.mTv4.setText(data4[position]);
		mLiv.mTv5.setText(data5[position]);

		return convertView;
	}

	public final class ListItemView {
		public TextView mTv1;
		public TextView mTv2;
		public TextView mTv3;
		public TextView mTv4;
		public TextView mTv5;

	}

}
