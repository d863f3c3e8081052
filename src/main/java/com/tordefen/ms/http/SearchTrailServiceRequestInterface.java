/*
 * Declares a query of the trial-package services that can be taken for a cid, where externalType
 * is "1" for contract, "2" for traffic or "3" for family.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface SearchTrailServiceRequestInterface {

	/**
	 * 查询试用套餐可办理业务
	 * @param externalType
	 *            value = "1" 合约密码 value = "2" 流量密码 value = "3" 家庭密码
	 */
	SubscribeServiceResponse searchTrailService(String tokenid, String cid, String externalType);
}
