/*
 * Draws a chart of one city's AQI values, taken from data that AroundCityActivity leaves on the
 * application object. Each onStart runs a background task that returns -1 at once when offline.
 * Otherwise the task loops until the application's around-city flag is set. onPostExecute then
 * reads the stored DataSetList and turns it, through Init_Data, into AQI numbers and hour labels.
 * It places a RectImage built from these into mHsvLayout, or shows failure text when the data is
 * null or the network is down.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.wuhanair.drawimage.RectImage;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.util.List;

public class AroundCityCurveActivity extends Activity implements View.OnClickListener {
    Button back_btn;
    private GlobalApplication globalApp;
    /**
     * intdata24day and strdata24time are parallel arrays filled by Init_Data. Both take the length
     * of the AQI column and are handed together to RectImage.
     */
    private int[] intdata24day;
    LinearLayout mHsvLayout;
    TextView mJcdName;
    TextView mJcdWuzhi;
    TextView mTxtViewTime;
    RectImage mrectImage;
    private String[] strdata24time;
    private AsyncTask<String, Integer, Integer> task;
    String sstationname = "";
    private BaseCommonUtil baseCommon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aroundcitycurve);
        FindId();
    }

    void FindId() {
        globalApp = (GlobalApplication) getApplication();
        baseCommon = new CommonUtil();
        // This reads the city name that AroundCityActivity put under "sstation"; onStart shows it
        // as the title.
        sstationname = getIntent().getStringExtra("sstation");
        back_btn = (Button) findViewById(R.id.back_btn);
        mTxtViewTime = (TextView) findViewById(R.id.mTxtViewTime);
        mJcdName = (TextView) findViewById(R.id.mJcdName);
        mJcdWuzhi = (TextView) findViewById(R.id.mJcdWuzhi);
        mHsvLayout = (LinearLayout) findViewById(R.id.mHsvLayout);
        back_btn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mJcdName.setText(sstationname);
        // The load starts in onStart, so returning to this screen waits and redraws again.
        task = new AsyncLoaders().execute("aroundcitydata");
    }

    /**
     * Reads the AQI and dataproTime columns. The size comes from AQI, and dataproTime is expected
     * to have at least as many entries.
     */
    public void Init_Data(DataSetList dataSetlist) {
        List<String> Aqi = dataSetlist.getMap().get("AQI");
        List<String> dataproTime = dataSetlist.getMap().get("dataproTime");
        int size = Aqi.size();
        intdata24day = new int[size];
        strdata24time = new String[size];
        // Empty and non-numeric AQI values both become 0. For example, "85" gives 85, while "" or
        // a value that isNumber rejects gives 0.
        for (int i = 0; i < size; i++) {
            String api_str = Aqi.get(i).toString();
            if (api_str == null || api_str.length() <= 0) {
                intdata24day[i] = 0;
            } else if (baseCommon.isNumber(api_str)) {
                intdata24day[i] = Integer.valueOf(api_str);
            } else {
                intdata24day[i] = 0;
            }
        }
        for (int i = 0; i < size; i++) {
            String time_str = dataproTime.get(i).toString();
            // Only timestamps longer than 16 characters get a label, and shorter ones leave a null
            // entry. For a yyyy-MM-dd HH:mm:ss value, substring(11, 13) is the HH part, so an 08
            // hour becomes "08时".
            if (time_str != null && time_str.length() > 16) {
                strdata24time[i] = time_str.substring(11, 13) + "时";
            }
        }
        // the first valid timestamp is shown as the data time
        for (int i = 0; i < size; i++) {
            String time_str = dataproTime.get(i).toString();
            if (time_str != null && time_str.length() > 16) {
                // substring(0, 13) keeps the date and the hour. The return stops the loop at the
                // first usable timestamp.
                mTxtViewTime.setText(time_str.substring(0, 13) + "时");
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard is needed because the chart exists only after data was drawn. When offline or
        // when the data was null, there is nothing to stop.
        if (mrectImage != null) {
            mrectImage.isRun = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    class AsyncLoaders extends AsyncTask<String, Integer, Integer> {
        DataSetList dataSetlist = null;
        int flag2 = -2;

        /**
         * The "aroundcitydata" path returns 1 once the flag is seen. Any other action returns the
         * initial -2, which onPostExecute ignores.
         */
        @Override
        protected Integer doInBackground(String... params) {
            if ("aroundcitydata".equals(params[0])) {
                if (!baseCommon.isNetworkAvailable(AroundCityCurveActivity.this)) {
                    return -1;
                }
                // wait until the city list screen has finished loading the curve data
                boolean isreading = true;
                // The loop re-reads the flag without pausing. It ends only after
                // AroundCityActivity's "sstation" task calls setAroundCity(true), which that task
                // does on each of its paths.
                while (isreading) {
                    if (globalApp.isAroundCity()) {
                        isreading = false;
                        flag2 = 1;
                    }
                }
                flag2 = 1;
            }
            return flag2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTxtViewTime.setText("数据同步更新中...");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == -1) {
                mTxtViewTime.setText("通讯障碍");
            } else if (result == 1) {
                // The data is read on the UI thread after the flag was seen. A null value means
                // the fetch for this city returned nothing.
                dataSetlist = globalApp.getAroundCityOneDayQuality();
                if (dataSetlist != null) {
                    Init_Data(dataSetlist);
                    mrectImage = new RectImage(AroundCityCurveActivity.this, intdata24day, strdata24time, 10);
                    // Old views are removed first, so a restart through onStart replaces the chart
                    // instead of adding a second one.
                    mHsvLayout.removeAllViews();
                    // The chart's width comes from its own Count_W, and its height from
                    // TideActivity's static Screen_h.
                    mHsvLayout.addView(mrectImage, mrectImage.Count_W, TideActivity.Screen_h);
                    return;
                }
                mTxtViewTime.setText("通讯障碍");
            }
        }
    }
}
