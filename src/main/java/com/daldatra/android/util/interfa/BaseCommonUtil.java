/*
 * Declares shared helpers for time strings, bitmap scaling, network checks, remote dataset queries
 * and exiting the app. The activities in this document reach it through the CommonUtil
 * implementation and use only isNetworkAvailable, selects and isNumber.
 */
package com.daldatra.android.util.interfa;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldatra.android.util.common.DataSetList;

import java.util.Date;
import java.util.List;

public interface BaseCommonUtil 
{
	String getCurrentTime();
	String getTime(String time,int sec);
	boolean compareTime(String tagTime, String sourceTime);
	Bitmap ZoomBitmap(Bitmap bm, float newWidth ,float newHeight);
	boolean isNetworkAvailable(Context con);//获取连接网络的信息
	DataSetList datasetlistUpdata(String username,String password,String Method,int SelectType,List<String> paramtername,List<String> paramValues,byte[] plane);
	/**
	 * AroundCityActivity passes SelectType 1 with null name and value lists for the full city set,
	 * and SelectType 2 with one name and value pair, sstation, for a single city.
	 */
	DataSetList selects(String username,String password,String Method,int SelectType,List<String> paramtername,List<String> paramValues);
	String getbyteString(String str);
	public Date getTime(String time);
	public String getTime_1(String time);
	public String getTime_2(String time);
	public boolean isNumber(String value);
	String getDateTime();
	Date getDate(String datetime);
	void exitApplication (Context con);
 	
}
