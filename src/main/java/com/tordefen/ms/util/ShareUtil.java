package com.tordefen.ms.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享类
 */
public class ShareUtil {
	/**
	 * Held for the object's lifetime and used for the package manager, toasts and starting the
	 * chooser.
	 */
	private Context context;
	private List<String> appNames;

	/**
	 * 构造方法
	 * */
	public ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * 初始化用于过滤分享应用的名称列表，传入为空时使用默认列表
	 * */
	public void initApp(List<String> app) {
		// The caller's list is stored as given, not copied. Null or empty falls back to the
		// defaults below.
		if (app != null && !app.isEmpty()) {
			appNames = app;
		} else {
			// Defaults are substrings matched against package and activity names, so "mail" also
			// matches any package containing it.
			appNames = new ArrayList<String>();
			appNames.add("gm");
			appNames.add("mail");
			appNames.add("mms");
			appNames.add("renren");
			appNames.add("sina");
			appNames.add("tencent");
			appNames.add("kaixin001");
		}

	}

	/**
	 * 分享方法
	 * 
	 * */
	public void share(String title, String subject, String text) {
		String shareType = "text/plain";
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(shareType);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(
				shareIntent, 0);
		// When no app handles text/plain at all, the method returns silently with no toast.
		if (!resolveInfoList.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveInfo : resolveInfoList) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType(shareType);
				targeted.putExtra(Intent.EXTRA_SUBJECT, subject);
				targeted.putExtra(Intent.EXTRA_TEXT, text);
				// 根据appNames中的名字过滤并设置分享的应用
				ActivityInfo info = resolveInfo.activityInfo;
				// initApp must run first: appNames starts null. One activity can be added once per
				// matching name.
				for (String appName : appNames) {
					if (info.packageName.contains(appName)
							|| info.name.contains(appName)) {// 名字包含appName
						targeted.setPackage(info.packageName);
						targetedShareIntents.add(targeted);
					}
				}
			}
			if (targetedShareIntents.isEmpty()) {
				Toast.makeText(context, "没找到分享的应用", Toast.LENGTH_SHORT).show();
				return;
			}
			// The first filtered intent becomes the chooser's main target. The rest are passed as
			// extra initial intents, so removing it avoids a duplicate entry.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), title);
			if (chooserIntent == null) {
				return;
			}
			// 将过滤后的分享应用加入分享
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			try {
				context.startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(context, "没找到分享的应用", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
