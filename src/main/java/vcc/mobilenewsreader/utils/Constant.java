/*
 * Shared constants: the app's colour and logo, and login-service URLs built from one host and one
 * app key.
 */
package vcc.mobilenewsreader.utils;

import vcc.mobilenewsreader.gamek.R;

public class Constant {

	public static final String APP_BG_COLOR = "#1f3a5f";
	public static final int APP_LOGO_LOGIN = R.drawable.ic_logo;

	public static final String VIETID_HOST = "https://vietid.example.com";
	public static final String APPKEY_VIETID = "gamek";
	public static final String VIETID_LOGIN = VIETID_HOST + "/login?appkey=" + APPKEY_VIETID;
	public static final String VIETID_LOGOUT = VIETID_HOST + "/logout";
	/**
	 * Its %s takes the app key, as LoginActivity fills it.
	 */
	public static final String VIETID_CHECK_NEW_SESSION = VIETID_HOST + "/session/new?appkey=%s";
	/**
	 * Formatted with the user id, app key and token, in that order.
	 */
	public static final String VIETID_CHECK_LOGIN = VIETID_HOST + "/session/check?id=%s&appkey=%s&token=%s";
}
