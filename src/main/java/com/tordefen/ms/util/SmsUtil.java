package com.tordefen.ms.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.tordefen.ms.bean.SmsDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信工具类
 */
public class SmsUtil {

	/**
	 * 
	 * 
	 * @param context
	 *            上下文对象
	 * @param targetNumber
	 *            目标号码
	 * @param text
	 *            发送短信内容
	 * @return true：发送成功。false：发送失败
	 */
	public static boolean sendSms(Context context, String targetNumber,
			String text) {
		boolean simCanBeUsed = isCanUseSim(context);
		boolean isSend = false;
		if (simCanBeUsed) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				Intent intent = new Intent();
				// A bare intent is used for both the sent and delivery callbacks, so no result is
				// reported back to the caller.
				PendingIntent pi = PendingIntent.getBroadcast(context, 0,
						intent, 0);
				smsManager.sendTextMessage(targetNumber, null, text, pi, pi);
				// true only means the send call returned without throwing, not that delivery
				// happened.
				isSend = true;
			} catch (Exception e) {
				e.printStackTrace();
				isSend = false;
			}
		} else {
			isSend = false;
			Toast.makeText(context, "短信发送失败，sim卡不可用，请检查sim卡状态",
					Toast.LENGTH_LONG).show();
		}

		return isSend;
	}

	/**
	 * 返回手机SIM卡信息
	 * 
	 * @param context
	 *            上下文对象
	 * @return 手机SIM卡信息
	 */
	public static String readSIMCard(Context context) {
		// 取得相关系统服务
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();

		// States not listed append nothing, so the result then starts directly with "@".
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			sb.append("良好");
			break;

		case TelephonyManager.SIM_STATE_UNKNOWN:
			sb.append("未知状态");
			break;

		case TelephonyManager.SIM_STATE_ABSENT:
			sb.append("无卡");
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			sb.append("需要PUK解锁");
			break;

		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			sb.append("需要PIN解锁");
			break;

		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			sb.append("需要NetworkPIN解锁");
			break;
		}

		// The result is a list of fields joined with "@": state, serial, SIM operator code, SIM
		// operator name, country, network operator code, network operator name, network type.
		if (tm.getSimSerialNumber() != null) {
			sb.append("@" + tm.getSimSerialNumber().toString());
		} else {
			sb.append("@无法取得SIM卡号");
		}

		if (tm.getSimOperator().equals("")) {
			sb.append("@无法取得供货商代码");
		} else {
			sb.append("@" + tm.getSimOperator().toString());
		}

		if (tm.getSimOperatorName().equals("")) {
			sb.append("@无法取得供货商");
		} else {
			sb.append("@" + tm.getSimOperatorName().toString());
		}

		if (tm.getSimCountryIso().equals("")) {
			sb.append("@无法取得国籍");
		} else {
			sb.append("@" + tm.getSimCountryIso().toString());
		}

		if (tm.getNetworkOperator().equals("")) {
			sb.append("@无法取得网络运营商");
		} else {
			sb.append("@" + tm.getNetworkOperator());
		}

		if (tm.getNetworkOperatorName().equals("")) {
			sb.append("@无法取得网络运营商名称");
		} else {
			sb.append("@" + tm.getNetworkOperatorName());
		}

		if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			sb.append("@无法取得网络类型");
		} else {
			sb.append("@" + tm.getNetworkType());
		}

		return sb.toString();
	}

	/**
	 * sim卡是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCanUseSim(Context context) {
		boolean isCanuse = false;
		try {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephony.getSimState();
			// Any state other than READY, including a PIN lock, counts as unusable.
			if (TelephonyManager.SIM_STATE_READY == simState) {
				isCanuse = true;
			} else {
				isCanuse = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isCanuse = false;
		}
		return isCanuse;
	}

	/**
	 * 获得收件箱中非联系人号码发来的短信，按号码分组
	 * 
	 * @param context
	 * @param filter
	 * @return
	 */
	public static List<SmsDataBean> syncSms(Context context, String filter) {
		// Contacts are loaded once before the inbox scan. Their numbers are compared as plain
		// strings.
		List<String> numberList = SmsUtil.getContactsList(context);
		Cursor innerCursor = null;
		try {
			String[] projection = new String[] {
					"address",
					"date",
					"body",
			};
			innerCursor = context.getContentResolver().query(
					Uri.parse("content://sms/inbox"), projection, null, null,
					"date desc");

			// An empty inbox returns null rather than an empty list, so callers must check for
			// null.
			if (innerCursor.getCount() > 0) {
				List<SmsDataBean> sds = new ArrayList<SmsDataBean>();
				while (innerCursor.moveToNext()) {
					boolean isContains = false;
					// Column 0 is address and column 2 is body, following the projection order.
					String s = innerCursor.getString(0);

					if (s != null) {
						// Strips the country prefix so both forms group together. For example,
						// "+8613800000000" becomes "13800000000", and the loop then compares both
						// that value and "+8613800000000".
						if (s.startsWith("+86")) {
							s = s.substring(3);
						}

						String s2 = "+86" + s;
						for (String number : numberList) {
							if (s.equals(number) || s2.equals(number)) {
								isContains = true;
								break;
							}
						}

						// 跳过联系人号码发来的短信
						if (isContains) {
							continue;
						}

						isContains = false;
						// Groups are kept in first-seen order, newest message first, because the
						// cursor is sorted by date desc.
						for (SmsDataBean sd : sds) {
							if (s.equals(sd.number)) {
								sd.textList.add(innerCursor.getString(2));
								isContains = true;
								break;
							}
						}

						if (!isContains) {
							SmsDataBean sd = new SmsDataBean();
							sd.number = s;
							sd.textList = new ArrayList<String>();
							sd.textList.add(innerCursor.getString(2));
							sds.add(sd);
						}
					}

				}
				return sds;
			} else {
				return null;
			}
		} finally {
			if (innerCursor != null) {
				innerCursor.close();
			}
		}
	}

	/**
	 * 获取联系人列表
	 * 
	 * @param context
	 *            上下文
	 * @return 联系人列表
	 */
	public static List<String> getContactsList(Context context) {
		List<String> contactNumberList = new ArrayList<String>();
		// These two fixed numbers are always treated as contacts, so their messages are skipped by
		// syncSms.
		contactNumberList.add("10086");
		contactNumberList.add("10086999");

		Cursor mCursor = null;
		try {
			// SIM card contacts. Column 1 is read as the number. Any failure, such as no provider
			// or a null cursor, is ignored and the list keeps what it has.
			mCursor = context.getContentResolver().query(
					Uri.parse("content://icc/adn"), null, null, null, null);
			while (mCursor.moveToNext()) {
				String strSimNumber = mCursor.getString(1);
				if (!StringUtil.isNull(strSimNumber)) {
					contactNumberList.add(mCursor.getString(1));
				}

			}
		} catch (Exception e) {

		}

		try {
			mCursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);
			while (mCursor.moveToNext()) {
				String strPhoneNumber = mCursor.getString(mCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (!StringUtil.isNull(strPhoneNumber)) {
					// Dashes are removed so that a stored number like "138-0000-0000" compares
					// equal to an SMS address.
					contactNumberList.add(strPhoneNumber.replaceAll("-", ""));
				}

			}

		} catch (Exception e) {

		}
		return contactNumberList;
	}

}
