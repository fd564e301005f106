/*
 * Shows one full-screen chart built from the launching intent's extras, headed with the sstation
 * name. When biaoshi is 柱状 it is a RectImage from intdata30day and strdata30time, headed AQI.
 * Otherwise it is a LinaImage from strdata24time and floatdata24hour, with the header taken from
 * the mJcdWuzhi extra.
 */
package com.daldatra.wuhanair.drawimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.R;
import com.daldatra.wuhanair.activity.TideActivity;

/**
 * 全屏显示趋势页的柱状图或曲线图.
 */
public class ZoomImage extends Activity {
	private LinaImage lineImage;
	private RectImage rectImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aroundcitycurve);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.mJcdName)).setText(intent.getStringExtra("sstation"));
		TextView mJcdWuzhi = (TextView) findViewById(R.id.mJcdWuzhi);
		LinearLayout mHsvLayout = (LinearLayout) findViewById(R.id.mHsvLayout);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if ("柱状".equals(intent.getStringExtra("biaoshi"))) {
			mJcdWuzhi.setText("AQI");
			rectImage = new RectImage(this, intent.getIntArrayExtra("intdata30day"),
					intent.getStringArrayExtra("strdata30time"));
			// The chart is added at its own Count_W width and at whatever height
			// TideActivity.Screen_h holds at this moment.
			mHsvLayout.addView(rectImage, rectImage.Count_W, TideActivity.Screen_h);
		} else {
			mJcdWuzhi.setText(intent.getStringExtra("mJcdWuzhi"));
			lineImage = new LinaImage(this, intent.getStringArrayExtra("strdata24time"),
					intent.getFloatArrayExtra("floatdata24hour"), 1);
			mHsvLayout.addView(lineImage, lineImage.Count_W, TideActivity.Screen_h);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the chart that was built is non-null, and its isRun flag is cleared on destroy.
		if (lineImage != null) {
			lineImage.isRun = false;
		}
		if (rectImage != null) {
			rectImage.isRun = false;
		}
	}
}
