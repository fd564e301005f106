/*
 * Tests the map tab: where the map starts, the station markers on its first overlay and the popup
 * a tap opens. It checks the popup's photo with and without the service, the home button, and the
 * marker icon chosen for each AQI value.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private View tap(MyMapsActivity map, int index) {
		// Taps an item on the first overlay, then waits until the popup's progress bar hides,
		// which it does both when the photo loads and when it fails.
		MyMapsActivity.MyOverlay overlay = (MyMapsActivity.MyOverlay) ((MapView) map.findViewById(R.id.bmapsView)).getOverlays().get(0);
		overlay.onTap(index);
		View popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		waitFor("the photo", () -> popup.findViewById(R.id.prossbar).getVisibility() == View.GONE);
		return popup;
	}

	@Test
	public void markersShowEachPlacedStationAndATapShowsItsDetailsAndPhoto() {
		sync();
		MyMapsActivity map = start(MyMapsActivity.class, tab("aqi_map"));
		MapView view = map.findViewById(R.id.bmapsView);
		// Coordinates are integer microdegrees, as GeoPoint's E6 getters return.
		assertEquals(12, view.getController().getZoom());
		assertEquals(30581084, view.getController().getCenter().getLatitudeE6());
		MyMapsActivity.MyOverlay overlay = (MyMapsActivity.MyOverlay) view.getOverlays().get(0);
		// ten stations on the map; 城区 has no place of its own
		assertEquals(10, overlay.size());
		assertNotNull(overlay.getItem(0).getMarker());
		assertEquals(30619000, overlay.getItem(0).getPoint().getLatitudeE6());

		View popup = tap(map, 8);
		assertEquals("沉湖七墩", text(popup, R.id.msg_title));
		assertEquals("空气质量指数:31", text(popup, R.id.msg_kqzs));
		assertEquals("空气质量等级:优", text(popup, R.id.msg_dengji));
		assertEquals("首要污染物:----", text(popup, R.id.msg_primaryep));
		assertEquals("监测点地址:蔡甸区沉湖湿地", text(popup, R.id.msg_address));
		assertNotNull(((ImageView) popup.findViewById(R.id.ivgv)).getDrawable());
		// Two primary pollutants are joined with a slash.
		assertEquals("首要污染物:PM10/PM2.5", text(tap(map, 3), R.id.msg_primaryep));

		CommonUtil.endPoint = "http://127.0.0.1:1";
		// With the service gone, the popup still opens but has no photo.
		assertNull(((ImageView) tap(map, 0).findViewById(R.id.ivgv)).getDrawable());

		// The map is moved away first so the home button's re-centring can be seen.
		view.getController().animateTo(new GeoPoint(0, 0));
		map.findViewById(R.id.maphome_btn).performClick();
		assertEquals(114316200, view.getController().getCenter().getLongitudeE6());
	}

	@Test
	public void markerIconFollowsTheAqiBand() {
		MyMapsActivity map = start(MyMapsActivity.class, tab("aqi_map"));
		// Pairs sit on each band edge, so 50 and 51 fall in different bands, as do 100 and 101,
		// and so on. Values above 300, and -1, get icon_6; a non-numeric value gets the empty
		// icon.
		String[] aqi = { "0", "50", "51", "100", "101", "150", "151", "200", "201", "300", "301", "-1", "--" };
		int[] icons = { R.drawable.icon_1, R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_2, R.drawable.icon_3,
				R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_5,
				R.drawable.icon_6, R.drawable.icon_6, R.drawable.icon_kong };
		for (int i = 0; i < aqi.length; i++) {
			assertEquals(aqi[i], icons[i], map.getValueDrawable(aqi[i]));
		}
	}
}
