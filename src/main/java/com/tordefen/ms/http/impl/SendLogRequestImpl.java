/*
 * Sends an operation log entry to the server on a new background thread and ignores any reply.
 */
package com.tordefen.ms.http.impl;

import com.tordefen.ms.http.SendLogRequestInterface;
import com.tordefen.ms.util.HttpUtil;

/**
 * 发送日志
 *
 */
public class SendLogRequestImpl extends BaseRequest implements SendLogRequestInterface {

	@Override
	public void sendLog(final String tokenId, final String opttype, final String cid , final String optdesc) {
		// The request runs on its own thread, so the caller returns at once and never learns
		// whether it succeeded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] params = { "optLog.action", "tokenid", tokenId, "opttype", opttype, "cid", cid, "optdesc", optdesc };
				HttpUtil hu = new HttpUtil();
				hu.doGetHttpString(parseUrl(params));
			}
		}).start();
	}

}
