/*
 * Manages the user's saved stations, stored in the DbHelper table "stationName". They appear in a
 * grid with each station's AQI and aqtype looked up in hour_one, and an add tile at the end.
 * Tapping a station opens MainActivity with a "stationName" extra; tapping the add tile, or an
 * empty grid, opens a picker dialog; long-pressing a middle tile asks for confirmation and deletes
 * it. Insert and delete both call initData, which rebuilds the list and installs a new adapter.
 * The back button and the back key both return to MainActivity.
 */
package com.daldatra.wuhanair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.daldatra.android.util.common.DbHelper;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.android.util.interfa.DbLocalUtil;
import com.daldatra.wuhanair.R;
import com.daldatra.wuhanair.adapter.AlertGridAdapter;
import com.daldatra.wuhanair.adapter.GridViewAdapter;
import com.daldatra.wuhanair.exception.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 注释说明：添加站点监测数据页面
 */
public class StationManager extends Activity {
	/**
	 * Saved station names in stored order, followed by the add tile once at least one station
	 * exists.
	 */
	private ArrayList<String> stationList = null;
	private Map<String, String[]> stationMap = null;
	private String[] namelist = null;
	private List<String> aqilist = null, dengjilist = null;
	private GridViewAdapter gridAdapter;
	private GridView gridView, stationGrid;
	private DbHelper db;
	private Cursor cursor;
	private Button back_btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_grid);
		GlobalApplication.getInstance().addActivity(this);
		dbUtil = new DbUtilImplement();
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intents = new Intent();
				intents.setClass(StationManager.this, MainActivity.class);
                startActivity(intents);
				StationManager.this.finish();
				StationManager.this.overridePendingTransition(R.anim.in_from_up, R.anim.out_to_up);
			}
		});
		gridView = (GridView) findViewById(R.id.gridView1);
		stationList = new ArrayList<String>();
		// Reads the hour_one table as a column-to-values map; if the map is null, namelist stays
		// null and initData skips the AQI lookup.
		stationMap = dbUtil.queryData(this, "hour_one", null);
		if (stationMap != null)
			namelist = stationMap.get("sstation");
		initData();

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last position is the add tile. For example, with ["A","B", add tile],
				// tapping position 2 opens the picker and tapping 0 opens MainActivity for "A".
				if (stationList.size() > 0) {
					if (arg2 == stationList.size() - 1) {
						showAddStation();
					} else {
						Intent intents = new Intent();
						intents.setClass(StationManager.this, MainActivity.class);
						intents.putExtra("stationName", stationList.get(arg2));
						startActivity(intents);
						finish();
					}
				} else {
					showAddStation();
				}
			}
		});

		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// 第一项和最后的“添加站点”项不可删除
				if (stationList.size() > 2) {
					if (stationList.size() - 1 != arg2 && arg2 != 0) {
						deleteDialog(arg2);
					}
				}
				return false;
			}
		});
	}

	private void initData() {
		// Cleared first so repeated calls after an insert or delete do not append duplicates.
		stationList.clear();
		db = new DbHelper(this);
		cursor = db.query(null, "stationName");
		if (cursor.moveToFirst()) {
			do {
				stationList.add(cursor.getString(cursor
						.getColumnIndexOrThrow("stationName")).toString());
			} while (cursor.moveToNext());
		}
		// The cursor and the helper are closed before the grid is built, and a new DbHelper is
		// opened for every later read or write.
		cursor.close();
		db.close();
		// Captured before the add tile is appended, so it counts only saved stations and bounds
		// the lookup loop below.
		int size = stationList.size();
		// With no saved stations, no add tile is added and the list stays empty, which is the case
		// onItemClick sends straight to the picker.
		if (size > 0)
			stationList.add(size, "添加站点");

		// When namelist is null or empty, aqilist and dengjilist keep whatever values they already
		// had, which is null on the first call.
		if (namelist != null) {
			if (namelist.length > 0) {
				aqilist = new ArrayList<String>();
				dengjilist = new ArrayList<String>();
				// For example, with 3 saved stations the list has 4 items and the loop runs kk =
				// 0..2.
				for (int kk = 0; kk < size; kk++) {
					// A saved name missing from hour_one gets no values.
					int temp = -1;
					// A linear search where the first matching hour_one row wins.
					for (int j = 0; j < namelist.length; j++) {
						if (namelist[j].equals(stationList.get(kk))) {
							temp = j;
							break;
						}
					}
					// The lists are filled at the same index as stationList, so index kk of each
					// list belongs to the same station.
					aqilist.add(temp < 0 ? "" : stationMap.get("AQI")[temp].toString());
					dengjilist.add(temp < 0 ? "" : stationMap.get("aqtype")[temp].toString());
				}
			}
		}

		gridAdapter = new GridViewAdapter(StationManager.this, stationList,
				aqilist, dengjilist);
		gridView.setAdapter(gridAdapter);

	}

	private DbLocalUtil dbUtil;

	/**
	 * Opens a dialog with a grid of candidate stations; picking one that is not saved yet inserts
	 * it and reloads the grid.
	 */
	private void showAddStation() {
		final Dialog dialog = new Dialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.stationgrid,
				null);
		stationGrid = (GridView) view.findViewById(R.id.gridView2);
		AlertGridAdapter adapters = new AlertGridAdapter(this);
		stationGrid.setAdapter(adapters);
		dialog.setTitle("请选择站点");
		dialog.setContentView(view);
		dialog.show();
		// Applied after show() and sized from the display: for a 1080x1920 display this gives
		// 972x1344.
		int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		int height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.7);
		dialog.getWindow().setLayout(width, height);
		// A grid position is used directly as an index into this array, so the picker grid must
		// list items in the same order.
		final String[] stationListname = getResources().getStringArray(
				R.array.nationcontrol);
		stationGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// A name already in stationList is rejected with a toast. The dialog closes in
				// either case.
				if (stationList.contains(stationListname[arg2])) {
					Toast.makeText(StationManager.this,
							"该站点已经存在，请重新选择新的站点", Toast.LENGTH_SHORT).show();
				} else {
					db = new DbHelper(StationManager.this);
					ContentValues values = new ContentValues();
					values.put("stationName", stationListname[arg2]);
					db.InsertData(values, "stationName");
					db.close();
					// Reloads so the new station appears just before the add tile.
					initData();
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * index is fixed when the dialog opens; the name is read from stationList only when the user
	 * confirms.
	 */
	private void deleteDialog(final int index) {
		Builder build = new AlertDialog.Builder(this);
		build.setTitle("提示")
				.setMessage("确定删除当前站点？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						db = new DbHelper(StationManager.this);
						// 转义单引号，避免拼接条件出错
						String sql = "stationName ='" + stationList.get(index).replace("'", "''")
								+ "'";
						db.delete("stationName", sql);
						db.close();
						// Reloads the grid, which also recomputes the AQI lists for the remaining
						// stations.
						initData();
					}
				});
		build.show();
	}

	/**
	 * Unlike StationListActivity, the back key starts MainActivity and then finishes, using the up
	 * animation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intents = new Intent();
			intents.setClass(StationManager.this, MainActivity.class);
            startActivity(intents);
			StationManager.this.finish();
			overridePendingTransition(R.anim.in_from_up, R.anim.out_to_up);
		}
		return super.onKeyDown(keyCode, event);

	}

}
