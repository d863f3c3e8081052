/*
 * Sends a service recommendation SMS request for a business name to a target number, on the
 * calling thread, and discards the reply.
 */
package com.tordefen.ms.http.impl;

import com.tordefen.ms.http.SendServiceRecSmsRequestInterface;
import com.tordefen.ms.util.HttpUtil;

/**
 * 发送业务推荐短信
 * 
 *
 */
public class SendServiceRecSmsRequestImpl extends BaseRequest implements SendServiceRecSmsRequestInterface {

	@Override
	public void sendServiceRecSms(String userId, String bizName, String targetMDN) {
		// The userId argument is sent under the tokenid name.
		String[] params = { "customerService.action", "option", "recommendsms", "tokenid", userId, "bizname", bizName, "targetMDN", targetMDN };
		HttpUtil hu = new HttpUtil();
		hu.doGetHttpString(parseUrl(params));
	}
}
