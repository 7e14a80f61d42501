/*
 * Stores the logged-in user's display fields and a login flag in a separate "vietid" preferences
 * file.
 */
package vcc.mobilenewsreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import vcc.mobilenewsreader.entity.UserVietIDEntity;

public class PreferenceUtil {

	private SharedPreferences mPrefs;

	public PreferenceUtil(Context context) {
		mPrefs = context.getSharedPreferences("vietid", Context.MODE_PRIVATE);
	}

	public void saveInfoVietId(UserVietIDEntity user) {
		// Only avatar, names and email are kept here, not the id or token.
		mPrefs.edit().putBoolean("login_success", true).putString("avatar", user.avatar)
				.putString("full_name", user.full_name).putString("username", user.username)
				.putString("email", user.email).commit();
	}

	public boolean getLoginSuccess() {
		// False until saveInfoVietId runs, and again after clearInfoVietId.
		return mPrefs.getBoolean("login_success", false);
	}

	public String getAvatarVietId() {
		return mPrefs.getString("avatar", null);
	}

	public String getFullNameVietId() {
		return mPrefs.getString("full_name", null);
	}

	public String getUsernameVietId() {
		return mPrefs.getString("username", null);
	}

	public String getEmailVietId() {
		return mPrefs.getString("email", null);
	}

	public void clearInfoVietId() {
		// clear drops every key in this file, the flag included.
		mPrefs.edit().clear().commit();
	}
}
