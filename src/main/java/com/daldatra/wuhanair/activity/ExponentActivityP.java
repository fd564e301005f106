/*
 * Shows the latest hourly air-quality record for the monitoring station named in the launching
 * Intent's "stationName" extra. onCreate binds the views and reads the extras through FindID, and
 * a one-shot pre-draw listener stores the layout height in TideActivity.Screen_h. Each onStart
 * runs Init, which queries the "hour_one" table for that station and lets InitText fill in the
 * AQI, the grade colour, the publish time and a six-entry pollutant list. InitText also picks the
 * suggestion text that the marquee shows. Tapping the marquee opens a full-screen popup with that
 * same suggestion, and onPause saves the station name under "jcdName" in the "wuhan_data"
 * preferences.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.adapter.ListAdapterTxt;
import com.daldatra.wuhanair.exception.GlobalApplication;
import com.daldatra.wuhanair.ui.AlwaysMarqueeTextView;

import java.util.Map;

public class ExponentActivityP extends Activity implements OnClickListener{
	private BaseCommonUtil baseCommon;
	private DbLocalUtil dbUtil;
	
	private AlwaysMarqueeTextView mTvMarquee = null; 
	private AlwaysMarqueeTextView txt_Tishi;
	private PopupWindow mPop = null; 
	private ListView lvjczd = null;
	private ListAdapterTxt listadapter = null;
	private TextView cityName = null;
	private TextView publish_time = null;
	private TextView publish_timehour = null;
	private RelativeLayout mLayoutgetGeight = null;
	private boolean is_has_push = false;
	private String msgTitle,msgConent;
	/**
	 * Suggestion text shared by the marquee and the popup; InitText sets it from the AQI grade,
	 * and Init replaces it with the push title and content when a push was received.
	 */
	private String m_suggestion = "";
	private String stationName = null;
	private Map<String, String[]> stationmaps=null;
	private TextView exponent_text = null;
	private TextView txt_Tishi2 = null;
	private SharedPreferences sp;
	/**
	 * Row index used by getData; nothing in this class changes it from 0, so the pollutant list
	 * reads row 0 even when InitText is given another row i.
	 */
	private int positionindex = 0; 
	/**
	 * Six labels paired by position with data; InitText fills data in this same order, with the
	 * ozone slot at index 4.
	 */
	String txt_title[] = new String[]{"二氧化硫：","二氧化氮：","PM10：","一氧化碳：","臭氧：","PM2.5："};
	String[] data;
	/**
	 * Guards the pre-draw listener so the height is recorded only on the first pass.
	 */
	private boolean isTestHight = false;
	  
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
		 		super.onCreate(savedInstanceState);
		 		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
		 		setContentView(R.layout.exponentactivity); 
		 		GlobalApplication.getInstance().addActivity(this); //获得应用程序实例并添加到list里面
		 		baseCommon = new CommonUtil(); //实例化工具类
		 		dbUtil = new DbUtilImplement();
		 		FindID();
				mLayoutgetGeight = (RelativeLayout) this.findViewById(R.id.mLayoutgetGeight);
				ViewTreeObserver vto = mLayoutgetGeight.getViewTreeObserver();
				// The measured height is only known once layout has run, so it is read just before
				// the first draw instead of in onCreate.
				vto.addOnPreDrawListener(new OnPreDrawListener() {
					public boolean onPreDraw() {
						if(!isTestHight){
							TideActivity.Screen_h = mLayoutgetGeight.getMeasuredHeight();
							isTestHight = true;
						}
						// Returning true lets the pending draw go ahead; the listener stays
						// registered but does nothing after the first pass.
						return true;
					}
				});
	    } 

	 
	 /**  
	     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)  
	     */  
	    public int dip2px(Context context, float dpValue) {  
	        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3dp at density 1.5
	        // gives 4.5 + 0.5 = 5px.
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    } 
	    
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_main, menu);
			return true;
		}
		 //初始化对象
		void FindID(){
			 lvjczd = (ListView)findViewById(R.id.lvjczd);
			 cityName = (TextView)findViewById(R.id.cityName); 
			 exponent_text = (TextView)findViewById(R.id.exponent_text);
			 txt_Tishi = (AlwaysMarqueeTextView)findViewById(R.id.tishi_text);
			 txt_Tishi2 = (TextView)findViewById(R.id.tishi_text2);
			 publish_time = (TextView)findViewById(R.id.publish_time);
			 publish_timehour = (TextView)findViewById(R.id.publish_timehour);
			 mTvMarquee = (AlwaysMarqueeTextView)findViewById(R.id.mTvMarquee);
			 mTvMarquee.setOnClickListener(this);
			 Intent intentq= this.getIntent();
			 // The push title and content are read only when this flag is true; otherwise they
			 // stay null and Init keeps the grade-based suggestion.
			 is_has_push = intentq.getBooleanExtra("is_Has_Push", false);
			 if(is_has_push){
					 msgTitle=intentq.getStringExtra("msgTitle");
					 msgConent=intentq.getStringExtra("msgContent");
			 }
			 stationName = intentq.getStringExtra("stationName");
			 Log.v("myname", stationName);
		}
		
		void Init(){
			// A fresh array on each call, sized to the six labels; it stays all null when no row
			// is found for the station.
			data = new String[txt_title.length];
			cityName.setText(stationName);
			// 单引号转义，防止站点名破坏查询条件
			String safeStationName = stationName == null ? null : stationName.replace("'", "''");
			// The result maps a column name to an array of row values; a null result skips
			// InitText, so the text views keep their earlier contents.
			stationmaps = dbUtil.queryData(this, "hour_one", "sstation='" + safeStationName + "'");
			if (stationmaps != null) {
				InitText(stationmaps,0);
			}
			// Push text overrides the grade suggestion that InitText has just set.
			if (is_has_push) {
				m_suggestion = msgTitle + "   " + msgConent;
			}
			mTvMarquee.setText(m_suggestion);
			listadapter = new ListAdapterTxt(this, txt_title,data);
			lvjczd.setAdapter(listadapter);
		}
		/**
		 * 初始化textView控件
		 * @param map
		 */
		 void InitText(Map<String, String[]> map,int i){
			String name1="";
			// When primaryep has no rows, name1 stays empty and convertPrimaryep shows "----".
			if(map.get("primaryep").length>0)
				name1 = map.get("primaryep")[i].toString().trim();
			String name2 = map.get("aqdegree")[i].toString();
			String name3 = map.get("aqtype")[i].toString();
			txt_Tishi.setText(convertPrimaryep(name1.trim()));
			txt_Tishi2.setText(name3);
			// The grade picks both the suggestion string and one colour for the AQI number and the
			// air-quality type, e.g. "三级" gives orange rgb(255,126,0); any other grade leaves the
			// earlier colour and suggestion unchanged.
			if(name2.equals("一级")){
				m_suggestion = this.getResources().getString(R.string.apishuming1);
				exponent_text.setTextColor(Color.rgb(0, 228, 0));
				txt_Tishi2.setTextColor(Color.rgb(0, 228, 0));
			}else if(name2.equals("二级")){
				m_suggestion = this.getResources().getString(R.string.apishuming2);
				exponent_text.setTextColor(Color.rgb(255, 255, 0));
				txt_Tishi2.setTextColor(Color.rgb(255, 255, 0));
			}else if(name2.equals("三级")){
				m_suggestion = this.getResources().getString(R.string.apishuming3);
				exponent_text.setTextColor(Color.rgb(255, 126, 0));
				txt_Tishi2.setTextColor(Color.rgb(255, 126, 0));
			}else if(name2.equals("四级")){
				m_suggestion = this.getResources().getString(R.string.apishuming4);
				exponent_text.setTextColor(Color.rgb(255, 0, 0));
				txt_Tishi2.setTextColor(Color.rgb(255, 0, 0));
			}else if(name2.equals("五级")){
				m_suggestion = this.getResources().getString(R.string.apishuming5);
				exponent_text.setTextColor(Color.rgb(153, 0, 76));
				txt_Tishi2.setTextColor(Color.rgb(153, 0, 76));
			}else if(name2.equals("六级")){
				m_suggestion = this.getResources().getString(R.string.apishuming6);
				exponent_text.setTextColor(Color.rgb(126, 0, 35));
				txt_Tishi2.setTextColor(Color.rgb(126, 0, 35));
			}
			exponent_text.setText(map.get("AQI")[i].toString());

			// Year, month and day are joined with hyphens exactly as stored, with no padding
			// added.
			String pubTime = map.get("year")[i].toString() + "-" + map.get("month")[i].toString()
					+ "-" + map.get("day")[i].toString();
			String pubTimehour = map.get("hour")[i].toString() + "时";

			publish_time.setText(pubTime);
			publish_timehour.setText(pubTimehour);
			// Seven columns feed six list slots: the one-hour and eight-hour ozone columns share
			// slot 4, and index 5 is skipped by the loop.
			String[] iaqiKeys = new String[] { "so2onehouriaqi",
					"no2onehouriaqi", "pm10iaqi",
					"coonehouriaqi",
					"o3onehouriaqi",
					"o3eighthouriaqi", "pm25iaqi" };
			int index = 0;
			for (int j = 0; j < iaqiKeys.length; j++) {
				try {
					// Slot 4 takes the larger of the two ozone values, e.g. one-hour "80" and
					// eight-hour "95" stores "95".
					if (j == 4) {
						if (Integer.valueOf(getData(map, iaqiKeys[4])) > Integer
								.valueOf(getData(map, iaqiKeys[5]))) {
							data[index++] = getData(map, iaqiKeys[4]);
						} else {
							data[index++] = getData(map, iaqiKeys[5]);
						}
					} else if (j != 5) {
						data[index++] = getData(map, iaqiKeys[j]);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					data[index++] = getData(map, iaqiKeys[4]);
				}
			}
		}
		
		String convertPrimaryep(String primaryep) {
			String ep = "";
			if (primaryep.trim().length() == 0) { // 这里进行判断，如果字符串长度为0，则返回----
				ep = "----";
			} else {
				// Several primary pollutants arrive colon-separated and are rejoined with "/",
				// e.g. "PM10:O3" becomes "PM10/臭氧".
				String[] name = primaryep.split(":");
				ep = convertstrs(name[0]);
				for (int z = 1; z < name.length; z++) {
					ep += "/" + convertstrs(name[z]);
				}
			}
			return ep;
		}
		
		/**
		 * Codes with no mapping here, such as PM10 and PM2.5, are returned unchanged.
		 */
		String convertstrs(String code) {
			if (code.equals("O3")) {
				code = "臭氧";
			} else if (code.equals("SO2")) {
				code = "二氧化硫";
			} else if (code.equals("NO2")) {
				code = "二氧化氮";
			} else if (code.equals("CO")) {
				code = "一氧化碳";
			}
			return code;
		}
		
		String getData(Map<String, String[]> map, String key) {
			// Reads row positionindex, not the row passed to InitText; a blank value becomes "--".
			String data = map.get(key)[positionindex].toString().trim();
			return (data != null && data.length() > 0) ? data : "--";
		}
		
		@Override
		protected void onStart(){
			super.onStart();
			// Running Init here, not in onCreate, re-queries the station each time the screen
			// becomes visible again.
			Init();
		}
		
		@Override
		protected void onPause(){
			super.onPause();
			// Stores the current station so it can be read back later under "jcdName".
			sp = getSharedPreferences("wuhan_data", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("jcdName", stationName);
			editor.commit();
		}

		@Override
		public void onClick(View v) {
			// tide_btnline and setting_btnline both open TideActivity; map_btn opens
			// MyMapsActivity and setting_knowledgeline opens SettingActivity.
			switch(v.getId()){
				case R.id.tide_btnline:{
					Intent intent = new Intent();
					intent.setClass(this, TideActivity.class);
					this.startActivity(intent);
					break;
				}
				case R.id.setting_btnline:{
					
					Intent inten = new Intent();
					inten.setClass(this, TideActivity.class);
					this.startActivity(inten);
					break;
				}
				case R.id.mTvMarquee:
				{
					// A new popup is built on each tap, so it always shows the current
					// m_suggestion.
					initPopWindow();
					mPop.showAtLocation(v, Gravity.CENTER, 0, 0);	
				}
				  break;
				case R.id.map_btn:{
					Intent inten3 = new Intent();
					inten3.setClass(this, MyMapsActivity.class);
					this.startActivity(inten3);
					break;
				}
				case R.id.setting_knowledgeline:{
					Intent inten2 = new Intent();
					inten2.setClass(this, SettingActivity.class);
					this.startActivity(inten2);
				}
			}
		}
		private void initPopWindow() { 
			View layout = ((LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE)) 
	                .inflate(R.layout.suggest_pop, null); 
			TextView tv = (TextView)layout.findViewById(R.id.suggtv);
			tv.setText(m_suggestion);
			// The popup covers the whole screen, so a tap anywhere on its layout reaches the
			// listener below and dismisses it.
			mPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			mPop.setBackgroundDrawable(new BitmapDrawable()); 
			mPop.setTouchable(true); 
			mPop.setFocusable(true); 
			layout.setOnClickListener(new OnClickListener() 
			{ 
				@Override
				public void onClick(View v) 
				{ 
					if(mPop.isShowing()) 
					{ 
						mPop.dismiss(); 
					} 
				} 
			});	
	}
}
