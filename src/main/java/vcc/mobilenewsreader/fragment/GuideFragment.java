/*
 * Shows a guide page in a web view with JavaScript left off.
 */
package vcc.mobilenewsreader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import vcc.mobilenewsreader.customeview.WebviewMobileReader;

/**
 * Shows the guide page given as "guide_url" in the arguments.
 */
public class GuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebviewMobileReader webView = new WebviewMobileReader(getActivity());
		// Any WebViewClient keeps link taps inside this view rather than handing them to another
		// app.
		webView.setWebViewClient(new WebViewClient());
		// getArguments is null without a bundle, so callers must set one holding "guide_url".
		webView.loadUrl(getArguments().getString("guide_url"));
		return webView;
	}
}
