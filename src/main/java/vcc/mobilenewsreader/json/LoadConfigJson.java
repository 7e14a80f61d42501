/*
 * Reads the top_menu array of a config JSON object into TabHostEntity items kept in config.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vcc.mobilenewsreader.entity.TabHostEntity;
import vcc.mobilenewsreader.utils.L;

public class LoadConfigJson {

	public Config config = new Config();

	public LoadConfigJson(boolean cache) {
	}

	public void parseJSON(String json) {
		try {
			// Null input, bad JSON or a missing array is logged, not thrown; an item failing
			// midway keeps those added before it.
			JSONArray items = new JSONObject(json).getJSONArray("top_menu");
			for (int i = 0; i < items.length(); i++) {
				TabHostEntity entity = new TabHostEntity();
				entity.title = items.getJSONObject(i).optString("title", null);
				entity.url = items.getJSONObject(i).optString("url", null);
				// The list is never cleared, so a second parseJSON call appends to the first.
				config.top_menu.add(entity);
			}
		} catch (Exception e) {
			L.i("config not parsed: " + e);
		}
	}

	public static class Config {
		public ArrayList<TabHostEntity> top_menu = new ArrayList<TabHostEntity>();
	}
}
