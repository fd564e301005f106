/*
 * Same pattern as ShuoMing_set, but with the zhishishuoming2 layout, three string arrays and
 * ShuoMingAdapter2. The views are looked up and the adapter is built in onStart, so both are
 * redone each time the activity starts again.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.daldatra.wuhanair.R;
import com.daldatra.wuhanair.adapter.ShuoMingAdapter2;

public class ShuoMing_set2 extends Activity {

	ListView mList;
	Button back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhishishuoming2);

	}

	void initView() {
		mList = (ListView) findViewById(R.id.mList);
		back_btn = (Button) findViewById(R.id.back_btn);
	}

	void initdata() {

		// The three arrays are passed to ShuoMingAdapter2 in this order.
		String[] data1 = getResources().getStringArray(R.array.dengji2);
		String[] data2 = getResources().getStringArray(R.array.dengji3);
		String[] data3 = getResources().getStringArray(R.array.jianyi3);
		ShuoMingAdapter2 adapter = new ShuoMingAdapter2(this, data1, data2,
				data3);
		mList.setAdapter(adapter);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShuoMing_set2.this.finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initView has to come first, since initdata sets the adapter and listener on the views it
		// finds.
		initView();
		initdata();
	}
}
