/*
 * Shared constants for the local database: the file name and version, the table names that Dbsql
 * creates, and the tail of a query on the UpDateApk table.
 */
package com.daldatra.android.text;

/**
 * 所有大写字母代表静态数据.
 */
public interface CommonText {

	  static final String DATABASE_NAME = "wuhanAir.db"; //数据库的名字
	  static final int DATEBASE_VERSION = 9;  //数据库的当前版本
	  static final String AroundCity = "AroundCity";
	  static final String HOUR_AIR = "Hour_CityAir"; //城市实时每小时数据表名  
	  static final String HOUR_AIR_SINGLE = "hour_one";
	  static final String DAY_AIR = "Day_CityAir"; //城市每天数据表名
	  static final String STATION_ADD = "stationName";
	  static final String update_sql = "from UpDateApk where Apk_name = '武汉市空气质量APK' ";

}
