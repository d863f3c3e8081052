/*
 * Overrides the pending activity transition with a pair of platform animations chosen by type.
 */
package com.tordefen.ms.util;

import android.app.Activity;

public class AnimationUtil {

	/**
	 * Fixed at 1, so every call fades; a value of 2 would slide, and any other value would change
	 * nothing.
	 */
	private static final byte type = 1;

	public static void setActivityAnimation(Activity context){
		switch (type) {
		case 1:
			context.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			context.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		}
	}
}
