/*
 * Builds a single ToggleButton in a LinearLayout and binds it to the offline-cache flag in
 * Preference.
 */
package vcc.mobilenewsreader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import vcc.mobilenewsreader.utils.Preference;

/**
 * The offline-reading setting: when on, the news page loads from its cache first.
 */
public class SettingCacheFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Preference pref = new Preference(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		ToggleButton tbnOffline = new ToggleButton(getActivity());
		tbnOffline.setTextOn("Đọc Offline: Bật");
		tbnOffline.setTextOff("Đọc Offline: Tắt");
		// Set before the listener is attached, so showing the saved state does not write it back.
		tbnOffline.setChecked(pref.IsOfflineCache());
		tbnOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Committed at once, but the news page's cache mode changes only the next time
				// MainActivity.loadUrlFromMenu runs.
				pref.setOfflineCache(isChecked);
			}
		});
		layout.addView(tbnOffline);
		return layout;
	}
}
