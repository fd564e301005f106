/*
 * Checks TideActivity's trend charts against the database. chart() selects the tab, and sets line
 * or bar mode through the static ExponentActivity.IsQsOrAqi, before starting the activity; it then
 * waits for the redraw. The tests click the chart's buttons and read its private floatdata24hour
 * and intdata30day through ReflectionHelpers. column() builds the expected array with its own
 * query on Hour_CityAir, and the zoom button's Intent is followed into ZoomImage.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.wuhanair.AppTestBase;
import com.daldatra.wuhanair.drawimage.LinaImage;
import com.daldatra.wuhanair.drawimage.RectImage;
import com.daldatra.wuhanair.drawimage.ZoomImage;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class TrendTest extends AppTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The station's newest 24 values of a column, as the chart takes them. */
	private float[] column(String name) {
		// Each date part is cast to int before sorting. Sorted descending as text, hour "9" would
		// rank above "10" and the wrong 24 rows would be picked. The query needs 24 rows, or the
		// loop runs past the array.
		Map<String, String[]> rows = new DbUtilImplement().queryData(app(), "select * from Hour_CityAir where sstation='城区'"
				+ " order by cast(year as int) desc,cast(month as int) desc,cast(day as int) desc,cast(hour as int) desc limit 24");
		float[] values = new float[24];
		for (int i = 0; i < 24; i++) {
			values[i] = Float.parseFloat(rows.get(name)[i]);
		}
		return values;
	}

	private TideActivity chart(boolean aqiBars) {
		Intent intent = tab(aqiBars ? "aqi_photo" : "aqi_rank");
		// IsQsOrAqi is static: it is set before start and keeps its value into later tests.
		ExponentActivity.IsQsOrAqi = aqiBars;
		TideActivity tide = start(TideActivity.class, intent);
		// An empty mTime is what the test takes as the end of the redraw.
		waitFor("the chart's redraw", () -> text(tide, R.id.mTime).isEmpty());
		return tide;
	}

	@Test
	public void lineChartFollowsThePollutantAndTheConcentrationSwitch() {
		sync();
		TideActivity tide = chart(false);
		LinearLayout chart = tide.findViewById(R.id.mHsvLayout);
		assertEquals(LinaImage.class, chart.getChildAt(0).getClass());
		assertEquals("城区", text(tide, R.id.mJcdName));
		assertEquals("分指数", text(tide, R.id.mJcdWuzhi));
		assertEquals("变化趋势", text(tide, R.id.mCityNameTitle));
		// Delta 0 means the held array must equal the column exactly; the first chart holds SO2
		// sub-indices (so2onehouriaqi).
		assertArrayEquals(column("so2onehouriaqi"), ReflectionHelpers.getField(tide, "floatdata24hour"), 0);

		tide.findViewById(R.id.mButNo2).performClick();
		assertArrayEquals(column("no2onehouriaqi"), ReflectionHelpers.getField(tide, "floatdata24hour"), 0);
		assertEquals(R.drawable.no2a, background(tide.findViewById(R.id.mButNo2)));
		assertEquals(R.drawable.so2, background(tide.findViewById(R.id.mButSo2)));

		tide.findViewById(R.id.mNongOrFeng).performClick();
		// mNongOrFeng moves the chart from the ...iaqi sub-index columns to the ...onehour
		// concentration columns, and the unit label follows.
		assertArrayEquals(column("no2onehour"), ReflectionHelpers.getField(tide, "floatdata24hour"), 0);
		assertEquals("浓度值  单位:ug/m³", text(tide, R.id.mJcdWuzhi));
		assertEquals(R.drawable.an_n1, background(tide.findViewById(R.id.mNongOrFeng)));

		tide.findViewById(R.id.mButCO).performClick();
		// The concentration choice carries over to the next pollutant: CO reads coonehour, with
		// mg/m³ instead of ug/m³.
		assertArrayEquals(column("coonehour"), ReflectionHelpers.getField(tide, "floatdata24hour"), 0);
		assertEquals("浓度值  单位:mg/m³", text(tide, R.id.mJcdWuzhi));

		tide.findViewById(R.id.mButPM10).performClick();
		assertArrayEquals(column("pm10onehour"), ReflectionHelpers.getField(tide, "floatdata24hour"), 0);
		// PM10 still reads a concentration column, but the switch is made unclickable and has no
		// background.
		assertFalse(tide.findViewById(R.id.mNongOrFeng).isClickable());
		assertNull(tide.findViewById(R.id.mNongOrFeng).getBackground());

		tide.findViewById(R.id.mImgViewFangdaOrXiao).performClick();
		Intent zoom = shadowOf(tide).getNextStartedActivity();
		// biaoshi decides what ZoomImage draws: 曲线 gives the line chart here, and 柱状 gives bars in
		// the next test.
		assertEquals("曲线", zoom.getStringExtra("biaoshi"));
		ZoomImage full = start(ZoomImage.class, zoom);
		LinearLayout fullChart = full.findViewById(R.id.mHsvLayout);
		assertEquals(LinaImage.class, fullChart.getChildAt(0).getClass());
		assertEquals("城区", text(full, R.id.mJcdName));
	}

	@Test
	public void barChartShowsThirtyDaysOfAqiAndZooms() {
		sync();
		TideActivity tide = chart(true);
		LinearLayout chart = tide.findViewById(R.id.mHsvLayout);
		assertEquals(RectImage.class, chart.getChildAt(0).getClass());
		assertEquals("AQI", text(tide, R.id.mJcdWuzhi));
		assertEquals("空气质量指数变化趋势", text(tide, R.id.mCityNameTitle));
		int[] days = ReflectionHelpers.getField(tide, "intdata30day");
		assertEquals(30, days.length);

		tide.findViewById(R.id.mImgViewFangdaOrXiao).performClick();
		Intent zoom = shadowOf(tide).getNextStartedActivity();
		assertEquals("柱状", zoom.getStringExtra("biaoshi"));
		// The 30-day array reaches ZoomImage unchanged, carried in the Intent.
		assertArrayEquals(days, zoom.getIntArrayExtra("intdata30day"));
		ZoomImage full = start(ZoomImage.class, zoom);
		assertEquals(RectImage.class, ((LinearLayout) full.findViewById(R.id.mHsvLayout)).getChildAt(0).getClass());
	}

	@Test
	public void stationWithoutRowsShowsAnEmptyChart() {
		sync();
		// A station with no rows still has its name shown, but no chart view is added.
		app().setJcdName("汉口新站");
		TideActivity tide = chart(false);
		assertEquals("汉口新站", text(tide, R.id.mJcdName));
		assertEquals(0, ((LinearLayout) tide.findViewById(R.id.mHsvLayout)).getChildCount());
	}
}
