/*
 * Declares subscribing to an available contract package or similar item, where type 1, 2 or 3
 * picks the contract, traffic or family password.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface SubscribeServiceRequestInterface {

	/**
	 * 办理可办理的合约包等
	 * @param type  1. 合约密码  2. 流量密码  3. 家庭密码
	 */
	SubscribeServiceResponse subscribeService(String tokenid, String bizcode, String productcode, String type);
}
