package vcc.mobilenewsreader.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.widget.ArrayAdapter;

import vcc.mobilenewsreader.entity.TabHostEntity;

/**
 * Shows each entry's title in the given layout, whose root is a TextView.
 */
public class MenuListAdapter extends ArrayAdapter<TabHostEntity> {

	public MenuListAdapter(Context context, int layout, ArrayList<TabHostEntity> items) {
		super(context, layout, items);
	}
}
