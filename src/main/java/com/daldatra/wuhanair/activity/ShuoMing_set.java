/*
 * Shows a list built from five string-array resources passed to ShuoMingAdapter, plus a back
 * button that finishes the activity. onCreate only sets the layout, while view lookup and adapter
 * setup run in onStart. Both steps therefore run again each time the activity comes back to the
 * foreground, installing a new adapter.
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
import com.daldatra.wuhanair.adapter.ShuoMingAdapter;

public class ShuoMing_set extends Activity  {

	ListView mList;
	Button back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhishishuoming);
		
		
	}
    /**
     * Must run before initdata, which uses mList and back_btn.
     */
    void initView(){
    	mList=(ListView) findViewById(R.id.mList);
    	back_btn=(Button) findViewById(R.id.back_btn);
    }
    void initdata(){
    	 
    	 // The five arrays are handed to the adapter constructor in this order.
    	 String[] data1=getResources().getStringArray(R.array.pingjia);
    	 String[] data2=getResources().getStringArray(R.array.kongqizhishu);
    	 String[] data3=getResources().getStringArray(R.array.kongqizhishujibie);
    	 String[] data4=getResources().getStringArray(R.array.jiankangyxiang);
    	 String[] data5=getResources().getStringArray(R.array.jianyicshi);
         ShuoMingAdapter adapter =new ShuoMingAdapter(this, data1, data2, data3, data4, data5);
         mList.setAdapter(adapter);
         back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShuoMing_set.this.finish();
			}
		});
    }
	@Override
	protected void onStart() {
		super.onStart();
		// The order matters: initdata would dereference null views if initView had not run first.
		initView();
		initdata();
	}
}
