/*
 * Wraps the mobile_news_reader shared preferences: two on/off flags, the saved user JSON, and two
 * JSON documents that fall back to bundled raw resources. Each setter commits at once, so a later
 * read, even through a new Preference, sees the value.
 */
package vcc.mobilenewsreader.utils;

import java.util.Scanner;

import android.content.Context;
import android.content.SharedPreferences;

import vcc.mobilenewsreader.gamek.R;

public class Preference {

	private Context mContext;
	private SharedPreferences mPrefs;

	public Preference(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences("mobile_news_reader", Context.MODE_PRIVATE);
	}

	/**
	 * A saved string wins. Otherwise the resource is read whole, because \A matches only at the
	 * start of input, and an empty resource gives null.
	 */
	private String getSavedOrRaw(String key, int raw) {
		String saved = mPrefs.getString(key, null);
		if (saved != null) {
			return saved;
		}
		Scanner scanner = new Scanner(mContext.getResources().openRawResource(raw), "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : null;
	}

	public String getAppConfig() {
		return getSavedOrRaw("app_config", R.raw.app_config);
	}

	public String getAppMenuMobileTodo() {
		return getSavedOrRaw("app_menu_mobile_todo", R.raw.menu_mobile_todo);
	}

	public boolean IsNotified() {
		// Notifications default to on and the offline cache to off while nothing is saved.
		return mPrefs.getBoolean("notification", true);
	}

	public void setNotification(boolean notified) {
		mPrefs.edit().putBoolean("notification", notified).commit();
	}

	public boolean IsOfflineCache() {
		return mPrefs.getBoolean("offline_cache", false);
	}

	public void setOfflineCache(boolean offline) {
		mPrefs.edit().putBoolean("offline_cache", offline).commit();
	}

	public String getUserVietId() {
		return mPrefs.getString("user_vietid", null);
	}

	/**
	 * A null json removes the key, so getUserVietId then returns null.
	 */
	public void setUserVietId(String json) {
		mPrefs.edit().putString("user_vietid", json).commit();
	}
}
