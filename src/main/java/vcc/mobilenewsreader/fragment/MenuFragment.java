/*
 * Builds the app's left-side sliding menu and keeps its account header in step with the stored
 * login state. The menu has three parts: a list of top-menu entries read from the stored app
 * config, a footer with offline-reading and push-notification settings, and an expandable list of
 * other apps read from a stored menu JSON. Clicks on menu entries are passed to MenuListener, and
 * clicks on apps go through runOtherApp. The header is filled in two ways. setUpViewLogin reads
 * PreferenceUtil, and it runs on view creation, on resume and after LoginActivity returns. The
 * VietId check loads a page in a hidden WebView, which hands the page body to JavaScriptInterface;
 * the body is parsed, saved in Preference, and applied by a UserVietIdWorker posted to the host's
 * main handler. onAttach must run before any of this, because the host activity is captured there.
 */
package vcc.mobilenewsreader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.activity.LoginActivity;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.adapter.MenuListAdapter;
import vcc.mobilenewsreader.adapter.MobileTodoExpandableListAdapter;
import vcc.mobilenewsreader.customeview.DialogLoginVietID;
import vcc.mobilenewsreader.customeview.TypefacedTextView;
import vcc.mobilenewsreader.customeview.WebviewMobileReader;
import vcc.mobilenewsreader.entity.TabHostEntity;
import vcc.mobilenewsreader.entity.UserVietIDEntity;
import vcc.mobilenewsreader.gamek.R;
import vcc.mobilenewsreader.helper.Helper;
import vcc.mobilenewsreader.helper.VietIdHelper;
import vcc.mobilenewsreader.json.LoadConfigJson;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Preference;
import vcc.mobilenewsreader.utils.PreferenceUtil;
import vcc.mobilenewsreader.utils.Utils;

/**
 * Menu leftside
 * 
 */
public class MenuFragment extends Fragment {

