/*
 * Sends an opened-notification broadcast and follows it from the launch screen through the guide
 * and MainActivity to the home page. There the notification's title and text show in the marquee.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends AppTestBase {

	@Test
	public void openedNotificationReachesTheHomeMarquee() {
		app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "空气污染预警")
				.putExtra(JPushInterface.EXTRA_ALERT, "明日轻度污染"));
		ShadowLooper.idleMainLooper();
		Intent logo = shadowOf(app()).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
		assertTrue(logo.getBooleanExtra("is_Has_Push", false));

		LogoActivity launch = start(LogoActivity.class, logo);
		// peek rather than get, so the intent stays queued for the guide start below.
		waitFor("the guide", () -> shadowOf(launch).peekNextStartedActivity() != null && app().isReading24() && app().isReading30());
		StraringSaying guide = start(StraringSaying.class, shadowOf(launch).getNextStartedActivity());
		guide.findViewById(R.id.mIv00000).performClick();
		ExponentActivity home = start(ExponentActivity.class, tab(shadowOf(guide).getNextStartedActivity(), "aqi_main_home"));
		TextView marquee = home.manager.getActivity("A0").findViewById(R.id.mTvMarquee);
		// Title and alert are joined by three spaces.
		assertEquals("空气污染预警   明日轻度污染", marquee.getText().toString());
	}
}
