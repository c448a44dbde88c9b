package com.zalrovex.tankwar.data;

import com.alibaba.fastjson.b_2;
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
	public static final void loadTable(String json) {
		String jsonStr = FileUtil.readText(json);
		// Each call replaces the previous table; when two objects share an id, the later one wins.
		entries = new HashMap();
		for (Object obj : b_2.a(jsonStr)) {
			com.alibaba.fastjson.e obj1 = (com.alibaba.fastjson.e) obj;
			entries.put(obj1.c("id"), obj1);
		}
	}
}
