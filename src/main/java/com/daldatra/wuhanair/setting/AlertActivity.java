/*
 * Lists alert records fetched off the main thread through the GetAlertInfo procedure, using the
 * credentials from Info. A no-data view is shown when the answer is null or has no values.
 */
package com.daldatra.wuhanair.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.daldatra.android.text.Info;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DataSetList;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.wuhanair.activity.R;
import com.daldatra.wuhanair.adapter.AlertAdapter;
import com.daldatra.wuhanair.exception.GlobalApplication;

/**
 * 预警提醒: 后台获取预警信息并列出, 没有数据时显示提示.
 */
public class AlertActivity extends Activity {
	private ListView alertList;
	private View nodata;
	private BaseCommonUtil baseCommon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertactivity);
		// Registered so that GlobalApplication.exit also finishes this screen.
		GlobalApplication.getInstance().addActivity(this);
		baseCommon = new CommonUtil();
		alertList = (ListView) findViewById(R.id.alertList);
		nodata = findViewById(R.id.nodata);
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new AsyncLoader().execute("alert");
	}

	/**
	 * The service call runs in doInBackground; the views are touched only in onPostExecute, on the
	 * main thread.
	 */
	class AsyncLoader extends AsyncTask<String, Integer, DataSetList> {
		@Override
		protected DataSetList doInBackground(String... params) {
			Info info = new Info();
			return baseCommon.selects(info.getUse(), info.getPass(), "GetAlertInfo", 1, null, null);
		}

		@Override
		protected void onPostExecute(DataSetList result) {
			// Null means the call failed and an empty valueList means no alerts; both cases show
			// nodata. Otherwise the adapter gets the table regrouped by column name.
			if (result != null && result.valueList.size() > 0) {
				alertList.setAdapter(new AlertAdapter(AlertActivity.this, result.getMap()));
				nodata.setVisibility(View.GONE);
			} else {
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}
}
