/*
 * A TextView subclass with only the constructor layout inflation calls with XML attributes.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
