/*
 * Opens the station table and nearby-city screens the way a user would, and checks their rows and
 * what a tapped row opens. fromHome starts ExponentActivity on its home tab, clicks one button and
 * returns the Intent that click asked for; the test then starts that Intent itself. The second
 * test later points CommonUtil.endPoint at a closed port, so its last screens must still list 8
 * rows and then show the failure text.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.wuhanair.AppTestBase;
import com.daldatra.wuhanair.drawimage.RectImage;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class StationTableAndAroundTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Robolectric records a started activity instead of running it, so getNextStartedActivity
	 * hands back that Intent, or null if the click started nothing.
	 */
	private Intent fromHome(int button) {
		ExponentActivity home = start(ExponentActivity.class, tab("aqi_main_home"));
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void stationTableListsEveryStationWithTheTwoSpecialOnesLast() {
		sync();
		StationListActivity table = start(StationListActivity.class, fromHome(R.id.city_home));
		ListView header = table.findViewById(R.id.lvjczdtitle);
		assertEquals("监测站点", text(header.getAdapter().getView(0, null, header), R.id.CityName));
		ListView rows = table.findViewById(R.id.jcdList);
		// Eleven rows, indices 0 to 10; the checks at 9 and 10 pin the two named stations as the
		// last two rows.
		assertEquals(11, rows.getAdapter().getCount());
		assertEquals("沉湖七墩", text(rows.getAdapter().getView(9, null, rows), R.id.CityName));
		View city = rows.getAdapter().getView(10, null, rows);
		assertEquals("城区", text(city, R.id.CityName));
		assertEquals("79", text(city, R.id.AQI));
		assertEquals("良", text(city, R.id.dengji));
		assertEquals(R.drawable.degree2, background(city.findViewById(R.id.image)));
		View wujiashan = rows.getAdapter().getView(7, null, rows);
		assertEquals("吴家山", text(wujiashan, R.id.CityName));
		assertEquals("----", text(wujiashan, R.id.O3_8));
	}

	@Test
	public void nearbyCitiesAreRefreshedAndATapDrawsTheCitysDay() {
		AroundCityActivity around = start(AroundCityActivity.class, fromHome(R.id.arroundcity));
		ListView list = around.findViewById(R.id.jcdList);
		// The list fills some time after start returns, so the test polls until all 8 cities are
		// in.
		waitFor("the nearby cities", () -> list.getAdapter().getCount() == 8);
		assertEquals("热门城市", text(around, R.id.tvhot));
		// The update label must be the current GMT+8 hour with minutes and seconds zeroed: at
		// 14:37 there, it reads today's date and 14:00:00.
		String now = LocalDateTime.now(ZoneId.of("GMT+8")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00"));
		assertEquals(now, text(around, R.id.updateTime));

		View first = list.getAdapter().getView(0, null, list);
		String city = text(first, R.id.cityName);
		// onItemClick is called directly, and the name read from row 0 must come back as the
		// sstation extra.
		around.onItemClick(list, first, 0, 0);
		Intent curveIntent = shadowOf(around).getNextStartedActivity();
		assertEquals(city, curveIntent.getStringExtra("sstation"));
		AroundCityCurveActivity curve = start(AroundCityCurveActivity.class, curveIntent);
		LinearLayout chart = curve.findViewById(R.id.mHsvLayout);
		waitFor("the city's bars", () -> chart.getChildCount() == 1);
		assertEquals(RectImage.class, chart.getChildAt(0).getClass());
		assertEquals(city, text(curve, R.id.mJcdName));
		// The time label starts 23 hours back: at 14:xx it shows the previous day's date and 15时,
		// so together with the current hour the window holds 24 hours.
		String dayAgo = LocalDateTime.now(ZoneId.of("GMT+8")).minusHours(23).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH"));
		assertEquals(dayAgo + "时", text(curve, R.id.mTxtViewTime));

		// Port 1 on the loopback address normally has no listener, so requests to this endpoint
		// fail to connect from here on.
		CommonUtil.endPoint = "http://127.0.0.1:1";
		AroundCityActivity stored = start(AroundCityActivity.class, new Intent());
		ListView storedList = stored.findViewById(R.id.jcdList);
		waitFor("the stored cities", () -> "热门城市".equals(text(stored, R.id.tvhot)));
		assertEquals(8, storedList.getAdapter().getCount());
		stored.onItemClick(storedList, storedList.getAdapter().getView(1, null, storedList), 1, 1);
		AroundCityCurveActivity none = start(AroundCityCurveActivity.class, shadowOf(stored).getNextStartedActivity());
		waitFor("the failure", () -> "通讯障碍".equals(text(none, R.id.mTxtViewTime)));
	}
}
