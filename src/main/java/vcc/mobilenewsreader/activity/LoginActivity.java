/*
 * Drives the login page in a full-screen, JavaScript-enabled web view in two steps. When a
 * finished page's URL contains "successLogin", the view switches to the new-session URL. When a
 * page on the same host as that URL finishes, injected script passes the page body to the "droid"
 * bridge. The bridge parses the body as JSON on the UI thread and acts only on a parsed user whose
 * notLogin is not 1.
 */
package vcc.mobilenewsreader.activity;

import org.json.JSONObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vcc.mobilenewsreader.customeview.WebviewMobileReader;
import vcc.mobilenewsreader.entity.UserVietIDEntity;
import vcc.mobilenewsreader.fragment.MenuFragment;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.PreferenceUtil;

/**
 * The VietID login page. After a successful login the new-session page gives the user, who is saved
 * before the activity finishes with RESULT_OK.
 */
public class LoginActivity extends Activity {

	/**
	 * Built per instance by putting the app key into the session template's single %s.
	 */
	private final String mNewSessionUrl = String.format(Constant.VIETID_CHECK_NEW_SESSION, Constant.APPKEY_VIETID);

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebviewMobileReader webView = new WebviewMobileReader(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "droid");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A plain substring test, so any URL with this word anywhere in its path or query
				// also starts the session load.
				if (url.contains("successLogin")) {
					view.loadUrl(mNewSessionUrl);
				} else if (MenuFragment.isSameHost(url, mNewSessionUrl)) {
					// print parses the whole body as one JSON object, so the session page must
					// serve bare JSON for a login to take effect.
					view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('body')[0].innerHTML);");
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(Constant.VIETID_LOGIN);
	}

	private class JavaScriptInterface {
		public void print(final String s) {
			// The web view calls bridge methods off the UI thread, so saving, setResult and finish
			// are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UserVietIDEntity user = new UserVietIDEntity();
					try {
						user.parseJson(new JSONObject(s));
					} catch (Exception e) {
						// An HTML or other non-JSON body is ignored, and the activity stays open
						// for the next page.
						return;
					}
					// optInt gives 0 when notLogin is absent, so a reply without the key counts as
					// logged in.
					if (user.notLogin != 1) {
						new PreferenceUtil(LoginActivity.this).saveInfoVietId(user);
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		}
	}
}
