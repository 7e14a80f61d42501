/*
 * Stand-in for the SlidingMenu library, which no package registry serves: only the members this
 * project calls. The menu view lies over the content while shown and is hidden otherwise.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void toggle() {
		setVisibility(isMenuShowing() ? GONE : VISIBLE);
	}
}
