/*
 * Shows a table of hourly readings per monitoring station. A one-row header list uses the jcditems
 * layout, and a second list feeds the rows of the hour_one table, queried through DbUtilImplement,
 * to SlidingAdapter. Both the back button and the back key finish with the slide-down animation.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.R;
import com.daldatra.wuhanair.adapter.SlidingAdapter;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 各站点详细指数信息
 */
public class StationListActivity extends Activity{
	/**
	 * 所有监测点每个项的根ListView
	 */
	private ListView jcdList = null;
	/**
	 * 所有监测点项目
	 */
	private ListView jcdListTitle = null;
	/**
	 * 监测点数据
	 */
	private Map<String, String[]> stationmap = null;
	/**
	 * 返回按钮
	 */
	private Button back_btn = null;
	private GlobalApplication g;
	private DbLocalUtil dbUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stationlistactivitys);
		// The query result is a map from column name to an array with one value per row, the same
		// shape StationManager reads with get("sstation").
		dbUtil = new DbUtilImplement();
		jcdListTitle = (ListView) findViewById(R.id.lvjczdtitle);
		jcdList = (ListView) findViewById(R.id.jcdList);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is called before overridePendingTransition so that the down animation
				// replaces the default exit transition.
				StationListActivity.this.finish();
				StationListActivity.this.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
			}
		});
		g = (GlobalApplication) getApplication();
		// All stations except two named ones keep their own rowid order. Those two are added back
		// with fixed rowids 12 and 13, so they sort last as long as the other rows' rowids stay
		// below 12. UNION also drops any duplicate rows.
		stationmap = dbUtil.queryData(this,
				"select * from (select *,rowid from hour_one where sstation not in('城区','沉湖七墩') union select *,12 as rowid from hour_one where sstation='沉湖七墩'  union select *,13 as rowid from hour_one where sstation='城区') order by rowid ASC");
		// A single header row; its keys match the from-array below, and it uses the same item
		// layout as the data rows so that the columns line up.
		ArrayList<HashMap<String, String>> title = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("StationName", "监测站点");
		hashMap.put("AQI", "AQI");
		hashMap.put("dengji", "质量等级");
		// The embedded \n puts the unit on a second line of the header cell.
		hashMap.put("Pm1", "PM2.5-1h\n(ug/m³)");
		hashMap.put("Pm2", "PM2.5-24h\n(ug/m³)");
		hashMap.put("SO2", "SO2-1h\n(ug/m³)");
		hashMap.put("NO2", "NO2-1h\n(ug/m³)");
		hashMap.put("Pm3", "PM10-1h\n(ug/m³)");
		hashMap.put("Pm4", "PM10-24h\n(ug/m³)");
		hashMap.put("O3_1", "O3-1h\n(ug/m³)");
		hashMap.put("O3_8", "O3-8h\n(ug/m³)");
		hashMap.put("CO", "CO-1h\n(mg/m³)");
		title.add(hashMap);

		/**
		 * 所有监测点第一项的Adapter
		 */
		SimpleAdapter adpters = new SimpleAdapter(this, title,
				R.layout.jcditems, new String[] { "StationName", "AQI", "dengji",
						"Pm1", "Pm2", "SO2", "NO2", "Pm3", "Pm4", "O3_1",
						"O3_8", "CO" }, new int[] { R.id.CityName, R.id.AQI,
						R.id.dengji, R.id.Pm1, R.id.Pm2, R.id.SO2, R.id.NO2,
						R.id.Pm3, R.id.Pm4, R.id.O3_1, R.id.O3_8, R.id.CO});
		/**
		 * 所有监测点项目
		 */
		jcdListTitle.setAdapter(adpters);
		/**
		 * 所有监测点内容
		 */
		adapter = new SlidingAdapter(this,stationmap);
		// SlidingAdapter receives the whole column map from the query.
		jcdList.setAdapter(adapter);

	}
	/**
	 * 适配器
	 */
    private SlidingAdapter adapter;



	/**
	 * The back key finishes with the same down animation as the back button, then the event is
	 * still passed to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
		}

		return super.onKeyDown(keyCode, event);

	}

}
