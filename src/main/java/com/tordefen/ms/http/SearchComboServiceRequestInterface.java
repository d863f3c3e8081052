/*
 * Declares a query of package services for a cid, where externalType "1", "2" or "3" selects
 * contract, traffic or family password.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface SearchComboServiceRequestInterface {

	/**
	 * 查询套餐业务
	 * @param externalType
	 *            value = "1" 合约密码 value = "2" 流量密码 value = "3" 家庭密码
	 */
	SubscribeServiceResponse searchComboService(String tokenid, String cid, String externalType);
}
