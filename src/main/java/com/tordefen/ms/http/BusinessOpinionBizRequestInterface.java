/*
 * Declares one call that submits vote, bizCode and biz_cmdNo with a token.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface BusinessOpinionBizRequestInterface {

	CommonResultResponse businessOpinionBiz(String tokenId, String vote, String bizCode, String biz_cmdNo);

}
