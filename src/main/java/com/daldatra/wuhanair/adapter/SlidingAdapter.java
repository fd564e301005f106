/*
 * Renders one detailed row per monitoring station: the name, the AQI with a band image, an
 * air-quality type and the pollutant readings. All values come from a map of parallel string
 * arrays. Each value is trimmed and shown as "----" when empty. The AQI text is also parsed into
 * the aqis field to choose the image, and row views are recycled through a holder kept as the tag.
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

public class SlidingAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	
	private Map<String, String[]> listItems = null;
	/**
	 * Scratch value for the parsed AQI of the row being drawn; every getView call overwrites it.
	 */
	private int aqis = 0;

	public SlidingAdapter(Context context, Map<String, String[]> listItems) {
		this.layoutInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		// A null map yields no rows. Otherwise every array read in getView must be at least as
		// long as "sstation" and hold no null entries, because each element is dereferenced with
		// toString.
		return listItems != null ? listItems.get("sstation").length : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder holder;
		if(convertView==null){
			
			holder = new ListItemViewHolder();
			
			// A row is inflated only when no recycled view is offered; its twelve text views and
			// the image are looked up once and cached in the holder.
			convertView = layoutInflater.inflate(R.layout.jcditems1, null);
			
			holder.sstation = (TextView) convertView.findViewById(R.id.CityName);
			holder.AQI = (TextView) convertView.findViewById(R.id.AQI);
			holder.dengji = (TextView) convertView.findViewById(R.id.dengji);
			holder.pm_1 = (TextView) convertView.findViewById(R.id.Pm1);
			holder.pm_2 = (TextView) convertView.findViewById(R.id.Pm2);
			holder.pm_3 = (TextView) convertView.findViewById(R.id.Pm3);
			holder.pm_4 = (TextView) convertView.findViewById(R.id.Pm4);
			holder.SO2 = (TextView) convertView.findViewById(R.id.SO2);
			holder.NO2 = (TextView) convertView.findViewById(R.id.NO2);
			holder.O3_1 = (TextView) convertView.findViewById(R.id.O3_1);
			holder.O3_8 = (TextView) convertView.findViewById(R.id.O3_8);
			holder.CO = (TextView) convertView.findViewById(R.id.CO);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else {
			holder=(ListItemViewHolder) convertView.getTag();
		}
		holder.sstation.setText(listItems.get("sstation")[position].toString());
		
		// Trimming first means a value made only of spaces counts as empty and shows "----".
		String aqi = listItems.get("AQI")[position].toString().trim();
		if (aqi != null & aqi.length() > 0) {
			holder.AQI.setText(aqi);
		} else {
			holder.AQI.setText("----");
		}
		try{
			// The trimmed text is parsed, so " 75 " becomes 75 and selects degree2. An empty or
			// non-numeric value is caught as 0 and shows the degree1 image even while the text
			// reads "----".
			aqis=Integer.valueOf(aqi);
		}catch(NumberFormatException e){
			aqis=0;
		}
		// Bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300. A negative number
		// matches none, so a recycled image keeps its previous background.
		if(aqis>=0&&aqis<=50){
			holder.image.setBackgroundResource(R.drawable.degree1);
		}else if(aqis>=51&&aqis<=100){
			holder.image.setBackgroundResource(R.drawable.degree2);
		}else if(aqis>=101&&aqis<=150){
			holder.image.setBackgroundResource(R.drawable.degree3);
		}else if(aqis>=151&&aqis<=200){
			holder.image.setBackgroundResource(R.drawable.degree4);
		}else if(aqis>=201&&aqis<=300){
			holder.image.setBackgroundResource(R.drawable.degree5);
		}else if(aqis>300){
			holder.image.setBackgroundResource(R.drawable.degree6);
		}

		// Every remaining field repeats the trim-then-placeholder step against its own key.
		// setText runs on each call, so a recycled row never keeps a reading from its earlier
		// position.
		String degree = listItems.get("aqtype")[position].toString().trim();
		if (degree != null & degree.length() > 0) {
			holder.dengji.setText(degree);
		} else {
			holder.dengji.setText("----");
		}
		// "pm25onehour" and "PM25" fill the first two PM views, and "pm10onehour" and "Pm10" fill
		// the next two. The keys differ in case, and each must match the map's key exactly.
		String pm_1 = listItems.get("pm25onehour")[position].toString().trim();
		if (pm_1 != null & pm_1.length() > 0) {
			holder.pm_1.setText(pm_1);
		} else {
			holder.pm_1.setText("----");
		}
		String pm_2 = listItems.get("PM25")[position].toString().trim();
		if (pm_2 != null & pm_2.length() > 0) {
			holder.pm_2.setText(pm_2);
		} else {
			holder.pm_2.setText("----");
		}
		String pm_3 = listItems.get("pm10onehour")[position].toString().trim();
		if (pm_3 != null & pm_3.length() > 0) {
			holder.pm_3.setText(pm_3);
		} else {
			holder.pm_3.setText("----");
		}
		String pm_4 = listItems.get("Pm10")[position].toString().trim();
		if (pm_4 != null & pm_4.length() > 0) {
			holder.pm_4.setText(pm_4);
		} else {
			holder.pm_4.setText("----");
		}
		String so2 = listItems.get("so2onehour")[position].toString().trim();

		if (so2 != null & so2.length() > 0) {
			holder.SO2.setText(so2);
		} else {
			holder.SO2.setText("----");
		}
		String no2 = listItems.get("no2onehour")[position].toString().trim();

		if (no2 != null & no2.length() > 0) {
			holder.NO2.setText(no2);
		} else {
			holder.NO2.setText("----");
		}
		String o3_1 = listItems.get("o3onehour")[position].toString().trim();

		if (o3_1 != null & o3_1.length() > 0) {
			holder.O3_1.setText(o3_1);
		} else {
			holder.O3_1.setText("----");
		}
		String o3_8 = listItems.get("o3eighthour")[position].toString().trim();

		if (o3_8 != null & o3_8.length() > 0) {
			holder.O3_8.setText(o3_8);
		} else {
			holder.O3_8.setText("----");
		}
		String co = listItems.get("coonehour")[position].toString().trim();

		if (co != null & co.length() > 0) {
			holder.CO.setText(co);
		} else {
			holder.CO.setText("----");
		}
		return convertView;
	}
	
	public final class ListItemViewHolder{
		private TextView sstation;
		private TextView AQI;
		private TextView dengji;
		private TextView pm_1;
		private TextView pm_2;
		private TextView pm_3;
		private TextView pm_4;
		private TextView SO2;
		private TextView NO2;
		private TextView O3_1;
		private TextView O3_8;
		private TextView CO;
		private ImageView image;
	}

}
