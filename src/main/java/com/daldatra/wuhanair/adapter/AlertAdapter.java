/*
 * Feeds a list view with one row per alert, taking title, time and content from three parallel
 * lists in a map. getCount takes the row count from the "SEND_TIME" list. getView reads the same
 * position from all three lists, reuses row views through a holder kept as the view's tag, and
 * alternates two backgrounds by row parity.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

import java.util.List;
import java.util.Map;

public class AlertAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Map<String, List<String>> listItems = null;
	private Context context;

	public AlertAdapter(Context context, Map<String, List<String>> listItems) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	public int getCount() {
		// A null map gives an empty list. Otherwise the "SEND_TITLE" and "SEND_CONTENT" lists must
		// hold at least as many entries as "SEND_TIME", because getView reads all three at the
		// same position.
		return listItems != null ? listItems.get("SEND_TIME").size() : 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder holder;
		if (convertView == null) {

			holder = new ListItemViewHolder();
			// A row is inflated only when no recycled view is offered; its three text views are
			// looked up once and cached in the holder.
			convertView = layoutInflater.inflate(R.layout.alertitem, null);
			holder.sendTitle = (TextView) convertView
					.findViewById(R.id.sendtitle);
			holder.sendTime = (TextView) convertView.findViewById(R.id.sendtime);
			holder.sendContent = (TextView) convertView
					.findViewById(R.id.sendcontent);
			convertView.setTag(holder);

		} else {

			holder = (ListItemViewHolder) convertView.getTag();
		}

		holder.sendTitle.setText(listItems.get("SEND_TITLE").get(position)
				.toString());
		holder.sendTime.setText(listItems.get("SEND_TIME").get(position)
				.toString());
		holder.sendContent.setText(listItems.get("SEND_CONTENT").get(position)
				.toString());
		// Even positions (0, 2, 4, ...) get the first background and odd ones the second. It is
		// set on every call, so a recycled view takes the stripe of its new position.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.alertbackgroud));
		} else {
			convertView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.alertbackgroud1));
		}
		return convertView;
	}

	public final class ListItemViewHolder {
		private TextView sendTitle;
		private TextView sendTime;
		private TextView sendContent;
	}

}
