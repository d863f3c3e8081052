/*
 * Declares one call taking a token, mspin, bizCode and command fields, returning
 * CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface CancelBizRequestInterface {

	CommonResultResponse cancelBiz(String tokenId, String mspin, 
			String bizCode, String cmdNo, String origCmdNo, String handlerType);

}
