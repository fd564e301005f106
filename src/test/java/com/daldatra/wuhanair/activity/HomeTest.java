/*
 * Checks that the home tab builds one page per row of the stationName table and fills each page
 * from that station's hour_one row. It then checks that the refresh button fetches newer rows and
 * rebuilds pages and dots. A second test empties the daily table and trims the hourly one to see
 * which rows a refresh asks for.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldatra.android.util.common.DbHelper;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class HomeTest extends AppTestBase {

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsEachSavedStationAndRefreshRebuildsThePages() {
		sync();
		ExponentActivity first = start(ExponentActivity.class, tab("aqi_main_home"));
		// After the first run the stationName table holds one row, so there is one page.
		assertEquals(1, ((ViewPager) first.findViewById(R.id.guidePages)).getAdapter().getCount());
		assertEquals(1, count("select count(*) from stationName where stationName='城区'"));
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		for (String station : new String[] { "沉湖七墩", "吴家山" }) {
			ContentValues saved = new ContentValues();
			saved.put("stationName", station);
			db.InsertData(saved, "stationName");
		}
		db.close();
		// A new home activity is started so the pages are built from the three saved stations.
		ExponentActivity home = start(ExponentActivity.class, tab("aqi_main_home"));
		ViewPager pages = home.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());

		Map<String, String[]> row = new DbUtilImplement().queryData(home, "hour_one", "sstation='城区'");
		// Pages are reached through home.manager by the keys A0, A1 and A2, in pager order.
		ExponentActivityP page = (ExponentActivityP) home.manager.getActivity("A0");
		View view = page.getWindow().getDecorView();
		assertEquals("城区", text(view, R.id.cityName));
		assertEquals(row.get("AQI")[0], text(view, R.id.exponent_text));
		assertEquals(Color.rgb(255, 255, 0), ((TextView) view.findViewById(R.id.exponent_text)).getCurrentTextColor());
		assertEquals("良", text(view, R.id.tishi_text2));
		assertEquals("PM2.5", text(view, R.id.tishi_text));
		assertEquals(row.get("year")[0] + "-" + row.get("month")[0] + "-" + row.get("day")[0], text(view, R.id.publish_time));
		assertEquals(row.get("hour")[0] + "时", text(view, R.id.publish_timehour));
		ListView subIndices = view.findViewById(R.id.lvjczd);
		// The ozone slot shows the larger of the one-hour and eight-hour sub-indices: for 40 and
		// 55 it shows 55.
		String ozone = String.valueOf(Math.max(Integer.parseInt(row.get("o3onehouriaqi")[0]), Integer.parseInt(row.get("o3eighthouriaqi")[0])));
		// Sub-index rows in list order: SO2, NO2, PM10, CO, ozone, PM2.5.
		String[] expected = { row.get("so2onehouriaqi")[0], row.get("no2onehouriaqi")[0], row.get("pm10iaqi")[0],
				row.get("coonehouriaqi")[0], ozone, row.get("pm25iaqi")[0] };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(subIndices.getAdapter().getView(i, null, subIndices), R.id.txtViewlistshuju));
		}
		// With no pushed message the marquee shows the default advice string, and clicking it
		// opens a popup with the same text.
		String advice = home.getString(R.string.apishuming2);
		assertEquals(advice, text(view, R.id.mTvMarquee));
		view.findViewById(R.id.mTvMarquee).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(advice, ((TextView) popup.getContentView().findViewById(R.id.suggtv)).getText().toString());
		// A colon-joined pollutant code becomes names joined by a slash; a blank code becomes four
		// dashes.
		assertEquals("臭氧/二氧化氮", page.convertPrimaryep("O3:NO2"));
		assertEquals("----", page.convertPrimaryep(" "));

		home.findViewById(R.id.resetup).performClick();
		// The sync indicator shows while the refresh runs and hides when it ends, which is what
		// waitFor watches.
		assertEquals(View.VISIBLE, home.findViewById(R.id.tongbu).getVisibility());
		waitFor("the refresh", () -> home.findViewById(R.id.tongbu).getVisibility() == View.GONE);
		assertEquals(3, pages.getAdapter().getCount());
		ViewGroup dots = home.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());
		// Selecting page 1 makes its station the app's current one and lights the second dot while
		// the first goes dark.
		pages.setCurrentItem(1);
		assertEquals("沉湖七墩", app().getJcdName());
		assertEquals(R.drawable.current_page_light, background(dots.getChildAt(1)));
		assertEquals(R.drawable.current_page_dark, background(dots.getChildAt(0)));
		View clean = ((ExponentActivityP) home.manager.getActivity("A1")).getWindow().getDecorView();
		assertEquals("优", text(clean, R.id.tishi_text2));
		assertEquals("----", text(clean, R.id.tishi_text));
		// 吴家山's newest hour has no 8-hour ozone: the ozone slot shows the 1-hour sub-index
		ListView noEightHour = ((ExponentActivityP) home.manager.getActivity("A2")).findViewById(R.id.lvjczd);
		String oneHour = new DbUtilImplement().queryData(home, "hour_one", "sstation='吴家山'").get("o3onehouriaqi")[0];
		assertEquals(oneHour, text(noEightHour.getAdapter().getView(4, null, noEightHour), R.id.txtViewlistshuju));
		// Ended here rather than in @After so the saved station can be read afterwards, including
		// any write made while the activities end.
		endActivities();
		assertEquals("沉湖七墩", app().getSharedPreferences("wuhan_data", 0).getString("jcdName", null));
	}

	@Test
	public void refreshWithNoDailyRowsStillAsksForTheNewerHours() {
		sync();
		// With no daily rows stored, the refresh asks for all 30 days.
		new DbUtilImplement().delectData(app(), "delete from Day_CityAir");
		// keep one stored hour (two hours ago)
		keepThirdNewest("Hour_CityAir");
		ExponentActivity home = start(ExponentActivity.class, tab("aqi_main_home"));
		home.findViewById(R.id.resetup).performClick();
		// from the stored hour on: two newer hours, and all 30 days
		waitFor("the newer rows", () -> count("select count(*) from Hour_CityAir") == 3 * 11
				&& count("select count(*) from Day_CityAir") == 30 * 11);
		// 3 × 11 hourly rows means the kept hour plus two newer ones for each of 11 stations; the
		// refresh also showed no message.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
