/*
 * Lists air quality for surrounding cities under a fixed one-row header, reading them from the
 * local AroundCity table. On creation a background task refreshes that table from the
 * "GetAroundCityHour" query when the network is up, then re-reads it newest first. Tapping a row
 * clears the application's around-city flag and starts a second background fetch for that city.
 * That fetch stores its result on the application and sets the flag again, while
 * AroundCityCurveActivity opens and waits for that flag. The stationmap field is written by both
 * the UI thread and the background task, and the list is rebuilt from it after each task.
 */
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
    /**
     * Holds only the most recently started loader; each refresh and each tap reassigns it.
     */
    private AsyncTask<String, Integer, Integer> task;
    private GlobalApplication globalApp;
    /**
     * The tapped city name. It is set on the UI thread before the "sstation" task starts, and the
     * background query reads it.
     */
    String sstation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aroundcity);
        initId();
        fillDataToList();
    }

    /**
     * The refresh task starts here, before fillDataToList runs. The list therefore first shows the
     * stored rows, and the task's onPostExecute later swaps in a new adapter.
     */
    void initId() {
        baseCommon = new CommonUtil();
        dbLocal = new DbUtilImplement();
        globalApp = (GlobalApplication) getApplication();
        titleList = (ListView) findViewById(R.id.lvjczdtitle);
        contentList = (ListView) findViewById(R.id.jcdList);
        tvhot = (TextView) findViewById(R.id.tvhot);
        timeupdate = (TextView) findViewById(R.id.updateTime);
        returnBtn = (Button) findViewById(R.id.back_btn);
        // The back button closes the screen with the same slide-down animation as the back key.
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
            }
        });
        task = new AsyncLoaders().execute("aroundUpdate");
    }

    void fillDataToList() {
        List<HashMap<String, String>> titledata = new ArrayList<>();
        HashMap<String, String> titlemap = new HashMap<>();
        titlemap.put("cityName", "城市");
        titlemap.put("AQI", "AQI");
        titlemap.put("quality", "质量等级");
        titledata.add(titlemap);
        // The header is a SimpleAdapter over one map whose keys match the from array. Each label
        // lands in the cityName, AQI and quality views of the row layout.
        SimpleAdapter titleAdapter = new SimpleAdapter(this, titledata, R.layout.aroundcityitem, new String[]{"cityName", "AQI", "quality"}, new int[]{R.id.cityName, R.id.AQI, R.id.quality});
        titleList.setAdapter(titleAdapter);
        // This read is unordered. The background reads sort by dataproTime descending, so only
        // after a refresh is index 0 of each column the newest row.
        stationmap = dbLocal.queryData(this, "select * from AroundCity");
        contentAdapter = new AroundCityAdapter(this, stationmap);
        contentList.setAdapter(contentAdapter);
        contentList.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning super's result keeps the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_down);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The city name comes from the tapped row's cityName view rather than from stationmap by
        // position.
        TextView tt = (TextView) view.findViewById(R.id.cityName);
        sstation = tt.getText().toString();
        // The flag is cleared before the fetch starts, so the curve screen waits for this city's
        // result instead of seeing the flag left by an earlier tap.
        globalApp.setAroundCity(false);
        // This uses the same loader class with the "sstation" action. Its onPostExecute also
        // rebuilds the city list from the unchanged stationmap.
        task = new AsyncLoaders().execute("sstation");
        Intent intent = new Intent();
        intent.putExtra("sstation", sstation);
        intent.setClass(this, AroundCityCurveActivity.class);
        startActivity(intent);
    }

    /**
     * The action is chosen by params[0]. The task returns 0 when fresh rows were fetched, and -1
     * when offline or when nothing came back. An unknown action returns the initial -2, which
     * onPostExecute ignores.
     */
    class AsyncLoaders extends AsyncTask<String, Integer, Integer> {
        DataSetList dataSetlist = null;
        int flag2 = -2;

        @Override
        protected Integer doInBackground(String... params) {
            if ("aroundUpdate".equals(params[0])) {
                if (!baseCommon.isNetworkAvailable(AroundCityActivity.this)) {
                    // When offline, the task only re-reads the cached table, newest first, and
                    // reports -1.
                    stationmap = dbLocal.queryData(AroundCityActivity.this, "select * from AroundCity order by dataproTime desc");
                    return -1;
                }
                Info info = new Info();
                dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetAroundCityHour", 1, null, null);
                // The table is deleted only when rows arrived. An empty or null download therefore
                // keeps the cached cities.
                if (dataSetlist == null || dataSetlist.valueList.size() <= 0) {
                    flag2 = -1;
                } else {
                    dbLocal.delectData(AroundCityActivity.this, "delete from AroundCity ");
                    dbLocal.insertDataSetList(AroundCityActivity.this, "AroundCity", dataSetlist);
                    flag2 = 0;
                }
                // The table is re-read on both outcomes, so stationmap holds either the new rows
                // or the cache, ordered by dataproTime descending.
                stationmap = dbLocal.queryData(AroundCityActivity.this, "select * from AroundCity order by dataproTime desc");
            } else if ("sstation".equals(params[0])) {
                // the curve screen waits for the around-city flag, so it is set on every path
                if (!baseCommon.isNetworkAvailable(AroundCityActivity.this)) {
                    // The flag is set even when offline, which releases the waiting curve screen.
                    // That screen then finds no data to draw.
                    globalApp.setAroundCity(true);
                    return -1;
                }
                List<String> paramname = new ArrayList<>();
                List<String> paramvalue = new ArrayList<>();
                paramname.add("sstation");
                paramvalue.add(sstation);
                Info info = new Info();
                dataSetlist = baseCommon.selects(info.getUse(), info.getPass(), "GetAroundCityHour", 2, paramname, paramvalue);
                if (dataSetlist == null || dataSetlist.valueList.size() <= 0) {
                    // A null result is stored, so the curve screen shows its failure text instead
                    // of stale data from another city.
                    dataSetlist = null;
                    globalApp.setAroundCity(true);
                    globalApp.setAroundCityOneDayQuality(dataSetlist);
                    return -1;
                }
                globalApp.setAroundCity(true);
                globalApp.setAroundCityOneDayQuality(dataSetlist);
                flag2 = 0;
            }
            return flag2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground, so the sync message shows while
            // the task is working.
            tvhot.setText("数据同步更新中...");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Results 0 and -1 render the same way. For example, after a refresh whose newest row
            // has dataproTime X, index 0 of the dataproTime column is X and becomes the shown
            // update time.
            if (result == 0) {
                tvhot.setText("热门城市");
                if (stationmap != null) {
                    timeupdate.setText(stationmap.get("dataproTime")[0]);
                    timeupdate.setVisibility(View.VISIBLE);
                }
                contentAdapter = new AroundCityAdapter(AroundCityActivity.this, stationmap);
                contentList.setAdapter(contentAdapter);
            } else if (result == -1) {
                tvhot.setText("热门城市");
                if (stationmap != null) {
                    timeupdate.setText(stationmap.get("dataproTime")[0]);
                    timeupdate.setVisibility(View.VISIBLE);
                }
                contentAdapter = new AroundCityAdapter(AroundCityActivity.this, stationmap);
                contentList.setAdapter(contentAdapter);
            }
        }
    }
}
