/*
 * Treats null, empty and whitespace-only text alike as empty.
 */
package vcc.mobilenewsreader.helper;

public class Helper {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
