/*
 * Checks CommonUtil helpers under Robolectric: date formatting and shifting, number checks, bitmap
 * scaling and file-to-Base64 encoding. It also checks that confirming the exit dialog kills the
 * process, and that an upload comes back from the service endpoint.
 */
package com.daldatra.android.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Base64;

import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtilTest extends AppTestBase {
	private final CommonUtil util = new CommonUtil();

	@Test
	public void timeHelpersShiftAcrossHourAndDayBoundaries() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// getCurrentTime must match the clock within 2 seconds, and getDateTime must read two
		// hours earlier, within 2000 ms.
		assertEquals(now / 1000, format.parse(util.getCurrentTime()).getTime() / 1000, 2);
		assertEquals(now - 2 * 3600 * 1000, format.parse(util.getDateTime()).getTime(), 2000);
		// Crossing midnight backwards with amount 1 gives a time 1 hour and 1 second earlier:
		// 00:30:00 becomes 23:29:59 on the previous day.
		assertEquals("2026-12-11 23:29:59", util.getTime("2026-12-12 00:30:00", 1));
		// getTime_1 adds one second across a year end, and getTime_2 subtracts one second across a
		// month start.
		assertEquals("2027-01-01 00:00:00", util.getTime_1("2026-12-31 23:59:59"));
		assertEquals("2026-11-30 23:59:59", util.getTime_2("2026-12-01 00:00:00"));
		assertEquals(format.parse("2026-12-12 08:00:00"), util.getTime("2026-12-12 08:00:00"));
		assertEquals(format.parse("2026-12-12 08:00:00"), util.getDate("2026-12-12 08:00:00"));
		// A string in another format gives null rather than throwing.
		assertNull(util.getTime("12/12/2026"));
		assertTrue(util.compareTime("2026-12-11 23:00:00", "2026-12-12 00:00:00"));
		// Equal times compare false, so compareTime is strict.
		assertFalse(util.compareTime("2026-12-12 00:00:00", "2026-12-12 00:00:00"));
		assertTrue(util.isNumber("12.5"));
		assertFalse(util.isNumber("--"));
	}

	@Test
	public void bitmapsAndFilesAreScaledAndEncoded() throws Exception {
		Bitmap zoomed = util.ZoomBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 30, 40);
		assertEquals(30, zoomed.getWidth());
		assertEquals(40, zoomed.getHeight());
		File file = File.createTempFile("photo", ".bin");
		Files.write(file.toPath(), new byte[] { 1, 2, 3, (byte) 250 });
		assertArrayEquals(new byte[] { 1, 2, 3, (byte) 250 }, Base64.decode(util.getbyteString(file.getPath()), Base64.DEFAULT));
		// A missing file gives an empty string.
		assertEquals("", util.getbyteString(file.getPath() + ".missing"));

		Activity activity = start(Activity.class, new android.content.Intent());
		util.exitApplication(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click handler runs only once the main looper drains its queue, and only
		// then is the kill recorded.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void uploadIsKeptByTheServiceAndServedBack() throws Exception {
		byte[] bytes = "站点照片".getBytes("UTF-8");
		DataSetList answer = util.datasetlistUpdata("user", "pwd", "UploadPhoto", 1, null, null, bytes);
		// The first value of the answer is a path; appended to endPoint, it serves back exactly
		// the uploaded bytes.
		try (InputStream in = new URL(CommonUtil.endPoint + answer.valueList.get(0)).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		// With nothing listening at this address, the same upload returns null, so this change
		// comes after the success case.
		CommonUtil.endPoint = "http://127.0.0.1:1";
		assertNull(util.datasetlistUpdata("user", "pwd", "UploadPhoto", 1, null, null, bytes));
	}
}
