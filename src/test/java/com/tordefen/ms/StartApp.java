/*
 * Builds MainTabActivity with Jobs.startMain and prints the server URL the app was given. It then
 * prints every visible line of text on the home tab's window, so a developer can see the start
 * screen without a device.
 */
package com.tordefen.ms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command (not a job test): starts MainTabActivity as Android starts it, against the
 * stand-in server TestApp started, and prints the texts of the home tab it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainTabActivity main = Jobs.startMain();
		System.out.println("Stand-in server: " + TestApp.server.url());
		System.out.println("Home tab (" + MainTabActivity.TAG_CURRENT_SHOW + "):");
		print(Jobs.tab(main, MainTabActivity.TAG_TAB_INDEX).getWindow().getDecorView());
	}

	/**
	 * Depth-first walk: a shown TextView with non-empty text prints indented, any other ViewGroup
	 * recurses into its children in order, and hidden or empty texts and other leaf views print
	 * nothing.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
