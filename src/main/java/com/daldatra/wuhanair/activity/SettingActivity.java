/*
 * Builds the settings screen. It loads two saved values from the "wuhan_data" preferences into two
 * slide switches, and each toggle updates its field, shows a toast and commits the new value; the
 * push switch also resumes or stops JPush. onCreate sets the layout, raises the static isXianshi
 * flag, registers with GlobalApplication and calls FindId. onStart then makes this activity the
 * click handler for six rows, and onClick sends each row to another activity, to a
 * VersionUpdateUtil, or to the about popup.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.VersionUpdateUtil;
import com.daldatra.android.util.interfa.BaseCommonUtil;
import com.daldatra.wuhanair.R;
import com.daldatra.wuhanair.exception.GlobalApplication;
import com.daldatra.wuhanair.setting.AlertActivity;
import com.daldatra.wuhanair.ui.MySlipSwitch;

public class SettingActivity extends Activity implements OnClickListener {
	private static String TAG = "SettingActivity";
	/**
	 * Static and public so other classes can see that this screen has been created; onCreate sets
	 * it to true, and nothing in this class clears it.
	 */
	public static boolean isXianshi = false;
	private boolean isRecivePush;
	/**
	 * Persisted under the key "xianshi": 1 is the default when the key is absent, 2 means switched
	 * on and 3 means switched off, so both 1 and 2 show the switch as on.
	 */
	private int mIs_shuoming;

	private LinearLayout btn_updateline = null;
	private LinearLayout btn_alert = null;
	private LinearLayout btn_about = null;
	private LinearLayout btn_mLinearshuoming = null,
			btn_mLineardengji = null;
	private MySlipSwitch slipswitch_MSL;
	private MySlipSwitch slipswitch_SAY;
	private SharedPreferences sp;
	private PopupWindow mPop = null;

	private LinearLayout btn_environment = null;

	private BaseCommonUtil baseCommonUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sayair);
		isXianshi = true;
		// Kept behind the BaseCommonUtil interface type.
		baseCommonUtil = new CommonUtil();
		GlobalApplication.getInstance().addActivity(this);
		// Must run after setContentView, because findViewById only finds views in the inflated
		// layout.
		FindId();
	}

	/**
	 * Looks up the row views and reads both preferences before the switches are wired, so each
	 * switch starts in the stored state and only later toggles write back.
	 */
	void FindId() {
		btn_alert = (LinearLayout) findViewById(R.id.alertLinear);
		btn_about = (LinearLayout) findViewById(R.id.about_us);
		btn_updateline = (LinearLayout) findViewById(R.id.updateLinear);
		btn_mLinearshuoming = (LinearLayout) findViewById(R.id.mLinearshuoming);
		btn_mLineardengji = (LinearLayout) findViewById(R.id.mLineardengji);
		btn_environment = (LinearLayout) findViewById(R.id.environment);
		sp = getSharedPreferences("wuhan_data", MODE_PRIVATE);
		// Defaults to true, so a first run with no saved value treats push as enabled.
		isRecivePush = sp.getBoolean("isRecivePush", true);
		mIs_shuoming = sp.getInt("xianshi", 1);
		// 实例化开关式按钮控件类
		slipswitch_MSL = (MySlipSwitch) findViewById(R.id.main_myslipswitch);
		slipswitch_SAY = (MySlipSwitch) findViewById(R.id.main_mystartingSay);
		slipswitch_MSL.setImageResource(R.drawable.bkg_switch,
				R.drawable.bkg_switch, R.drawable.btn_slip);
		slipswitch_SAY.setImageResource(R.drawable.bkg_switch,
				R.drawable.bkg_switch, R.drawable.btn_slip);
		Log.v(TAG, "isRecivePush的值:" + isRecivePush);

		// 如果sharedpreferences中存储的状态为开启，则开关为开状态
		if (isRecivePush == true) {
			slipswitch_MSL.setSwitchState(true);
		} else {
			// 反之为关闭状态
			slipswitch_MSL.setSwitchState(false);
		}
		// 监听滑动事件
		slipswitch_MSL
				.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
					@Override
					public void onSwitched(boolean isSwitchOn) {
						// 开启或停止推送，并把状态存入sharedpreferences
						if (isSwitchOn) {
							isRecivePush = true;

							JPushInterface
									.resumePush(getApplicationContext());

							Toast.makeText(SettingActivity.this, "开启消息推送",
									300).show();

						} else {
							isRecivePush = false;
							JPushInterface.stopPush(getApplicationContext());

							Toast.makeText(SettingActivity.this, "关闭消息推送",
									300).show();
						}
						// Fetches the same preferences file again; commit writes synchronously, so
						// the value is stored before the callback returns.
						sp = getSharedPreferences("wuhan_data", MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putBoolean("isRecivePush", isRecivePush);
						Log.v(TAG, "修改的值为:" + isRecivePush);
						editor.commit();
					}
				});


		// Uses the non-short-circuit |, which evaluates both comparisons but gives the same result
		// as ||; for example, a fresh install reads the default 1 and the switch starts on.
		if ((mIs_shuoming ==1)|(mIs_shuoming ==2)) {
			slipswitch_SAY.setSwitchState(true);
		} else {
			slipswitch_SAY.setSwitchState(false);
		}
		// 监听滑动事件
		slipswitch_SAY
				.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
					@Override
					public void onSwitched(boolean isSwitchOn) {
						// 开启为2，关闭为3，并把状态存入sharedpreferences
						if (isSwitchOn) {
							mIs_shuoming = 2;

							Toast.makeText(SettingActivity.this, "开启软件使用说明",
									300).show();

						} else {
							mIs_shuoming = 3;

							Toast.makeText(SettingActivity.this, "关闭软件使用说明",
									300).show();
						}
						sp = getSharedPreferences("wuhan_data", MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putInt("xianshi", mIs_shuoming);
						editor.commit();
					}
				});
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Listeners are attached every time the activity starts; setting a listener again simply
		// replaces the previous one.
		btn_environment.setOnClickListener(this);

		btn_alert.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_mLinearshuoming.setOnClickListener(this);
		btn_mLineardengji.setOnClickListener(this);
		btn_updateline.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Used only by the mLinearshuoming case; the other cases build their own intents.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.map_btn:
			Intent inten3 = new Intent();
			inten3.setClass(this, MyMapsActivity.class);
			startActivity(inten3);
			break;

		case R.id.mLineardengji:
			Intent mIntent = new Intent(SettingActivity.this,
					ShuoMing_set2.class);
			startActivity(mIntent);
			break;

		// 环境知识
		case R.id.environment:
			Intent knowledge_intent = new Intent();
			knowledge_intent.setClass(this, ShuoMing_set.class);
			startActivity(knowledge_intent);
			break;

		case R.id.mLinearshuoming:
			intent.setClass(this, StraringSaying.class);
			startActivity(intent);
			break;

		// 预警提醒
		case R.id.alertLinear:
			Intent alert_intent = new Intent();
			alert_intent.setClass(this, AlertActivity.class);
			startActivity(alert_intent);
			break;
		// 检查更新
		case R.id.updateLinear:
			// The instance is not kept, so whatever it does starts from its constructor, which
			// receives this activity.
			new VersionUpdateUtil(SettingActivity.this);
			break;
		// 关于我们
		case R.id.about_us:
			// A new PopupWindow is built on every click before it is shown, centred in the window
			// that holds v.
			initPopWindow();
			mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		}
	}

	// 初始化popupwindow弹出窗口
	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about_us, null);
		Log.v("ttt", "2222222222222222");
		// MATCH_PARENT in both directions makes the popup cover the whole window.
		mPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setTouchable(true);
		// Focusable lets the popup receive key events, so the back key can close it.
		mPop.setFocusable(true);
		// A tap anywhere on the popup content closes it; isShowing guards against dismissing a
		// popup that is already gone.
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mPop.isShowing()) {
					mPop.dismiss();
				}
			}
		});

	}
}
