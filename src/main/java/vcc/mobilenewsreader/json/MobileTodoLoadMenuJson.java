/*
 * Reads a "result" array of groups, each with a "childs" array of apps, into lstMenu for the
 * expandable app list.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vcc.mobilenewsreader.utils.L;

public class MobileTodoLoadMenuJson {

	public MenuList lstMenu = new MenuList();

	public MobileTodoLoadMenuJson(boolean cache) {
	}

	public void parseJSON(String json) {
		try {
			// Any parse error ends the loop: earlier groups stay, and the group being read is
			// dropped with its apps.
			JSONArray groups = new JSONObject(json).getJSONArray("result");
			for (int i = 0; i < groups.length(); i++) {
				Group group = new Group();
				// optString without a fallback gives an empty string for missing keys, unlike the
				// null LoadConfigJson uses.
				group.title = groups.getJSONObject(i).optString("title");
				// getJSONArray throws when a group has no childs, which stops the whole parse at
				// that group.
				JSONArray childs = groups.getJSONObject(i).getJSONArray("childs");
				for (int j = 0; j < childs.length(); j++) {
					JSONObject item = childs.getJSONObject(j);
					App app = new App();
					app.title = item.optString("title");
					app.icon = item.optString("icon");
					app.package_name = item.optString("package_name");
					app.url = item.optString("url");
					group.childs.add(app);
				}
				lstMenu.result.add(group);
			}
		} catch (Exception e) {
			L.i("menu not parsed: " + e);
		}
	}

	public static class MenuList {
		public ArrayList<Group> result = new ArrayList<Group>();
	}

	public static class Group {
		public String title;
		public ArrayList<App> childs = new ArrayList<App>();
	}

	public static class App {
		public String title;
		public String icon;
		public String package_name;
		public String url;
	}
}
