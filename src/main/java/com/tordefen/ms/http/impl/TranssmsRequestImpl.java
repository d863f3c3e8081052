package com.tordefen.ms.http.impl;

import com.tordefen.ms.http.TranssmsRequestInterface;
import com.tordefen.ms.util.HttpUtil;

/**
 * 短信转发请求接口实现
 */
public class TranssmsRequestImpl extends BaseRequest implements TranssmsRequestInterface {

	/**
	 * Fire and forget: the reply is fetched but never read, so the caller cannot tell whether
	 * forwarding succeeded.
	 */
	@Override
	public void transsms(String userId, String cid, String content, String targetMDN) {
		String[] params = new String[] { "customerService.action", "option", "transsms", "tokenid", userId, "targetMDN", targetMDN, "cid", cid,
				"content", content };

		HttpUtil hu = new HttpUtil();
		hu.doGetHttpString(parseUrl(params));
	}
}
