/*
 * Keeps a toast on screen for a chosen time by showing it again every few seconds through a
 * Handler and cancelling it at a fixed uptime. The Handler binds to the Looper of the thread that
 * builds this object, so build and call it on the main thread.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * <p>Description: 可指定显示时长的Toast，超过Toast.LENGTH_LONG的时长靠重复显示维持，到时自动隐藏</p>
 */
public class CustomToast {

	/**
	 * 重复显示的间隔，短于Toast.LENGTH_LONG的约3.5秒，中间不会消失
	 */
	private static final int REPEAT_INTERVAL = 3000;

	private Context context;

	private Handler handler = new Handler();

	private Toast toast;

	public CustomToast(Context context) {
		this.context = context;
	}

	/**
	 * <p>Title: showAutoHide</p>
	 * <p>Description: 显示提示，duration毫秒后自动隐藏</p>
	 * @param message 提示内容
	 * @param duration 显示时长，毫秒
	 */
	public void showAutoHide(String message, int duration) {
		toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
		// Example with duration 8000: the toast is re-shown at 3000 and 6000, the check at 9000
		// fails and stops the loop, and the cancel at 8000 hides it. uptimeMillis is the clock
		// postAtTime uses.
		final long hideTime = SystemClock.uptimeMillis() + duration;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SystemClock.uptimeMillis() < hideTime) {
					toast.show();
					handler.postDelayed(this, REPEAT_INTERVAL);
				}
			}
		}, REPEAT_INTERVAL);
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, hideTime);
	}
}
