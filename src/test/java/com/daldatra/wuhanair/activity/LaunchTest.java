package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunDownloadsEveryTableAndOpensTheGuide() {
		Intent next = launch();
		assertEquals(StraringSaying.class.getName(), next.getComponent().getClassName());
		assertEquals(11, count("select count(*) from hour_one"));
		assertEquals(24 * 11, count("select count(*) from Hour_CityAir"));
		assertEquals(30 * 11, count("select count(*) from Day_CityAir"));
		assertTrue(app().isReading24() && app().isReading30());
	}
}
