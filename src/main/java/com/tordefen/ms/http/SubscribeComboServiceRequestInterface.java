/*
 * Declares taking up a trial package from a business code, a product code and modelid, returning
 * SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface SubscribeComboServiceRequestInterface {

	/**
	 * 办理试用套餐
	 */

	SubscribeServiceResponse subscribeComboService(String tokenid, String bizcode, String productcode, String modelid);

}
