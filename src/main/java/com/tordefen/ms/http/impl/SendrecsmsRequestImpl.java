/*
 * Sends a recommendation SMS request to a target number, on the calling thread, and ignores the
 * reply.
 */
package com.tordefen.ms.http.impl;

import com.tordefen.ms.http.SendrecsmsRequestInterface;
import com.tordefen.ms.util.HttpUtil;

/**
 * 发送推荐短信
 * 
 *
 */
public class SendrecsmsRequestImpl extends BaseRequest implements SendrecsmsRequestInterface {

	@Override
	public void sendrecsms(String userId, String targetMDN) {
		// The userId argument is passed under the tokenid name.
		String[] params = { "customerService.action", "option", "sendrecsms", "tokenid", userId, "targetMDN", targetMDN };
		HttpUtil hu = new HttpUtil();
		hu.doGetHttpString(parseUrl(params));
	}
}
