/*
 * Starts the app's launcher activity under Robolectric and prints what the window shows before and
 * after the sliding menu opens. shown lays the view tree out at a fixed 480 by 800 pixels and
 * collects the visible texts and web-view URLs depth first. MenuFragmentTest also uses it to check
 * the menu. main runs this class as a JUnit suite, so it can be started as a program.
 */
package vcc.mobilenewsreader;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

/** Starts the app under Robolectric, its host here: prints the window, opens the menu, prints it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	public static void main(String[] args) {
		// Exit code 0 only when every test passed, 1 otherwise.
		System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
	}

	/** The texts and web pages that the window shows, after a layout at the screen's size. */
	public static ArrayList<String> shown(View root) {
		// EXACTLY forces 480 by 800 whatever the root asks for, so the result does not depend on a
		// real screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ArrayList<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, ArrayList<String> texts) {
		// A GONE or INVISIBLE view hides its whole subtree, so recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and toggles are TextViews too, so their labels are collected; empty texts are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof WebView) {
			texts.add("[trang: " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher intent, so this starts whichever activity
		// the app declares as its entry.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Runs tasks posted during setup before the tree is read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Cửa sổ: " + shown(root));
		((SlidingFragmentActivity) activity).toggle();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Menu mở: " + shown(root));
		// Setting the "shot" system property to a file path also saves a PNG of the menu-open
		// window.
		if (System.getProperty("shot") != null) {
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(System.getProperty("shot")));
		}
	}
}
