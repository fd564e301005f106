/*
 * Tests the station manager grid, which shows the saved stations followed by an add cell. It
 * covers adding from the nationcontrol list, refusing a station already saved, deleting by long
 * press and opening a station in MainActivity. It also checks that a station absent from hour_one
 * shows no values and that the back key returns to MainActivity.
 */
package com.daldatra.wuhanair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daldatra.android.util.common.DbHelper;
import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StationManagerTest extends AppTestBase {

	/**
	 * Builds a fresh row view for the position and reads one of its text views.
	 */
	private static String item(GridView grid, int position, int id) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
	}

	private static void tap(GridView grid, int position) {
		// The position is passed as the item id as well.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void addFromList(StationManager manager, GridView grid, String station) {
		// The last cell is the add cell. Tapping it opens a dialog listing every name in
		// nationcontrol in the array's order, so a station's array index is also its position in
		// the dialog's grid.
		tap(grid, grid.getAdapter().getCount() - 1);
		GridView choices = ShadowDialog.getLatestDialog().findViewById(R.id.gridView2);
		String[] names = manager.getResources().getStringArray(R.array.nationcontrol);
		assertEquals(names.length, choices.getAdapter().getCount());
		int position = java.util.Arrays.asList(names).indexOf(station);
		assertEquals(station, item(choices, position, R.id.tv));
		tap(choices, position);
	}

	@Test
	public void savedStationsCanBeAddedRefusedDeletedAndOpened() {
		sync();
		ContentValues values = new ContentValues();
		values.put("stationName", "城区");
		DbHelper db = new DbHelper(app());
		db.InsertData(values, "stationName");
		db.close();
		StationManager manager = start(StationManager.class, new Intent());
		GridView grid = manager.findViewById(R.id.gridView1);
		// One saved station plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("添加站点", item(grid, 1, R.id.text));

		addFromList(manager, grid, "沉湖七墩");
		assertEquals(3, grid.getAdapter().getCount());
		// A new station goes in before the add cell, with its AQI and grade from the stored data.
		assertEquals("沉湖七墩", item(grid, 1, R.id.text));
		assertEquals("31", item(grid, 1, R.id.value));
		assertEquals("优", item(grid, 1, R.id.dengji));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.addview).getVisibility());

		addFromList(manager, grid, "城区");
		// A station already saved is refused with a toast and the grid keeps its size.
		assertEquals("该站点已经存在，请重新选择新的站点", ShadowToast.getTextOfLatestToast());
		assertEquals(3, grid.getAdapter().getCount());

		// A long press on the first cell opens no dialog; on the second it asks before deleting.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除当前站点？", shadowOf(delete).getMessage().toString());
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming removes the station from the grid and from the table.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(0, count("select count(*) from stationName where stationName='沉湖七墩'"));

		// Tapping a station opens MainActivity with its name and finishes the manager.
		tap(grid, 0);
		Intent main = shadowOf(manager).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("城区", main.getStringExtra("stationName"));
		assertTrue(manager.isFinishing());
	}

	@Test
	public void stationMissingFromTheNewestHourShowsNoValues() {
		sync();
		DbHelper db = new DbHelper(app());
		for (String station : new String[] { "城区", "东湖高新" }) {
			ContentValues values = new ContentValues();
			values.put("stationName", station);
			db.InsertData(values, "stationName");
		}
		// Removing one station's newest-hour row leaves its value and grade blank while the other
		// station still shows its value.
		db.delete("hour_one", "sstation='东湖高新'");
		db.close();
		GridView grid = start(StationManager.class, new Intent()).findViewById(R.id.gridView1);
		assertEquals("79", item(grid, 0, R.id.value));
		assertEquals("", item(grid, 1, R.id.value));
		assertEquals("", item(grid, 1, R.id.dengji));
	}

	@Test
	public void backReturnsToTheMainScreen() {
		StationManager manager = start(StationManager.class, new Intent());
		// The key is passed straight to onKeyDown.
		manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
		assertTrue(manager.isFinishing());
	}
}
