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

/**
 * Draws a bar chart of one city's hourly AQI. The data is fetched by AroundCityActivity and handed
 * over through GlobalApplication.
 */
public class AroundCityCurveActivity extends Activity implements View.OnClickListener {
    Button back_btn;
    private GlobalApplication globalApp;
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

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aroundcitycurve);
        FindId();
    }

    void FindId() {
        this.globalApp = (GlobalApplication) getApplication();
        this.baseCommon = new CommonUtil();
        this.sstationname = getIntent().getStringExtra("sstation");
        this.back_btn = (Button) findViewById(R.id.back_btn);
        this.mTxtViewTime = (TextView) findViewById(R.id.mTxtViewTime);
        this.mJcdName = (TextView) findViewById(R.id.mJcdName);
        this.mJcdWuzhi = (TextView) findViewById(R.id.mJcdWuzhi);
        this.mHsvLayout = (LinearLayout) findViewById(R.id.mHsvLayout);
        this.back_btn.setOnClickListener(this);
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        this.mJcdName.setText(this.sstationname);
        // The load starts in onStart, so the chart reloads every time the screen becomes visible
        // again.
        this.task = new AsyncLoaders().execute("aroundcitydata");
    }

    /**
     * Reads the AQI, sstation and dataproTime columns. The size comes from AQI, and dataproTime is
     * expected to have at least as many entries.
     */
    public void Init_Data(DataSetList dataSetlist) {
        List<String> Aqi = (List<String>) dataSetlist.getMap().get("AQI");
        List<String> list = (List<String>) dataSetlist.getMap().get("sstation");
        List<String> dataproTime = (List<String>) dataSetlist.getMap().get("dataproTime");
        int size = Aqi.size();
        this.intdata24day = new int[size];
        this.strdata24time = new String[size];
        for (int i = 0; i < size; i++) {
            String api_str = Aqi.get(i).toString();
            // Blank or non-numeric AQI values are drawn as 0.
            if (api_str == null || api_str.length() <= 0) {
                this.intdata24day[i] = 0;
            } else if (this.baseCommon.isNumber(api_str)) {
                this.intdata24day[i] = Integer.valueOf(api_str).intValue();
            } else {
                this.intdata24day[i] = 0;
            }
        }
        for (int i2 = 0; i2 < size; i2++) {
            String time_str = dataproTime.get(i2).toString();
            // For a "yyyy-MM-dd HH:mm:ss" value, characters 11 to 12 are the hour. For example,
            // "…13:00:00" becomes "13时". Shorter entries leave that slot null.
            if (time_str != null && time_str.length() > 16) {
                this.strdata24time[i2] = String.valueOf(time_str.substring(11, 13)) + "时";
            }
        }
        // the first valid timestamp is shown as the data time
        for (int i3 = 0; i3 < size; i3++) {
            String time_str2 = dataproTime.get(i3).toString();
            if (time_str2 != null && time_str2.length() > 16) {
                // substring(0, 13) keeps "yyyy-MM-dd HH", and "时" is added after it.
                String tempdate = String.valueOf(time_str2.substring(0, 13)) + "时";
                this.mTxtViewTime.setText(tempdate);
                return;
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (this.mrectImage != null) {
            // Clears the chart's isRun flag when the screen is destroyed.
            this.mrectImage.isRun = false;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    class AsyncLoaders extends AsyncTask<String, Integer, Integer> {
        DataSetList dataSetlist = null;
        int flag2 = -2;

        @Override // android.os.AsyncTask
        protected Integer doInBackground(String... params) {
            if ("aroundcitydata".equals(params[0])) {
                // When offline, nothing is waited for and "通讯障碍" is shown.
                if (!AroundCityCurveActivity.this.baseCommon.isNetworkAvailable(AroundCityCurveActivity.this)) {
                    return -1;
                }
                // wait until the city list screen has finished loading the curve data
                boolean isreading = true;
                // This spins until the list screen sets the around-city flag. Every path of that
                // screen's "sstation" task sets it.
                while (isreading) {
                    if (AroundCityCurveActivity.this.globalApp.isAroundCity()) {
                        isreading = false;
                        this.flag2 = 1;
                    }
                }
                // After the wait the result is always 1. The data is then read on the UI thread.
                this.flag2 = 1;
            }
            return Integer.valueOf(this.flag2);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            AroundCityCurveActivity.this.mTxtViewTime.setText("数据同步更新中...");
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == -1) {
                AroundCityCurveActivity.this.mTxtViewTime.setText("通讯障碍");
            } else if (result.intValue() == 1) {
                this.dataSetlist = AroundCityCurveActivity.this.globalApp.getAroundCityOneDayQuality();
                // This is null when the list screen got no rows or no reply.
                if (this.dataSetlist != null) {
                    AroundCityCurveActivity.this.Init_Data(this.dataSetlist);
                    AroundCityCurveActivity.this.mrectImage = new RectImage(AroundCityCurveActivity.this, AroundCityCurveActivity.this.intdata24day, AroundCityCurveActivity.this.strdata24time, 10);
                    AroundCityCurveActivity.this.mHsvLayout.removeAllViews();
                    // The chart's width comes from its own Count_W, and its height from
                    // TideActivity.Screen_h.
                    AroundCityCurveActivity.this.mHsvLayout.addView(AroundCityCurveActivity.this.mrectImage, AroundCityCurveActivity.this.mrectImage.Count_W, TideActivity.Screen_h);
                    return;
                }
                AroundCityCurveActivity.this.mTxtViewTime.setText("通讯障碍");
            }
        }
    }
}
