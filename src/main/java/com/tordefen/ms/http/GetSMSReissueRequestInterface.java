/*
 * Declares one reissue operation that takes an array of onlyId values and returns a
 * CommonResultResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.CommonResultResponse;

public interface GetSMSReissueRequestInterface {
	CommonResultResponse getSMSReissue(String[] onlyId);
}
