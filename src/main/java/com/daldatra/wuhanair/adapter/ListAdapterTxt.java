/*
 * Lists title and value pairs from two parallel string arrays, one row each, reusing row views
 * through a holder kept as the view's tag.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

public class ListAdapterTxt extends BaseAdapter {

	private Context context;
	String[] txt_title;
	String[] data;

	public ListAdapterTxt(Context context, String[] txt_title, String[] data) {
		this.context = context;
		this.txt_title = txt_title;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The row count follows the title array; the data array must be at least as long, because
		// getView reads it at the same position.
		return txt_title.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView mLIV;
		if (convertView == null) {
			mLIV = new ListItemView();
			// A row is inflated only when no recycled view is offered; its two text views are
			// looked up once and cached in the holder.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shujulistitem, null);
			mLIV.txtView_Data = (TextView) convertView
					.findViewById(R.id.txtViewlistshuju);
			mLIV.txtView_Title = (TextView) convertView
					.findViewById(R.id.txtViewlisttishi);
			convertView.setTag(mLIV);
		} else {
			mLIV = (ListItemView) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row shows only the pair for its current
		// position.
		mLIV.txtView_Title.setText(txt_title[position]);
		mLIV.txtView_Data.setText(data[position]);

		return convertView;
	}

	public final class ListItemView {
		public TextView txtView_Title;
		public TextView txtView_Data;

	}

}
