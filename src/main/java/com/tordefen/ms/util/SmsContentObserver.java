package com.tordefen.ms.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信内容观察者类
 */
public class SmsContentObserver extends ContentObserver {

	private Context context;
	private Handler handler;
	private String body;
	private String regularExp;
	private String phone;
	private int messageWhat;
	private String password;

	/**
	 * The handler receives the extracted code. regularExp must contain at least one capture group,
	 * because group(1) is read.
	 */
	public SmsContentObserver(Context context, Handler handler,
			String regularExp, String phone, int messageWhat) {
		super(handler);
		this.phone = phone;
		this.context = context;
		this.handler = handler;
		this.regularExp = regularExp;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor innerCursor = null;
		try {

			String[] projection = new String[] {
					"address",
					"date",
					"body",
			};
			innerCursor = context
					.getContentResolver()
					.query(Uri.parse("content://sms/inbox"), projection, null,
							null, "date desc");

			// Rows come newest first, so the first row whose address equals phone is the latest
			// message from that number.
			if (innerCursor != null) {
				while (innerCursor.moveToNext()) {
					String address = innerCursor.getString(innerCursor
							.getColumnIndex("address"));
					// The address must match exactly. A "+86" prefixed form is not treated as
					// equal here.
					if (phone.equals(address)) {
						body = innerCursor.getString(innerCursor
								.getColumnIndex("body"));
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (innerCursor != null) {
				innerCursor.close();
			}
		}

		// body is a field and keeps its last value. If no new row matched, the previous message
		// body is examined again.
		if (!StringUtil.isNull(body)
				&& body.contains("移动服务客户端")) {
			Pattern pa = Pattern.compile(regularExp);
			Matcher ma = pa.matcher(body.trim());
			// Only the first match is used. A blank capture sends nothing to the handler.
			if (ma.find()) {
				password = ma.group(1);
				if (!StringUtil.isNull(password)) {
					Message message = handler.obtainMessage();
					message.what = messageWhat;
					message.obj = password;
					handler.sendMessage(message);
				}
			}
		}
	}
}
