/*
 * Declares queryTrailList, which takes only a phone number and returns a TrailListResponse.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.TrailListResponse;

public interface QueryTrailListRequestInterface {
	TrailListResponse queryTrailList(String phoneNumber);
}
