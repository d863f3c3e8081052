/*
 * Declares a single call taking a token and cid and returning ContentResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ContentResponse;

public interface BizDetailsRequestInterface {

	ContentResponse bizDetails(String tokenId, String cid);

}
