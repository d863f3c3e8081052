/*
 * Acts as a pass-through screen. On creation it starts MainTabActivity if no running task has that
 * activity as its base or top, and then it finishes itself. onRestart and onResume finish it
 * again, so it never stays on screen.
 */
package com.tordefen.ms.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tordefen.ms.ui.tab.MainTabActivity;

import java.util.List;

public class VifrificationActivity extends Activity {

	private static final String TAG = "VifrificationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isMainTaskDestoryed()) {
			// start MainTabActivity again when it is no longer running
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
		}

		finish();
	}

	private boolean isMainTaskDestoryed() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running tasks are checked. MainTabActivity counts as alive if it is
		// the base or the top activity of any of them.
		List<RunningTaskInfo> tastList = manager.getRunningTasks(100);
		String mainTabActivity = MainTabActivity.class.getName();
		for (RunningTaskInfo info : tastList) {
			if ((mainTabActivity.equals(info.baseActivity.getClassName()))
					|| (mainTabActivity.equals(info.topActivity.getClassName()))) {
				return false;
			}

		}
		Log.d(TAG, "MainTabActivity was destoryed ... ");
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
