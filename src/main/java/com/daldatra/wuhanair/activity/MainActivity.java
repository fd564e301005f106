/*
 * Hosts five screens in a TabHost that is driven by a bottom bar of LinearLayout buttons rather
 * than by tab indicators. onCreate copies the push flag, push title and content, and station name
 * from its own Intent into the home tab's Intent. It then adds the tabs, selects the home tab and
 * highlights that tab's button. Each bar click calls setbackground to swap the button images and
 * then switches tab by tag. The Back key is intercepted to ask for confirmation before
 * GlobalApplication closes the app.
 */
package com.daldatra.wuhanair.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.daldatra.wuhanair.exception.GlobalApplication;

@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup implements OnClickListener {

	private LinearLayout tide_btnline = null;
	private LinearLayout setting_btnline = null;
	private LinearLayout exponent_btnline = null;
	private LinearLayout btn_knowledgeline = null;
	private LinearLayout btn_map = null;
	private Button exponent_btn = null;
	private Button tide_btn = null;
	private Button setting_btn = null;
	private Button btn_knowledge = null;
	private Button map_btns = null;
	/**
	 * Tabs are switched by their string tags, so the tags used in onCreate and onClick must match.
	 */
	private TabHost maintabHost;
	private boolean is_has_push = false; 
	private String msgTitle,msgConent;
	private String stationName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_main);

		GlobalApplication.getInstance().addActivity(this); // 获得应用程序实例并添加到List列表里
		Intent intentq = this.getIntent();
		// 获得是否被推送
		is_has_push = intentq.getBooleanExtra("is_Has_Push", false);
		stationName = intentq.getStringExtra("stationName");
		// 如果被推送
		if (is_has_push) {
			// 获得推送的标题和内容
			msgTitle = intentq.getStringExtra("msgTitle");
			msgConent = intentq.getStringExtra("msgContent");
		}
		// 把新的activity加入到TabHost中
		maintabHost = (TabHost) this.findViewById(R.id.maintabhost);
		// Passing the local activity manager lets tabs whose content is an Intent run as embedded
		// activities.
		maintabHost.setup(this.getLocalActivityManager()); // 注意，要先调它的setup()方法

		Intent mainIntent;
		// The rank and photo tabs both host TideActivity and differ only by tag.
		mainIntent = new Intent(this, TideActivity.class);
		maintabHost.addTab(maintabHost.newTabSpec("aqi_rank")
				.setIndicator("aqi_rank").setContent(mainIntent));

		mainIntent = new Intent(this, TideActivity.class);
		maintabHost.addTab(maintabHost.newTabSpec("aqi_photo")
				.setIndicator("aqi_photo").setContent(mainIntent));

		mainIntent = new Intent(this, ExponentActivity.class);// 这个就是我的目的activity
		// Extras are forwarded unchanged; when no push arrived the flag is false and the title and
		// content are null.
		mainIntent.putExtra("is_Has_Push", is_has_push);
		mainIntent.putExtra("msgTitle", msgTitle);
		mainIntent.putExtra("msgContent", msgConent);
		mainIntent.putExtra("stationName", stationName);
		maintabHost.addTab(maintabHost.newTabSpec("aqi_main_home")
				.setIndicator("aqi_main_home").setContent(mainIntent));

		mainIntent = new Intent(this, MyMapsActivity.class);
		maintabHost.addTab(maintabHost.newTabSpec("aqi_map")
				.setIndicator("aqi_map").setContent(mainIntent));

		mainIntent = new Intent(this, SettingActivity.class);
		maintabHost.addTab(maintabHost.newTabSpec("aqi_setting")
				.setIndicator("aqi_setting").setContent(mainIntent));

		maintabHost.setCurrentTabByTag("aqi_main_home");// 设置当前标签页

		initText();
		// Index 2 highlights the home button to match the tab selected above; initText must run
		// first because setbackground uses the buttons it looks up.
		setbackground(2);

	}

	/**
	 * 绑定控件事件侦听器
	 */
	void initText() {
		btn_knowledgeline = (LinearLayout) this.findViewById(R.id.setting_knowledgeline);
		exponent_btnline = (LinearLayout) this.findViewById(R.id.exponent_btnline);
		tide_btnline = (LinearLayout) this.findViewById(R.id.tide_btnline);
		setting_btnline = (LinearLayout) this.findViewById(R.id.setting_btnline);
		btn_map = (LinearLayout) this.findViewById(R.id.map_btn);

		btn_knowledgeline.setOnClickListener(this);
		exponent_btnline.setOnClickListener(this);
		tide_btnline.setOnClickListener(this);
		setting_btnline.setOnClickListener(this);
		btn_knowledgeline.setOnClickListener(this);
		btn_map.setOnClickListener(this);

		exponent_btn = (Button) this.findViewById(R.id.exponent_btn);
		tide_btn = (Button) this.findViewById(R.id.tide_btn);
		setting_btn = (Button) this.findViewById(R.id.setting_btn);
		btn_knowledge = (Button) this.findViewById(R.id.setting_knowledge);
		map_btns = (Button) this.findViewById(R.id.map_btns);

	}

	/**
	 * Maps an index to the highlighted button: 0 tide, 1 setting, 2 exponent, 3 map, 4 knowledge.
	 * In each case only the highlighted button gets the drawable whose name lacks the trailing
	 * "a", and any other index leaves all the images unchanged.
	 */
	void setbackground(int i) {
		switch (i) {
		case 0:
			exponent_btn.setBackgroundResource(R.drawable.zhuyea);
			tide_btn.setBackgroundResource(R.drawable.qs);
			setting_btn.setBackgroundResource(R.drawable.juza);
			btn_knowledge.setBackgroundResource(R.drawable.keya);
			map_btns.setBackgroundResource(R.drawable.mapa);
			break;
		case 1:
			exponent_btn.setBackgroundResource(R.drawable.zhuyea);
			tide_btn.setBackgroundResource(R.drawable.qsa);
			setting_btn.setBackgroundResource(R.drawable.juz);
			btn_knowledge.setBackgroundResource(R.drawable.keya);
			map_btns.setBackgroundResource(R.drawable.mapa);
			break;
		case 2:
			exponent_btn.setBackgroundResource(R.drawable.zhuye);
			tide_btn.setBackgroundResource(R.drawable.qsa);
			setting_btn.setBackgroundResource(R.drawable.juza);
			btn_knowledge.setBackgroundResource(R.drawable.keya);
			map_btns.setBackgroundResource(R.drawable.mapa);
			break;
		case 3:
			exponent_btn.setBackgroundResource(R.drawable.zhuyea);
			tide_btn.setBackgroundResource(R.drawable.qsa);
			setting_btn.setBackgroundResource(R.drawable.juza);
			btn_knowledge.setBackgroundResource(R.drawable.keya);
			map_btns.setBackgroundResource(R.drawable.map);
			break;
		case 4:
			exponent_btn.setBackgroundResource(R.drawable.zhuyea);
			tide_btn.setBackgroundResource(R.drawable.qsa);
			setting_btn.setBackgroundResource(R.drawable.juza);
			btn_knowledge.setBackgroundResource(R.drawable.key);
			map_btns.setBackgroundResource(R.drawable.mapa);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tide_btnline: {
			setbackground(0);
			// The static IsQsOrAqi flag is set before the switch: false for the rank tab, true for
			// the photo tab, while the home, map and setting buttons leave it as it was.
			ExponentActivity.IsQsOrAqi = false;
			maintabHost.setCurrentTabByTag("aqi_rank");
			break;
		}
		case R.id.setting_btnline: {
			setbackground(1);
			ExponentActivity.IsQsOrAqi = true;
			maintabHost.setCurrentTabByTag("aqi_photo");
			break;
		}
		case R.id.exponent_btnline: {// 主页

			setbackground(2);
			maintabHost.setCurrentTabByTag("aqi_main_home");
			break;
		}
		case R.id.map_btn: {// 地图

			setbackground(3);
			maintabHost.setCurrentTabByTag("aqi_map");
			break;
		}
		case R.id.setting_knowledgeline: {

			setbackground(4);
			maintabHost.setCurrentTabByTag("aqi_setting");
			break;
		}

		default:
			break;
		}
	}

	long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled, so one Back press opens one dialog, not two. That event
		// is not passed to super, so the screen stays until 确定 is pressed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A new dialog is built on each Back press.
			Builder build = new AlertDialog.Builder(this);
			build.setTitle("退出")
					.setMessage("确定退出吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								// Cancel does nothing beyond closing the dialog, so the app stays
								// open.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Exit is passed to GlobalApplication, where this activity
									// registered itself in onCreate.
									GlobalApplication.getInstance().exit();
								}
							});
			build.show();
			return true;
		}
		// All other keys, and the Back key's release, go through normal dispatch.
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
