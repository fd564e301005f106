/*
 * Opens the app's local SQLite database using the name and version from CommonText, and creates
 * its tables from the Dbsql statements on first open. On an upgrade it drops the listed tables and
 * builds them again. The query, insert and delete helpers each get the database when they are
 * called.
 */
package com.daldatra.android.util.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldatra.android.text.CommonText;
import com.daldatra.android.text.Dbsql;

/**
 * 本地数据库: 建表, 升级, 查询, 插入和删除.
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * These are the tables dropped on upgrade.
	 */
	private static final String[] TABLES = { CommonText.HOUR_AIR_SINGLE, CommonText.HOUR_AIR,
			CommonText.DAY_AIR, CommonText.STATION_ADD, CommonText.AroundCity };

	public DbHelper(Context context) {
		super(context, CommonText.DATABASE_NAME, null, CommonText.DATEBASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : new Dbsql().createTableSql) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each listed table is dropped with all its rows before onCreate builds the schema again,
		// so stored data does not survive an upgrade.
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}

	public Cursor query(String[] columns, String table) {
		return getReadableDatabase().query(table, columns, null, null, null, null, null);
	}

	public long InsertData(ContentValues values, String table) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int delete(String table, String where) {
		return getWritableDatabase().delete(table, where, null);
	}
}
