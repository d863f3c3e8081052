package com.tordefen.ms.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isNull(String str) {
		// Whitespace-only strings count as null.
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	public static boolean isStringBufferNull(StringBuffer str) {
		if (str == null || "".equals(str.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Colors the part of baseText between the last s_str and the next e_str. For example, "a[b]c"
	 * with "[" and "]" gives front 2 and back 3, so "b" is colored.
	 */
	public static Spanned setStringColor(String baseText, String s_str,
			String e_str, String color) {
		if (baseText == null) {
			return null;
		}
		String result = new String(baseText);
		String temp = "";
		int front = 0;
		int back = result.length();
		String clor_n = color;
		if (TextUtils.isEmpty(clor_n)) {
			// Used when no color is given.
			clor_n = "#FF6000";
		}
		if (TextUtils.isEmpty(s_str) && TextUtils.isEmpty(e_str)) {
			front = 0;
			back = result.length();
		} else if (TextUtils.isEmpty(s_str)) {
			front = 0;
			int end = result.indexOf(e_str);
			if (end == -1) {
				// If the end marker is missing, front equals back and nothing is colored.
				back = front;
			} else {
				back = end;
			}
		} else if (TextUtils.isEmpty(e_str)) {
			back = result.length();
			// lastIndexOf is used, so the highlight starts after the final occurrence of s_str.
			int start = result.lastIndexOf(s_str);
			if (start == -1) {
				front = back;
			} else {
				front = start + s_str.length();
			}
		} else {
			int start = result.lastIndexOf(s_str);
			if (start == -1) {
				front = result.length();
			} else {
				front = start + s_str.length();
			}
			int end = result.indexOf(e_str, front);
			if (end == -1) {
				back = front;
			} else {
				back = end;
			}

		}
		try {
			// The colored segment gets a leading space inside its font tag.
			result = "<font color = #000000>" + result.substring(0, front)
					+ "</font><font color =" + clor_n + "> "
					+ result.substring(front, back)
					+ "</font><font color = #000000>"
					+ result.substring(back, result.length()) + "</font>";
		} catch (Exception e) {
			// On any failure, the whole text is returned in black.
			temp = "<font color = #000000>" + baseText + "</font>";
			return Html.fromHtml(temp);
		}
		return Html.fromHtml(result);
	}

}
