/*
 * Declares unsubscribing a trial-package business by bizcode, where externalType 1, 2 or 3 names
 * the contract, traffic or family password.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface UnSubscribeTrailServiceRequestInterface {
	/**
	 * 退订试用套餐业务
	 * @param externalType  1. 合约密码  2. 流量密码  3. 家庭密码
	 */
	SubscribeServiceResponse unSubscribeTrailService(String tokenid, String externalType, String bizcode);
}
