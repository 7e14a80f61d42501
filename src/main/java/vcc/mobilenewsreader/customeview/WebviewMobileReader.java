/*
 * A WebView that shows each touch event to an optional GestureDetector before its own handling, so
 * gestures are seen without blocking scrolling or taps.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebviewMobileReader extends WebView {

	private GestureDetector mGestureDetector;

	public WebviewMobileReader(Context context) {
		super(context);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null) {
			// The detector's result is ignored; every event still reaches super.
			mGestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
