/*
 * Holds one user read from a JSON object.
 */
package vcc.mobilenewsreader.entity;

import org.json.JSONObject;

public class UserVietIDEntity {

	public String id;
	public String email;
	public String username;
	public String full_name;
	public String avatar;
	public String token;
	public int notLogin;

	/**
	 * Absent string keys become null, not empty; a missing notLogin becomes 0, which LoginActivity
	 * treats as logged in.
	 */
	public void parseJson(JSONObject json) {
		id = json.optString("id", null);
		email = json.optString("email", null);
		username = json.optString("username", null);
		full_name = json.optString("full_name", null);
		avatar = json.optString("avatar", null);
		token = json.optString("token", null);
		notLogin = json.optInt("notLogin");
	}
}
