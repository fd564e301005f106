/*
 * Builds a second legend list in which each row shows three texts from parallel arrays over a
 * translucent background tinted by row position. Row views are recycled through a holder kept as
 * the tag. The holder also caches the row's LinearLayout, which carries the tint.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

public class ShuoMingAdapter2 extends BaseAdapter {

	String[] data1;
	String[] data2;
	String[] data3;
	private Context context;

	public ShuoMingAdapter2(Context context, String[] data1, String[] data2,
			String[] data3) {
		this.context = context;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;

	}

	@Override
	public int getCount() {
		// data2 and data3 must be at least as long as data1, which sets the row count, because
		// getView reads all three at the same position.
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shuoming2, null);
			mLiv.mTv1 = (TextView) convertView.findViewById(R.id.mtextview1);
			mLiv.mTv2 = (TextView) convertView.findViewById(R.id.mtextview2);
			mLiv.mTv3 = (TextView) convertView.findViewById(R.id.mtextview3);
			mLiv.mlayout = (LinearLayout) convertView.findViewById(R.id.mlayout);
			convertView.setTag(mLiv);
		} else {
			mLiv = (ListItemView) convertView.getTag();
		}
		// An alpha of 70 out of 255 keeps each tint faint behind the text. Positions 0 to 5 use
		// the same six hues as ShuoMingAdapter's text colours. Any later position sets no tint, so
		// a recycled row keeps its old one.
		if (position == 0) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 0, 228, 0));
		} else if (position == 1) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 255, 255, 0));

		} else if (position == 2) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 255, 126, 0));

		} else if (position == 3) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 255, 0, 0));
		} else if (position == 4) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 153, 0, 76));

		} else if (position == 5) {
			mLiv.mlayout.setBackgroundColor(Color.argb(70, 126, 0, 35));
		}

		// The texts are set on every call, so a recycled row shows only the current position's
		// values.
		mLiv.mTv1.setText(data1[position]);
		mLiv.mTv2.setText(data2[position]);
		mLiv.mTv3.setText(data3[position]);

		return convertView;
	}

	public final class ListItemView {
		public TextView mTv1;
		public TextView mTv2;
		public TextView mTv3;
		public LinearLayout mlayout;

	}

}
