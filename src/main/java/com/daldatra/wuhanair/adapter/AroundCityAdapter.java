/*
 * Shows nearby cities as list rows, each with a name, AQI text, quality text and a band image. Row
 * data comes from a map of parallel string arrays. getView parses the AQI text into the aqis field
 * and picks one of six drawables from the band it falls in.
 */
package com.daldatra.wuhanair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;

import java.util.Map;

public class AroundCityAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Map<String, String[]> listItems = null;
	/**
	 * Scratch value overwritten by every getView call; it holds only the AQI of the row being
	 * drawn.
	 */
	private int aqis = 0;

	public AroundCityAdapter(Context context, Map<String, String[]> listItems) {
		this.layoutInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	public int getCount() {
		// The row count comes from the "sstation" array, but getView reads "city", "AQI" and
		// "aqdegree", so each of those must be at least as long.
		return listItems != null ? listItems.get("sstation").length : 0;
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

			convertView = layoutInflater.inflate(R.layout.aroundcityitem1, null);
			holder.city = (TextView) convertView.findViewById(R.id.cityName);
			holder.AQI = (TextView) convertView.findViewById(R.id.AQI);
			holder.aqdegree = (TextView) convertView.findViewById(R.id.quality);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

		} else {
			holder = (ListItemViewHolder) convertView.getTag();
		}
		holder.city.setText(listItems.get("city")[position]);
		holder.AQI.setText(listItems.get("AQI")[position]);
		holder.aqdegree.setText(listItems.get("aqdegree")[position]);
		try {
			// Text that is not an integer, such as "" or "--", is caught and treated as 0, which
			// falls in the first band.
			aqis = Integer.valueOf(listItems.get("AQI")[position]);
		} catch (NumberFormatException e) {
			aqis = 0;
		}
		// Bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300, so "120" selects
		// degree3. A negative value matches no branch, and a recycled image then keeps its
		// previous background.
		if (aqis >= 0 && aqis <= 50) {
			holder.image.setBackgroundResource(R.drawable.degree1);
		} else if (aqis >= 51 && aqis <= 100) {
			holder.image.setBackgroundResource(R.drawable.degree2);
		} else if (aqis >= 101 && aqis <= 150) {
			holder.image.setBackgroundResource(R.drawable.degree3);
		} else if (aqis >= 151 && aqis <= 200) {
			holder.image.setBackgroundResource(R.drawable.degree4);
		} else if (aqis >= 201 && aqis <= 300) {
			holder.image.setBackgroundResource(R.drawable.degree5);
		} else if (aqis > 300) {
			holder.image.setBackgroundResource(R.drawable.degree6);
		}
		return convertView;
	}

	public final class ListItemViewHolder {
		private TextView city;
		private TextView AQI;
		private TextView aqdegree;
		private ImageView image;
	}

}
