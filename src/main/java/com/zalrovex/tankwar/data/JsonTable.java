package com.zalrovex.tankwar.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrovex.lib.util.FileUtil;

import java.util.HashMap;

public final class JsonTable {
	private static HashMap entries;

	public static Object getEntry(int id) {
		// loadTable must run first, because entries stays null until then. Lookups use a boxed
		// Integer key.
		return entries.get(Integer.valueOf(id));
	}

	// Loads a JSON array from the given file and indexes its objects by "id".
	public static final void loadTable(String fileName) {
		String jsonStr = FileUtil.readText(fileName);
		// Each call replaces the previous table; when two objects share an id, the later one wins.
		entries = new HashMap();
		for (Object obj : JSON.parseArray(jsonStr)) {
			JSONObject entry = (JSONObject) obj;
			entries.put(entry.getInteger("id"), entry);
		}
	}
}
