/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no package registry serves:
 * only the members this project calls. The menu view is placed in a SlidingMenu over the content.
 */
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	public void setBehindContentView(View view) {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.addView(view);
		addContentView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
