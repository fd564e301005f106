/*
 * Local table access through a Context: bulk insert of a DataSetList, delete by SQL, and queries
 * that return a map from each column name to that column's values.
 */
package com.daldatra.android.util.interfa;

import android.content.Context;

import com.daldatra.android.util.common.DataSetList;

import java.util.Map;

public interface DbLocalUtil 
{
    void insertDataSetList( Context con,String tablename,DataSetList datalist);
    void delectData(Context con,String sql);
    Map<String, String[]> queryData(Context con, String tablename,String parament);
    Map<String, String[]> queryData(Context con, String sql);
}
