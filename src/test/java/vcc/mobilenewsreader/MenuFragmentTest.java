/*
 * Drives MainActivity, its MenuFragment and LoginActivity under Robolectric. It checks menu
 * contents, navigation, settings and the login flows through views and shared preferences. Helpers
 * start a fresh activity and drain the main looper, and they find the news web view and the menu's
 * hidden login-check web view. A login page is replayed by calling its WebViewClient and
 * JavaScript bridge directly, since no page is fetched. Preferences written in one step persist
 * into a later start() within the same test, which several tests use to check state across a
 * restart.
 */
package vcc.mobilenewsreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import vcc.mobilenewsreader.activity.*;
import vcc.mobilenewsreader.fragment.*;
import vcc.mobilenewsreader.gamek.R;
import vcc.mobilenewsreader.json.*;
import vcc.mobilenewsreader.utils.*;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

	/**
	 * %d fills notLogin: 0 means a logged-in user and 1 a logged-out one, as LoginActivity's check
	 * reads it. full_name and avatar are empty strings.
	 */
	private static final String USER = "{\"id\":\"u1\",\"email\":\"a@example.com\",\"username\":\"an\",\"full_name\":\"\",\"avatar\":\"\",\"token\":\"t1\",\"notLogin\":%d}";
	/**
	 * Formatted exactly as LoginActivity builds its session URL, so URL comparisons match.
	 */
	private static final String SESSION_URL = String.format(Constant.VIETID_CHECK_NEW_SESSION, Constant.APPKEY_VIETID);
	private final Context context = RuntimeEnvironment.getApplication();

	private MainActivity start() {
		// setup runs create, start, post-create and resume, so checkVietId from onPostCreate has
		// run; idle then flushes posted work.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView newsPage(Activity activity) {
		// The web view is child 0 because MainActivity adds it to content_frame before any
		// fragment.
		return (WebView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MenuFragment menu(MainActivity activity) {
		return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	private static WebView vietIdPage(MainActivity activity) throws Exception {
		// The field is private to MenuFragment, so it is read through reflection.
		Field field = MenuFragment.class.getDeclaredField("webViewCheckVietId");
		field.setAccessible(true);
		return (WebView) field.get(menu(activity));
	}

	/** Plays a VietID page: it finishes loading, then the bridge hands on its body. */
	private static void play(WebView web, String url, String body) throws Exception {
		// The client sees the URL first. The body is then handed straight to the bridge, in place
		// of the injected script, which does not run here.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		Object bridge = shadowOf(web).getJavascriptInterface("droid");
		Method print = bridge.getClass().getMethod("print", String.class);
		// Needed because the bridge's class is private, even though print is public.
		print.setAccessible(true);
		print.invoke(bridge, body);
		// Runs whatever the bridge posted to the main thread.
		idle();
	}

	private static void clickApp(MainActivity activity, int flatPosition) {
		((ExpandableListView) activity.findViewById(R.id.expandableListView)).performItemClick(null, flatPosition, 0);
		idle();
	}

	@Test
	public void startShowsNewsPageThenMenuWithConfigButLastEntry() {
		MainActivity activity = start();
		// Expected to be the first top_menu URL from the bundled app_config, loaded in onCreate.
		assertEquals("http://news.example.com/", shadowOf(newsPage(activity)).getLastLoadedUrl());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		activity.toggle();
		View root = activity.getWindow().getDecorView();
		// The header defaults and menu labels are expected in the opened window.
		assertTrue(AppLauncher.shown(root).containsAll(java.util.Arrays.asList("GameK", "Tài khoản VietID",
				"Trang chủ", "Tin game", "eSports", "Video", "Đọc Offline", "Nhận thông báo")));
		// This title must not appear anywhere in the opened window.
		assertFalse(AppLauncher.shown(root).contains("Tìm kiếm"));
	}

	@Test
	public void menuEntryLoadsItsUrlAndClosesMenu() {
		MainActivity activity = start();
		activity.toggle();
		((ListView) activity.findViewById(R.id.lstMenuApp)).performItemClick(null, 2, 2);
		assertEquals("http://news.example.com/esports", shadowOf(newsPage(activity)).getLastLoadedUrl());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void appsListIsExpandedWithoutThisAppAndFitsItsRows() {
		MainActivity activity = start();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		assertTrue(list.isGroupExpanded(0));
		// The first group starts expanded and holds three apps.
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		// Four rows of round(50 × density) pixels, the header plus three children. At density 1.5
		// that is 75 × 4 = 300, at 1.0 it is 200.
		assertEquals(Math.round(50 * context.getResources().getDisplayMetrics().density) * 4, list.getLayoutParams().height);
		// Clicking the header is handled, yet the group must stay expanded.
		assertTrue(list.performItemClick(null, 0, 0));
		assertTrue(list.isGroupExpanded(0));
	}

	@Test
	public void helpEntryShowsGuideOnlyForLongUrl() {
		MainActivity activity = start();
		activity.toggle();
		// The first app is expected to open GuideFragment in the content frame and close the menu.
		clickApp(activity, 1);
		GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals("http://apps.example.com/guide", shadowOf((WebView) guide.getView()).getLastLoadedUrl());
		// GONE comes from MainActivity's back-stack listener.
		assertEquals(View.GONE, newsPage(activity).getVisibility());
		assertFalse(activity.getSlidingMenu().isMenuShowing());

		// A saved menu takes priority over the raw resource in Preference.getSavedOrRaw; here the
		// help app's url is only five characters.
		context.getSharedPreferences("mobile_news_reader", 0).edit().putString("app_menu_mobile_todo",
				"{\"result\":[{\"title\":\"A\",\"childs\":[{\"package_name\":\"vcc.mobilenewsreader.help\",\"url\":\"abcde\"}]}]}").commit();
		activity = start();
		clickApp(activity, 1);
		// With that short url, no fragment may be shown.
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	@Test
	public void otherAppStartsWhenInstalledElseOpensMarket() {
		MainActivity activity = start();
		// With no launcher activity for the package, the click must open a market details intent
		// for it.
		clickApp(activity, 2);
		assertEquals("market://details?id=com.example.football", shadowOf(activity).getNextStartedActivity().getDataString());

		// Registers a launcher activity for the package, so the same click must now start it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.football");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.football";
		info.activityInfo.name = "com.example.football.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, info);
		clickApp(activity, 2);
		assertEquals("com.example.football.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineSettingAndNotificationKeepStateAcrossRestart() {
		MainActivity activity = start();
		// Opens SettingCacheFragment in the content frame.
		activity.findViewById(R.id.rel_cache_setting).performClick();
		idle();
		SettingCacheFragment setting = (SettingCacheFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Child 0 is the ToggleButton, the only view that fragment adds.
		ToggleButton offline = (ToggleButton) ((ViewGroup) setting.getView()).getChildAt(0);
		// Off at first, since IsOfflineCache falls back to false.
		assertFalse(offline.isChecked());
		// Each click flips a toggle, and both new values are committed to preferences.
		offline.performClick();
		((ToggleButton) activity.findViewById(R.id.rel_notify_setting_on_off)).performClick();

		activity = start();
		// After a restart, notifications read off, and the news page's cache mode follows the
		// offline flag through loadUrlFromMenu.
		assertFalse(((ToggleButton) activity.findViewById(R.id.rel_notify_setting_on_off)).isChecked());
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, newsPage(activity).getSettings().getCacheMode());
		assertTrue(new Preference(context).IsOfflineCache());
	}

	@Test
	public void headerLogsInThroughLoginActivityAndLogoutResets() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.lil_login_vietID).performClick();
		// The header click must start LoginActivity for a result.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, because the support library may pack a fragment index
		// into the high bits.
		assertEquals(1111, started.requestCode & 0xffff);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		// setContentView(webView) makes the page the only child of android.R.id.content.
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Constant.VIETID_LOGIN, shadowOf(page).getLastLoadedUrl());
		// A URL containing successLogin makes LoginActivity load the new-session page.
		shadowOf(page).getWebViewClient().onPageFinished(page, Constant.VIETID_HOST + "/successLogin");
		assertEquals(SESSION_URL, shadowOf(page).getLastLoadedUrl());
		// An HTML body fails JSON parsing, so the activity must stay open.
		play(page, SESSION_URL, "<html>lỗi</html>");
		assertFalse(login.isFinishing());
		// notLogin 0 saves the user and finishes with RESULT_OK.
		play(page, SESSION_URL, String.format(USER, 0));
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// Hands the result back to MainActivity, as happens when the login activity finishes.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		// full_name is empty in USER, so the username is expected in the name field.
		assertEquals("an", text(activity, R.id.txtFullName));
		assertEquals("a@example.com", text(activity, R.id.txtEmail));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logout_vietid).getVisibility());

		// Logout must restore the default header texts, hide the button and clear the saved login
		// flag.
		activity.findViewById(R.id.btn_logout_vietid).performClick();
		assertEquals("GameK", text(activity, R.id.txtFullName));
		assertEquals("Tài khoản VietID", text(activity, R.id.txtEmail));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_logout_vietid).getVisibility());
		assertFalse(new PreferenceUtil(context).getLoginSuccess());
	}

	@Test
	public void checkVietIdUsesSavedUserElseServerElseLogsOut() throws Exception {
		Preference pref = new Preference(context);
		// A saved user JSON with notLogin 0 is expected in the header as soon as the activity
		// starts.
		pref.setUserVietId(String.format(USER, 0));
		MainActivity activity = start();
		assertEquals("a@example.com", text(activity, R.id.txtEmail));
		// emailVietId is expected to hold the JSON id.
		assertEquals("u1", activity.emailVietId);
		// Email and token are expected in vietid.txt on external storage, one per line, in the
		// format VietIdHelper.saveInformation writes.
		assertEquals("a@example.com\nt1", new String(Files.readAllBytes(new java.io.File(Environment.getExternalStorageDirectory(), "vietid.txt").toPath())));

		// A saved user with notLogin 1 must reset the header, remove the saved JSON and clear
		// emailVietId.
		pref.setUserVietId(String.format(USER, 1));
		menu(activity).checkVietId();
		idle();
		assertEquals("GameK", text(activity, R.id.txtFullName));
		assertNull(pref.getUserVietId());
		assertNull(activity.emailVietId);

		// With no saved user but an id and token on the activity, checkVietId must load the
		// check-login URL, formatted with id, app key and token.
		activity.emailVietId = "u2";
		activity.tokenVietId = "t2";
		menu(activity).checkVietId();
		String checkUrl = String.format(Constant.VIETID_CHECK_LOGIN, "u2", Constant.APPKEY_VIETID, "t2");
		assertEquals(checkUrl, shadowOf(vietIdPage(activity)).getLastLoadedUrl());
		// A logged-in reply from that page must fill the header.
		play(vietIdPage(activity), checkUrl, String.format(USER, 0));
		assertEquals("a@example.com", text(activity, R.id.txtEmail));

		// With neither a saved user nor an id, the hidden page must load the logout URL.
		pref.setUserVietId(null);
		activity = start();
		assertEquals(Constant.VIETID_LOGOUT, shadowOf(vietIdPage(activity)).getLastLoadedUrl());
	}

	@Test
	public void loginDialogDismissedAfterSuccessLoadsNewSessionAndIgnoresNonJson() throws Exception {
		MainActivity activity = start();
		// Expected to show DialogLoginVietID.
		menu(activity).showVietIdLoginDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The content view holds the dialog's LinearLayout, whose child 0 is the close button and
		// child 1 the web view.
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(Constant.VIETID_LOGIN, shadowOf(page).getLastLoadedUrl());
		// A successLogin URL must dismiss the dialog and make the menu's hidden page load the
		// new-session URL.
		shadowOf(page).getWebViewClient().onPageFinished(page, Constant.VIETID_HOST + "/successLogin");
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(SESSION_URL, shadowOf(vietIdPage(activity)).getLastLoadedUrl());
		// A non-JSON reply must leave no saved user and the default header.
		play(vietIdPage(activity), SESSION_URL, "<html>lỗi</html>");
		assertNull(new Preference(context).getUserVietId());
		assertEquals("GameK", text(activity, R.id.txtFullName));
	}

	@Test
	public void brokenOrMissingJsonGivesEmptyLists() {
		// Both a null string and malformed JSON make the parse throw, and the catch blocks must
		// leave both lists empty.
		for (String json : new String[] { null, "{broken" }) {
			LoadConfigJson config = new LoadConfigJson(false);
			config.parseJSON(json);
			assertTrue(config.config.top_menu.isEmpty());
			MobileTodoLoadMenuJson menu = new MobileTodoLoadMenuJson(false);
			menu.parseJSON(json);
			assertTrue(menu.lstMenu.result.isEmpty());
		}
	}
}
