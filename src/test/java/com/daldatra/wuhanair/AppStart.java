/*
 * Runs the app's first launch as one Robolectric test and prints what each screen shows. That
 * covers the LogoActivity sync outcome with row counts, each guide page title, the main tab, and
 * every station page of the home tab with its sub-indices and advice.
 */
package com.daldatra.wuhanair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldatra.wuhanair.activity.ExponentActivity;
import com.daldatra.wuhanair.activity.LogoActivity;
import com.daldatra.wuhanair.activity.MainActivity;
import com.daldatra.wuhanair.activity.R;
import com.daldatra.wuhanair.activity.StraringSaying;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): the app's first run in Robolectric against the air-service
 * stand-in, from LogoActivity through the usage guide into the main screen, printing each screen.
 */
public class AppStart extends AppTestBase {

	/**
	 * Reads a TextView's text by id; a view of any other type throws ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstRun() {
		System.out.println("air service stand-in: " + service.url());
		Intent next = launch();
		// If no toast was shown, the sync ended without a message and is printed as synced;
		// otherwise the toast text is printed. The row counts come from three local tables.
		System.out.println("[LogoActivity] " + (ShadowToast.getLatestToast() == null ? "synced" : ShadowToast.getTextOfLatestToast())
				+ ": hour_one " + count("select count(*) from hour_one") + " rows, Hour_CityAir " + count("select count(*) from Hour_CityAir")
				+ ", Day_CityAir " + count("select count(*) from Day_CityAir") + "; opens " + next.getComponent().getShortClassName());

		StraringSaying guide = start(StraringSaying.class, next);
		ViewPager pages = guide.findViewById(R.id.vp);
		// Selecting each page in turn lets the page listener update the title before it is
		// printed.
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
			System.out.println("[StraringSaying] page " + (i + 1) + ": " + text(guide, R.id.tv_title));
		}
		// The loop leaves the last page selected, where the start image is visible; performClick
		// runs its listener and records the started intent.
		guide.findViewById(R.id.mIv00000).performClick();
		Intent mainIntent = shadowOf(guide).getNextStartedActivity();
		System.out.println("[StraringSaying] start image opens " + mainIntent.getComponent().getShortClassName());

		MainActivity main = start(MainActivity.class, mainIntent);
		TabHost tabs = main.findViewById(R.id.maintabhost);
		System.out.println("[MainActivity] current tab " + tabs.getCurrentTabTag() + "; bottom bar: 趋势 指数 主页 地图 设置");
		// The home tab's intent is read from its spec and started here as its own activity.
		Intent homeIntent = shadowOf(shadowOf(tabs).getSpecByTag("aqi_main_home")).getContentAsIntent();
		ExponentActivity home = start(ExponentActivity.class, homeIntent);
		ViewPager stations = home.findViewById(R.id.guidePages);
		// Walks the pager's attached child views, which may be fewer than the adapter's pages.
		for (int i = 0; i < stations.getChildCount(); i++) {
			View page = stations.getChildAt(i);
			StringBuilder line = new StringBuilder("[ExponentActivity] ");
			for (int id : new int[] { R.id.cityName, R.id.exponent_text, R.id.tishi_text2, R.id.tishi_text, R.id.publish_time, R.id.publish_timehour }) {
				line.append(((TextView) page.findViewById(id)).getText()).append("  ");
			}
			System.out.println(line);
			ListView subIndices = page.findViewById(R.id.lvjczd);
			StringBuilder indices = new StringBuilder("[ExponentActivity] 分指数 ");
			for (int j = 0; j < subIndices.getAdapter().getCount(); j++) {
				// Each row is built from the adapter without a recycled view, instead of being
				// read from the ListView's children.
				View row = subIndices.getAdapter().getView(j, null, subIndices);
				indices.append(((TextView) row.findViewById(R.id.txtViewlisttishi)).getText())
						.append(((TextView) row.findViewById(R.id.txtViewlistshuju)).getText()).append("  ");
			}
			System.out.println(indices);
			System.out.println("[ExponentActivity] 建议: " + ((TextView) page.findViewById(R.id.mTvMarquee)).getText());
		}
	}
}
