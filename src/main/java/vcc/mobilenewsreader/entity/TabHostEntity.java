/*
 * A menu entry; toString gives the title ArrayAdapter shows.
 */
package vcc.mobilenewsreader.entity;

public class TabHostEntity {

	public String title;
	public String url;

	@Override
	public String toString() {
		return title;
	}
}
