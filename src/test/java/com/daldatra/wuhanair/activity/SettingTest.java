/*
 * Exercises the settings tab: the push and guide switches with the preferences they write, and the
 * rows that open other screens. It also covers the version check in its three outcomes and the
 * alert list with and without the service. checkForUpdate is shared by the update tests and
 * returns the latest alert dialog, which is null when only a toast answered.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.wuhanair.AppTestBase;
import com.daldatra.wuhanair.setting.AlertActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import airservice.AirService;

public class SettingTest extends AppTestBase {

	/**
	 * Clicks a row and takes the intent it started off the queue.
	 */
	private Intent opened(SettingActivity setting, int row) {
		setting.findViewById(row).performClick();
		return shadowOf(setting).getNextStartedActivity();
	}

	private AlertDialog checkForUpdate() {
		SettingActivity setting = start(SettingActivity.class, tab("aqi_setting"));
		setting.findViewById(R.id.updateLinear).performClick();
		// Done when a toast shows or an alert dialog has a title; a dialog without a title does
		// not count as the answer.
		waitFor("the version check", () -> ShadowToast.getLatestToast() != null || (ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().length() > 0));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void switchesSaveTheirStateAndRowsOpenTheirScreens() {
		SettingActivity setting = start(SettingActivity.class, tab("aqi_setting"));
		SharedPreferences prefs = setting.getSharedPreferences("wuhan_data", 0);
		// Each click flips push, stopped in JPush and false in preferences, and the next click
		// turns it back on.
		setting.findViewById(R.id.main_myslipswitch).performClick();
		assertTrue(JPushInterface.isPushStopped(setting));
		assertFalse(prefs.getBoolean("isRecivePush", true));
		assertEquals("关闭消息推送", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.main_myslipswitch).performClick();
		assertFalse(JPushInterface.isPushStopped(setting));
		assertTrue(prefs.getBoolean("isRecivePush", false));
		assertEquals("开启消息推送", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.main_mystartingSay).performClick();
		// The guide switch writes xianshi as 3 and then 2; 1 is only the fallback passed to
		// getInt.
		assertEquals(3, prefs.getInt("xianshi", 1));
		setting.findViewById(R.id.main_mystartingSay).performClick();
		assertEquals(2, prefs.getInt("xianshi", 1));

		Intent knowledge = opened(setting, R.id.environment);
		assertEquals(ShuoMing_set.class.getName(), knowledge.getComponent().getClassName());
		ListView table = start(ShuoMing_set.class, knowledge).findViewById(R.id.mList);
		assertEquals(6, table.getAdapter().getCount());
		// Row 5 is the last of the six grades.
		TextView worst = table.getAdapter().getView(5, null, table).findViewById(R.id.mTxtView01);
		assertEquals("严重污染", worst.getText().toString());
		assertEquals(Color.rgb(126, 0, 35), worst.getCurrentTextColor());
		assertEquals(ShuoMing_set2.class.getName(), opened(setting, R.id.mLineardengji).getComponent().getClassName());
		assertEquals(StraringSaying.class.getName(), opened(setting, R.id.mLinearshuoming).getComponent().getClassName());
		assertEquals(AlertActivity.class.getName(), opened(setting, R.id.alertLinear).getComponent().getClassName());
		setting.findViewById(R.id.about_us).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Mounted external storage lets the download be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog ask = checkForUpdate();
		assertEquals("提示检测到新版本,确定升级吗?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// Waits for the activity the app starts once the file is downloaded.
		waitFor("the install", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// The saved file must match the stub service's file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/airservice/data/files/wuhanair.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionOrNoAnswerIsSaid() throws Exception {
		Path data = Files.createTempDirectory("airservice");
		// Only regular files are copied, so subfolders of the stub data are left out.
		try (Stream<Path> files = Files.list(Paths.get("stubs/airservice/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f)) {
					Files.copy(f, data.resolve(f.getFileName()));
				}
			}
		}
		// Replaces the version table with one tab-separated row at version 1.0, which this test
		// expects the app to treat as not newer.
		Files.write(data.resolve("apk.tsv"), "ApkName\tVersion\tPath\n武汉空气质量内\t1.0\t/files/wuhanair.apk\n".getBytes("UTF-8"));
		AirService same = AirService.start(data, 0);
		CommonUtil.endPoint = same.url();
		assertEquals("没有检测到新版本", shadowOf(checkForUpdate()).getTitle().toString());
		// Only this second service is stopped; the class-wide one stays up.
		same.stop();

		// Clears the earlier dialog so the next check cannot take it for its answer.
		ShadowAlertDialog.reset();
		CommonUtil.endPoint = "http://127.0.0.1:1";
		checkForUpdate();
		assertEquals("检查更新失败...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertsAreListedNewestFirstOrNoDataIsShown() {
		AlertActivity alerts = start(AlertActivity.class, new Intent());
		ListView list = alerts.findViewById(R.id.alertList);
		// The adapter is set only once the alerts have been read.
		waitFor("the alerts", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.sendtitle);
		assertEquals("空气污染预警", first.getText().toString());
		assertEquals(R.drawable.alertbackgroud1, background(list.getAdapter().getView(1, null, list)));
		assertNotNull(alerts.findViewById(R.id.nodata));
		assertEquals(android.view.View.GONE, alerts.findViewById(R.id.nodata).getVisibility());

		// Without the service the no-data view shows.
		CommonUtil.endPoint = "http://127.0.0.1:1";
		AlertActivity none = start(AlertActivity.class, new Intent());
		waitFor("the no-data view", () -> none.findViewById(R.id.nodata).getVisibility() == android.view.View.VISIBLE);
	}
}
