/*
 * Declares unsubscribing a package business by bizcode, confirmed with optepassword, where
 * externalType "1", "2" or "3" picks the contract, traffic or family password.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface UnsubscribeComboServiceRequestInterface {

	/**
	 * 退订套餐业务
	 * @param externalType
	 *            value = "1" 合约密码 value = "2" 流量密码 value = "3" 家庭密码
	 */
	SubscribeServiceResponse unsubscribeComboService(String tokenid, String externalType, String optepassword,
			String bizcode);
}
