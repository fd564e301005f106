/*
 * Holds the CREATE TABLE statements for the local database and gathers them in createTableSql, in
 * the order they are declared. Every column is TEXT except the integer primary key id of
 * stationName.
 */
package com.daldatra.android.text;

/**
 * 存储空气实时每小时城市和监测站点相关数据.
 */

public class Dbsql {
	 /**
	  * Same columns as Hour_CityAir below; only the table name differs (hour_one, which matches
	  * CommonText.HOUR_AIR_SINGLE).
	  */
	 String creatHour_CityAir1 = "create table hour_one(year TEXT, month TEXT, day TEXT, hour TEXT, city TEXT, sstation TEXT," +
             " so2onehour TEXT, so2onehouriaqi TEXT, no2onehour TEXT, no2onehouriaqi TEXT, pm10onehour TEXT," +
             " Pm10 TEXT, pm10iaqi TEXT, coonehour TEXT, coonehouriaqi TEXT, o3onehour TEXT, o3onehouriaqi TEXT," +
             " o3eighthour TEXT, o3eighthouriaqi TEXT, pm25onehour TEXT, PM25 TEXT, pm25iaqi TEXT, AQI TEXT," +
             " primaryep TEXT, aqdegree TEXT, aqtype TEXT, aqcolor TEXT,RN TEXT);";
	String creatHour_CityAir = "create table Hour_CityAir(year TEXT, month TEXT, day TEXT, hour TEXT, city TEXT, sstation TEXT," +
			                   " so2onehour TEXT, so2onehouriaqi TEXT, no2onehour TEXT, no2onehouriaqi TEXT, pm10onehour TEXT," +
			                   " Pm10 TEXT, pm10iaqi TEXT, coonehour TEXT, coonehouriaqi TEXT, o3onehour TEXT, o3onehouriaqi TEXT," +
			                   " o3eighthour TEXT, o3eighthouriaqi TEXT, pm25onehour TEXT, PM25 TEXT, pm25iaqi TEXT, AQI TEXT," +
			                   " primaryep TEXT, aqdegree TEXT, aqtype TEXT, aqcolor TEXT,RN TEXT);";
	 String creatDay_CityAir = "create table Day_CityAir(year TEXT, month TEXT, day TEXT, city TEXT, sstation TEXT, aqi TEXT,RN TEXT);";
	 /**
	  * The table and its one text column are both named stationName, which matches
	  * CommonText.STATION_ADD.
	  */
	 String createStationAdd_sql = "create table stationName(id integer primary key,stationName TEXT);"; 

	 /**
	  * The array below reads these fields while the instance is built. Java runs field
	  * initializers in textual order, so each statement must stay declared above the array, or the
	  * array would hold null.
	  */
	 String createAroundCity_sql = "create table AroundCity(city TEXT,sstation TEXT,AQI TEXT,dataproTime TEXT,aqdegree  TEXT,RN TEXT);";
  //城市周边区县AQI数据

	//用数组来存放建表的语句
    public String[] createTableSql = 
    	 {creatHour_CityAir1, creatHour_CityAir, creatDay_CityAir,
    	 
    	 createStationAdd_sql, createAroundCity_sql} ; 
}
