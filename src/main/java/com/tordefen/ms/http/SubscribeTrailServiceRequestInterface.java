/*
 * Declares taking up a trial package from a business code and a product code alone, returning
 * SubscribeServiceResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface SubscribeTrailServiceRequestInterface {

	/**
	 * 试用套餐办理
	 */

	SubscribeServiceResponse subscribeTrailService(String tokenid, String bizcode, String productcode);

}
