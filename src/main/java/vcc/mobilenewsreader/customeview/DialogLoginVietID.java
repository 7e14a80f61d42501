/*
 * Builds the dialog content in code: a vertical layout with a close button on top and a
 * JavaScript-enabled web view below, which starts on the login URL. Both the button and a
 * successful login end in dismiss, and currentURL then tells which page finished last.
 */
package vcc.mobilenewsreader.customeview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import vcc.mobilenewsreader.utils.Constant;

/**
 * The VietID login page in a dialog. currentURL holds the last finished page's URL; the dialog
 * closes itself once that page reports a successful login.
 */
public class DialogLoginVietID extends Dialog {

	/**
	 * Starts empty, so closing before any page has finished leaves no URL.
	 */
	public String currentURL = "";

	public DialogLoginVietID(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button btnClose = new Button(context);
		btnClose.setText("Đóng");
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		WebviewMobileReader webView = new WebviewMobileReader(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Set before the success check, so currentURL already holds the success URL when
				// the dialog dismisses.
				currentURL = url;
				if (url.contains("successLogin")) {
					dismiss();
				}
			}
		});
		layout.addView(btnClose);
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(Constant.VIETID_LOGIN);
	}
}
