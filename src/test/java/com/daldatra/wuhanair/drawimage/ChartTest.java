/*
 * Builds LinaImage and RectImage directly, with no activity, and checks their derived fields and,
 * for bars, the drawn pixels. Each test sets the static TideActivity.Screen_h first, since the
 * expected sizes depend on it.
 */
package com.daldatra.wuhanair.drawimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.daldatra.wuhanair.activity.TideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
	private LinaImage line;
	private RectImage bars;

	@After
	public void stopCharts() {
		if (line != null) {
			line.isRun = false;
		}
		if (bars != null) {
			bars.isRun = false;
		}
	}

	/**
	 * Measures text at size 20, so expected widths follow this environment's font metrics instead
	 * of fixed numbers.
	 */
	private static int width(String text) {
		Paint paint = new Paint();
		paint.setTextSize(20);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	@Test
	public void lineChartScalesToItsHeightAndLabelsByDrawMode() {
		TideActivity.Screen_h = 370;
		String[] times = { "11日1时", "11日2时", "11日3时" };
		line = new LinaImage(RuntimeEnvironment.getApplication(), times, new float[] { 3.2f, 12.5f, 25f }, 5);
		assertArrayEquals(new String[] { "3.200", "12.50", "25.00" }, line.mshuzi);
		// Heights scale to the largest value: with Screen_h 370, 25 maps to 300, so each unit is
		// 12 and 3.2 gives 38.4, kept as 38.
		assertArrayEquals(new int[] { 38, 150, 300 }, line.Data);
		assertEquals(25 + width("13号12点") + 300, line.Count_W);
		// line is reassigned next and stopCharts sees only the last chart, so the first is stopped
		// here.
		line.isRun = false;
		line = new LinaImage(RuntimeEnvironment.getApplication(), times, new float[] { 3.2f, 12.5f, 25f }, 1);
		assertArrayEquals(new String[] { "3", "12", "25" }, line.mshuzi);
	}

	@Test
	public void barsTakeTheirAqiBandColour() {
		TideActivity.Screen_h = 320;
		int[] aqi = { 50, 51, 150, 151, 300, 301 };
		int[] colours = { Color.rgb(0, 228, 0), Color.rgb(255, 255, 0), Color.rgb(255, 126, 0),
				Color.rgb(255, 0, 0), Color.rgb(153, 0, 76), Color.rgb(126, 0, 35) };
		bars = new RectImage(RuntimeEnvironment.getApplication(), aqi, new String[] { "1日", "2日", "3日", "4日", "5日", "6日" });
		bars.isRun = false;
		int pitch = width("12月30日") + 3;
		assertEquals(6 * pitch + 5, bars.Count_W);
		bars.deal_initQuan();
		Bitmap bitmap = Bitmap.createBitmap(bars.Count_W, 320, Bitmap.Config.ARGB_8888);
		bars.draw_init(new Canvas(bitmap));
		for (int i = 0; i < aqi.length; i++) {
			// Samples the middle of bar i, 290 down; for example, bar 2 is at 25 + 2·pitch +
			// pitch/2. The pairs 50/51, 150/151 and 300/301 must differ in colour, and ±3 per
			// channel allows for rounding.
			int pixel = bitmap.getPixel(25 + i * pitch + pitch / 2, 290);
			assertEquals(Color.red(colours[i]), Color.red(pixel), 3);
			assertEquals(Color.green(colours[i]), Color.green(pixel), 3);
			assertEquals(Color.blue(colours[i]), Color.blue(pixel), 3);
		}
	}
}
