/*
 * Tests the data layer from both ends. Service calls through CommonUtil give a table, an empty
 * table or null. Rows written with DbUtilImplement or DbHelper are read back by column, in
 * insertion order.
 */
package com.daldatra.android.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.daldatra.wuhanair.AppTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class DataLayerTest extends AppTestBase {

	@Test
	public void answersBecomeTablesEmptyTablesOrNull() {
		CommonUtil util = new CommonUtil();
		DataSetList photo = util.selects("u", "p", "pro_getImage", 1, Collections.singletonList("sstation"), Collections.singletonList("城区"));
		assertEquals(Collections.singletonList("path"), photo.nameList);
		assertEquals(Collections.singletonList("/files/photo/11.png"), photo.getMap().get("path"));
		// a name that needs escaping reaches the service intact and matches nothing
		DataSetList none = util.selects("u", "p", "pro_getImage", 1, Collections.singletonList("sstation"), Collections.singletonList("<城区&'>"));
		assertEquals(0, none.valueList.size());
		// An unknown procedure gives null rather than an empty table.
		assertNull(util.selects("u", "p", "NoSuchProcedure", 1, null, null));
	}

	@Test
	public void storedRowsComeBackByColumnWithNullAsEmpty() {
		DbUtilImplement db = new DbUtilImplement();
		// Before any insert, the query gives null rather than an empty map.
		assertNull(db.queryData(app(), "AroundCity", null));
		DataSetList rows = new DataSetList();
		rows.nameList.addAll(Arrays.asList("city", "AQI"));
		rows.valueList.addAll(Arrays.asList("孝感", "60", "黄冈", "75"));
		db.insertDataSetList(app(), "AroundCity", rows);
		// An empty statement is skipped, so the inserted rows stay.
		db.delectData(app(), "");
		ContentValues partial = new ContentValues();
		partial.put("city", "鄂州");
		DbHelper helper = new DbHelper(app());
		// This row sets only city, so AQI is stored as NULL, which queryData reports as an empty
		// string.
		helper.InsertData(partial, "AroundCity");
		helper.close();
		Map<String, String[]> stored = db.queryData(app(), "select city, AQI from AroundCity order by rowid");
		assertEquals(Arrays.asList("孝感", "黄冈", "鄂州"), Arrays.asList(stored.get("city")));
		assertEquals(Arrays.asList("60", "75", ""), Arrays.asList(stored.get("AQI")));
		// A filter matching no row also gives null.
		assertNull(db.queryData(app(), "AroundCity", "city='咸宁'"));
	}
}
