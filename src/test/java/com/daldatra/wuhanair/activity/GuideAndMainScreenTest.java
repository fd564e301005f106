/*
 * Drives the guide pager and MainActivity's bottom bar. The guide test checks that the title and
 * dot follow the page and that the start view only appears on the last page. It also checks that
 * the start view passes the push extras on to MainActivity. The bar test clicks each tab in turn,
 * then checks that back asks before exiting and that confirming finishes both screens.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class GuideAndMainScreenTest extends AppTestBase {

	@Test
	public void guidePagesFollowTheSwipeAndTheLastOpensTheMainScreen() {
		// Push extras are added to the guide intent so the intent the guide starts can be checked
		// for them.
		Intent guide = sync().putExtra("is_Has_Push", true).putExtra("msgTitle", "预警").putExtra("msgContent", "轻度污染");
		StraringSaying saying = start(StraringSaying.class, guide);
		String[] titles = saying.getResources().getStringArray(R.array.titledata);
		TextView title = saying.findViewById(R.id.tv_title);
		assertEquals(titles[0], title.getText().toString());
		assertEquals(R.drawable.dot_focused, background(saying.findViewById(R.id.v_dot0)));
		// Hidden on the first page; shown once the pager reaches index 4.
		View start = saying.findViewById(R.id.mIv00000);
		assertEquals(View.GONE, start.getVisibility());

		((ViewPager) saying.findViewById(R.id.vp)).setCurrentItem(4);
		assertEquals(titles[4], title.getText().toString());
		assertEquals(R.drawable.dot_normal, background(saying.findViewById(R.id.v_dot0)));
		assertEquals(R.drawable.dot_focused, background(saying.findViewById(R.id.v_dot4)));
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		Intent main = shadowOf(saying).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("is_Has_Push", false));
		assertEquals("轻度污染", main.getStringExtra("msgContent"));
		// The guide finishes itself after opening MainActivity.
		assertTrue(saying.isFinishing());
	}

	@Test
	public void bottomBarSwitchesTabsAndBackExitsEveryScreen() {
		StraringSaying saying = start(StraringSaying.class, sync());
		MainActivity main = start(MainActivity.class, new Intent());
		TabHost tabs = main.findViewById(R.id.maintabhost);
		assertEquals("aqi_main_home", tabs.getCurrentTabTag());
		assertEquals(R.drawable.zhuye, background(main.findViewById(R.id.exponent_btn)));

		// Each row holds the view that is clicked, the button whose background changes and the
		// drawable expected on it. tags holds the tab each row should select, in the same order,
		// ending back on home.
		int[][] rows = { { R.id.tide_btnline, R.id.tide_btn, R.drawable.qs }, { R.id.setting_btnline, R.id.setting_btn, R.drawable.juz },
				{ R.id.map_btn, R.id.map_btns, R.drawable.map }, { R.id.setting_knowledgeline, R.id.setting_knowledge, R.drawable.key },
				{ R.id.exponent_btnline, R.id.exponent_btn, R.drawable.zhuye } };
		String[] tags = { "aqi_rank", "aqi_photo", "aqi_map", "aqi_setting", "aqi_main_home" };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i][0]).performClick();
			assertEquals(tags[i], tabs.getCurrentTabTag());
			assertEquals(rows[i][2], background(main.findViewById(rows[i][1])));
			// Only the first two rows set the flag: false after the rank tab, true after the photo
			// tab.
			if (i < 2) {
				assertEquals(i == 1, ExponentActivity.IsQsOrAqi);
			}
		}
		// After leaving the rank tab, its button shows the unselected drawable.
		assertEquals(R.drawable.qsa, background(main.findViewById(R.id.tide_btn)));

		// A full back press only opens the exit dialog; MainActivity is not finishing until that
		// dialog is confirmed.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming also finishes the guide started earlier in this test.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
		assertTrue(saying.isFinishing());
	}
}
