/*
 * Reads and writes the local database for a given Context, and each call opens its own DbHelper
 * and closes it. Incoming tables are written row by row inside one transaction. Query results
 * become a map from column name to an array of that column's values, in row order.
 */
package com.daldatra.android.util.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldatra.android.util.interfa.DbLocalUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地数据库的读写.
 */
public class DbUtilImplement implements DbLocalUtil {

	@Override
	public void insertDataSetList(Context con, String tablename, DataSetList datalist) {
		DbHelper helper = new DbHelper(con);
		SQLiteDatabase db = helper.getWritableDatabase();
		int columns = datalist.nameList.size();
		db.beginTransaction();
		try {
			// Walks valueList one whole row at a time. A partial last row is skipped, and an empty
			// nameList inserts nothing; with names city, AQI and four values, rows start at 0 and
			// 2.
			for (int row = 0; columns > 0 && row + columns <= datalist.valueList.size(); row += columns) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns; i++) {
					values.put(datalist.nameList.get(i), datalist.valueList.get(row + i));
				}
				db.insert(tablename, null, values);
			}
			// Without this mark, endTransaction rolls back, so an exception thrown before this
			// point discards every row of the call.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	@Override
	public void delectData(Context con, String sql) {
		// A null or blank statement returns early without opening the database.
		if (sql == null || sql.trim().length() == 0) {
			return;
		}
		DbHelper helper = new DbHelper(con);
		helper.getWritableDatabase().execSQL(sql);
		helper.close();
	}

	@Override
	public Map<String, String[]> queryData(Context con, String tablename, String parament) {
		DbHelper helper = new DbHelper(con);
		Cursor cursor = helper.getReadableDatabase().query(tablename, null, parament, null, null, null, null);
		Map<String, String[]> map = toMap(cursor);
		helper.close();
		return map;
	}

	@Override
	public Map<String, String[]> queryData(Context con, String sql) {
		DbHelper helper = new DbHelper(con);
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		Map<String, String[]> map = toMap(cursor);
		helper.close();
		return map;
	}

	/**
	 * 列名 -> 按行排列的值, SQL NULL为""; 没有数据行时为null
	 */
	private Map<String, String[]> toMap(Cursor cursor) {
		try {
			int rows = cursor.getCount();
			// An empty result gives null rather than an empty map, so every caller must check for
			// null.
			if (rows == 0) {
				return null;
			}
			String[] names = cursor.getColumnNames();
			Map<String, String[]> map = new LinkedHashMap<String, String[]>();
			for (String name : names) {
				map.put(name, new String[rows]);
			}
			// Each column array was sized from getCount, so row stays within bounds while
			// moveToNext walks the rows.
			for (int row = 0; cursor.moveToNext(); row++) {
				for (int i = 0; i < names.length; i++) {
					String value = cursor.getString(i);
					map.get(names[i])[row] = value == null ? "" : value;
				}
			}
			return map;
		} finally {
			cursor.close();
		}
	}
}