	/**
	 * Source of the login flag and the account fields shown by setUpViewLogin; the logout button
	 * clears its VietId data.
	 */
	private PreferenceUtil preferenceUtil;
	private ImageView imgAvatar;
	/**
	 * Set in onAttach by casting, so attaching this fragment to any activity other than
	 * MainActivity throws ClassCastException.
	 */
	private MainActivity mHostActivity;
	private TypefacedTextView txtFullname;
	private TypefacedTextView txtEmail;
	private Button btnLogout;
	/**
	 * Hidden WebView used only to fetch VietId session pages; each check replaces its
	 * WebViewClient with one that targets that check's URL.
	 */
	private WebviewMobileReader webViewCheckVietId;
	private ListView lstMenu;
	/**
	 * Stays null until setMenuListener is called, and list clicks are ignored while it is null.
	 */
	private MenuListener mMenuListener;
	private RelativeLayout rlChangePhone;
	private RelativeLayout rlUpdate;
	private Preference mPref;
	private LinearLayout mLilLoginVietId;
	private LinearLayout	mLilFooterListView;
	private RelativeLayout mRelSettingCache;
	private ExpandableListView mExpandableListView;
	public void setMenuListener(MenuListener listener) {
		mMenuListener = listener;
	}
	private ViewGroup.LayoutParams lp = null;
	private ArrayList<TabHostEntity> top_menu = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHostActivity = (MainActivity) activity;
	}

	@SuppressLint("ResourceType")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The preference is created once and kept when the view is recreated. The WebView below
		// is kept the same way.
		if (mPref == null) {
			mPref = new Preference(getActivity());
		}
		
		// Unlike mPref, this object is created again on every view creation.
		preferenceUtil = new PreferenceUtil(getContext());
		
		//Footer cua listview
		mLilFooterListView = (LinearLayout)inflater.inflate(R.layout.footer_menu, null);
		
		// Hides the separator that sits above the notification row in the footer layout.
		mLilFooterListView.findViewById(R.id.rel_notify_setting_item_separator).setVisibility(LinearLayout.GONE);
		
		//Thiet lap thay doi so dien thoai
		ImageView mImgChangePhoneMenu = (ImageView)mLilFooterListView.findViewById(R.id.rel_change_phone_menu_item_image);
		// setPadding takes raw pixels, so this inset is 5 px whatever the screen density.
		mImgChangePhoneMenu.setPadding(5, 5, 5, 5);
		mImgChangePhoneMenu.setBackgroundResource(R.xml.drawable_circle_afamily_2);
		mImgChangePhoneMenu.setImageResource(R.drawable.ic_update_phone);
		TextView mTxtChangePhoneMenu = (TextView)mLilFooterListView.findViewById(R.id.rel_change_phone_menu_item_title);
		mTxtChangePhoneMenu.setText("Thay đổi số điện thoại");
		
		
		//Thiet lap cap nhat thong tin
		ImageView mImgUpdateMenu = (ImageView)mLilFooterListView.findViewById(R.id.rel_update_menu_item_image);
		mImgUpdateMenu.setPadding(5, 5, 5, 5);
		mImgUpdateMenu.setBackgroundResource(R.xml.drawable_circle_afamily_2);
		mImgUpdateMenu.setImageResource(R.drawable.icon_user);
		TextView mTxtUpdateMenu = (TextView)mLilFooterListView.findViewById(R.id.rel_update_menu_item_title);
		mTxtUpdateMenu.setText("Cập nhật thông tin");
		
		//Thiet lap doc offline
		ImageView mImgSettingCacheMenu = (ImageView)mLilFooterListView.findViewById(R.id.rel_cache_setting_menu_item_image);
		mImgSettingCacheMenu.setPadding(5, 5, 5, 5);
		mImgSettingCacheMenu.setBackgroundResource(R.xml.drawable_circle_afamily_2);
		mImgSettingCacheMenu.setImageResource(R.drawable.ic_offline_cache);
		TextView mTxtSettingCacheMenu = (TextView)mLilFooterListView.findViewById(R.id.rel_cache_setting_menu_item_title);
		mTxtSettingCacheMenu.setText("Đọc Offline");
		
		//Thiet lap bat/tat thong bao day
		ImageView mImgSettingNotifyMenu= (ImageView)mLilFooterListView.findViewById(R.id.rel_notify_setting_menu_item_image);
		mImgSettingNotifyMenu.setBackgroundResource(R.xml.drawable_circle_afamily_2);
		mImgSettingNotifyMenu.setImageResource(R.drawable.ic_onoff_notify);
		TextView mTxtSettingNotifyMenu = (TextView)mLilFooterListView.findViewById(R.id.rel_notify_setting_menu_item_title);
		mTxtSettingNotifyMenu.setText("Nhận thông báo");
		
		ToggleButton mTbnToogleOnOff = (ToggleButton)mLilFooterListView.findViewById(R.id.rel_notify_setting_on_off);
		// The initial state is set before the change listener is attached further down, so this
		// call does not write back to the preference.
		mTbnToogleOnOff.setChecked(mPref.IsNotified());
				
		
		View menuFbView = inflater.inflate(R.layout.layout_menu_fb, null);
		LinearLayout menuFbLayout = (LinearLayout) menuFbView
				.findViewById(R.id.app_layout_menu_fb);
		menuFbLayout.setBackgroundColor(Color
				.parseColor(Constant.APP_BG_COLOR));
		imgAvatar = (ImageView) menuFbView.findViewById(R.id.imv_show_menu);
		imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
		
		
		txtFullname = (TypefacedTextView) menuFbView
				.findViewById(R.id.txtFullName);
		txtEmail = (TypefacedTextView) menuFbView.findViewById(R.id.txtEmail);
		
		rlUpdate = (RelativeLayout) mLilFooterListView.findViewById(R.id.rel_udpate);
		// The update and change-phone rows start hidden, and every later path in this class keeps
		// them hidden.
		rlUpdate.setVisibility(View.GONE);
		rlChangePhone = (RelativeLayout) mLilFooterListView
				.findViewById(R.id.rel_change_phone);
		rlChangePhone.setVisibility(View.GONE);
		btnLogout = (Button) menuFbView.findViewById(R.id.btn_logout_vietid);
		lstMenu = (ListView) menuFbView.findViewById(R.id.lstMenuApp);
		// The footer is added before setAdapter, which older ListView releases require.
		lstMenu.addFooterView(mLilFooterListView);		
		mLilLoginVietId = (LinearLayout)menuFbView.findViewById(R.id.lil_login_vietID);
		mLilLoginVietId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// LoginActivity is only opened when not logged in; request code 1111 makes
				// onActivityResult refresh the header.
				if(preferenceUtil != null && !preferenceUtil.getLoginSuccess()){
					//Chua dang nhap
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(intent,1111);
				}
				
			}
		});
		mExpandableListView = (ExpandableListView)menuFbView.findViewById(R.id.expandableListView);
		
		
		
		//CONFIG
		String json = mPref.getAppConfig();
		final LoadConfigJson configJson = new LoadConfigJson(false);
		configJson.parseJSON(json);
		top_menu = new ArrayList<TabHostEntity>();
		// Copies every config entry except the last one. For example, 5 config entries give 4 menu
		// rows. With 0 or 1 entries nothing is copied, the list stays empty, and the default title
		// is not applied.
		if (configJson.config.top_menu.size()>1){
		for(int i = 0; i < configJson.config.top_menu.size()-1;i++){
			top_menu.add(configJson.config.top_menu.get(i));
		}
		// The default title is written into the entity object itself, so the config's first entry
		// gets the same title.
		if (top_menu.get(0).title==null)
			top_menu.get(0).title = "Trang chủ";
		}
		
		MenuListAdapter mAdapter = new MenuListAdapter(getActivity(),
				R.layout.item_menu, top_menu);
		lstMenu.setAdapter(mAdapter);
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mMenuListener != null) {
					mMenuListener
							.loadUrlFromMenu(configJson.config.top_menu.get(position).url);
					// Closes the sliding menu once the URL has been handed to the listener.
					mHostActivity.toggle();
				}
			}
		});

		

		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the header to the app logo, app name and VietId prompt. Only
				// preferenceUtil's VietId data is cleared here; Preference and the host's email
				// and token are left as they are.
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(
						com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(
						R.string.txt_tai_khoan_viet_id));
				rlUpdate.setVisibility(View.GONE);
				rlChangePhone.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				
				//xoa thong tin VietId khi logout tren menu
				if(preferenceUtil != null) preferenceUtil.clearInfoVietId();
				
			}
		});
		mLilFooterListView.findViewById(R.id.rel_cache_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offline package string makes runOtherApp open SettingCacheFragment rather
				// than launch another app.
				runOtherApp(getActivity().getResources().getString(R.string.offline_package),"");
			}
		});
		mTbnToogleOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle change is saved to Preference as soon as it happens.
				mPref.setNotification(isChecked);				
			}
		});

		// Kept across view recreation, so the JavaScript setting and chrome client are applied
		// only once.
		if (webViewCheckVietId == null) {
			webViewCheckVietId = new WebviewMobileReader(getActivity());
			webViewCheckVietId.setGestureDetector(new GestureDetector(
					new CustomeGestureDetector()));
			webViewCheckVietId.getSettings().setJavaScriptEnabled(true);
			webViewCheckVietId.setWebChromeClient(new WebChromeClient());
		}
		
		// Fills the header from stored login data, if any, before the view is returned.
		setUpViewLogin();
		
		loadDynamicMenu();
		return menuFbView;
	}

	/**
	 * Three paths: a stored VietId record is shown directly, a server check runs when there is
	 * network and the host has an email, otherwise the session is logged out and the stored data
	 * is cleared.
	 */
	@SuppressLint("JavascriptInterface")
	public void checkVietId() {
		// check userVietId saved in preference first
		String userVietId = mPref.getUserVietId();
		// A stored user record is used instead of asking the server. One that does not parse is cleared first.
		if (userVietId != null) {
			UserVietIDEntity vietID = new UserVietIDEntity();
			try {
				vietID.parseJson(new JSONObject(userVietId));
				mHostActivity.getMainHandler().post(
						new UserVietIdWorker(vietID));
			} catch (JSONException e) {
				 e.printStackTrace();
				 mPref.setUserVietId(null);
				 // After the bad record is cleared, the method calls itself so that the network or
				 // logout branch runs instead.
				 checkVietId();
			}
		} else {
			if (Utils.is3gOrWifiAvaiable(getActivity())
					&& mHostActivity.emailVietId != null) {
				// Format arguments go in the order email, app key, token.
				final String loginUrl = String.format(Constant.VIETID_CHECK_LOGIN,
						mHostActivity.emailVietId, Constant.APPKEY_VIETID,
						mHostActivity.tokenVietId);
				// The name "droid" must match the window.droid object used by the injected script.
				webViewCheckVietId.addJavascriptInterface(new JavaScriptInterface(),
						"droid");
				webViewCheckVietId.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// The body is read only when the finished page is on the login URL's host,
						// so pages that end up on other hosts are not sent to the bridge.
						if (isSameHost(url, loginUrl)) {
							// Sends the page body's innerHTML to JavaScriptInterface.print, which
							// parses it as VietId user JSON.
							view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('body')[0].innerHTML);");
						}
					}
				});
				webViewCheckVietId.loadUrl(loginUrl);
			} else {
				// With no network or no stored email, this loads the logout page and resets the
				// header and all stored VietId data.
				webViewCheckVietId.loadUrl(Constant.VIETID_LOGOUT);
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(
						com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(
						R.string.txt_tai_khoan_viet_id));
				btnLogout.setVisibility(View.GONE);
				
				// clear email vietID va token khi out
				mHostActivity.emailVietId = null;
				mHostActivity.tokenVietId = null;
				mPref.setUserVietId(null);
				new VietIdHelper().delelteInformation();
				
			}
		}
	}

	public static boolean isSameHost(String url, String base) {
		if (url == null || base == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
	}

	/**
	 * Package names that match the help, offline or exit string resources are handled inside the
	 * app; any other name launches that app, or opens its store page if it cannot be launched.
	 */
	private void runOtherApp(String packagename,String url) {
		if(getActivity().getResources().getString(R.string.help_package).equalsIgnoreCase(packagename))
		{			
			// A guide URL of 5 characters or fewer, or null, is ignored, and nothing opens.
			if(url != null && url.length() > 5 )
			{
				Fragment fragment = new GuideFragment();
				Bundle bundle = new Bundle();
				bundle.putString("guide_url", url);
				fragment.setArguments(bundle);
				mHostActivity.addContent(fragment);
			}
		}
		else if(getActivity().getResources().getString(R.string.offline_package).equalsIgnoreCase(packagename))
		{
			Fragment fragment = new SettingCacheFragment();
			mHostActivity.addContent(fragment);
		}
		else if(getActivity().getResources().getString(R.string.exit_package).equalsIgnoreCase(packagename))
		{
			getActivity().finish();
		}
		else
		{
			try 
			{
				mHostActivity.getSlidingMenu().toggle();
				// getLaunchIntentForPackage returns null for an app that is not installed. The
				// setFlags call then throws, and the catch block falls through to the store page.
				Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(
						packagename);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} 
			catch (Exception e) 
			{
				try 
				{
					// Tries the market: scheme first; if no activity handles it, the web store URL
					// is opened instead.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ packagename)));

				} 
				catch (ActivityNotFoundException anfe) 
				{
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ packagename)));
				}
			}
		}
	}
	
	/**
	 * Builds the app list only once, when the expandable list has no adapter yet and a stored menu
	 * exists.
	 */
	public void loadDynamicMenu() {
		String strJson = mPref.getAppMenuMobileTodo();
		if (strJson != null) {
			MobileTodoExpandableListAdapter exListAdapter = (MobileTodoExpandableListAdapter) mExpandableListView
					.getExpandableListAdapter();
			if(exListAdapter == null){
				final MobileTodoLoadMenuJson mTodoMenuJson = new MobileTodoLoadMenuJson(false);
				mTodoMenuJson.parseJSON(strJson);
				
				// An empty result list gets no adapter; its height is still set below, to 0.
				if(mTodoMenuJson.lstMenu.result.size() > 0){
					
					MobileTodoExpandableListAdapter mobileTodoAdapter = new MobileTodoExpandableListAdapter(getActivity(), mExpandableListView, mTodoMenuJson.lstMenu.result);
					mExpandableListView.setAdapter(mobileTodoAdapter);
					
				}

				ViewGroup.LayoutParams lp = mExpandableListView.getLayoutParams();
				// A row height of 50 dp in pixels, for example 100 px at density 2.0.
				int item_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				int item_expand_children = 0;		
				for(int i = 0 ; i < mTodoMenuJson.lstMenu.result.size();i++){
					int position_apps = -1;
					// Looks for this app's own package among each group's children. Only the last
					// match is removed, and every other child is counted toward the height.
					for(int j = 0 ; j< mTodoMenuJson.lstMenu.result.get(i).childs.size();j++){
						//Lấy ra vị trí của app mà ts đã tự nội bộ
						
						String package_name = getActivity().getPackageName();
						if(package_name.equalsIgnoreCase(mTodoMenuJson.lstMenu.result.get(i).childs.get(j).package_name)){
							position_apps = j;
						}else{					
							item_expand_children += 1;
						}
						
					}
					//Tiến hành xóa từ mang tin
					if(position_apps >= 0){
						mTodoMenuJson.lstMenu.result.get(i).childs.remove(position_apps);
					}
				}
				
				
				// The list is made tall enough to show all groups and counted children without
				// scrolling. For example, groups with 3 and 2 children, one of which is this app,
				// count 4 children, so the height is 100*2 + 100*4 = 600 px at density 2.0.
				lp.height = item_height * mTodoMenuJson.lstMenu.result.size() + item_height * item_expand_children;
				mExpandableListView.setLayoutParams(lp);
				
				for(int i = 0 ; i < mTodoMenuJson.lstMenu.result.size();i++){
					 // Every group is expanded here, and returning true in the group click handler
					 // consumes the click, so groups can never be collapsed.
					 mExpandableListView.expandGroup(i);
				}
				mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {					

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
				mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
						// Looks up the child's package and URL in the parsed list, after this
						// app's own entry has been removed.
						String package_name = mTodoMenuJson.lstMenu.result.get(groupPosition).childs.get(childPosition).package_name;
						String url = mTodoMenuJson.lstMenu.result.get(groupPosition).childs.get(childPosition).url;
						runOtherApp(package_name,url);
						return true;
					}
				});
			}
		}	
	}

	public interface MenuListener {
		public void loadUrlFromMenu(String url);
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through its own logic. On dismiss, the
	 * user is loaded only when the dialog's last URL contains "successLogin" and is not the logout
	 * URL.
	 */
	public void showVietIdLoginDialog() {
		DialogLoginVietID dialog = new DialogLoginVietID(getActivity());
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);
		dialog.setCancelable(false);
		dialog.show();

		// get result of dialog
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogLoginVietID vietIdDialog = (DialogLoginVietID) dialog;
				if (!vietIdDialog.currentURL.equalsIgnoreCase(Constant.VIETID_LOGOUT) &&
						vietIdDialog.currentURL.contains("successLogin")) {
					loadUserVietId();
				}
			}
		});
	}

	/**
	 * get user vietId information from server via API
	 */
	@SuppressLint("JavascriptInterface")
	private void loadUserVietId() {
		// Requests a new VietId session only when the host has no email yet. The result arrives
		// through the same bridge and worker path as in checkVietId.
		L.i("loadUserVietId");

		if (mHostActivity.emailVietId == null) {
			final String newSessionUrl = String
					.format(Constant.VIETID_CHECK_NEW_SESSION,
							Constant.APPKEY_VIETID);

			webViewCheckVietId.addJavascriptInterface(new JavaScriptInterface(),
					"droid");
			webViewCheckVietId.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (isSameHost(url, newSessionUrl)) {
						view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('body')[0].innerHTML);");
					}
				}
			});
			webViewCheckVietId.loadUrl(newSessionUrl);
		}
	}

	@Override
	public void onPause() {
		// Pauses image loading while the menu is not in the foreground; onResume resumes it.
		ImageLoader.getInstance().pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		ImageLoader.getInstance().resume();
		// Refreshes the header on resume, so a login completed elsewhere appears.
		setUpViewLogin();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		L.i("MenuFragment.onStart");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only updates the header when logged in; it never resets a logged-out header. The avatar is
	 * drawn with rounded corners of radius 80, and the app logo is used when the avatar is
	 * loading, empty or fails to load.
	 */
	private void setUpViewLogin() {
		
		if(preferenceUtil != null && preferenceUtil.getLoginSuccess()){
			//Đã đăng nhập lấy dữ liệu hiển thị lên lil_login_vietID
		
			try {
				final DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(Constant.APP_LOGO_LOGIN)
					.showImageForEmptyUri(Constant.APP_LOGO_LOGIN)
					.showImageOnFail(Constant.APP_LOGO_LOGIN).cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(80)).build();
			ImageLoader.getInstance().displayImage(
					preferenceUtil.getAvatarVietId(), imgAvatar,
					options);
			
			// Falls back to the username when the full name is empty.
			txtFullname.setText(Helper.isEmpty(preferenceUtil.getFullNameVietId()) ? preferenceUtil.getUsernameVietId()
					: preferenceUtil.getFullNameVietId());
			txtEmail.setText(preferenceUtil.getEmailVietId());
			
			rlUpdate.setVisibility(View.GONE);
			rlChangePhone.setVisibility(View.GONE);
			btnLogout.setVisibility(View.VISIBLE);			
			
		} catch (Exception e) {
				// An exception here only prints its stack trace, so the header can be left partly
				// updated.
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1111:
			
			// Refreshes the header when LoginActivity returns, whatever the result code is.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setUpViewLogin();	
				}
			});
			break;
			
		default:
			break;
		}
	}

	/**
	 * Posted to the host's main handler, so the views are updated on the UI thread. A notLogin
	 * value of 1 means the session has ended and clears it; any other value shows the user and
	 * saves the email and token.
	 */
	private class UserVietIdWorker implements Runnable {
		UserVietIDEntity vietId;

		public UserVietIdWorker(UserVietIDEntity vietId) {
			this.vietId = vietId;
		}

		@Override
		public void run() {
			// check login vietId still available
			if (vietId.notLogin != 1) {
				final DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(Constant.APP_LOGO_LOGIN)
						.showImageForEmptyUri(Constant.APP_LOGO_LOGIN)
						.showImageOnFail(Constant.APP_LOGO_LOGIN).cacheOnDisc()
						.displayer(new RoundedBitmapDisplayer(80)).build();
				ImageLoader.getInstance().displayImage(vietId.avatar, imgAvatar,
						options);
				txtFullname.setText(vietId.full_name);
				txtEmail.setText(vietId.email);
				btnLogout.setVisibility(View.VISIBLE);
				
				// The host's emailVietId is set to the account id, not to its email; checkVietId
				// later passes this value into the check-login URL.
				mHostActivity.emailVietId = vietId.id;
				mHostActivity.tokenVietId = vietId.token;
				
				//check vietId save information //
				VietIdHelper vHelper = new VietIdHelper();
				vHelper.saveInformation(vietId.email, vietId.token);				
			} else {
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(
						com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(
						R.string.txt_tai_khoan_viet_id));
				btnLogout.setVisibility(View.GONE);
				// clear email vietID va token khi out
				mHostActivity.emailVietId = null;
				mHostActivity.tokenVietId = null;
				// The stored record is cleared so that the next checkVietId does not show the
				// ended session again.
				mPref.setUserVietId(null);
			}
		}
	}

	// receives the page body from the VietId web view
	private class JavaScriptInterface {
		/**
		 * WebView calls this method on its own thread, not the UI thread, so any view change is
		 * posted to the main handler. Empty or null bodies are ignored.
		 */
		public void print(String s) {
			L.i("data received: " + (s != null ? s.length() : 0));
			if (s != null && !s.equals("")) {
				// The body is stored only once it parses, so a body that is not JSON is never kept.
				UserVietIDEntity userVietId = new UserVietIDEntity();
				try {
					userVietId.parseJson(new JSONObject(s));
					mPref.setUserVietId(s);
					mHostActivity.getMainHandler().post(
							new UserVietIdWorker(userVietId));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false from onFling, so flings are not consumed and the WebView handles them as
	 * usual.
	 */
	private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	}

}
