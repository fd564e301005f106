/*
 * Covers the launch screen: what the first run downloads and opens, and what a later run asks for
 * when some rows are already stored. It also covers how the launch behaves with no service. The
 * last test covers how the delete clauses for old hourly and daily rows are built from the dates
 * the screen holds.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunDownloadsEveryTableAndOpensTheGuide() {
		Intent next = launch();
		assertEquals(StraringSaying.class.getName(), next.getComponent().getClassName());
		// One newest row per station in hour_one; 24 hours and 30 days per station in the history
		// tables.
		assertEquals(11, count("select count(*) from hour_one"));
		assertEquals(24 * 11, count("select count(*) from Hour_CityAir"));
		assertEquals(30 * 11, count("select count(*) from Day_CityAir"));
		assertEquals(new HashSet<>(Arrays.asList("public", "ceshi")), JPushInterface.getTags());
	}

	@Test
	public void laterRunAsksOnlyForWhatIsNewerAndOpensTheMainScreen() {
		launch();
		// keep one stored hour (two hours ago) and one stored day (three days ago)
		app().getSharedPreferences("wuhan_data", Context.MODE_PRIVATE).edit().putInt("xianshi", 3).commit();
		keepThirdNewest("Hour_CityAir");
		keepThirdNewest("Day_CityAir");

		// With xianshi set to 3, the second launch opens MainActivity instead of the guide.
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// GetLarger24Hour / GetLarger30day from the stored time on: two newer hours and two newer days
		waitFor("the newer rows", () -> count("select count(*) from Hour_CityAir") == 3 * 11
				&& count("select count(*) from Day_CityAir") == 3 * 11);
	}

	@Test
	public void withoutTheServiceItSaysSoAndGoesOn() {
		// Nothing is expected to answer here, so every request fails.
		CommonUtil.endPoint = "http://127.0.0.1:1";
		Intent next = launch();
		assertEquals("通讯障碍", ShadowToast.getTextOfLatestToast());
		assertEquals(StraringSaying.class.getName(), next.getComponent().getClassName());
		// Nothing was stored, yet the launch still moves on to the guide.
		assertEquals(0, count("select count(*) from hour_one"));
	}

	@Test
	public void oldRowsAreDeletedByTheirDayMonthOrYear() {
		// The clause builders only read the date fields, so plain instances are used without a
		// lifecycle.
		LogoActivity logo = new LogoActivity();
		logo.intNowyear24 = "2026";
		logo.intNowmonth24 = "12";
		logo.intNowday24 = "12";
		logo.intYesyear48 = "2026";
		logo.intYesmonth48 = "12";
		logo.intYesday48 = "10";
		logo.getDelete_where24();
		// 48 hours ago falls in the same month as now, so only the table's earlier days are
		// removed.
		assertEquals("delete from Hour_CityAir where cast(day as int)<10", logo.where_delete24);
		logo.intNowmonth24 = "1";
		logo.intNowday24 = "1";
		logo.intYesyear48 = "2025";
		logo.intYesmonth48 = "12";
		logo.getDelete_where24();
		// 48 hours or 60 days ago in the previous year: that year's rows stay
		assertEquals("delete from Hour_CityAir where cast(year as int) between 0 and 2024", logo.where_delete24);
		// 60 days ago falls in the previous year too, giving the same year range.
		logo.intYesyear60 = "2025";
		logo.intYesmonth60 = "11";
		logo.getDelete_where30();
		assertEquals("delete from Day_CityAir where cast(year as int) between 0 and 2024", logo.where_delete60);
		// ExponentActivity builds the same clauses from the same fields.
		ExponentActivity home = new ExponentActivity();
		home.intNowyear24 = "2026";
		home.intYesyear48 = "2025";
		home.intYesmonth48 = "12";
		home.intYesday48 = "30";
		home.getDelete_where24();
		assertEquals("delete from Hour_CityAir where cast(year as int) between 0 and 2024", home.where_delete24);
		home.intYesyear60 = "2025";
		home.intYesmonth60 = "11";
		home.getDelete_where30();
		assertEquals("delete from Day_CityAir where cast(year as int) between 0 and 2024", home.where_delete60);
		logo.intNowyear24 = "2026";
		logo.intYesyear60 = "2026";
		logo.intYesmonth60 = "10";
		logo.getDelete_where30();
		// 60 days ago in the current year: months before it are removed.
		assertEquals("delete from Day_CityAir where cast(month as int)<10", logo.where_delete60);
		logo.intYesyear60 = "2025";
		logo.intYesmonth60 = "1";
		logo.getDelete_where30();
		// A 60-days-ago date in January of the previous year gives an empty clause.
		assertTrue(logo.where_delete60.isEmpty());
	}
}
