package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldatra.android.text.Info;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.adapter.AroundCityAdapter;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the surrounding cities' air quality from the local AroundCity table and refreshes that
 * table in the background.
 */
public class AroundCityActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView titleList = null;
    private ListView contentList = null;
    private TextView tvhot = null;
    private TextView timeupdate = null;
    private BaseCommonUtil baseCommon = null;
    private DbLocalUtil dbLocal = null;
    private Map<String, String[]> stationmap = null;
    private AroundCityAdapter contentAdapter = null;
    private Button returnBtn = null;
    private AsyncTask<String, Integer, Integer> task;
    private GlobalApplication globalApp;
    String sstation;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aroundcity);
        initId();
        fillDataToList();
    }

    void initId() {
        this.baseCommon = new CommonUtil();
        this.dbLocal = new DbUtilImplement();
        this.globalApp = (GlobalApplication) getApplication();
        this.titleList = (ListView) findViewById(R.id.lvjczdtitle);
        this.contentList = (ListView) findViewById(R.id.jcdList);
        this.tvhot = (TextView) findViewById(R.id.tvhot);
        this.timeupdate = (TextView) findViewById(R.id.updateTime);
        this.returnBtn = (Button) findViewById(R.id.back_btn);
        this.returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AroundCityActivity.this.finish();
                AroundCityActivity.this.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
            }
        });
        // The refresh starts before fillDataToList runs, so the list first shows the cached rows
        // and is rebuilt when the task finishes.
        this.task = new AsyncLoaders().execute("aroundUpdate");
    }

    void fillDataToList() {
        List<HashMap<String, String>> titledata = new ArrayList<>();
        HashMap<String, String> titlemap = new HashMap<>();
        titlemap.put("cityName", "城市");
        titlemap.put("AQI", "AQI");
        titlemap.put("quality", "质量等级");
        titledata.add(titlemap);
        SimpleAdapter titleAdapter = new SimpleAdapter(this, titledata, R.layout.aroundcityitem, new String[]{"cityName", "AQI", "quality"}, new int[]{R.id.cityName, R.id.AQI, R.id.quality});
        this.titleList.setAdapter(titleAdapter);
        // This reads cached rows only. Its ordering is replaced once the background refresh
        // queries again.
        this.stationmap = this.dbLocal.queryData(this, "select * from AroundCity");
        this.contentAdapter = new AroundCityAdapter(this, this.stationmap);
        this.contentList.setAdapter(this.contentAdapter);
        this.contentList.setOnItemClickListener(this);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Back key. Returning super's result keeps the default back handling.
        if (keyCode == 4) {
            finish();
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView tt = (TextView) view.findViewById(R.id.cityName);
        // The background task reads this field, so it must be set before the loader is started.
        this.sstation = tt.getText().toString();
        // The flag is cleared first so the curve screen waits for this lookup rather than an
        // earlier one.
        this.globalApp.setAroundCity(false);
        // The lookup and the opening of the curve screen run at the same time. The curve screen
        // picks up the result through the application object.
        this.task = new AsyncLoaders().execute("sstation");
        Intent intent = new Intent();
        intent.putExtra("sstation", this.sstation);
        intent.setClass(this, AroundCityCurveActivity.class);
        startActivity(intent);
    }

    class AsyncLoaders extends AsyncTask<String, Integer, Integer> {
        DataSetList dataSetlist = null;
        int flag2 = -2;

        @Override // android.os.AsyncTask
        protected Integer doInBackground(String... params) {
            // The first parameter picks the mode: "aroundUpdate" refreshes the city table, and
            // "sstation" loads one city's hourly data.
            if ("aroundUpdate".equals(params[0])) {
                if (!AroundCityActivity.this.baseCommon.isNetworkAvailable(AroundCityActivity.this)) {
                    // When offline, the cached rows are shown newest first and the result is -1.
                    AroundCityActivity.this.stationmap = AroundCityActivity.this.dbLocal.queryData(AroundCityActivity.this, "select * from AroundCity order by dataproTime desc");
                    return -1;
                }
                Info info = new Info();
                this.dataSetlist = AroundCityActivity.this.baseCommon.selects(info.getUse(), info.getPass(), "GetAroundCityHour", 1, null, null);
                // A null or empty reply leaves the table unchanged.
                if (this.dataSetlist == null || this.dataSetlist.valueList.size() <= 0) {
                    this.flag2 = -1;
                } else {
                    // The delete runs before the insert so the table holds only the latest reply.
                    AroundCityActivity.this.dbLocal.delectData(AroundCityActivity.this, "delete from AroundCity ");
                    AroundCityActivity.this.dbLocal.insertDataSetList(AroundCityActivity.this, "AroundCity", this.dataSetlist);
                    this.flag2 = 0;
                }
                // The table is queried again on both success and failure, so the list always
                // reflects what is stored.
                AroundCityActivity.this.stationmap = AroundCityActivity.this.dbLocal.queryData(AroundCityActivity.this, "select * from AroundCity order by dataproTime desc");
            } else if ("sstation".equals(params[0])) {
                // the curve screen waits for the around-city flag, so it is set on every path
                if (!AroundCityActivity.this.baseCommon.isNetworkAvailable(AroundCityActivity.this)) {
                    // When offline, the flag is still set so the waiting curve screen can
                    // continue.
                    AroundCityActivity.this.globalApp.setAroundCity(true);
                    return -1;
                }
                List<String> paramname = new ArrayList<>();
                List<String> paramvalue = new ArrayList<>();
                paramname.add("sstation");
                paramvalue.add(AroundCityActivity.this.sstation);
                Info info2 = new Info();
                this.dataSetlist = AroundCityActivity.this.baseCommon.selects(info2.getUse(), info2.getPass(), "GetAroundCityHour", 2, paramname, paramvalue);
                if (this.dataSetlist == null || this.dataSetlist.valueList.size() <= 0) {
                    // A null is stored so the curve screen can tell there is no data.
                    this.dataSetlist = null;
                    AroundCityActivity.this.globalApp.setAroundCity(true);
                    AroundCityActivity.this.globalApp.setAroundCityOneDayQuality(this.dataSetlist);
                    return -1;
                }
                AroundCityActivity.this.globalApp.setAroundCity(true);
                AroundCityActivity.this.globalApp.setAroundCityOneDayQuality(this.dataSetlist);
                this.flag2 = 0;
            }
            // The initial -2 only comes back for an unrecognised mode, and onPostExecute ignores
            // it.
            return Integer.valueOf(this.flag2);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground.
            AroundCityActivity.this.tvhot.setText("数据同步更新中...");
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                AroundCityActivity.this.tvhot.setText("热门城市");
                if (AroundCityActivity.this.stationmap != null) {
                    // The map is keyed by column, so [0] is the first row's time. With the
                    // descending order used above, that is the newest entry.
                    AroundCityActivity.this.timeupdate.setText(((String[]) AroundCityActivity.this.stationmap.get("dataproTime"))[0]);
                    // 0 is View.VISIBLE.
                    AroundCityActivity.this.timeupdate.setVisibility(0);
                }
                // A new adapter is built because stationmap now refers to a different map.
                AroundCityActivity.this.contentAdapter = new AroundCityAdapter(AroundCityActivity.this, AroundCityActivity.this.stationmap);
                AroundCityActivity.this.contentList.setAdapter(AroundCityActivity.this.contentAdapter);
            } else if (result.intValue() == -1) {
                AroundCityActivity.this.tvhot.setText("热门城市");
                AroundCityActivity.this.tvhot.setText("热门城市");
                if (AroundCityActivity.this.stationmap != null) {
                    AroundCityActivity.this.timeupdate.setText(((String[]) AroundCityActivity.this.stationmap.get("dataproTime"))[0]);
                    AroundCityActivity.this.timeupdate.setVisibility(0);
                }
                AroundCityActivity.this.contentAdapter = new AroundCityAdapter(AroundCityActivity.this, AroundCityActivity.this.stationmap);
                AroundCityActivity.this.contentList.setAdapter(AroundCityActivity.this.contentAdapter);
            }
        }
    }
}
