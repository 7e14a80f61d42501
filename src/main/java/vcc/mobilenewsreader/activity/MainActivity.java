/*
 * Hosts the news web view in the content frame and a MenuFragment, with this activity as its
 * listener, in the sliding menu's behind view. onCreate reads the app config through Preference,
 * which prefers a saved copy over the bundled resource, and loads the first top-menu URL.
 * onPostCreate then asks the menu to check the login state. Fragments opened through addContent
 * cover the content frame on the back stack. loadUrlFromMenu pops them all before loading a URL
 * with the cache mode set by the offline flag.
 */
package vcc.mobilenewsreader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import vcc.mobilenewsreader.customeview.WebviewMobileReader;
import vcc.mobilenewsreader.fragment.MenuFragment;
import vcc.mobilenewsreader.gamek.R;
import vcc.mobilenewsreader.json.LoadConfigJson;
import vcc.mobilenewsreader.utils.Preference;

/**
 * The news page, with the left sliding menu behind it.
 */
public class MainActivity extends SlidingFragmentActivity implements MenuFragment.MenuListener {

	public String emailVietId;
	public String tokenVietId;
	/**
	 * Created while the activity is built on the main thread, so work posted to it runs on the UI
	 * thread.
	 */
	private Handler mMainHandler = new Handler();
	private Preference mPref;
	private WebviewMobileReader mWebView;
	private MenuFragment mMenuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader must be initialised before any displayImage call, such as the app icons in
		// the menu's expandable list.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mPref = new Preference(this);

		mWebView = new WebviewMobileReader(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		FrameLayout content = new FrameLayout(this);
		// Fragment transactions target this id; the news web view is a plain child here, so a
		// replace never removes it.
		content.setId(R.id.content_frame);
		content.addView(mWebView);
		setContentView(content);

		FrameLayout menu = new FrameLayout(this);
		menu.setId(R.id.menu_frame);
		setBehindContentView(menu);
		mMenuFragment = new MenuFragment();
		mMenuFragment.setMenuListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();
		// The news page is hidden while a fragment shown by addContent covers it.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Because replace keeps the web view, it would stay drawn under the fragment; it
				// returns only once every entry is popped.
				mWebView.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});

		LoadConfigJson configJson = new LoadConfigJson(false);
		configJson.parseJSON(mPref.getAppConfig());
		// An empty or unparsable config leaves top_menu empty, and then no page is loaded at
		// start.
		if (configJson.config.top_menu.size() > 0) {
			loadUrlFromMenu(configJson.config.top_menu.get(0).url);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done here rather than in onCreate, where the menu transaction has only been committed
		// and not yet carried out.
		mMenuFragment.checkVietId();
	}

	public Handler getMainHandler() {
		return mMainHandler;
	}

	public void addContent(Fragment fragment) {
		// addToBackStack lets Back or loadUrlFromMenu remove the fragment and so bring the news
		// page back.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
		// toggle would open a closed menu, so it is called only when the menu is showing.
		if (getSlidingMenu().isMenuShowing()) {
			toggle();
		}
	}

	@Override
	public void loadUrlFromMenu(String url) {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so any covering fragment
		// goes and the listener shows the web view.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		mWebView.getSettings().setCacheMode(mPref.IsOfflineCache() ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
		mWebView.loadUrl(url);
	}
}
