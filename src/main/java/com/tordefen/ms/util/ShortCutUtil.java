/*
 * Adds or removes a home-screen shortcut by broadcasting launcher intents, and records in a
 * private preference file whether one was added. Both broadcasts come from one helper that uses
 * the app's label and the same launch intent, so a removal matches what creation installed.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Parcelable;

import com.tordefen.ms.ui.tab.MainTabActivity;

/**
 * <p>Description: 桌面快捷方式工具类，通过桌面的广播创建、删除快捷方式</p>
 * <p>创建后在"duplicate"配置中记下标志；版本更新时UpgradeUtil清空该配置，快捷方式随之重建</p>
 */
public class ShortCutUtil {

	/**
	 * 记录快捷方式是否已创建的配置名称
	 */
	private static final String PREFERENCE_NAME = "duplicate";
	/**
	 * 快捷方式已创建标志
	 */
	private static final String KEY_HAS_SHORTCUT = "has_shortcut";
	/**
	 * 桌面广播中是否允许重复创建的参数名
	 */
	private static final String EXTRA_DUPLICATE = "duplicate";

	/**
	 * <p>Title: hasShortcut</p>
	 * <p>Description: 是否已创建过快捷方式</p>
	 */
	public static boolean hasShortcut(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// False until createShortCut has run, and again after the file is cleared or delShortcut
		// runs.
		return pref.getBoolean(KEY_HAS_SHORTCUT, false);
	}

	/**
	 * <p>Title: delShortcut</p>
	 * <p>Description: 删除快捷方式</p>
	 */
	public static void delShortcut(Context context) {
		context.sendBroadcast(shortcut(context, Commons.ACTION_UNINSTALL_SHORTCUT));
		// The broadcast gets no reply, so the flag is written whether or not the launcher acted on
		// it.
		setHasShortcut(context, false);
	}

	/**
	 * <p>Title: createShortCut</p>
	 * <p>Description: 创建快捷方式，名称和图标取应用自身的</p>
	 */
	public static void createShortCut(Context context) {
		Intent shortcut = shortcut(context, Commons.ACTION_INSTALL_SHORTCUT);
		// 不允许重复创建
		shortcut.putExtra(EXTRA_DUPLICATE, false);
		// Points the launcher at the app's own icon resource instead of sending a bitmap.
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
				context.getApplicationInfo().icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(shortcut);
		setHasShortcut(context, true);
	}

	/**
	 * 桌面广播：快捷方式的名称和点击后启动的Intent
	 */
	private static Intent shortcut(Context context, String action) {
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getName(context));
		// Launchers identify a shortcut to remove by its name and intent, so both extras must be
		// identical for install and uninstall.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getLaunchIntent(context));
		return shortcut;
	}

	/**
	 * 记下快捷方式是否已创建
	 */
	private static void setHasShortcut(Context context, boolean has) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_HAS_SHORTCUT, has);
		// commit writes synchronously, so hasShortcut sees the new value at once.
		editor.commit();
	}

	/**
	 * 应用名称
	 */
	private static String getName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return info.loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 点击快捷方式启动的Intent，创建与删除必须一致
	 */
	private static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Names MainTabActivity explicitly, so the shortcut always opens that screen in this
		// package.
		intent.setClassName(context, MainTabActivity.class.getName());
		return intent;
	}
}
