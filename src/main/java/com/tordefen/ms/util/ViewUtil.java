/*
 * Static view and file helpers with no shared state: dip/px conversion, logging display metrics,
 * saving and loading bitmaps under a base path with nested folders, checking SD card mount state,
 * detecting whether a view is covered by siblings, detecting whether another app's task is on top,
 * and hiding the soft keyboard.
 */
package com.tordefen.ms.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ViewUtil {
	/**
	 * 把dip值转化为px值
	 * 
	 * @param dip
	 * @param resource
	 * @return
	 */
	public static int dipToPx(float dip, Resources resource) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: density 1.5 and
		// 10 dip give 15.5, which truncates to 15.
		float scale = resource.getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 把px值转化为dip值
	 * 
	 * @param pxValue
	 * @param scale
	 * @return
	 */
	public static int px2dip(float pxValue, float scale) {
		// Same rounding in the other direction: 31 px at scale 2 gives 15.5 + 0.5 = 16 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getTextSize(int textSizeId, Resources resource) {
		float textSize = resource.getDimension(textSizeId);
		// `getDimension` already returns pixels; the cast drops the fraction rather than rounding.
		return (int) textSize;
	}

	/**
	 * 输出屏幕分辨率等相关信息
	 * 
	 * @param manager
	 */
	public static void showDisplayMetrics(WindowManager manager) {
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// Metrics are only logged when debug logging is enabled.
		if (LogUtil.isDebugEnabled()) {
			LogUtil.LogD(ViewUtil.class, dm.toString());
		}
	}

	/**
	 * 文件存储图片
	 * 
	 * @param fileName
	 */
	public static boolean saveBitmap(String basePath, String fileName,
			Bitmap bitmap) {
		boolean exception = false;
		// Every "/"-separated segment but the last becomes a directory, created one level at a
		// time. Segments are appended directly, so `basePath` needs a trailing separator. Example:
		// "/sd/app/" with "img/a/b.jpg" creates /sd/app/img and /sd/app/img/a, then writes
		// /sd/app/img/a/b.jpg.
		String[] fileNames = fileName.split("/");
		StringBuilder path = new StringBuilder();
		path.append(basePath);
		for (int i = 0; i < fileNames.length - 1; i++) {
			path.append(fileNames[i]);
			File tempFile = new File(path.toString());
			if (!tempFile.exists())
				tempFile.mkdir();
			path.append(File.separatorChar);
		}
		File file = new File(path.toString() + fileNames[fileNames.length - 1]);
		FileOutputStream fOut = null;
		try {
			file.deleteOnExit();
			// If the file already exists `createNewFile` returns false, and the stream then
			// truncates it.
			file.createNewFile();
			fOut = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			exception = true;
		}
		boolean flag = false;
		if (!exception && fOut != null) {
			// Writes JPEG at quality 100. The return value is the result of `compress`, and is
			// false when the file could not be opened.
			flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		}
		try {
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 文件获取图片
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap getBitmap(String fileName) {
		File file = new File(fileName);
		Bitmap bitmap = null;
		// A missing file yields null without opening anything; an undecodable file also leaves
		// null from `decodeStream`.
		if (!file.exists()) {
			bitmap = null;
		} else {
			FileInputStream fIn = null;
			try {
				fIn = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fIn);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fIn != null) {
					try {
						fIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Besides checking existence, this creates any missing intermediate directories along the way;
	 * `mkdir` on an existing one simply returns false.
	 */
	public static boolean existInDirectory(String basePath, String fileName) {
		String[] fileNames = fileName.split("/");
		StringBuilder path = new StringBuilder();
		path.append(basePath);
		for (int i = 0; i < fileNames.length - 1; i++) {
			path.append(fileNames[i]);
			File tempFile = new File(path.toString());
			tempFile.mkdir();
			path.append(File.separatorChar);
		}
		File file = new File(path.toString() + fileNames[fileNames.length - 1]);
		return file.exists();
	}

	/**
	 * check whether the sdcard exist
	 * 
	 * @return true if sdcard is ready
	 */
	public static boolean IsSDCardReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 查看指定元素是否被覆盖
	 * 
	 * @param view
	 *            待检查元素
	 * @return 若元素被完全或者部分遮挡，返回true;若元素未被遮挡，返回false
	 */
	public static boolean isViewCovered(final View view) {
		// First checks that the view's global visible rect covers its full measured size. It then
		// walks up through each ancestor: an ancestor that is not VISIBLE counts as covered, and
		// so does any sibling with a higher index, drawn later, whose visible rect intersects the
		// view's. Any intersection counts, whatever the sibling draws.
		View currentView = view;

		Rect currentViewRect = new Rect();
		boolean partVisible = currentView.getGlobalVisibleRect(currentViewRect);
		boolean totalHeightVisible = (currentViewRect.bottom - currentViewRect.top) >= view
				.getMeasuredHeight();
		boolean totalWidthVisible = (currentViewRect.right - currentViewRect.left) >= view
				.getMeasuredWidth();
		boolean totalViewVisible = partVisible && totalHeightVisible
				&& totalWidthVisible;

		if (!totalViewVisible)
			return true;

		while (currentView.getParent() instanceof ViewGroup) {
			ViewGroup currentParent = (ViewGroup) currentView.getParent();
			if (currentParent.getVisibility() != View.VISIBLE)
				return true;
			int start = indexOfViewInParent(currentView, currentParent);
			for (int i = start + 1; i < currentParent.getChildCount(); i++) {
				Rect viewRect = new Rect();
				view.getGlobalVisibleRect(viewRect);
				View otherView = currentParent.getChildAt(i);
				Rect otherViewRect = new Rect();
				otherView.getGlobalVisibleRect(otherViewRect);
				if (Rect.intersects(viewRect, otherViewRect)) {
					return true;
				}
			}
			currentView = currentParent;
		}
		return false;
	}

	/**
	 * Returns the child count when the view is not found, so the sibling loop in `isViewCovered`
	 * then checks nothing.
	 */
	public static int indexOfViewInParent(View view, ViewGroup parent) {
		int index;
		for (index = 0; index < parent.getChildCount(); index++) {
			if (parent.getChildAt(index) == view)
				break;
		}
		return index;
	}

	/**
	 * 判断应用程序是否在后台
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isBackground(Context context) {
		// Only the top running task is examined; the app counts as in background when that task's
		// top activity belongs to another package.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				Log.d("TAG", String.format("MyApp in Background"));
				return true;
			}
		}
		Log.d("TAG", String.format("MyApp in Foreground"));
		return false;
	}
	
	public static void hideSoftInput(Activity activity) {
		try {
	    	InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
	    	// `getCurrentFocus()` can be null when nothing has focus; the resulting exception is
	    	// caught and printed.
	    	if (m.isActive()) {
	    		m.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0); 
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
