/*
 * Declares unsubscribing a business, or cancelling one not yet in effect, by bizcode, where
 * externalType 1–3 picks the password kind and optepassword confirms.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface UnSubscribeServiceRequestInterface {

	/**
	 * 退订业务、取消未来生效的业务
	 * @param externalType
	 *            value = "1" 合约密码
	 * 			  value = "2" 流量密码 
	 * 			  value = "3" 家庭密码
	 */
	CommonResultResponse unSubscribeService(String tokenid, String externalType,
			String optepassword, String bizcode);
}
