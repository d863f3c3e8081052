/*
 * Asks the server whether a newer app version exists and prompts the user to update.
 * `doInBackGround` performs the blocking upgrade request and stores the caller's `mode` in a
 * static field. `doInUIThread` then turns the result into an update dialog or a server message and
 * calls `show()`. `show()` displays it only when the main tab matching that mode is current. All
 * of these share the static fields, so `doInBackGround` must run before `doInUIThread` for the
 * same mode. `isUpdateApp` separately compares the stored version name with the installed one and
 * wipes preferences when it changes.
 */
package com.tordefen.ms.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tordefen.ms.domain.Result;
import com.tordefen.ms.domain.Upgrade;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.GuidePreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.tab.MainTabActivity;

public class UpgradeUtil {
	/**
	 * Built by `doInUIThread` and kept, so a later `show()` call can display it once the right tab
	 * becomes current.
	 */
	public static AlertDialog dialog = null;
	/**
	 * In mode 1, set after the first display attempt so further `show()` calls do nothing until
	 * `doInUIThread` resets it.
	 */
	public static boolean hasShow = false;
	public static boolean showDialog = false;
	public static String message = null;
	public static Context context = null;
	public static int mode = 0;
	
	private static String updateUrl = null;
	
	/**
	 * Runs the upgrade request synchronously. An empty token is sent when the user is not logged
	 * in. The mode stored here is what `show()` and `invokeByShow` later read.
	 */
	public static Result doInBackGround(Context context, int mode) {
		SessionPreference sp = new SessionPreference(context);
		ApiInterface api = ApiService.getInstance();
		UpgradeUtil.mode = mode;
		String tokenid = "";
		if (sp.isLogin()) {
			tokenid = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		} 
		Result result = api.upgrade(tokenid, new ParamsUtil(context).getVersionString(), 2);
		return result;
	}
	
	public static void doInUIThread(final Context context, Result result) {
		
		// A result with no upgrade object is ignored entirely, even a failed one carrying a
		// message.
		if (result != null && result.getUpgrade() != null) {
			hasShow = false;
			if (result.isOK()) {
				Upgrade upgrade = result.getUpgrade();
				if (!TextUtils.isEmpty(upgrade.pkg_url)) {
					// `updateUrl` is static, so an empty `pkg_url` keeps whatever URL an earlier
					// result stored.
					updateUrl = upgrade.pkg_url;
					LogUtil.LogD(UpgradeUtil.class, "updateUrl:" + updateUrl);
				}

				String changeLog = null;
				if (!TextUtils.isEmpty(upgrade.change_log)) {
					// Only the "&#xd;" carriage-return entity is stripped; other entities stay in
					// the text.
					changeLog = upgrade.change_log.replaceAll("&#xd;", "");
				} else {
					// `force_update` is compared as the string "true"; null or any other value is
					// treated as not forced.
					if ("true".equals(upgrade.force_update)) {
						changeLog = context.getString(R.string.update_message_force);
					} else {
						changeLog = context.getString(R.string.update_message_not_force);
					}
				}

				// A dialog is built only when some download URL is known; otherwise nothing is
				// shown for a successful result.
				if (!TextUtils.isEmpty(updateUrl) && changeLog != null) {
					DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Uri updateUri = Uri.parse(updateUrl);
							Intent updateIntent = new Intent(Intent.ACTION_VIEW, updateUri);
							context.startActivity(updateIntent);
						}
					};
					String negativeStr = null;
					// For a forced update the negative label stays null and no negative listener
					// is passed either.
					if (!"true".equals(upgrade.force_update)) {//不是一定更新才显示“稍后再说”按钮
						negativeStr = "稍后再说";
					}
					dialog = DialogUtil.createUpdateDialog(
							context,
							context.getString(R.string.common_alert),
							"发现新版本更新内容如下：\n" + changeLog,
							"立即更新",
							negativeStr,
							positiveListener, null);
					showDialog = true;
					show();
				}
			} else {
				// The assignment inside the condition stores the server message in the static
				// field that `invokeByShow` reads.
				if (!StringUtil.isNull(message = result.getMessage())) {
					UpgradeUtil.context = context;
					showDialog = false;
					show();
				}
			}
		}
	}
	
	/**
	 * Mode 1 attempts display at most once per result, mode 2 on every call, and any other mode
	 * never.
	 */
	public static void show() {
		if (mode == 1) {
			if (!hasShow) {
				invokeByShow();
			}
		} else if (mode == 2) {
			invokeByShow();
		}
	}
	
	private static void invokeByShow() {
		if (showDialog) {
			if (dialog != null) {
				// Mode 1 displays only on the index tab and mode 2 only on the more tab. In mode 1
				// `hasShow` is set even when the tab did not match, so no retry happens.
				if ((mode == 1 && "TAG_TAB_INDEX"
						.equals(MainTabActivity.TAG_CURRENT_SHOW))
						|| (mode == 2 && "TAG_TAB_MORE"
								.equals(MainTabActivity.TAG_CURRENT_SHOW))) {
					dialog.show();
				}
				if (mode == 1)
					hasShow = true;
			}
		} else {
			if (context != null && !StringUtil.isNull(message)) {
				if ((mode == 1 && "TAG_TAB_INDEX"
						.equals(MainTabActivity.TAG_CURRENT_SHOW))
						|| (mode == 2 && "TAG_TAB_MORE"
								.equals(MainTabActivity.TAG_CURRENT_SHOW))) {
					// The message alert is displayed only in mode 2; in mode 1 the message is
					// consumed silently.
					if (mode != 1) {
						DialogUtil.createAlertDialog(context, "提醒", message, "确定").show();
					}
				}
				if (mode == 1)
					hasShow = true;
				// Clearing the context means each message is shown at most once, because the outer
				// check fails afterwards.
				context = null;
			}
		}
	}
	
	/**
	 * 判断当前应用是否已更新版本
	 * 
	 * @param context
	 */
	public static boolean isUpdateApp(Context context) {
		// Returns true only when both version names exist and `ParamsUtil.isUpdate` reports an
		// upgrade. A first run with no stored version returns false but still records the current
		// version.
		GuidePreference gp = new GuidePreference(context);
		
		//获取老的版本号
		String oldVersionStr = gp.getString(GuidePreference.GuidePreferenceType.APP_VERSION_NAME);
		
		//获取当前版本号
		String curVersionStr = ParamsUtil.getAppVersionName(context);
		
		boolean isUpdate = false;
		if (!StringUtil.isNull(oldVersionStr) && !StringUtil.isNull(curVersionStr)) {
			isUpdate = ParamsUtil.isUpdate(oldVersionStr, curVersionStr);
		}
		
		// Any difference, including a downgrade, clears the guide preferences and the "duplicate"
		// preferences. The clear happens before `setString` so the new version name survives it.
		if (StringUtil.isNull(oldVersionStr) || !oldVersionStr.equals(curVersionStr)) {
			gp.clear();
			gp.setString(GuidePreference.GuidePreferenceType.APP_VERSION_NAME, curVersionStr);
			//当更新版本时清除SharedPreferences
			SharedPreferences pref = context.getSharedPreferences("duplicate",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
		return isUpdate;
	}
}
