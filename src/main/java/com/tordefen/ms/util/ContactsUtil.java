/*
 * Searches the phone's contacts with one condition string and returns name-number pairs ordered by
 * the primary sort key. Which column is matched depends on what the string contains, which the is*
 * helpers decide.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 通讯录工具类，按拼音、号码或汉字查询联系人电话</p>
 */
public class ContactsUtil {

	/**
	 * 查询的列：姓名(display_name)、号码(data1)
	 */
	private static final String[] PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER };

	/**
	 * <p>Title: isPinYin</p>
	 * <p>Description: 是否全为字母；空串也算，清空搜索框时重新查出全部联系人</p>
	 */
	public static boolean isPinYin(String str) {
		return str != null && str.matches("[a-zA-Z]*");
	}

	/**
	 * <p>Title: isNumeric</p>
	 * <p>Description: 是否全为数字</p>
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * <p>Title: isZhCn</p>
	 * <p>Description: 是否全为汉字</p>
	 */
	public static boolean isZhCn(String str) {
		return str != null && str.matches("[\u4e00-\u9fa5]+");
	}

	/**
	 * <p>Title: fetchContactsByCondition</p>
	 * <p>Description: 按条件查询联系人：空串查全部，数字匹配号码，字母匹配姓名的拼音排序键，汉字匹配姓名</p>
	 * @param condition 查询条件
	 * @param context 上下文
	 * @return 每条为键display_name、data1的Map，新建的可修改列表
	 */
	public static List<Map<String, String>> fetchContactsByCondition(
			String condition, Context context) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String selection = null;
		String[] selectionArgs = null;
		// When StringUtil.isNull is true, the selection stays null, so the query returns every
		// phone row.
		if (!StringUtil.isNull(condition)) {
			String like = "%" + condition + "%";
			// Branch examples: "138" matches numbers containing 138, and "zh" matches the sort key
			// or the name. "张" and mixed input such as "a1" fall to the name-only branch.
			if (isNumeric(condition)) {
				selection = Phone.NUMBER + " LIKE ?";
				selectionArgs = new String[] { like };
			} else if (isPinYin(condition)) {
				selection = Phone.SORT_KEY_PRIMARY + " LIKE ? OR "
						+ Phone.DISPLAY_NAME + " LIKE ?";
				selectionArgs = new String[] { like, like };
			} else {
				selection = Phone.DISPLAY_NAME + " LIKE ?";
				selectionArgs = new String[] { like };
			}
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					PROJECTION, selection, selectionArgs,
					Phone.SORT_KEY_PRIMARY);
			if (cursor != null) {
				// Each phone row becomes its own map, so a contact with two numbers appears twice.
				// Indexes 0 and 1 follow PROJECTION's order.
				while (cursor.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(Phone.DISPLAY_NAME, cursor.getString(0));
					map.put(Phone.NUMBER, cursor.getString(1));
					list.add(map);
				}
			}
		} catch (Exception e) {
			// An error is logged and the rows read so far are returned; the cursor is still closed
			// in finally.
			LogUtil.LogE(ContactsUtil.class, "fetchContacts failed:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
