/*
 * Writes info-level log messages under one fixed tag.
 */
package vcc.mobilenewsreader.utils;

import android.util.Log;

public class L {

	public static void i(String msg) {
		Log.i("MobileNewsReader", msg);
	}
}
