/*
 * Holds one result table as column names plus a flat list of values, stored one row after another,
 * and can regroup those values by column on demand.
 */
package com.daldatra.android.util.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储过程返回的一张结果表: 列名及按行排列的所有值.
 */
public class DataSetList {

	public List<String> nameList = new ArrayList<String>(); // 列名
	public List<String> valueList = new ArrayList<String>(); // 所有值, 一行接一行

	/**
	 * 列名 -> 该列按行排列的值
	 */
	public Map<String, List<String>> getMap() {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		int columns = nameList.size();
		for (int i = 0; i < columns; i++) {
			List<String> column = new ArrayList<String>();
			// Starts at column i and steps by the column count; with names city, AQI and values a,
			// b, c, d, column 0 gets a, c and column 1 gets b, d.
			for (int j = i; j < valueList.size(); j += columns) {
				column.add(valueList.get(j));
			}
			map.put(nameList.get(i), column);
		}
		return map;
	}
}
