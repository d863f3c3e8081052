/*
 * Listens for incoming SMS and pulls a password out of one from a given number. It scans each PDU
 * and stops at the first message from that number that contains the client marker text and matches
 * the regex. Capture group 1 becomes the password, which is posted to the Handler with the given
 * what code.
 */
package com.tordefen.ms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;

import com.tordefen.ms.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播接收器
 * <p>通过正则表达式获取广播内容中的密码
 */
public class SMSReceiver extends BroadcastReceiver {
	/**
	 * Handler
	 */
	private Handler handler;
	/**
	 * 号码
	 */
	private String phone;
	/**
	 * Message的Flage
	 */
	private int messageWhat;
	/**
	 * 根据正则表达式获取的密码
	 */
	private String password;
	/**
	 * 传进来的正则表达式
	 */
	private String regularExp;

	/**
	 * 构造函数
	 */
	public SMSReceiver(Handler handler, String regularExp, String phone,
			int messageWhat) {
		// The only constructor takes arguments, so the receiver has to be registered from code
		// rather than declared in the manifest.
		this.handler = handler;
		this.regularExp = regularExp;
		this.phone = phone;
		Log.d("SMSReceiver", "regularExp=" + regularExp);
		this.messageWhat = messageWhat;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {// 此为收到短信的系统广播
			Bundle bundle = intent.getExtras(); // 获取发送过来的短信
			Log.d("SMSReceiver", "收到短信广播了");
			if (bundle != null) { // 判断bundle是否为空
				Object[] objs = (Object[]) bundle.get("pdus");
				// The regex must define at least one capture group, because group(1) is read when
				// it matches.
				Pattern p = Pattern.compile(regularExp);
				// 遍历所有短信的内容
				for (Object obj : objs) {
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) obj);// 获得短信对象
					if (smsMessage != null
							&& phone.equals(smsMessage
									.getDisplayOriginatingAddress())) {// 判断短信发送者是否是指定号码
						String body = smsMessage.getDisplayMessageBody();
						if (!StringUtil.isNull(body)) {
							if (body.contains("移动服务客户端")) {
								Log.d("SMSReceiver", "收到客户端短信");
								// 获取消息的具体内容
								Matcher m = p.matcher(body.trim());
								if (m.find()) {
									// 返回正则表达式匹配到的第一个子序列。
									password = m.group(1);
									Log.d("SMSReceiver", "已获取密码");
									// The first match ends the scan, and later PDUs in the same
									// broadcast are ignored.
									break;
								}
							}
						}
					}
				}
				// Nothing is posted unless a password was found.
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
