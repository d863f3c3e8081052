/*
 * Declares cancelling one of the user's own services by type code, confirmed with optepassword.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.SubscribeServiceResponse;

public interface UnSubscribMyServiceRequestInterface {
	/**
	 * 退订我的业务
	 */
	SubscribeServiceResponse unsubscribMyService(String tokenid, String typecode,
			String optepassword);

}
