/*
 * Applies one fixed activity transition: the constant type picks fade in/out (1) or slide
 * left/right (2), and any other value leaves the default transition.
 */
package com.tordefen.ms.ui.more;

import android.app.Activity;

/**
 * 活动切换特效类
 */
public class AnimationUtil {
	/**
	 * 切换效果的类型：1为淡入淡出，2为左右滑动
	 */
	private static final byte type = 1;

	/**
	 * 切换至下一个活动界面时的动画
	 * 
	 * @param context 当前活动
	 */

	public static void setActivityAnimation(Activity context) {

		switch (type) {
		case 1:
			context.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			context.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		default:

		}
	}
}
